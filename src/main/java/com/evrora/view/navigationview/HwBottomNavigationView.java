/*
 * Lays out a bottom navigation bar of at most five items, each a NavItemView built from a
 * MenuItem's title and icon and added as a child in menu order. Each item holds two IconDrawables:
 * one for the icon beside the text in landscape, and one for the icon above the text otherwise.
 * Checking an item grows a circular clip that changes which of the icon's two drawables shows. A
 * click goes through ItemClickListener to setSelectedItem, which unchecks the old item, checks the
 * new one and reports to the BottomNavListener; selectedIndex is the shared record of the current
 * item. onMeasure splits the width evenly, and in portrait with three or more items lets an item
 * whose title overflows borrow spare width from its neighbours.
 */
package com.evrora.view.navigationview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.evrora.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HwBottomNavigationView extends LinearLayout {
    /**
     * The constructor loads this class by name and builds an instance by reflection, passing the
     * Context to its one-argument constructor.
     */
    private static final String CLASSNAME_MENU_BUILDER = "com.android.internal.view.menu.MenuBuilder";
    private Context context;
    private Resources resources;
    private MenuInflater menuInflater;
    /**
     * Child view i is built from menu item i, so for the first itemCount items a menu index and a
     * child index name the same tab.
     */
    public Menu menu;
    private ItemClickListener clickListener;
    private BottomNavListener listener;
    private String logTag = "HwBottomNavigationView";
    /**
     * -1 means no item is selected yet. setItemChecked reads this to skip the animation on the
     * first selection, and setSelectedItem's range check treats it as nothing to uncheck.
     */
    public int selectedIndex = -1;
    /**
     * Holds the menu size, capped at five by updateItemCount. The loops over items use this value,
     * so only the first itemCount children are cast to NavItemView.
     */
    public int itemCount;
    private int itemIconSize;
    private int itemTextMargin;
    /**
     * These defaults apply only when the styled attributes read in the constructor leave them
     * unset.
     */
    private int unselectedColor = 0xff808080;
    private int selectedColor = 0xff007dff;
    private int messageBgColor = 0xffff0000;
    /**
     * When true, onMeasure takes the portrait path and new items are vertical, even in landscape.
     */
    private boolean portLayout;
    private boolean blurEnabled = false;

    /**
     * One tab. It inflates its layout, switches between a landscape row (start icon, then text)
     * and a portrait column (top icon over text), and paints a message dot over whichever icon is
     * visible.
     */
    public class NavItemView extends LinearLayout {
        /**
         * The outer view sets activeColor and inactiveColor after construction and applies them
         * through updateLayout(false, true).
         */
        int activeColor;
        int inactiveColor;
        int index;
        ImageView startIcon;
        ImageView topIcon;
        public HwTextView content;
        LinearLayout container;
        private boolean checked;
        boolean horizontal;
        public MenuItem menuItem;
        private IconDrawable currentIcon;
        public IconDrawable horizontalIcon;
        public IconDrawable verticalIcon;
        private int landTextSize;
        private int portTextSize;
        private int textStepGranularity;
        private int minTextSize;
        private int verticalPadding;
        private int horizontalPadding;
        private int landMinHeight;
        private int portMinHeight;
        private int topMargin;
        private int redDotRadius;
        public boolean hasMessage;
        private Paint messagePaint;
        private int msgBgColor;
        /**
         * Width in pixels lent to the left and to the right neighbour during the portrait measure
         * of three or more items. The second pass reads these values and then resets them to zero.
         */
        float leftOffset;
        float rightOffset;
        /**
         * Set for items sized in the first portrait pass so that the second pass skips them; the
         * second pass clears it again.
         */
        boolean measuredFlag;

        /**
         * Both IconDrawables wrap the same menu icon so that either ImageView can show it. The
         * layout is applied last because updateLayout needs the views and dimensions read above.
         */
        public NavItemView(Context context, MenuItem item, boolean horizontal, int index) {
            super(context);
            this.menuItem = item;
            inflate(context, R.layout.bottomnav_item_layout, this);
            this.startIcon = (ImageView) findViewById(R.id.startIcon);
            this.topIcon = (ImageView) findViewById(R.id.topIcon);
            this.content = (HwTextView) findViewById(R.id.content);
            this.container = (LinearLayout) findViewById(R.id.container);
            this.horizontalIcon = new IconDrawable(context, this.menuItem.getIcon());
            this.verticalIcon = new IconDrawable(context, this.menuItem.getIcon());
            this.landMinHeight = HwBottomNavigationView.this.resources.getDimensionPixelSize(R.dimen.hwbottomnav_item_land_minheight);
            this.portMinHeight = HwBottomNavigationView.this.resources.getDimensionPixelSize(R.dimen.hwbottomnav_item_port_minheight);
            this.portTextSize = HwBottomNavigationView.this.resources.getInteger(R.integer.hwbottomnav_item_port_textsize);
            this.landTextSize = HwBottomNavigationView.this.resources.getInteger(R.integer.hwbottomnav_item_land_textsize);
            this.textStepGranularity = HwBottomNavigationView.this.resources.getInteger(R.integer.hwbottomnav_text_stepgranularity);
            this.minTextSize = HwBottomNavigationView.this.resources.getInteger(R.integer.hwbottomnav_item_min_textsize);
            this.verticalPadding = HwBottomNavigationView.this.resources.getDimensionPixelSize(R.dimen.hwbottomnav_item_vertical_padding);
            this.horizontalPadding = HwBottomNavigationView.this.resources.getDimensionPixelSize(R.dimen.hwbottomnav_item_horizontal_padding);
            this.topMargin = HwBottomNavigationView.this.resources.getDimensionPixelSize(R.dimen.hwbottomnav_item_top_margin);
            this.redDotRadius = HwBottomNavigationView.this.resources.getDimensionPixelSize(R.dimen.hwbottomnav_item_red_dot_radius);
            this.content.setAutoSizeRange(this.minTextSize, this.textStepGranularity, 1);
            this.horizontal = horizontal;
            this.index = index;
            this.startIcon.setImageDrawable(this.horizontalIcon);
            this.topIcon.setImageDrawable(this.verticalIcon);
            this.messagePaint = new Paint();
            this.messagePaint.setAntiAlias(true);
            this.setOrientation(VERTICAL);
            // The colours are still zero at this point. addItemView assigns them afterwards and
            // reapplies them with updateLayout(false, true).
            this.updateLayout(true, true);
        }

        /**
         * Acts only when the state changes, so repeated calls with the same value neither restart
         * the icon animation nor recolour the text. Only the icon for the current direction is
         * updated here.
         */
        public final void setChecked(boolean checked, boolean animate) {
            if (checked != this.checked) {
                this.checked = checked;
                // currentIcon is chosen again here because a direction change may have left it
                // pointing at the other icon.
                this.currentIcon = this.horizontal ? this.horizontalIcon : this.verticalIcon;
                this.currentIcon.setChecked(this.checked, animate);
                this.content.setTextColor(this.checked ? this.activeColor : this.inactiveColor);
            }
        }

        /**
         * Always calls updateLayout, even when the direction is unchanged. That call also rereads
         * the title from the menu item and resyncs the visible icon.
         */
        public final void setDirection(boolean horizontal) {
            if (horizontal != this.horizontal)
                this.horizontal = horizontal;

            this.updateLayout(true, false);
        }

        /**
         * updateDirection rebuilds padding, visibility, text size and gravity for the current
         * direction. updateColors pushes activeColor and inactiveColor into both icons and the
         * text. The constructor passes both flags, while colour setters pass only the second.
         */
        final void updateLayout(boolean updateDirection, boolean updateColors) {
            if (updateDirection) {
                // Landscape: content centred, landscape minimum height, horizontal padding only,
                // start icon shown, and no text margins.
                if (this.horizontal) {
                    this.setGravity(Gravity.CENTER);
                    this.setMinimumHeight(this.landMinHeight);
                    this.setPadding(this.horizontalPadding, 0, this.horizontalPadding, 0);
                    this.topIcon.setVisibility(GONE);
                    this.startIcon.setVisibility(VISIBLE);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.content.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    this.content.setLayoutParams(params);
                    this.content.setOriginalTextSize(1, this.landTextSize);
                    this.content.setGravity(Gravity.START);
                    this.currentIcon = this.horizontalIcon;
                } else {
                    // Portrait: top padding is verticalPadding plus topMargin and bottom padding
                    // is verticalPadding. The top icon is shown and the text is inset by
                    // itemTextMargin on each side.
                    this.setGravity(Gravity.NO_GRAVITY);
                    this.setMinimumHeight(this.portMinHeight);
                    this.setPadding(0, 0 + this.verticalPadding + this.topMargin, 0, 0 + this.verticalPadding);
                    this.topIcon.setVisibility(VISIBLE);
                    this.startIcon.setVisibility(GONE);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.content.getLayoutParams();
                    params.setMargins(itemTextMargin, 0, itemTextMargin, 0);
                    this.content.setLayoutParams(params);
                    this.content.setOriginalTextSize(1, this.portTextSize);
                    this.content.setGravity(Gravity.CENTER_HORIZONTAL);
                    this.currentIcon = this.verticalIcon;
                }

                this.content.setText(this.menuItem.getTitle());
                // Brings the now-visible icon to the item's checked state without animation,
                // because setChecked updated only the icon that was visible at the time.
                this.currentIcon.setChecked(this.checked, false);
            }

            if (updateColors) {
                // Both icons are tinted, so switching direction shows the same colours without
                // another colour update.
                this.horizontalIcon.setUncheckedTint(this.activeColor);
                this.horizontalIcon.setCheckedTint(this.inactiveColor);
                this.verticalIcon.setUncheckedTint(this.activeColor);
                this.verticalIcon.setCheckedTint(this.inactiveColor);
                // The text colour follows the checked flag, so a colour change reaches the current
                // item immediately.
                this.content.setTextColor(this.checked ? this.activeColor : this.inactiveColor);
            }

        }

        /**
         * The dot is painted in dispatchDraw, so invalidate is enough to show or hide it.
         */
        public final void setHasMessage(boolean hasMessage) {
            this.hasMessage = hasMessage;
            this.invalidate();
        }

        /**
         * The paint colour is kept in messagePaint, which dispatchDraw reuses for every dot.
         */
        public final void setMsgBgColor(int color) {
            this.msgBgColor = color;
            this.messagePaint.setColor(this.msgBgColor);
            this.invalidate();
        }

        /**
         * Paints the dot after the children so it sits on top of them. Both rectangles are global,
         * so subtracting the item's global left and top gives local canvas coordinates. Example:
         * icon right edge at 150, item left at 100 and radius 4 give centerX 46; icon top at 20
         * and item top at 10 give centerY 14. In RTL the dot sits at the icon's top-left corner
         * instead of its top-right.
         */
        protected final void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (this.hasMessage) {
                ImageView icon = this.horizontal ? this.startIcon : this.topIcon;
                Rect itemRect = new Rect();
                Rect iconRect = new Rect();
                this.getGlobalVisibleRect(itemRect);
                icon.getGlobalVisibleRect(iconRect);
                float centerX = HwBottomNavigationView.isRtl(HwBottomNavigationView.this) ? (float) (iconRect.left - itemRect.left + this.redDotRadius) : (float) (iconRect.right - itemRect.left - this.redDotRadius);
                float centerY = (float) (iconRect.top - itemRect.top + this.redDotRadius);
                canvas.drawCircle(centerX, centerY, (float) this.redDotRadius, this.messagePaint);
            }

        }
    }

    /**
     * Draws two drawables in one iconSize square, split by a circle whose radius is currentOffset.
     * The part outside the circle shows checkedDrawable and the part inside shows
     * uncheckedDrawable, so growing the radius sweeps one over the other.
     */
    public class IconDrawable extends Drawable {
        private Rect bounds;
        private Drawable checkedDrawable;
        private Drawable uncheckedDrawable;
        private int inactiveTint;
        private int activeTint;
        /**
         * Radius of the clip circle in pixels, from 0 up to iconSize * 1.42. The animators and
         * setChecked write it.
         */
        int currentOffset = 0;
        private ValueAnimator showAnimator;
        private ValueAnimator hideAnimator;
        private int iconSize;
        private ValueAnimator.AnimatorUpdateListener animatorListener;
        private Path clipPath;
        private Context context;
        private int animDuration;

        /**
         * The 1.42 factor makes the largest radius just exceed the square's diagonal (about 1.414
         * times the side), so a circle centred on one corner covers the whole icon. Example: an
         * iconSize of 24 gives 34 against a diagonal of about 33.9. Both animators share one
         * update listener that stores the value and redraws.
         */
        public IconDrawable(Context context, Drawable drawable) {
            this.context = context;
            this.animDuration = context.getResources().getInteger(R.integer.hwbottomnav_icon_anim_duration);
            this.iconSize = context.getResources().getDimensionPixelSize(R.dimen.hwbottomnav_item_icon_size);
            this.bounds = new Rect(0, 0, this.iconSize, this.iconSize);
            this.setIcon2(drawable);
            this.animatorListener = new ValueAnimator.AnimatorUpdateListener() {
                public final void onAnimationUpdate(ValueAnimator animator) {
                    int value = (Integer) animator.getAnimatedValue();
                    IconDrawable.this.currentOffset = value;
                    IconDrawable.this.invalidateSelf();
                }
            };

            this.clipPath = new Path();
            BezierInterpolator hideInterpolator = new BezierInterpolator(0.4F, 0.0F, 0.2F);
            BezierInterpolator showInterpolator = new BezierInterpolator(0.2F, 0.0F, 0.2F);
            this.showAnimator = ValueAnimator.ofInt(0, (int) ((float) this.iconSize * 1.42F));
            this.showAnimator.setDuration((long) this.animDuration);
            this.showAnimator.addUpdateListener(this.animatorListener);
            this.showAnimator.setInterpolator(showInterpolator);
            this.hideAnimator = ValueAnimator.ofInt((int) ((float) this.iconSize * 1.42F), 0);
            this.hideAnimator.setDuration((long) this.animDuration);
            this.hideAnimator.addUpdateListener(this.animatorListener);
            this.hideAnimator.setInterpolator(hideInterpolator);
        }

        public final void draw(Canvas canvas) {
            this.clipPath.reset();
            // Since bounds start at 0, the centre is the bottom-left corner in LTR and the
            // bottom-right corner (x = iconSize) in RTL, so the sweep starts from the start side.
            this.clipPath.addCircle(HwBottomNavigationView.isRtl(HwBottomNavigationView.this) ? (float) this.iconSize : (float) this.bounds.left, (float) this.bounds.bottom, (float) this.currentOffset, Path.Direction.CCW);
            canvas.save();
            // Each clip sits between save and restore so the second drawable is not limited by the
            // first clip.
            canvas.clipPath(this.clipPath, Region.Op.DIFFERENCE);
            this.checkedDrawable.draw(canvas);
            canvas.restore();
            canvas.save();
            canvas.clipPath(this.clipPath);
            this.uncheckedDrawable.draw(canvas);
            canvas.restore();
        }

        public final void setAlpha(int alpha) {
            if (this.checkedDrawable != null)
                this.checkedDrawable.setAlpha(alpha);

        }

        public final void setColorFilter(ColorFilter filter) {
            if (this.checkedDrawable != null)
                this.checkedDrawable.setColorFilter(filter);

        }

        public final int getOpacity() {
            // With no drawable set yet, reports TRANSLUCENT.
            return this.checkedDrawable != null ? this.checkedDrawable.getOpacity() : PixelFormat.TRANSLUCENT;
        }

        /**
         * For a StateListDrawable, looks up the entries for the state sets {~id} and {id}, where
         * id is android's state_selected attribute, and uses both when both are found. Any other
         * drawable, or a state list where neither entry is found, falls through to the last line.
         */
        public final void setIcon2(Drawable stateList) {
            if (stateList instanceof StateListDrawable) {
                StateListDrawable stateDrawable = (StateListDrawable) stateList;

                int idEnabled = context.getResources().getIdentifier("state_selected", "attr", "android");
                int[] emptyState = {};
                int[] enabledState = {idEnabled};
                int unenabledIndex = this.getStateDrawableIndex(stateDrawable, new int[]{~idEnabled});
                Drawable unenabledDrawable = null;
                if (unenabledIndex != -1)
                    unenabledDrawable = this.getStateDrawable(stateDrawable, unenabledIndex);

                int enabledIndex = this.getStateDrawableIndex(stateDrawable, enabledState);
                Drawable enabledDrawable = null;
                if (enabledIndex != -1)
                    enabledDrawable = this.getStateDrawable(stateDrawable, enabledIndex);

                if (unenabledDrawable != null || enabledDrawable != null) {
                    if (unenabledDrawable != null && enabledDrawable != null) {
                        this.setDrawables(unenabledDrawable, enabledDrawable);
                        return;
                    }

                    // When only one entry was found, the entry for the empty state set fills in
                    // the missing one. If there is no such entry, an IllegalArgumentException is
                    // thrown.
                    int idx;
                    if ((idx = this.getStateDrawableIndex(stateDrawable, emptyState)) == -1)
                        throw new IllegalArgumentException("no resource available to provide");

                    this.setDrawables(unenabledDrawable == null ? this.getStateDrawable(stateDrawable, idx) : unenabledDrawable, enabledDrawable == null ? this.getStateDrawable(stateDrawable, idx) : enabledDrawable);
                    return;
                }
            }

            // The second drawable is a new instance made from the first one's constant state and
            // mutated, so tinting it does not change the first.
            this.setDrawables(stateList, stateList.getConstantState().newDrawable().mutate());
        }

        /**
         * Calls StateListDrawable's own getStateDrawable through invokeMethod and returns null
         * when the reflective call fails.
         */
        private Drawable getStateDrawable(StateListDrawable drawable, int index) {
            Object obj = HwBottomNavigationView.this.invokeMethod(drawable, "getStateDrawable", new Class[]{int.class}, new Object[]{index}, StateListDrawable.class);
            Drawable destinationDrawable = null;
            if (null != obj) {
                destinationDrawable = (Drawable) obj;
            }
            return destinationDrawable;
        }

        /**
         * Returns -1 both when no entry matches and when the reflective call fails, so setIcon2
         * treats the two cases alike.
         */
        private int getStateDrawableIndex(StateListDrawable drawable, int[] originalState) {
            Object obj = HwBottomNavigationView.this.invokeMethod(drawable, "getStateDrawableIndex", new Class[]{originalState.getClass()}, new Object[]{originalState}, StateListDrawable.class);
            int destState = -1;
            if (null != obj) {
                destState = (Integer) obj;
            }
            return destState;
        }

        /**
         * Does nothing unless both drawables are non-null, so a failed lookup keeps whatever was
         * set before. Below API 21 each drawable is wrapped by DrawableCompat before tinting, and
         * the wrapper replaces the field so that later tint setters reach it.
         */
        private void setDrawables(Drawable checked, Drawable unchecked) {
            if (checked != null && unchecked != null) {
                this.checkedDrawable = checked;
                this.checkedDrawable.setBounds(this.bounds);
                if (Build.VERSION.SDK_INT < 21) {
                    this.checkedDrawable = DrawableCompat.wrap(this.checkedDrawable).mutate();
                    DrawableCompat.setTint(this.checkedDrawable, this.activeTint);
                } else {
                    this.checkedDrawable.setTint(this.activeTint);
                }

                this.uncheckedDrawable = unchecked;
                this.uncheckedDrawable.setBounds(this.bounds);
                if (Build.VERSION.SDK_INT < 21) {
                    this.uncheckedDrawable = DrawableCompat.wrap(this.uncheckedDrawable).mutate();
                    DrawableCompat.setTint(this.uncheckedDrawable, this.inactiveTint);
                } else {
                    this.uncheckedDrawable.setTint(this.inactiveTint);
                }

                this.invalidateSelf();
            }
        }

        /**
         * Skips the work when the tint is unchanged. DrawableCompat.setTint is used here on every
         * API level, whether or not the drawable was wrapped.
         */
        final void setUncheckedTint(int tint) {
            if (this.inactiveTint != tint) {
                this.inactiveTint = tint;
                if (this.uncheckedDrawable != null)
                    DrawableCompat.setTint(this.uncheckedDrawable, this.inactiveTint);

                this.invalidateSelf();
            }

        }

        final void setCheckedTint(int tint) {
            if (this.activeTint != tint) {
                this.activeTint = tint;
                if (this.checkedDrawable != null)
                    DrawableCompat.setTint(this.checkedDrawable, this.activeTint);

                this.invalidateSelf();
            }

        }

        /**
         * When checking, a running hideAnimator is reversed so the radius climbs back from where
         * it is; otherwise showAnimator runs from 0 to full. Unchecking mirrors this. So a quick
         * second tap turns the sweep around instead of restarting it from an end value.
         */
        private void animateSelection(boolean b) {
            ValueAnimator raisingAnimator;
            ValueAnimator lowerAnimator;
            if (b) {
                raisingAnimator = this.hideAnimator;
            } else {
                raisingAnimator = this.showAnimator;
            }
            if (b) {
                lowerAnimator = this.showAnimator;
            } else {
                lowerAnimator = this.hideAnimator;
            }
            if (raisingAnimator.isRunning()) {
                raisingAnimator.reverse();
            } else {
                lowerAnimator.start();
            }
        }

        final void setChecked(boolean checked, boolean animate) {
            if (animate) {
                this.animateSelection(checked);
            } else {
                // Without animation the radius jumps straight to its end value: full for checked
                // and zero otherwise.
                this.currentOffset = checked ? (int) ((float) this.iconSize * 1.42F) : 0;
                this.invalidateSelf();
            }

        }
    }

    /**
     * addItemView attaches one shared instance to every item. It passes clicked = true so that
     * setSelectedItem animates the new item's check.
     */
    class ItemClickListener implements OnClickListener {
        private NavItemView selectedItem;

        public final void onClick(View view) {
            if (view instanceof NavItemView) {
                this.selectedItem = (NavItemView) view;
                HwBottomNavigationView.this.setSelectedItem(selectedItem, true);
            }

        }
    }

    /**
     * Only onItemSelected carries an index, which is the child position of the newly selected
     * item.
     */
    public interface BottomNavListener {
        void onItemSelected(int index);

        void onItemUnselected();

        void onItemReselected();
    }

    /**
     * Looks up a method declared on classType itself (not an inherited one), makes it accessible
     * and invokes it on object. A null object, any of the four caught exceptions, or a void or
     * null result all give null, so callers cannot tell a failure from a null return.
     */
    public Object invokeMethod(Object object, String methodName, Class[] typeArgs, Object[] args,
                               Class<?> classType) {
        if (null == object) {
            return null;
        }
        Method method = null;
        Object obj = null;
        try {
            method = classType.getDeclaredMethod(methodName, typeArgs);
            method.setAccessible(true);
            obj = method.invoke(object, args);
        } catch (NoSuchMethodException e) {
            obj = null;
        } catch (IllegalArgumentException e) {
            obj = null;
        } catch (IllegalAccessException e) {
            obj = null;
        } catch (InvocationTargetException e) {
            obj = null;
        }
        return obj;
    }

    public HwBottomNavigationView(Context context) {
        this(context, null);
    }

    public HwBottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: the menu must exist before inflating into it; itemTextMargin must be read
     * before the items are built, since their portrait layout uses it; and the click listener and
     * itemCount must be set before addItemViews, which attaches the listener and loops up to
     * itemCount.
     */
    public HwBottomNavigationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.resources = context.getResources();
        try {
            // If MenuBuilder cannot be created, the failure is logged and a PopupMenu's menu is used.
            Class MenuBuilderClass = Class.forName(CLASSNAME_MENU_BUILDER);
            Constructor menuBuilderConstructor = MenuBuilderClass.getConstructor(Context.class);
            menu = (Menu) menuBuilderConstructor.newInstance(context);
        } catch (ClassNotFoundException e) {
            Log.e(logTag, "HwBottomNavigationView: MenuBuilder init failed");
        } catch (NoSuchMethodException e) {
            Log.e(logTag, "HwBottomNavigationView: MenuBuilder init failed");
        } catch (IllegalAccessException e) {
            Log.e(logTag, "HwBottomNavigationView: MenuBuilder init failed");
        } catch (InstantiationException e) {
            Log.e(logTag, "HwBottomNavigationView: MenuBuilder init failed");
        } catch (InvocationTargetException e) {
            Log.e(logTag, "HwBottomNavigationView: MenuBuilder init failed");
        }
        if (menu == null) {
            menu = new PopupMenu(context, this).getMenu();
        }
        menuInflater = new MenuInflater(this.context);
        // Values are read by position in the styleable: 0 background, 1 menu resource, 2 selected
        // colour, 3 unselected colour, 4 message colour. Any colour left unset keeps the field's
        // current default.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HwBottomNavigationView, defStyle, R.style.HwBottomNavigationView);
        int menuResId = array.getResourceId(1, 0);
        unselectedColor = array.getColor(3, unselectedColor);
        selectedColor = array.getColor(2, selectedColor);
        messageBgColor = array.getColor(4, messageBgColor);
        Drawable bgDrawable = array.getDrawable(0);
        array.recycle();
        if (bgDrawable != null) {
            this.setBackgroundDrawable(bgDrawable);
        }
        this.itemTextMargin = this.resources.getDimensionPixelSize(R.dimen.hwbottomnav_item_text_margin);
        this.itemIconSize = resources.getDimensionPixelSize(R.dimen.hwbottomnav_item_icon_size);
        // A resource id of 0 means the attribute is absent, so nothing is inflated and the bar
        // starts empty.
        if (menuResId > 0) {
            this.menuInflater.inflate(menuResId, this.menu);
        }
        this.clickListener = new ItemClickListener();
        this.updateItemCount(this.menu);
        this.addItemViews(this.menu);
    }

    /**
     * Returns false when the menu holds more than five items. Example: a seven-item menu gives
     * itemCount 5 and false, and the two extra items stay in the menu without views.
     */
    private boolean updateItemCount(Menu menu) {
        if (menu.size() > 5) {
            this.itemCount = 5;
            return false;
        } else {
            this.itemCount = menu.size();
            return true;
        }
    }

    /**
     * Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. Items become horizontal only in
     * landscape and only while portLayout is off.
     */
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int count = this.itemCount;

        for (int i = 0; i < count; i++) {
            NavItemView child = (NavItemView) this.getChildAt(i);
            child.setDirection(!this.portLayout && this.context.getResources().getConfiguration().orientation == 2);
        }
    }

    /**
     * Only requests a layout, which switches the onMeasure branch. The items' direction is set
     * when they are created and again on each configuration change.
     */
    public void setPortLayout(boolean enable) {
        if (portLayout != enable) {
            portLayout = enable;
            requestLayout();
        }
    }

    /**
     * The item is added to the menu before the count check. With five items already present, a
     * sixth stays in the menu, gets no view, and the method returns false.
     */
    public final boolean addItem(CharSequence label, Drawable icon) {
        MenuItem item = this.menu.add(0, 0, 0, label).setIcon(icon);
        if (this.updateItemCount(this.menu)) {
            this.addItemView(item, this.itemCount - 1);
            return true;
        } else {
            return false;
        }
    }

    public void setMessageBgColor(int color) {
        // The stored colour also reaches items created later, since addItemView reads this field.
        this.messageBgColor = color;

        for (int i = 0; i < this.itemCount; ++i) {
            ((NavItemView) this.getChildAt(i)).setMsgBgColor(color);
        }

    }

    /**
     * The selected item's colour, for the items already added and those added later.
     */
    public void setSelectedColor(int color) {
        // updateLayout(false, true) reapplies the icon tints and the text colour without touching
        // the direction.
        this.selectedColor = color;

        for (int i = 0; i < this.itemCount; ++i) {
            NavItemView itemView = (NavItemView) this.getChildAt(i);
            itemView.activeColor = color;
            itemView.updateLayout(false, true);
        }

    }

    /**
     * Views are made only for the first itemCount menu items, in menu order. Each view's index
     * equals its position, which setSelectedItem and the child lookups rely on.
     */
    private void addItemViews(Menu menu) {

        int count = this.itemCount;

        for (int i = 0; i < count; ++i) {
            this.addItemView(menu.getItem(i), i);
        }

    }

    private void addItemView(MenuItem item, int index) {
        Context itemContext = this.context;
        // Vertical unless the device is in landscape and portLayout is off; this matches the test
        // in onConfigurationChanged.
        boolean vertical = this.portLayout || this.context.getResources().getConfiguration().orientation != 2;
        NavItemView itemView = new NavItemView(itemContext, item, !vertical, index);
        // Each colour is applied right after it is assigned, through updateLayout(false, true).
        itemView.activeColor = this.selectedColor;
        itemView.updateLayout(false, true);
        itemView.inactiveColor = this.unselectedColor;
        itemView.updateLayout(false, true);
        itemView.setMsgBgColor(this.messageBgColor);
        itemView.setOnClickListener(this.clickListener);
        setItemBackground(itemView);
        this.addView(itemView);
    }

    /**
     * Gives each item the theme's selectableItemBackground for touch feedback. setBackground is
     * called only on API 16 and above, where it exists. Any exception is printed and ignored,
     * leaving the item without that background.
     */
    private void setItemBackground(NavItemView navItemView) {
        Drawable background = null;
        try {
            final int[] attrs = {android.R.attr.selectableItemBackground};
            TypedArray a = getContext().obtainStyledAttributes(attrs);
            background = a.getDrawable(0);
            a.recycle();
            if (Build.VERSION.SDK_INT >= 16)
                navItemView.setBackground(background);

            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * index is a child position, which matches the menu order of the items.
     */
    public void setItemHasMessage(int index, boolean hasMessage) {
        ((NavItemView) getChildAt(index)).setHasMessage(hasMessage);
    }

    public boolean hasItemMessage(int index) {
        return ((NavItemView) getChildAt(index)).hasMessage;
    }

    /**
     * In RTL (layout direction 1, API 17 and above) the left and right amounts swap, so callers
     * pass start and end values. The top and bottom margins are kept.
     */
    private void setItemMargins(View view, int leftMargin, int rightMargin, ViewGroup.MarginLayoutParams params) {
        Integer isRtl = Build.VERSION.SDK_INT >= 17 && this.getLayoutDirection() == 1 ? 1 : null;
        if (isRtl != null) {
            params.setMargins(rightMargin, params.topMargin, leftMargin, params.bottomMargin);
        } else {
            params.setMargins(leftMargin, params.topMargin, rightMargin, params.bottomMargin);
        }

        view.setLayoutParams(params);
    }

    public void setBottomNavListener(BottomNavListener listener) {
        this.listener = listener;
    }

    /**
     * An out-of-range index is ignored. The check animates only if some item was already selected.
     * It passes clicked = false because the item is checked here, yet the listener is still
     * notified.
     */
    public void setItemChecked(int index) {
        int childCount = this.getChildCount();
        if (index >= 0 && index < childCount) {
            boolean isAnimate = this.selectedIndex == -1 ? false : true;
            NavItemView itemChild = (NavItemView) this.getChildAt(index);
            itemChild.setChecked(true, isAnimate);
            this.setSelectedItem(itemChild, false);
        }

    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    public void setBlurEnable(boolean blurEnable) {
        this.blurEnabled = blurEnable;
    }

    /**
     * Landscape splits the width evenly. Portrait with one or two items does the same and centres
     * each item's content. Portrait with three or more items runs two passes, so that an item
     * whose title overflows can widen at its neighbours' expense.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize;

        int paddingTop;
        // Uses the same landscape test as addItemView and onConfigurationChanged.
        Integer horizontal = (!portLayout && this.context.getResources().getConfiguration().orientation == 2) ? 1 : null;
        int maxHeight;
        if (horizontal != null) {
            widthSize = MeasureSpec.getSize(widthMeasureSpec);
            if (Build.VERSION.SDK_INT >= 17) {
                this.getLayoutDirection();
            }
            paddingTop = this.getPaddingTop();
            int paddingBottom = this.getPaddingBottom();

            maxHeight = 0;
            int width = this.getChildCount();

            int childHeight;
            ViewGroup.LayoutParams lp;
            // Example: a width of 1080 and four items give 270 each. The -2 passed for height is
            // WRAP_CONTENT. Container margins are reset to zero, clearing any margins set by the
            // portrait pass.
            for (int i = 0; i < width; ++i) {
                NavItemView child = (NavItemView) this.getChildAt(i);
                int itemWidth = (int) ((float) widthSize / (float) width);
                childHeight = this.getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, -2);
                child.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), childHeight);
                setItemMargins(child.container, 0, 0, (ViewGroup.MarginLayoutParams) child.container.getLayoutParams());
                childHeight = child.getMeasuredHeight();
                if (childHeight > maxHeight)
                    maxHeight = childHeight;

                lp = child.getLayoutParams();
                lp.width = itemWidth;
                child.setLayoutParams(lp);
            }

            // The bar takes the full given width and the height of its tallest item.
            super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
        } else {
            List leftOffsetList = new ArrayList();
            int totalWidth = 0;


            maxHeight = 0;
            widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int childCount = this.getChildCount();
            // With no children the bar gets the given width and zero height, and nothing else is
            // measured.
            if (childCount == 0) {
                this.setMeasuredDimension(widthSize, 0);
                return;
            }

            float itemWidth = (float) widthSize / (float) childCount;
            paddingTop = this.getChildMeasureSpec(heightMeasureSpec, this.getPaddingTop() + this.getPaddingBottom(), -2);

            int i;
            TextPaint paint;

            // Three or more items take the borrowing path; one or two items go to the plain even
            // split below.
            if (childCount != 2 && childCount != 1) {
                // For each item, remaining is itemWidth minus the title's width and both text
                // margins. A positive value is halved to give the spare space on each side, while
                // a negative value is kept whole as the overflow. Example: itemWidth 216 (1080 /
                // 5) with margin 8: a title of 150 gives 25 per side, and a title of 230 gives
                // -30.
                for (i = 0; i < childCount; i++) {
                    //测量每个长文字的宽度
                    CharSequence label = this.menu.getItem(i).getTitle();
                    NavItemView child = (NavItemView) getChildAt(i);
                    paint = child.content.getPaint();
                    float desiredWidth = Layout.getDesiredWidth(label, paint);
                    float remaining = itemWidth - (desiredWidth + (float) itemTextMargin * 2);
                    if (remaining > 0.0F) {
                        remaining /= 2.0F;
                        leftOffsetList.add(remaining);
                    } else {
                        leftOffsetList.add(remaining);
                    }
                }

                for (i = 0; i < childCount; i++) {
                    View childView = this.getChildAt(i);
                    float offset = (float) leftOffsetList.get(i);
                    // First pass, overflowing items only: the icon is centred and the container
                    // margins are cleared. The first and last items keep itemWidth, since they
                    // have a neighbour on one side only.
                    if (offset < 0.0F) {
                        NavItemView navItemView = (NavItemView) childView;
                        ImageView icon = navItemView.horizontal ? navItemView.startIcon : navItemView.topIcon;
                        ViewGroup.LayoutParams iconParams = icon.getLayoutParams();
                        if (iconParams instanceof LayoutParams) {
                            LayoutParams lp = (LayoutParams) iconParams;
                            lp.gravity = Gravity.CENTER_HORIZONTAL;
                            setItemMargins(icon, 0, 0, lp);
                        }
                        setItemMargins(navItemView.container, 0, 0, (MarginLayoutParams) navItemView.container.getLayoutParams());
                        int widthSpec;
                        if (i == 0 || i == childCount - 1) {
                            widthSpec = (int) itemWidth;
                            childView.measure(MeasureSpec.makeMeasureSpec(widthSpec, MeasureSpec.EXACTLY), paddingTop);
                        } else {
                            float leftOffset = (float) leftOffsetList.get(i - 1);
                            float rightOffset = (float) leftOffsetList.get(i + 1);
                            // An interior overflowing item borrows only when both neighbours have
                            // spare space, and the smaller spare sets the amount taken from each
                            // side.
                            if (!(leftOffset < 0.0F)) {
                                if (!(rightOffset < 0.0F)) {
                                    if (leftOffset > rightOffset)
                                        leftOffset = rightOffset;

                                    NavItemView leftNavItemView = (NavItemView) this.getChildAt(i - 1);
                                    NavItemView rightNavItemView = (NavItemView) this.getChildAt(i + 1);
                                    // Example: an overflow of -20 with neighbours sparing 30 and
                                    // 25 gives a limit of 25; 25 - 10 is above 0, so the item
                                    // becomes 236 wide and each neighbour lends 10. An overflow of
                                    // -60 gives 25 - 30 below 0, so the item becomes 266 wide and
                                    // each neighbour lends all 25.
                                    if (leftOffset + offset / 2.0F > 0.0F) {
                                        widthSpec = (int) (itemWidth - offset);
                                        childView.measure(MeasureSpec.makeMeasureSpec(widthSpec, MeasureSpec.EXACTLY), paddingTop);
                                        float itemLeftOffset = -offset / 2.0F;
                                        rightNavItemView.leftOffset = -offset / 2.0F;
                                        leftNavItemView.rightOffset = itemLeftOffset;
                                    } else {
                                        widthSpec = (int) (itemWidth + leftOffset * 2.0F);
                                        childView.measure(MeasureSpec.makeMeasureSpec(widthSpec, MeasureSpec.EXACTLY), paddingTop);
                                        leftNavItemView.rightOffset = leftOffset;
                                        rightNavItemView.leftOffset = leftOffset;
                                    }
                                } else {
                                    widthSpec = (int) itemWidth;
                                    childView.measure(MeasureSpec.makeMeasureSpec(widthSpec, MeasureSpec.EXACTLY), paddingTop);
                                }
                            } else {
                                widthSpec = (int) itemWidth;
                                childView.measure(MeasureSpec.makeMeasureSpec(widthSpec, MeasureSpec.EXACTLY), paddingTop);
                            }
                        }

                        navItemView.measuredFlag = true;
                        ViewGroup.LayoutParams lp2 = childView.getLayoutParams();
                        lp2.width = widthSpec;
                        childView.setLayoutParams(lp2);
                        totalWidth += childView.getMeasuredWidth();
                        int childHeight = childView.getMeasuredHeight();
                        if (childHeight > maxHeight)
                            maxHeight = childHeight;
                    }
                }

                // Second pass, for items not sized above: container margins are the per-side spare
                // minus what was lent on that side, and the icon margins keep the icon centred in
                // the original slot. Example: spare 25 with 10 lent to the right gives a right
                // margin of 15, a width of 206, and a right icon margin of (216 - 24) / 2 - 10 =
                // 86.
                for (i = 0; i < childCount; i++) {
                    View childView = this.getChildAt(i);
                    NavItemView navItemView = (NavItemView) childView;
                    if (navItemView.measuredFlag) {
                        navItemView.measuredFlag = false;
                    } else {
                        float leftOffset = (float) leftOffsetList.get(i);
                        setItemMargins(navItemView.container, (int) (leftOffset - navItemView.leftOffset), (int) (leftOffset - navItemView.rightOffset), (MarginLayoutParams) navItemView.container.getLayoutParams());
                        ImageView icon = navItemView.horizontal ? navItemView.startIcon : navItemView.topIcon;
                        ViewGroup.LayoutParams iconParams = icon.getLayoutParams();
                        if (iconParams instanceof LayoutParams) {
                            LayoutParams lp = (LayoutParams) iconParams;
                            lp.gravity = Gravity.NO_GRAVITY;
                            setItemMargins(icon, (int) ((itemWidth - (float) itemIconSize) / 2.0F - navItemView.leftOffset), (int) ((itemWidth - (float) itemIconSize) / 2.0F - navItemView.rightOffset), lp);
                        }

                        childView.measure(MeasureSpec.makeMeasureSpec((int) (itemWidth - navItemView.leftOffset - navItemView.rightOffset), MeasureSpec.EXACTLY), paddingTop);
                        int widthSpec = (int) (itemWidth - navItemView.leftOffset - navItemView.rightOffset);
                        ViewGroup.LayoutParams lp2 = childView.getLayoutParams();
                        lp2.width = widthSpec;
                        childView.setLayoutParams(lp2);
                        // Reset so that the next measure starts with nothing lent.
                        navItemView.leftOffset = 0.0F;
                        navItemView.rightOffset = 0.0F;
                        totalWidth += childView.getMeasuredWidth();
                        int childHeight = childView.getMeasuredHeight();
                        if (childHeight > maxHeight)
                            maxHeight = childHeight;
                    }
                }

                // The width is the sum of the items' measured widths rather than the given width,
                // so truncating the float widths can make the two differ by a few pixels.
                super.onMeasure(MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
            } else {
                // One or two items: equal widths, with each container centred horizontally.
                for (i = 0; i < childCount; i++) {
                    NavItemView child = (NavItemView) this.getChildAt(i);
                    int width = (int) itemWidth;
                    child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), paddingTop);
                    ViewGroup.LayoutParams lp = child.getLayoutParams();
                    lp.width = width;
                    child.setLayoutParams(lp);
                    LinearLayout container = child.container;
                    ViewGroup.LayoutParams containerParams = container.getLayoutParams();
                    if (containerParams instanceof LayoutParams) {
                        LayoutParams clp = (LayoutParams) containerParams;
                        clp.gravity = Gravity.CENTER_HORIZONTAL;
                        container.setLayoutParams(clp);
                    }

                    int childHeight = child.getMeasuredHeight();
                    if (childHeight > maxHeight) {
                        maxHeight = childHeight;
                    }
                }

                super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    /**
     * Selecting the current index again only reports onItemReselected. Otherwise the previous
     * item, if any, is unchecked with animation and reported as unselected; then selectedIndex
     * moves and onItemSelected receives the new index.
     */
    private void setSelectedItem(NavItemView navItemView, boolean clicked) {
        int index = navItemView.index;
        if (index == this.selectedIndex) {
            if (this.listener != null) {
                this.menu.getItem(index);
                this.listener.onItemReselected();
            }
        } else if (index != this.selectedIndex) {
            // The range check skips the uncheck when selectedIndex is -1, that is, when nothing
            // was selected.
            if (this.selectedIndex < this.itemCount && this.selectedIndex >= 0) {
                NavItemView selectedNavItem = (NavItemView) this.getChildAt(this.selectedIndex);
                selectedNavItem.setChecked(false, true);
                if (this.listener != null) {
                    this.menu.getItem(this.selectedIndex);
                    this.listener.onItemUnselected();
                }
            }
            this.selectedIndex = index;
            // When clicked is false, the caller (setItemChecked) has already checked the item, so
            // checking it here is skipped.
            if (clicked)
                navItemView.setChecked(true, true);

            if (this.listener != null) {
                this.menu.getItem(this.selectedIndex);
                this.listener.onItemSelected(this.selectedIndex);
            }
        }
    }

    /**
     * Layout direction 1 is LAYOUT_DIRECTION_RTL. Below API 17 this always returns false.
     */
    static boolean isRtl(HwBottomNavigationView view) {
        return Build.VERSION.SDK_INT >= 17 ? view.getLayoutDirection() == 1 : false;
    }
}
