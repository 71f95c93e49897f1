/*
 * A LinearLayoutManager whose smooth scrolls use a custom per-pixel speed. The speed is set by a
 * LinearSmoothScroller subclass.
 */
package com.evrora.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class SmoothScrollLayoutManager extends LinearLayoutManager
{

	public SmoothScrollLayoutManager(Context context)
	{
		super(context);
	}

	@Override public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position)
	{
		LinearSmoothScroller linearSmoothScroller =
		                                            new LinearSmoothScroller(recyclerView.getContext())
		                                            {
			@Override protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics)
			{
				// The return value is milliseconds per pixel, which works out to 120 ms per inch
				// on any screen; at 480 dpi that is 0.25 ms per pixel, so 1000 px takes about 250
				// ms.
				return 120f / displayMetrics.densityDpi;
			}
		};
		linearSmoothScroller.setTargetPosition(position);
		startSmoothScroll(linearSmoothScroller);
	}

}
