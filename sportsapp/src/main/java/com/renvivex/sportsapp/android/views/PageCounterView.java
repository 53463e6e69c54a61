/*
 * Draws a horizontal row of page dots on a white background, one darker than the rest.
 * setNumSections sets the count and the paint colors, setSelectedSection picks the dark dot, and
 * both trigger a redraw through onDraw.
 */
package com.renvivex.sportsapp.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageCounterView extends View {
	public PageCounterView(Context context) {
		super(context);
	}

	public PageCounterView(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	
	public PageCounterView(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
	}
	

	/**
	 * Circle diameter in pixels; with spacing 10 between circles, neighbouring centers lie 22
	 * apart.
	 */
	private int dotSize = 12;
	private int spacing = 2 * 5;
	private int numSections = 0;
	private int selectedSection = 0;
	private Paint paint = new Paint();
	private Paint selectedPaint = new Paint();
	
	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		// full width, one dot plus spacing high
		setMeasuredDimension(parentWidth,spacing+dotSize);
	}

	
	/**
	 * The paints get their colors only here. Before this call numSections is 0, so only the white
	 * fill is drawn.
	 */
	public void setNumSections(int numSections) {
		this.numSections = numSections;
		
		paint.setColor(0xffbbbbbb);
		paint.setAntiAlias(true);
		
		selectedPaint.setColor(0xff000000);
		selectedPaint.setAntiAlias(true);
		
		invalidate();
	}
	
	public void setSelectedSection(int section) {
		this.selectedSection = section;
		invalidate();
	}
	
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// draws a centered row of dots, the selected one darker
		int width = getWidth();
		int height = getHeight();
		
		// With numSections 0 this is -10, but the loop below then draws nothing.
		int totalWidth = (numSections * dotSize) + ((numSections -1) * spacing);
		
		// Example: width 320 and totalWidth 56 give a left edge at 132 and a first circle center at 138.
		int startingX = (width / 2) - (totalWidth/2);
		int currentX = startingX + dotSize/2;
		
		// fill the canvas with white
		canvas.drawARGB(0xff, 0xff, 0xff, 0xff);
		
		for (int i=0;i<numSections;i++) {
			// selectedSection is 0-based; a value outside 0 to numSections-1 leaves every dot
			// gray.
			if (i == selectedSection) {
				canvas.drawCircle(currentX, height/2, dotSize/2,selectedPaint);
			} else {
				canvas.drawCircle(currentX, height/2, dotSize/2,paint);
			}
			currentX += (dotSize + spacing);
		}
	}
	
}
