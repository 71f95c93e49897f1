/*
 * Empty animator listener; passing it replaces any earlier listener on the avatar's animator.
 */
package com.evrora.activity

import android.animation.AnimatorListenerAdapter

internal class HeadShowAnimatorListener : AnimatorListenerAdapter()
