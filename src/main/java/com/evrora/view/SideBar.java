/*
 * Draws a vertical alphabet index and turns touches on it into letter selections. The view's
 * height is split into LETTERS.length equal slots. onDraw paints each letter centered in its slot,
 * with the selected one in white bold. dispatchTouchEvent maps the touch y to a slot, tells the
 * listener and an optional hint TextView when the slot changes, and on ACTION_UP clears the
 * selection, the background and the hint.
 */
package com.evrora.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evrora.R;

public class SideBar extends View
{
	/**
	 * Array order fixes each letter's slot, top to bottom; drawing and touch mapping both read it.
	 */
	public static String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener listener;
	/**
	 * -1 means no letter is selected, so none is highlighted.
	 */
	private int selectedIndex = -1;
	private Paint paint = new Paint();
	private TextView hintView;

	public SideBar(Context context)
	{
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView hintView)
	{
		this.hintView = hintView;
	}

	@Override protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int height = getHeight();// 获取对应高度
		int width = getWidth(); // 获取对应宽度
		// Integer division; for example, a height of 540 over 27 letters gives 20 px per slot, and
		// any remainder is left blank at the bottom.
		int singleHeight = height / LETTERS.length;// 获取每一个字母的高度

		for (int i = 0; i < LETTERS.length; i++)
		{
			// The paint is fully set up again for each letter because reset() at the end of each
			// pass clears the color, typeface and bold flag.
			paint.setColor(getResources().getColor(R.color.colorPrimary));
			paint.setTypeface(Typeface.DEFAULT);
			paint.setAntiAlias(true);
			paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.sidebar_text_size));
			if (i == selectedIndex)
			{
				paint.setColor(Color.parseColor("#FFFFFF"));
				paint.setFakeBoldText(true);
			}
			// x坐标等于中间-字符串宽度的一半.
			float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
			// The text baseline sits at the bottom of its slot: with 20 px slots, "A" is drawn at
			// y = 20 and "B" at y = 40.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
			paint.reset();// 重置画笔
		}
	}

	@Override public boolean dispatchTouchEvent(MotionEvent event)
	{
		final int action = event.getAction();
		final float y = event.getY();//点击y坐标
		final int oldSelected = selectedIndex;
		final OnTouchingLetterChangedListener listener = SideBar.this.listener;
		// This uses float math over the full height, not singleHeight: y = 100 with height 540
		// gives 100 / 540 × 27 = 5, which is "F". Touches past either edge fall outside the range
		// and are filtered below.
		final int selectedIndex = (int) (y / getHeight() * LETTERS.length);//点击y坐标所占整个高度的比例*字母个数就是点击的第几个字母

		switch (action)
		{
		case MotionEvent.ACTION_UP:
			setBackgroundDrawable(new ColorDrawable(0x00000000));
			SideBar.this.selectedIndex = -1;
			invalidate();
			if (hintView != null)
			{
				hintView.setVisibility(View.INVISIBLE);
			}
			break;


		// Every action other than ACTION_UP (down, move and the rest) lands here.
		default:
			setBackgroundResource(R.drawable.rp_sidebar_background);
			// The listener fires only when the slot changes, so moving within one letter reports
			// it once.
			if (oldSelected != selectedIndex)
			{
				if (selectedIndex >= 0 && selectedIndex < LETTERS.length)
				{
					if (listener != null)
					{
						listener.onTouchingLetterChanged(LETTERS[selectedIndex]);
					}
					if (hintView != null)
					{
						hintView.setText(LETTERS[selectedIndex]);
						hintView.setVisibility(View.VISIBLE);
					}

					SideBar.this.selectedIndex = selectedIndex;
					invalidate();
				}
			}
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener)
	{
		this.listener = listener;
	}

	public interface OnTouchingLetterChangedListener
	{
		void onTouchingLetterChanged(String s);
	}

}
