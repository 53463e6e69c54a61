/*
 * Applies one typeface, color and text size to a span of text. The same values are set for both
 * measuring and drawing, so the measured width matches what is painted. The typeface is looked up
 * once, in the constructor, from the application's font map.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;

import java.util.Map;

/**
 * This span uses the typeface registered for the given font key in GameDayLiveApplication, if any.
 */
public class TypefaceSpan extends MetricAffectingSpan {

	private Typeface mTypeface;
	private int m_color;
	private float m_textSize;
	
    public TypefaceSpan(Context context, int font, int color, float textSize) {
        super();
        m_color = color;
        m_textSize = textSize;
        Map<Integer,Typeface> typeFaceLookup = GameDayLiveApplication.get(context).getTypefaceLookup();
        // An unknown font key leaves mTypeface null, and setTypeface(null) makes the paint fall
        // back to its default typeface.
        if (typeFaceLookup.containsKey(font)) {
        	mTypeface = typeFaceLookup.get(font);
        }
    }

    @Override
    public void updateMeasureState(TextPaint p) {
    	p.setTypeface(mTypeface);
    	p.setColor(m_color);
    	p.setTextSize(m_textSize);
        // Subpixel positioning is OR-ed into the current flags, so other paint flags are kept.
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(mTypeface);
        tp.setColor(m_color);
        tp.setTextSize(m_textSize);
        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
