// Stand-in for MPAndroidChart 3.0.x (JitPack only, not on a Maven registry):
// com.github.mikephil.charting.components.Description. The app only switches it off; this
// replacement has no description text, so it draws nothing.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
