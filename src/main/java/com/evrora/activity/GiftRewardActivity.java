/*
 * Shows a reward screen where the user claims a daily click reward or a reward for watching a
 * video ad, over an optional OpenGL animation layer and a native ad. Reward type counts and reward
 * sums are cached through DatabaseManager. setupViews fetches each list from the server only when
 * its cache needs it. Each fetch's response callback saves the list and then calls
 * refreshRewardViews, which redraws only from the database. The video path runs OnClick,
 * loadVideoAd, the ad listener callbacks and then obtainReward, whose success clears the database
 * and refetches both lists.
 */
package com.evrora.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.duapps.ad.AdError;
import com.duapps.ad.video.AdResult;
import com.duapps.ad.video.DuVideoAd;
import com.duapps.ad.video.DuVideoAdListener;
import com.evrora.EventMessage;
import com.evrora.EventTracker;
import com.evrora.Logger;
import com.evrora.R;
import com.evrora.base.BaseActivity;
import com.evrora.database.DatabaseManager;
import com.evrora.databinding.HomeAdBinding;
import com.evrora.entry.ReWardSUMEntry;
import com.evrora.entry.ReWardTypeCountsEntry;
import com.evrora.http.HttpCallBack;
import com.evrora.http.RequestBean;
import com.evrora.manager.AdManager;
import com.evrora.manager.DialogManager;
import com.evrora.manager.FloatGiftManager;
import com.evrora.utils.AppUtils;
import com.evrora.utils.PrefsUtils;
import com.evrora.utils.StatusBarUtils;
import com.evrora.view.gl.GLRendererCompat;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

public class GiftRewardActivity extends BaseActivity<HomeAdBinding> {
    private final String tag = "GiftRewardActivity";
    private DuVideoAd videoAd;
    private boolean adRequested;
    /**
     * Set by refreshRewardViews to the currency of the last sum entry and passed by obtainReward
     * to resetWalletHistoryLoadTime, so it stays null until at least one sum entry has been drawn.
     */
    private String currency;
    /**
     * True once setRenderer has run; onPause and onResume forward to the GL view only then,
     * because a GLSurfaceView has no render thread to pause or resume before a renderer is set.
     */
    private boolean rendererSet;

    public static void start(Context context) {
        Intent intent = new Intent(context, GiftRewardActivity.class);
        // NEW_TASK lets callers start this screen from a non-Activity context such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setLightStatusBar(this);
        }
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The background image takes half the screen height, e.g. a 1920 px tall display gives 960
        // px; this is set before the first layout pass so no relayout request is needed.
        binding.bgImage.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels / 2;
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means OpenGL ES
        // 2.0; devices below that hide the surface in the else branch.
        final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;
        if (supportsEs2) {
            binding.surfaceView.setEGLContextClientVersion(2);
            final GLRendererCompat rendererCompat = new GLRendererCompat(binding.surfaceView);
            try {
                // Asks for 8 bits per RGBA channel and a 16-bit depth buffer with no stencil; the
                // alpha channel is what lets the transparent format below show the views
                // underneath. The config chooser must be set before setRenderer, which is why it
                // comes first.
                binding.surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
                binding.surfaceView.setRenderer(rendererCompat);
                // The flag is set right after setRenderer, so an exception from the lines below
                // still leaves it true while the view is hidden by the catch.
                rendererSet = true;
                binding.surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                binding.surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
                // The transparent surface is placed above the window so the animation draws over
                // the other views.
                binding.surfaceView.setZOrderOnTop(true);
            } catch (Exception e) {
                e.printStackTrace();
                binding.surfaceView.setVisibility(View.GONE);
            }
        } else {
            binding.surfaceView.setVisibility(View.GONE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(0xff0a1672);
            getWindow().setNavigationBarColor(0xff0a1672);
        }
        // The progress bar, ad layout and error text are passed as weak references, so the ad
        // manager holding them does not keep them from being collected; onDestroy calls
        // removeAdContainer for the same manager.
        AdManager.getInstance().loadNativeAd(getApplicationContext(), 157307, new WeakReference<>(binding.progressBar), new WeakReference<>(binding.adLayout), new WeakReference<>(binding.errorText));
        setupViews();
    }

    private void setupViews() {
        //fetch reward type counts.
        List<ReWardTypeCountsEntry> entries = DatabaseManager.getInstance().getReWardTypeCounts();
        // Counts are refetched when the cache is missing or empty, or when the first entry was not
        // loaded today. Only entry 0 is checked, so the list is treated as loaded all at once;
        // e.g. a list cached yesterday triggers a refetch.
        if (entries == null || entries.size() == 0 || !DateUtils.isToday(entries.get(0).getLoadTime())) {
            fetchRewardTypeCounts();
        }

        //fetch reward sum.
        List<ReWardSUMEntry> entries1 = DatabaseManager.getInstance().getReWardSums();
        // Sums have no daily check; a non-empty cache is kept until obtainReward clears the
        // database.
        if (entries1 == null || entries1.size() == 0) {
            fetchRewardSum(true);
        }

        // Draws cached values at once; any fetch started above redraws again from its callback.
        refreshRewardViews();
    }

    private void fetchRewardSum(boolean cache) {
        // Every caller in this file passes true for cache; the flag goes to requestHttp unchanged.
        requestHttp(walletApi.getRewardSumData(PrefsUtils.getString2("pre_kingcoinno", null)), new HttpCallBack() {
            @Override
            public void onResponse(Observable call, retrofit2.Response response) {
                List<ReWardSUMEntry> entries = (List<ReWardSUMEntry>) response.body();
                DatabaseManager.getInstance().saveReWardSums(entries);
                refreshRewardViews();
            }

            // A failed request leaves the views showing whatever the database already held.
            @Override
            public void onFailed(Throwable t) {

            }
        }, cache);
    }

    private void refreshRewardViews() {
        List<ReWardTypeCountsEntry> typeCountsEntries = DatabaseManager.getInstance().getReWardTypeCounts();
        // The null check sits in the loop condition, so a null list draws nothing. Only the exact
        // types "Click" and "Video" are drawn, the same strings OnClick passes to obtainReward;
        // other types are skipped.
        for (int i = 0; typeCountsEntries != null && i < typeCountsEntries.size(); i++) {
            if (typeCountsEntries.get(i).getType().equals("Click")) {
                binding.receiveText.setText(typeCountsEntries.get(i).getReward());
                binding.clickNumber.setText(String.valueOf(typeCountsEntries.get(i).getDayCounts()));
            } else if (typeCountsEntries.get(i).getType().equals("Video")) {
                binding.videoText.setText(typeCountsEntries.get(i).getReward());
                binding.videoNumber.setText(String.valueOf(typeCountsEntries.get(i).getDayCounts()));
            }
        }

        //show reward sum.
        List<ReWardSUMEntry> entries1 = DatabaseManager.getInstance().getReWardSums();
        // Adds up every entry's amount, e.g. 1.5 and 2.25 show as 3.75 in the title; an empty or
        // null list shows 0.
        double amount = 0;
        for (int i = 0; entries1 != null && i < entries1.size(); i++) {
            amount += entries1.get(i).getAmount();
            currency = entries1.get(i).getCurrency();
        }
        binding.toolbarTitle.setText(getString(R.string.gift_reward_title, AppUtils.formatAmountDefault(amount)));
    }

    private void fetchRewardTypeCounts() {
        requestHttp(walletApi.getRewardTypeCount(PrefsUtils.getString2("pre_kingcoinno", null)), new HttpCallBack() {
            @Override
            public void onResponse(Observable call, retrofit2.Response response) {
                List<ReWardTypeCountsEntry> entries = (List<ReWardTypeCountsEntry>) response.body();
                DatabaseManager.getInstance().saveReWardTypeCounts(entries);
                refreshRewardViews();
            }

            @Override
            public void onFailed(Throwable t) {

            }
        }, true);
    }

    /**
     * Dispatches the four clickable views by id, logging a tracking event before each action; any
     * other id does nothing.
     */
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.help_btn:
                EventTracker.getInstance(this).trackEvent(getClass().getSimpleName(), "GifrRewardHelpClick");
                showHelpDialog();
                break;
            case R.id.toolbar_title:
                EventTracker.getInstance(this).trackEvent(getClass().getSimpleName(), "GifrRewardTitleClick");
                RewardActivity.start(this, true);
                break;
            case R.id.day_click:
                EventTracker.getInstance(this).trackEvent(getClass().getSimpleName(), "GifrRewardDayClick");
                obtainReward("Click");
                break;
            case R.id.video_ad:
                EventTracker.getInstance(this).trackEvent(getClass().getSimpleName(), "GifrRewardVideoClick");
                adRequested = false;
                // The progress dialog shown here is dismissed by whichever listener callback fires
                // first.
                DialogManager.getInstance().ShowProgressDialog(new WeakReference<>(this), true);
                loadVideoAd();
                break;
        }
    }

    private void loadVideoAd() {
        // The returned ad is kept so the listener can call playAd and clearListener on it and
        // onDestroy can clear it; each click replaces it with a newly loaded ad.
        videoAd = AdManager.getInstance().loadVideoAd(this, 160859, new DuVideoAdListener() {
            @Override
            public void onAdEnd(AdResult result) {
                Logger.debug("AdManager", "onAdEnd");
                DialogManager.getInstance().DismissProgressDialog();
                // Only a fully watched ad claims the "Video" reward; otherwise a toast is shown
                // and nothing is sent.
                if (result.isSuccessfulView()) {
                    obtainReward("Video");
                } else {
                    Toast.makeText(GiftRewardActivity.this, R.string.video_ad_not_completed, Toast.LENGTH_SHORT).show();
                }
                videoAd.clearListener();
            }

            @Override
            public void onAdStart() {
                Logger.debug("AdManager", "onAdStart");
                DialogManager.getInstance().DismissProgressDialog();
            }

            @Override
            public void onAdError(AdError error) {
                Logger.debug("AdManager", "onAdError");
                DialogManager.getInstance().DismissProgressDialog();
                // The try catches a failure to show the dialog, such as when the activity is
                // already finishing.
                try {
                    new MaterialDialog.Builder(GiftRewardActivity.this)
                            .title(getString(android.R.string.dialog_alert_title))
                            .canceledOnTouchOutside(false)
                            .iconRes(R.drawable.ic_dialog_warning)
                            .content(getString(R.string.ad_load_error_message, String.valueOf(error.getErrorCode())))
                            .positiveText(getString(android.R.string.ok))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .build().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdPlayable() {
                Logger.debug("AdManager", "onAdPlayable");
                DialogManager.getInstance().DismissProgressDialog();
                // Playback starts as soon as the ad reports it is playable, without further user
                // action.
                videoAd.playAd(GiftRewardActivity.this);
            }
        });
    }

    private void obtainReward(String type) {
        requestHttp(walletApi.ObtainReward(PrefsUtils.getString2("pre_kingcoinno", null), type), new HttpCallBack() {
            @Override
            public void onResponse(Observable call, retrofit2.Response response) {
                RequestBean.ResultBooleanEntry resultEntry = (RequestBean.ResultBooleanEntry) response.body();
                // Success needs a non-null body whose result is true; a null body or a false
                // result both show the failure toast.
                if (resultEntry != null && resultEntry.result) {
                    Toast toast = Toast.makeText(GiftRewardActivity.this, R.string.Success, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // clearAll runs before the two fetches below, whose callbacks save fresh lists
                    // and redraw; the currency passed next is the value drawn before this call.
                    DatabaseManager.getInstance().clearAll();
                    DatabaseManager.getInstance().resetWalletHistoryLoadTime(currency);
                    // Tells event bus subscribers elsewhere in the app that a reward was obtained.
                    EventBus.getDefault().post(new EventMessage(51, null));
                    fetchRewardTypeCounts();
                    fetchRewardSum(true);
                } else {
                    Toast toast = Toast.makeText(GiftRewardActivity.this, R.string.Failure, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }

            @Override
            public void onFailed(Throwable t) {

            }
        }, true);
    }

    /**
     * All three buttons only dismiss the dialog; taps outside it do not close it.
     */
    public void showHelpDialog() {
        final View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_gift_reward_layout, null);
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(inflate, false)
                .canceledOnTouchOutside(false)
                .show();
        // Listeners are attached after show() and capture the final dialog so each one can dismiss
        // it.
        inflate.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        inflate.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        inflate.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gift_reward;
    }

    @Override
    public boolean isToolbarEnabled() {
        // Returns false while onCreate installs binding.toolbar as the action bar itself.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rendererSet) {
            binding.surfaceView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rendererSet) {
            binding.surfaceView.onResume();
        }
        // The floating gift is animated away while this screen is visible; onDestroy refreshes it
        // again.
        FloatGiftManager.getInstance().animateDismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FloatGiftManager.getInstance().refresh(getApplicationContext());
        if (videoAd != null) {
            // The ad may still deliver callbacks after destruction, so its listener is dropped
            // here; videoAd is null if no video was ever requested.
            videoAd.clearListener();
        }
        AdManager.getInstance().removeAdContainer();
    }
}
