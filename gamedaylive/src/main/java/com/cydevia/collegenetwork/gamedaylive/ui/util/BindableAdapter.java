/*
 * Gives subclasses a two-step getView. newView builds a row only when the list offers no recycled
 * view, and bindView fills that row for the current position on every call. Subclasses supply the
 * item type through getItem.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter that splits getView into making a row (newView) and filling it (bindView).
 */
public abstract class BindableAdapter<T> extends BaseAdapter {

    private final Context m_context;
    private final LayoutInflater m_inflater;

    public BindableAdapter(Context context) {
        m_context = context;
        m_inflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return m_context;
    }

    /**
     * Redeclared with type T, so bindView receives a typed item rather than an Object.
     */
    @Override
    public abstract T getItem(int position);

    @Override
    public final View getView(int position, View view, ViewGroup container) {
        // A recycled view skips newView, so it reaches bindView still holding the previous item's
        // contents.
        if (view == null) {
            view = newView(m_inflater, position, container);
        }
        bindView(getItem(position), position, view);
        return view;
    }

    public abstract View newView(LayoutInflater inflater, int position, ViewGroup container);

    /**
     * Called on every getView, for new and recycled rows alike, so it must set every part of the
     * row it touches.
     */
    public abstract void bindView(T item, int position, View view);
}
