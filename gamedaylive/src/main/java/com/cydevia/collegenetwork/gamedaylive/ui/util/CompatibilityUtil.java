package com.cydevia.collegenetwork.gamedaylive.ui.util;

import android.content.Context;

/**
 * Tells tablets from phones by the same rule that picks the layout-sw600dp resources.
 */
public class CompatibilityUtil {

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
