/*
 * Adapts SeekBar's single change listener to the three callbacks of OnProgressChangedListener:
 * setOnProgressChangedListener wraps the given listener in a SeekBar.OnSeekBarChangeListener and
 * installs it, or removes it when given null. Every callback receives the progress twice, as int
 * and as float, holding the same value.
 */
package com.evrora.view.bubble;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar reporting its progress through {@link OnProgressChangedListener}: every change (with
 * whether the user's touch made it), and the value when the touch is lifted.
 */
public class BubbleSeekBar extends AppCompatSeekBar {
    /**
     * Read by the installed SeekBar listener at call time; it is set together with that listener,
     * so it is non-null whenever that listener runs.
     */
    private OnProgressChangedListener onProgressChangedListener;

    public BubbleSeekBar(Context context) {
        super(context);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.onProgressChangedListener = listener;
        setOnSeekBarChangeListener(listener == null ? null : new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                onProgressChangedListener.onProgressChanged(BubbleSeekBar.this, progress, progress, fromUser);
                // A change made from code, such as setProgress, counts as final at once with
                // fromUser false; a drag reports each step above and its final value only on
                // release.
                if (!fromUser) {
                    onProgressChangedListener.getProgressOnFinally(BubbleSeekBar.this, progress, progress, false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar's progress is read at release; e.g. a drag ending at 40 calls
                // getProgressOnActionUp with 40, then getProgressOnFinally with 40 and true.
                int progress = getProgress();
                onProgressChangedListener.getProgressOnActionUp(BubbleSeekBar.this, progress, progress);
                onProgressChangedListener.getProgressOnFinally(BubbleSeekBar.this, progress, progress, true);
            }
        });
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }
}
