// Stand-in for FloatingView 2.x (jp.co.recruit_lifestyle.android.floatingview, not on a Maven
// registry): FloatingViewListener, told when a floating view is released and when all floating
// views are gone.
package jp.co.recruit_lifestyle.android.floatingview;

public interface FloatingViewListener {
    /** Called after the floating views have been removed from the window. */
    void onFinishFloatingView();

    /**
     * Called when a drag of a floating view ends: isFinishing is true when it was dropped on the
     * trash icon; x and y are the view's window position (as in Options.floatingViewX/Y).
     */
    void onTouchFinished(boolean isFinishing, int x, int y);
}
