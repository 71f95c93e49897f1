/*
 * Manages a floating gift badge drawn over the screen through FloatingViewManager, showing the sum
 * of the reward day counts; tapping it opens GiftRewardActivity. canShowGift gates display on a
 * stored account number, the foreground state, display and simulation prefs, non-empty assets,
 * overlay permission and a positive total. show places the badge at a default spot at the right
 * edge, while refresh restores the last dragged position. updateRewardCount uses counts cached in
 * the database when loaded today, otherwise fetches them, and fades the badge out when the total
 * is zero. giftView, floatWindow, layoutParams and the position are shared by all these paths, and
 * a null giftView means the badge must be rebuilt.
 */
package com.evrora.manager;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrora.EventTracker;
import com.evrora.Logger;
import com.evrora.R;
import com.evrora.activity.GiftRewardActivity;
import com.evrora.activity.RequestPermissionActivity;
import com.evrora.app.AppState;
import com.evrora.app.KWalletApp;
import com.evrora.database.DatabaseManager;
import com.evrora.entry.ReWardTypeCountsEntry;
import com.evrora.http.HttpCallBack;
import com.evrora.http.ServicesFactory;
import com.evrora.utils.AppUtils;
import com.evrora.utils.PrefsUtils;

import jp.co.recruit_lifestyle.android.floatingview.FloatingViewListener;
import jp.co.recruit_lifestyle.android.floatingview.FloatingViewManager;
import io.reactivex.Observable;
import retrofit2.Response;

import java.util.List;

public class FloatGiftManager {
    private final String tag = "FloatGiftManager";
    private static FloatGiftManager INSTANCE;

    public FloatGiftManager() {

    }

    public static FloatGiftManager getInstance() {
        if (INSTANCE == null) {
            synchronized (FloatGiftManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FloatGiftManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Set by createFloatView. isFloatShowing only checks that this exists, not that the badge is
     * attached.
     */
    private FloatingViewManager floatWindow;
    /**
     * Set to null on finish, removal or dismiss, so show and refresh rebuild it.
     */
    private View giftView;
    private FloatingViewManager.Options layoutParams;
    /**
     * The last drop position from onTouchFinished, reused by refresh. A zero in either value is
     * treated as unset.
     */
    private int posX, posY;
    private TextView numberText;
    /**
     * Epoch millis of the last overlay prompt. The starting 0 lets the first prompt happen at
     * once.
     */
    private long lastPermissionRequestTime = 0;

    public boolean isFloatShowing() {
        return floatWindow != null;
    }

    /**
     * The badge is inflated with no parent so it can go into the floating window. Each call makes
     * a new FloatingViewManager whose listener records the drop position and clears giftView on
     * finish.
     */
    private void createFloatView(final Context context) {
        giftView = LayoutInflater.from(context).inflate(R.layout.widget_float_gift_layout, null, false);
        giftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                EventTracker.getInstance(context).trackEvent(tag, "FloatRewardBtnClick");
                GiftRewardActivity.start(context);
            }
        });
        numberText = (TextView) giftView.findViewById(R.id.number_text);

        floatWindow = new FloatingViewManager(context, new FloatingViewListener() {
            @Override
            public void onFinishFloatingView() {
                giftView = null;
                Logger.debug(tag, "onFinishFloatingView");
            }

            @Override
            public void onTouchFinished(final boolean isFinished, final int x, final int y) {
                posX = x;
                posY = y;
                Logger.debug(tag, "onTouchFinished");
            }
        });
        giftView.findViewById(R.id.number_text).setVisibility(PrefsUtils.getBoolean2("display_gift_number", true) ? View.VISIBLE : View.GONE);
        floatWindow.setFixedTrashIconImage(R.drawable.ic_trash_fixed);
        floatWindow.setActionTrashIconImage(R.drawable.ic_trash_action);
    }

    /**
     * Opens the permission screen, then starts watching the permission state.
     */
    public void requestOverlayPermission(final Context ctx) {
        RequestPermissionActivity.start(ctx, "request_overlay_permission");
        startFloatService();
    }

    private void startFloatService() {
        // Below KitKat (API 19) no permission watching is started.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
        OverlayPermissionMonitor.getInstance().startWatching();
    }

    public void stopFloatService() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
        OverlayPermissionMonitor.getInstance().stopWatching();
    }

    public void show(final Context context, boolean showNow) {
        // Returns early if the badge is already on screen. showNow skips all of canShowGift,
        // including the permission prompt.
        if (giftView != null && giftView.isShown()) return;
        if (!canShowGift() && !showNow) return;
        if (giftView == null) {
            createFloatView(context);
        }
        layoutParams = new FloatingViewManager.Options();
        layoutParams.floatingViewHeight = (int) context.getResources().getDimension(R.dimen.float_gift_size);
        layoutParams.floatingViewWidth = (int) context.getResources().getDimension(R.dimen.float_gift_size);
        // Worked example: width 1080 px and size 150 px give X = 930 and Y = 195. posX and posY
        // are reset to these defaults, so a later refresh starts here.
        layoutParams.floatingViewX = context.getResources().getDisplayMetrics().widthPixels - layoutParams.floatingViewWidth;
        layoutParams.floatingViewY = (int) (layoutParams.floatingViewHeight * 1.3f);
        posX = layoutParams.floatingViewX;
        posY = layoutParams.floatingViewY;
        floatWindow.setTrashViewEnabled(false);
        // A View that still has a parent cannot be added to another window, so it is detached
        // first.
        if (giftView.getParent() != null)
            ((ViewGroup) giftView.getParent()).removeView(giftView);
        floatWindow.addViewToWindow(giftView, layoutParams);
        updateRewardCount();
    }

    /**
     * Checks run in order, and the first failing one returns false.
     */
    private boolean canShowGift() {
        String kingcoinno = PrefsUtils.getString2("pre_kingcoinno", null);
        if (kingcoinno == null) return false;
        if (AppState.getInstance().isInBackground()) return false;
        if (!PrefsUtils.getBoolean2("display_gift_box", true)) return false;
        if (PrefsUtils.getBoolean2("simulation_mode", false)) return false;
        if (DatabaseManager.getInstance().getAssets().size() <= 0) return false;
        // On API 23+ without overlay permission the result is false whether or not a prompt is
        // sent. Prompts also stop if show_request_alert_permission is off.
        if (Build.VERSION.SDK_INT >= 23 && !AppUtils.hasOverlayPermission(KWalletApp.getInstance())) {
            // Ask for the overlay permission at most once every ten minutes.
            if (PrefsUtils.getBoolean2("show_request_alert_permission", true)
                    && System.currentTimeMillis() - lastPermissionRequestTime > 10 * 60 * 1000) {
                lastPermissionRequestTime = System.currentTimeMillis();
                requestOverlayPermission(KWalletApp.getInstance());
            }
            return false;
        }
        List<ReWardTypeCountsEntry> counts = DatabaseManager.getInstance().getReWardTypeCounts();
        // An empty list counts as showable, so a first fetch can happen. Otherwise, for example,
        // day counts 2, 0, 1 give 3 and pass, while all zeros fail.
        if (counts.size() > 0) {
            int totalCount = 0;
            for (int i = 0; i < counts.size(); i++) {
                totalCount += counts.get(i).getDayCounts();
            }
            if (totalCount <= 0) return false;
        }
        return true;
    }

    /**
     * Applies the current display prefs to a built badge. When the box is turned off, the badge is
     * removed and giftView is nulled even if removal threw.
     */
    public void updateVisibility() {
        if (giftView == null) return;
        if (!PrefsUtils.getBoolean2("display_gift_box", true)) {
            try {
                floatWindow.removeAllViewToWindow();
            } catch (Exception e) {
                e.printStackTrace();
            }
            giftView = null;
        } else {
            giftView.findViewById(R.id.number_text).setVisibility(PrefsUtils.getBoolean2("display_gift_number", true) ? View.VISIBLE : View.GONE);
        }
    }

    public void animateDismiss() {
        if (giftView != null) {
            // Fades and shrinks the badge to alpha 0 and scale 0 over 400 ms, then removes it from
            // the window. giftView is nulled only if removal did not throw.
            giftView.animate().alphaBy(1).alpha(0).scaleXBy(1).scaleX(0).scaleYBy(1).scaleY(0).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        floatWindow.removeAllViewToWindow();
                        giftView = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).setDuration(400).start();
        }
    }

    /**
     * Unlike show, this has no isShown check and no override, and it keeps the last dragged
     * position. It rebuilds if either the view or the window is missing.
     */
    public void refresh(final Context context) {
        if (!canShowGift()) return;
        if (giftView == null || floatWindow == null) {
            createFloatView(context);
        }
        // layoutParams carries over from an earlier show or refresh, so only the size is set when
        // it is new.
        if (layoutParams == null) {
            layoutParams = new FloatingViewManager.Options();
            layoutParams.floatingViewHeight = (int) context.getResources().getDimension(R.dimen.float_gift_size);
            layoutParams.floatingViewWidth = (int) context.getResources().getDimension(R.dimen.float_gift_size);
        }
        // A badge dropped at x = 0 also counts as unset and returns to the default spot.
        if (posX == 0 || posY == 0) {
            posX = context.getResources().getDisplayMetrics().widthPixels - layoutParams.floatingViewWidth;
            posY = (int) (layoutParams.floatingViewHeight * 1.3f);
        }
        layoutParams.floatingViewX = posX;
        layoutParams.floatingViewY = posY;
        floatWindow.setTrashViewEnabled(false);
        if (giftView.getParent() != null)
            ((ViewGroup) giftView.getParent()).removeView(giftView);
        floatWindow.addViewToWindow(giftView, layoutParams);
        updateRewardCount();
    }

    private void updateRewardCount() {
        List<ReWardTypeCountsEntry> counts = DatabaseManager.getInstance().getReWardTypeCounts();
        // Only the first entry's load time is checked. A missing, empty or not-today cache goes to
        // the network instead of showing a stale total.
        if (counts == null || counts.size() == 0 || !DateUtils.isToday(counts.get(0).getLoadTime())) {
            fetchRewardTypeCount();
        } else {
            int totalCount = 0;
            for (int i = 0; i < counts.size(); i++) {
                totalCount += counts.get(i).getDayCounts();
            }
            if (totalCount <= 0) {
                // A zero total fades the badge out, and the text is still updated to 0.
                animateDismiss();
            }
            if (numberText != null)
                numberText.setText(String.valueOf(totalCount));
        }
    }

    /**
     * Asks the server for counts for the stored account number. A success saves them to the
     * database, so later calls on the same day use the cache, then sums and displays them the same
     * way as the cached path. Failures are ignored, leaving the badge text unchanged.
     */
    public void fetchRewardTypeCount() {
        String kingcoinno = PrefsUtils.getString2("pre_kingcoinno", null);
        Observable<Response<List<ReWardTypeCountsEntry>>> call = ServicesFactory.getInstance().getCoinService().getRewardTypeCount(kingcoinno);
        ServicesFactory.getInstance().RequestHttp(call, new HttpCallBack() {
            @Override
            public void onResponse(final Observable observable, Response res) {
                // The raw body is cast to the entry list type without a check.
                List<ReWardTypeCountsEntry> counts = (List<ReWardTypeCountsEntry>) res.body();
                DatabaseManager.getInstance().saveReWardTypeCounts(counts);

                int totalCount = 0;
                for (int i = 0; i < counts.size(); i++) {
                    totalCount += counts.get(i).getDayCounts();
                }
                if (totalCount <= 0) {
                    animateDismiss();
                }
                if (numberText != null)
                    numberText.setText(String.valueOf(totalCount));
            }

            @Override
            public void onFailed(Throwable t) {
            }
        });
    }
}
