/*
 * TextView whose typeface is chosen at runtime by setCustomFont, which looks the style up in the
 * application's typeface map.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;

import java.util.Map;

/**
 * A TextView in the app's typeface for the given style, as registered in GameDayLiveApplication.
 */
public class TypefaceTextView extends TextView {

    public TypefaceTextView(Context context) {
        super(context);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomFont(Context context, int style) {
        Map<Integer, Typeface> typefaceLookup = GameDayLiveApplication.get(context).getTypefaceLookup();
        // A style missing from the map leaves the current typeface untouched instead of setting a
        // null one.
        if (typefaceLookup.containsKey(style)) {
            setTypeface(typefaceLookup.get(style));
        }
    }
}
