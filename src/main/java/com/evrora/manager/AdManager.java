/*
 * Sets up the ad SDKs and loads rewarded video ads and native ads, filling a native ad into a
 * container the caller supplies. init reads an app id string from an asset file and passes it to
 * both the native and the video SDK. loadNativeAd shows a progress bar, then its listener either
 * shows an error text or inflates the ad layout into the container and registers its clickable
 * parts. The views are held through weak references, so each callback skips any view that has
 * since been collected.
 */
package com.evrora.manager;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.DuAdNetwork;
import com.duapps.ad.video.DuVideoAd;
import com.duapps.ad.video.DuVideoAdListener;
import com.duapps.ad.video.DuVideoAdSDK;
import com.duapps.ad.video.DuVideoAdsManager;
import com.evrora.databinding.BaiduNativeBinding;
import com.evrora.R;
import com.evrora.utils.ImageLoader;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AdManager {
    private final String tag = "AdManager";

    private static AdManager INSTANCE;

    public AdManager() {

    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance. The public
     * constructor still lets other code build separate instances.
     */
    public static AdManager getInstance() {
        if (INSTANCE == null) {
            synchronized (AdManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AdManager();
                }
            }
        }
        return INSTANCE;
    }

    private RelativeLayout adContainer;

    /**
     * Both SDKs get the same string, whatever readAdConfig returned, including after a failed
     * read.
     */
    public void init(Context context) {
        String baiduAppId = readAdConfig(context);
        DuAdNetwork.init(context, baiduAppId);
        DuVideoAdSDK.init(context, baiduAppId);
    }

    // Reads the ad network configuration from the bundled asset file.
    public String readAdConfig(Context context) {
        // The asset is copied in 4 KB chunks. On an IOException the error is logged and the bytes
        // read so far are still returned. The text is returned as-is with the platform default
        // charset, with no trimming, so a trailing newline in the asset becomes part of the id.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(context.getAssets().open("baidu_ad.txt"));
            byte[] temp = new byte[4 * 1024];
            int size;
            // read returns -1 at end of stream, which ends the loop.
            while ((size = bis.read(temp)) > 0) {
                bos.write(temp, 0, size);
            }
        } catch (IOException ex) {
            Log.e("", "IOException :" + ex.getMessage());
        } finally {
            // Runs after an exception too. bis is still null if open() threw, which closeQuietly
            // allows.
            closeQuietly(bis);
        }
        return bos.toString();
    }

    /**
     * Errors from close are swallowed because the data has already been copied out.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * The listener is attached before load() so that load callbacks reach it. The ad object is
     * returned so the caller can show it later.
     */
    public DuVideoAd loadVideoAd(Activity context, int placementId, DuVideoAdListener listener) {
        DuVideoAd rewardedVideoAd = DuVideoAdsManager.getVideoAd(context, placementId);
        rewardedVideoAd.setListener(listener);
        rewardedVideoAd.load();
        return rewardedVideoAd;
    }

    public void loadNativeAd(
            final Context context
            , int placementId
            , final WeakReference<ProgressBar> progressRef
            , final WeakReference<RelativeLayout> containerRef
            , final WeakReference<TextView> textRef
    ) {
        // progressRef must hold a live view at call time, since it is dereferenced here without a
        // check, unlike in the callbacks.
        progressRef.get().setVisibility(View.VISIBLE);
        DuNativeAd nativeAd = new DuNativeAd(context, placementId, 2);
        nativeAd.setMobulaAdListener(new DuAdListener() {
            @Override
            public void onError(DuNativeAd duNativeAd, AdError adError) {
                if (progressRef.get() != null)
                    progressRef.get().setVisibility(View.GONE);
                if (containerRef.get() != null)
                    containerRef.get().setVisibility(View.GONE);
                if (textRef.get() != null) {
                    textRef.get().setVisibility(View.VISIBLE);
                    textRef.get().setText(context.getString(R.string.ad_load_error_message, String.valueOf(adError.getErrorCode())));
                }
            }

            @Override
            public void onAdLoaded(DuNativeAd duNativeAd) {
                if (progressRef.get() != null)
                    progressRef.get().setVisibility(View.GONE);
                // Nothing is drawn if the container has been collected. Clearing it first keeps
                // repeated loads from stacking ad layouts.
                if (containerRef.get() != null) {
                    containerRef.get().setVisibility(View.VISIBLE);
                    containerRef.get().removeAllViews();
                    if (textRef.get() != null)
                        textRef.get().setVisibility(View.GONE);
                    // Passing attachToParent true adds the inflated layout straight into the
                    // container.
                    BaiduNativeBinding ad = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.baidu_native_layout, containerRef.get(), true);
                    LayerDrawable stars = (LayerDrawable) ad.ratingBar.getProgressDrawable();
                    // In a RatingBar progress LayerDrawable, layer 2 is the filled-star layer, so
                    // only filled stars turn yellow.
                    stars.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
                    ad.titleText.setText(duNativeAd.getTitle());
                    ImageLoader.load(context, duNativeAd.getIconUrl(), ad.iconImage);
                    // A TextView with marquee ellipsizing scrolls only while selected.
                    ad.descText.setSelected(true);
                    ad.descText.setText(duNativeAd.getShortDesc());
                    ad.ratingBar.setRating(duNativeAd.getRatings());
                    ad.actionButton.setText(duNativeAd.getCallToAction());

                    // The placeholder shows while the cover loads, and the error icon shows if it
                    // fails.
                    com.bumptech.glide.Glide.with(context).load(duNativeAd.getImageUrl())
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.image_error_icon)
                            .centerCrop()
                            .into(ad.coverImage);

                    List<View> clickViews = new ArrayList<>();
                    clickViews.add(ad.titleText);
                    clickViews.add(ad.descText);
                    clickViews.add(ad.iconImage);
                    clickViews.add(ad.ratingBar);
                    clickViews.add(ad.actionButton);
                    clickViews.add(ad.coverImage);
                    // The container is registered as the ad view, and taps on the listed children
                    // count as ad interactions.
                    duNativeAd.registerViewForInteraction(containerRef.get(), clickViews);
                }
            }

            @Override
            public void onClick(DuNativeAd duNativeAd) {
            }
        });
        nativeAd.load();
    }

    public void removeAdContainer() {
        // If a container exists but is not attached, it is left as is and the reference is kept.
        if (adContainer == null || adContainer.getParent() == null) return;
        ((ViewGroup) adContainer.getParent()).removeView(adContainer);
        adContainer.removeAllViews();
        adContainer = null;
    }
}
