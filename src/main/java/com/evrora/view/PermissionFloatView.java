/*
 * Builds a floating hint from a layout and loops an animation in it. The animators need the
 * measured background width, so they are created on the first global layout and started together.
 * Until then the public animator fields are null. The type argument only decides whether the icon
 * shows.
 */
package com.evrora.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrora.R;

public final class PermissionFloatView extends RelativeLayout {
   public ObjectAnimator headAnimator;
   public ObjectAnimator circleAnimator;
   public ObjectAnimator circleBgAnimator;
   ImageView circleBgView;
   ImageView circleView;
   ImageView headView;
   private RelativeLayout.LayoutParams params;

   public PermissionFloatView(Context context, int type) {
      super(context);
      LayoutInflater.from(context).inflate(R.layout.open_permission_float_layout, this);
      this.circleView = ((ImageView)this.findViewById(R.id.circle));
      this.circleBgView = ((ImageView)this.findViewById(R.id.circle_bg));
      this.headView = ((ImageView)this.findViewById(R.id.head));
      this.circleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
         public final void onGlobalLayout() {
            // The distance is the width minus its rounded-down half; for example, 101 gives 51.
            int ss = PermissionFloatView.this.circleBgView.getWidth() - PermissionFloatView.this.circleBgView.getWidth() / 2;
            PermissionFloatView.this.headAnimator = ObjectAnimator.ofFloat(PermissionFloatView.this.headView, "translationX", 0.0F, (float)ss);
            PermissionFloatView.this.headAnimator.setRepeatMode(1);
            PermissionFloatView.this.headAnimator.setRepeatCount(-1);
            PermissionFloatView.this.circleAnimator = ObjectAnimator.ofFloat(PermissionFloatView.this.circleView, "translationX", 0.0F, (float)ss);
            PermissionFloatView.this.circleAnimator.setRepeatMode(1);
            PermissionFloatView.this.circleAnimator.setRepeatCount(-1);
            // With three evenly spaced values, the alpha holds at 0.2 for half of each cycle and
            // then rises to 1.
            PermissionFloatView.this.circleBgAnimator = ObjectAnimator.ofFloat(PermissionFloatView.this.circleBgView, "alpha", 0.2F, 0.2F, 1.0F);
            PermissionFloatView.this.circleBgAnimator.setRepeatMode(1);
            PermissionFloatView.this.circleBgAnimator.setRepeatCount(-1);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(PermissionFloatView.this.headAnimator, PermissionFloatView.this.circleAnimator, PermissionFloatView.this.circleBgAnimator);
            // The set's duration applies to each child, and each child restarts on its own every
            // 1.5 seconds.
            animatorSet.setDuration(1500L);
            animatorSet.start();
            // Removing the listener after its first run means the animators are built only once.
            if (Build.VERSION.SDK_INT >= 16) {
               PermissionFloatView.this.circleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
               PermissionFloatView.this.circleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }

         }
      });
      // Types 1001 and 1002 show the icon, and any other value hides it.
      switch(type) {
      case 1001:
      case 1002:
         this.findViewById(R.id.icon).setVisibility(VISIBLE);
         break;
      default:
         this.findViewById(R.id.icon).setVisibility(GONE);
      }

   }

   /**
    * The text view is found by a numeric resource id.
    */
   public final void setDescription(String description) {
      ((TextView)this.findViewById(2131296885)).setText(description);
   }

   public final void setParams(LayoutParams params) {
      this.params = params;
      this.setLayoutParams(this.params);
   }
}
