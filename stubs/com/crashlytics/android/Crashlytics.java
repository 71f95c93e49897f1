// Stand-in for com.crashlytics.android.Crashlytics, the crash reporting kit of Fabric (not served
// by any registry). No crash reports are collected or sent.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
