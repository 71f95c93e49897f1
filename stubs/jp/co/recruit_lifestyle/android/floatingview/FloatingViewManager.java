// Stand-in for FloatingView 2.x (jp.co.recruit_lifestyle.android.floatingview, not on a Maven
// registry): FloatingViewManager, which shows views as draggable overlays above other apps
// (WindowManager), with an optional trash icon at the bottom of the screen while dragging: a view
// dropped on it is removed.
package jp.co.recruit_lifestyle.android.floatingview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class FloatingViewManager {

    /** Position (top left, pixels) and size of a floating view. */
    public static class Options {
        /**
         * Options here carry only position and size. FloatingView's Options also set the shape,
         * overMargin and moveDirection of a view, and this stub has no way to apply those.
         */
        public int floatingViewX;
        public int floatingViewY;
        public int floatingViewWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int floatingViewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private final Context mContext;
    private final FloatingViewListener mListener;
    private final WindowManager mWindowManager;
    private final List<FloatingContainer> mContainers = new ArrayList<>();
    private int mFixedTrashIconId;
    private int mActionTrashIconId;
    private boolean mTrashViewEnabled = true;
    private ImageView mTrashView;

    public FloatingViewManager(Context context, FloatingViewListener listener) {
        mContext = context;
        mListener = listener;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /** Trash icon shown while a view is dragged. */
    public void setFixedTrashIconImage(int resId) {
        mFixedTrashIconId = resId;
    }

    /** Trash icon shown while the dragged view is over the trash. */
    public void setActionTrashIconImage(int resId) {
        mActionTrashIconId = resId;
    }

    public void setTrashViewEnabled(boolean enabled) {
        mTrashViewEnabled = enabled;
        if (!enabled) hideTrash();
    }

    /** Adds view to the window as a draggable overlay at the options' position and size. */
    public void addViewToWindow(View view, Options options) {
        FloatingContainer container = new FloatingContainer(mContext);
        container.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams params = overlayParams(options.floatingViewWidth, options.floatingViewHeight);
        params.x = options.floatingViewX;
        params.y = options.floatingViewY;
        container.params = params;
        mWindowManager.addView(container, params);
        mContainers.add(container);
    }

    /** Removes every floating view from the window, then tells the listener. */
    public void removeAllViewToWindow() {
        hideTrash();
        for (FloatingContainer container : mContainers) {
            container.removeAllViews();
            mWindowManager.removeViewImmediate(container);
        }
        mContainers.clear();
        mListener.onFinishFloatingView();
    }

    private static WindowManager.LayoutParams overlayParams(int width, int height) {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        return params;
    }

    private void showTrash() {
        if (!mTrashViewEnabled || mTrashView != null || mFixedTrashIconId == 0) return;
        mTrashView = new ImageView(mContext);
        mTrashView.setImageResource(mFixedTrashIconId);
        WindowManager.LayoutParams params = overlayParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.y = (int) (24 * mContext.getResources().getDisplayMetrics().density);
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        mWindowManager.addView(mTrashView, params);
    }

    private void hideTrash() {
        if (mTrashView == null) return;
        mWindowManager.removeViewImmediate(mTrashView);
        mTrashView = null;
    }

    /** True if the raw screen point lies on the trash icon; swaps its image accordingly. */
    private boolean overTrash(float rawX, float rawY) {
        if (mTrashView == null) return false;
        int[] location = new int[2];
        mTrashView.getLocationOnScreen(location);
        Rect bounds = new Rect(location[0], location[1],
                location[0] + mTrashView.getWidth(), location[1] + mTrashView.getHeight());
        boolean over = bounds.contains((int) rawX, (int) rawY);
        int icon = over && mActionTrashIconId != 0 ? mActionTrashIconId : mFixedTrashIconId;
        mTrashView.setImageResource(icon);
        return over;
    }

    /** Holds a floating view; takes over the touch once it becomes a drag, so taps still click. */
    private class FloatingContainer extends FrameLayout {
        WindowManager.LayoutParams params;
        private final int touchSlop;
        private float downRawX, downRawY;
        private int downX, downY;
        private boolean dragging;

        FloatingContainer(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downX = params.x;
                    downY = params.y;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.hypot(event.getRawX() - downRawX, event.getRawY() - downRawY) > touchSlop) {
                        dragging = true;
                        showTrash();
                    }
                    break;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downX = params.x;
                    downY = params.y;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    dragging = true;
                    showTrash();
                    params.x = downX + (int) (event.getRawX() - downRawX);
                    params.y = downY + (int) (event.getRawY() - downRawY);
                    mWindowManager.updateViewLayout(this, params);
                    overTrash(event.getRawX(), event.getRawY());
                    return true;
                // On release the view stays exactly where it was dropped. FloatingView by default
                // slides it to the nearest left or right screen edge.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    boolean finishing = dragging && overTrash(event.getRawX(), event.getRawY());
                    dragging = false;
                    hideTrash();
                    mListener.onTouchFinished(finishing, params.x, params.y);
                    if (finishing) removeAllViewToWindow();
                    return true;
            }
            return super.onTouchEvent(event);
        }
    }
}
