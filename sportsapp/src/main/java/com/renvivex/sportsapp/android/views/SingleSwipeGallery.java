/*
 * A Gallery that turns off its fading edges in each constructor and refuses flings, so dragging
 * alone moves between items.
 */
package com.renvivex.sportsapp.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class SingleSwipeGallery extends Gallery {

	public SingleSwipeGallery(Context context) {
		super(context);
		setHorizontalFadingEdgeEnabled(false);
		setVerticalFadingEdgeEnabled(false);
	}

	public SingleSwipeGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalFadingEdgeEnabled(false);
		setVerticalFadingEdgeEnabled(false);
	}
	
	public SingleSwipeGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHorizontalFadingEdgeEnabled(false);
		setVerticalFadingEdgeEnabled(false);
	}

	// ignore flings so a swipe moves at most one item
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Returning false without calling the superclass skips the Gallery's own fling scrolling.
		return false;
	}
}
