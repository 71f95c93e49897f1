/*
 * Shows a star-rating dialog and animates it. About 160 ms after setup, a head image drops onto
 * the fifth star row. The five rows then bounce in turn, after which the head fades and the stars
 * go back to unselected. Tapping a row selects that many stars. OK then opens a mail chooser if a
 * star was tapped, or replays the animation if not, and five stars sends the user to the store
 * page. The fields binding, handler, isAnimating, hasRated and the two pixel offsets are shared by
 * these paths. The offsets must be set in onActivityCreated before setupViews schedules the
 * animation, and dismissing clears the handler's pending bounces and recycles the star bitmaps.
 */
package com.evrora.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrora.databinding.RateDialogBinding;
import com.evrora.R;
import com.evrora.view.RateAlertStar;

@SuppressLint("ValidFragment")
public class RateDialogFragment extends DialogFragment {
    /**
     * Set in onCreateView; every other method reads views through it, so none of them may run
     * before the view exists.
     */
    private RateDialogBinding binding;
    /**
     * Holds the delayed row bounces, so cancelAnimations can drop them all at once.
     */
    private Handler handler = new Handler();
    /**
     * True from the moment the head starts falling until its final fade ends;
     * playEntranceAnimation returns early while it is set.
     */
    private boolean isAnimating;
    /**
     * Set by any star tap and never cleared here; it decides whether OK sends mail or replays the
     * animation.
     */
    private boolean hasRated = false;
    /**
     * How far, in pixels, a row rises when it bounces: 10 dp, set in onActivityCreated.
     */
    private int shakeOffset;
    /**
     * The head's final vertical translation, 5 dp in pixels.
     */
    private int fallOffset;

    private String title;
    private String content;

    /**
     * The framework needs this no-argument form when it recreates the fragment; title and content
     * then come back from the saved Bundle in onCreate.
     */
    public RateDialogFragment() {
        super();
    }

    /**
     * The texts stored here survive recreation only because onSaveInstanceState writes them out.
     */
    @SuppressLint("ValidFragment")
    public RateDialogFragment(String title, String content) {
        super();
        this.title = title;
        this.content = content;
    }

    /**
     * Scales by screen density and rounds to the nearest pixel; for example, 10 dp at density
     * 2.625 gives 26.25, which becomes 26.
     */
    public int dpToPx(final int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Lifts the row by shakeOffset and brings it back: REVERSE with one repeat gives two legs of
     * 240 ms, so 480 ms in all. It also starts both star views and the row's drawable, which must
     * implement Animatable or the cast throws.
     */
    void bounceRow(final RelativeLayout rowLayout, final RateAlertStar starButton,
                   final RateAlertStar rightStarButton, final ImageView animationIv) {
        final ObjectAnimator row1ObjectAnimator =
                ObjectAnimator.ofFloat(rowLayout, "TranslationY", 0, -shakeOffset);
        row1ObjectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        row1ObjectAnimator.setRepeatCount(1);
        row1ObjectAnimator.setDuration(240);
        row1ObjectAnimator.setInterpolator(new LinearInterpolator());
        row1ObjectAnimator.start();
        starButton.startAnimation();
        rightStarButton.startAnimation();
        ((Animatable) animationIv.getDrawable()).start();
    }

    void playEntranceAnimation() {
        // Stops repeated OK taps from starting overlapping runs while one is in progress.
        if (isAnimating) {
            return;
        }
        // Moves the head from the fifth row's left x to a point that centres it over that row;
        // with x 40, width 200 and head width 60, it ends at 40 + 100 − 30 = 110.
        final ObjectAnimator headXObjectAnimator =
                ObjectAnimator.ofFloat(binding.headImage, "TranslationX",
                        binding.starLayout5.getX(),
                        binding.starLayout5.getX() + binding.starLayout5.getWidth() / 2 - binding.headImage.getWidth() / 2);
        // Vertically the head starts offset by its own height and settles at fallOffset.
        final ObjectAnimator headYObjectAnimator =
                ObjectAnimator.ofFloat(binding.headImage, "TranslationY", binding.headImage.getHeight(), fallOffset);
        final AnimatorSet headAnimatorSet = new AnimatorSet();
        headAnimatorSet.playTogether(headXObjectAnimator, headYObjectAnimator);
        headAnimatorSet.setDuration(280);
        headAnimatorSet.setInterpolator(new LinearInterpolator());

        headAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                // Alpha must be set back to 1 here because an earlier run ends by fading the head
                // to 0.
                binding.headImage.setAlpha(1f);
                binding.headImage.setVisibility(View.VISIBLE);
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(final Animator headAnimation) {
                // Once the head lands it squashes to 90% and springs back; the set's 180 ms
                // applies to each leg, so the squash lasts 360 ms.
                final ObjectAnimator headScaleXObjectAnimator = ObjectAnimator.ofFloat(binding.headImage, "scaleX", 1f, 0.9f);
                final ObjectAnimator headScaleYObjectAnimator = ObjectAnimator.ofFloat(binding.headImage, "scaleY", 1f, 0.9f);
                headScaleXObjectAnimator.setRepeatMode(ValueAnimator.REVERSE);
                headScaleXObjectAnimator.setRepeatCount(1);
                headScaleYObjectAnimator.setRepeatMode(ValueAnimator.REVERSE);
                headScaleYObjectAnimator.setRepeatCount(1);
                final AnimatorSet headAnimatorSet = new AnimatorSet();
                headAnimatorSet.playTogether(headScaleXObjectAnimator, headScaleYObjectAnimator);
                headAnimatorSet.setDuration(180);
                headAnimatorSet.setInterpolator(new LinearInterpolator());
                // The row delays below count from this moment, not from the end of the squash.
                headAnimatorSet.start();

                // Bounce the star rows one after another
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bounceRow(binding.starLayout1, binding.starButton1, binding.rightStar1, binding.anim1Image);
                    }
                }, 180);
                // Rows start 100 ms apart (180, 280, 380, 480, 580 ms), and each bounce lasts 480
                // ms, so consecutive bounces overlap.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bounceRow(binding.starLayout2, binding.starButton2, binding.rightStar2, binding.anim2Image);
                    }
                }, 280);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bounceRow(binding.starLayout3, binding.starButton3, binding.rightStar3, binding.anim3Image);
                    }
                }, 380);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bounceRow(binding.starLayout4, binding.starButton4, binding.rightStar4, binding.anim4Image);
                    }
                }, 480);
                // Row five is written out in full rather than passed to bounceRow so that the head
                // fade can be chained to the end of its bounce.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final ObjectAnimator row1ObjectAnimator =
                                ObjectAnimator.ofFloat(binding.starLayout5, "TranslationY", 0, -shakeOffset);
                        row1ObjectAnimator.setRepeatMode(ValueAnimator.REVERSE);
                        row1ObjectAnimator.setRepeatCount(1);
                        row1ObjectAnimator.setDuration(240);
                        row1ObjectAnimator.setInterpolator(new LinearInterpolator());
                        row1ObjectAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(final Animator animation) {
                                // Starts only after row five's 480 ms bounce has finished, and
                                // fades the head over 175 ms.
                                final ObjectAnimator alphaAnimator =
                                        ObjectAnimator.ofFloat(binding.headImage, "alpha", 1f, 0f);
                                alphaAnimator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(final Animator animation) {
                                        // This is the only place the flag is cleared, so OK can
                                        // replay the animation only after the fade completes;
                                        // resetting the stars returns every row to its unselected
                                        // look.
                                        isAnimating = false;
                                        resetStarViews();
                                    }
                                });
                                alphaAnimator.setDuration(175);
                                alphaAnimator.start();
                            }
                        });
                        row1ObjectAnimator.start();
                        binding.starButton5.startAnimation();
                        binding.rightStar5.startAnimation();
                        ((Animatable) binding.anim5Image.getDrawable()).start();
                    }
                }, 580);
            }
        });
        headAnimatorSet.start();
    }

    /**
     * Called from the dialog's dismiss listener. Passing null removes every pending row bounce
     * posted on the field handler, and each star is null-checked before its bitmap is recycled.
     */
    void cancelAnimations() {
        handler.removeCallbacksAndMessages(null);
        if (binding.starButton1 != null) {
            binding.starButton1.recycleBitmap();
        }
        if (binding.rightStar1 != null) {
            binding.rightStar1.recycleBitmap();
        }
        if (binding.starButton2 != null) {
            binding.starButton2.recycleBitmap();
        }
        if (binding.rightStar2 != null) {
            binding.rightStar2.recycleBitmap();
        }
        if (binding.starButton3 != null) {
            binding.starButton3.recycleBitmap();
        }
        if (binding.rightStar3 != null) {
            binding.rightStar3.recycleBitmap();
        }
        if (binding.starButton4 != null) {
            binding.starButton4.recycleBitmap();
        }
        if (binding.rightStar4 != null) {
            binding.rightStar4.recycleBitmap();
        }
        if (binding.starButton5 != null) {
            binding.starButton5.recycleBitmap();
        }
        if (binding.rightStar5 != null) {
            binding.rightStar5.recycleBitmap();
        }
    }

    /**
     * Puts each row back to its base state: the star is visible with its radius reset, and the
     * right-hand star is hidden.
     */
    void resetStarViews() {
        binding.starButton1.setVisibility(View.VISIBLE);
        binding.starButton1.resetRadius();
        binding.rightStar1.setVisibility(View.INVISIBLE);
        binding.starButton2.setVisibility(View.VISIBLE);
        binding.starButton2.resetRadius();
        binding.rightStar2.setVisibility(View.INVISIBLE);
        binding.starButton3.setVisibility(View.VISIBLE);
        binding.starButton3.resetRadius();
        binding.rightStar3.setVisibility(View.INVISIBLE);
        binding.starButton4.setVisibility(View.VISIBLE);
        binding.starButton4.resetRadius();
        binding.rightStar4.setVisibility(View.INVISIBLE);
        binding.starButton5.setVisibility(View.VISIBLE);
        binding.starButton5.resetRadius();
        binding.rightStar5.setVisibility(View.INVISIBLE);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment places the returned root into its
        // dialog itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.rate_dialog_layout, container, false);
        // Gives the layout's binding a reference to this fragment.
        binding.setData(this);
        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Bundle is only present when the fragment is recreated; restoring here recovers texts
        // the no-argument constructor leaves null.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            content = savedInstanceState.getString("content");
        }
        // Removes the dialog's title bar and applies the alert dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("content", content);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both offsets need resources, so they are computed here, before setupViews schedules the
        // animation that reads them.
        shakeOffset = dpToPx(10);
        fallOffset = dpToPx(5);
        setupViews();
    }

    /**
     * Dispatches on the tapped view's id; ids that match no case are ignored.
     */
    public void OnClick(final View view) {
        final int id = view.getId();
        switch (id) {
            // If no star has been tapped, OK replays the entrance animation and leaves the dialog
            // open.
            case R.id.ok_btn:
                // A rating below five stars opens a feedback mail instead of the store
                if (hasRated) {
                    // If starting the chooser throws, the error is printed and the dialog is
                    // dismissed anyway.
                    try {
                        Uri uri = Uri.parse("mailto:support@company.example");
                        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, uri), getString(android.R.string.dialog_alert_title)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dismiss();
                } else playEntranceAnimation();
                break;
            // Each rating case fills the first N stars and resets the rest, and shows the
            // right-hand star only for those N rows. So tapping four and then two leaves exactly
            // rows one and two marked.
            case R.id.rate_1_star:
                hasRated = true;
                binding.starButton1.setFullRadius();
                binding.starButton2.resetRadius();
                binding.starButton3.resetRadius();
                binding.starButton4.resetRadius();
                binding.starButton5.resetRadius();
                binding.rightStar1.setVisibility(View.VISIBLE);
                binding.rightStar2.setVisibility(View.INVISIBLE);
                binding.rightStar3.setVisibility(View.INVISIBLE);
                binding.rightStar4.setVisibility(View.INVISIBLE);
                binding.rightStar5.setVisibility(View.INVISIBLE);
                break;
            case R.id.rate_2_star:
                hasRated = true;
                binding.starButton1.setFullRadius();
                binding.starButton2.setFullRadius();
                binding.starButton3.resetRadius();
                binding.starButton4.resetRadius();
                binding.starButton5.resetRadius();
                binding.rightStar1.setVisibility(View.VISIBLE);
                binding.rightStar2.setVisibility(View.VISIBLE);
                binding.rightStar3.setVisibility(View.INVISIBLE);
                binding.rightStar4.setVisibility(View.INVISIBLE);
                binding.rightStar5.setVisibility(View.INVISIBLE);
                break;
            case R.id.rate_3_star:
                hasRated = true;
                binding.starButton1.setFullRadius();
                binding.starButton2.setFullRadius();
                binding.starButton3.setFullRadius();
                binding.starButton4.resetRadius();
                binding.starButton5.resetRadius();
                binding.rightStar1.setVisibility(View.VISIBLE);
                binding.rightStar2.setVisibility(View.VISIBLE);
                binding.rightStar3.setVisibility(View.VISIBLE);
                binding.rightStar4.setVisibility(View.INVISIBLE);
                binding.rightStar5.setVisibility(View.INVISIBLE);
                break;
            case R.id.rate_4_star:
                hasRated = true;
                binding.starButton1.setFullRadius();
                binding.starButton2.setFullRadius();
                binding.starButton3.setFullRadius();
                binding.starButton4.setFullRadius();
                binding.starButton5.resetRadius();
                binding.rightStar1.setVisibility(View.VISIBLE);
                binding.rightStar2.setVisibility(View.VISIBLE);
                binding.rightStar3.setVisibility(View.VISIBLE);
                binding.rightStar4.setVisibility(View.VISIBLE);
                binding.rightStar5.setVisibility(View.INVISIBLE);
                break;
            case R.id.rate_5_star:
                hasRated = true;
                binding.starButton1.setFullRadius();
                binding.starButton2.setFullRadius();
                binding.starButton3.setFullRadius();
                binding.starButton4.setFullRadius();
                binding.starButton5.setFullRadius();
                binding.rightStar1.setVisibility(View.VISIBLE);
                binding.rightStar2.setVisibility(View.VISIBLE);
                binding.rightStar3.setVisibility(View.VISIBLE);
                binding.rightStar4.setVisibility(View.VISIBLE);
                binding.rightStar5.setVisibility(View.VISIBLE);
                // This callback goes to a fresh Handler, not the field, so cancelAnimations does
                // not remove it. The store page opens and the dialog closes 50 ms after the tap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openMarketPage();
                        dismiss();
                    }
                }, 50);
                break;
            // Closes without a rating; the dismiss listener set in setupViews still runs
            // cancelAnimations.
            case R.id.cancel_btn:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a market URI from the host activity's own package name; if no app can handle it,
     * startActivity throws and the exception is only printed.
     */
    private void openMarketPage() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK starts the store activity in its own task.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(goToMarket);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs getView() and getDialog() to be non-null, which holds when it is called from
     * onActivityCreated.
     */
    protected void setupViews() {
        // Touching outside the dialog no longer closes it; only the buttons or a back press do.
        getDialog().setCanceledOnTouchOutside(false);

        ((TextView)getView().findViewById(R.id.title)).setText(title);
        ((TextView)getView().findViewById(R.id.content_text)).setText(content);
        // VectorDrawableCompat loads the vector background through the support library instead of
        // the platform drawable loader.
        getView().findViewById(R.id.content).setBackgroundDrawable(
             VectorDrawableCompat.create(getContext().getResources(), R.drawable.rate_dialog_bg, null));

        // playEntranceAnimation reads the fifth row's x and width and the head's size, and these
        // are zero until layout has run. Posting with a 160 ms delay runs it after that.
        binding.headImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                playEntranceAnimation();
            }
        }, 160);

        // This replaces the dismiss listener the DialogFragment registered on its own dialog.
        // Forwarding to the fragment's onDismiss keeps that handling, and cancelAnimations runs
        // first.
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancelAnimations();
                RateDialogFragment.this.onDismiss(dialog);
            }
        });
    }
}
