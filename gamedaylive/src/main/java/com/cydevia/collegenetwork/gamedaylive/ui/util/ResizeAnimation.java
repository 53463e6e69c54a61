/*
 * Each animation frame writes an interpolated height into the view's layout params and requests
 * layout, so setParams must run before the animation starts; until then both ends are 0.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's height from one value to another.
 */
public class ResizeAnimation extends Animation {

    private final View m_view;
    private int m_fromHeight;
    private int m_toHeight;

    public ResizeAnimation(View view) {
        m_view = view;
    }

    public void setParams(int fromHeight, int toHeight) {
        m_fromHeight = fromHeight;
        m_toHeight = toHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // From 100 to 300 at time 0.5 this gives 100 + 200 * 0.5 = 200, and the int cast truncates
        // any fraction.
        m_view.getLayoutParams().height = (int) (m_fromHeight + (m_toHeight - m_fromHeight) * interpolatedTime);
        m_view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
