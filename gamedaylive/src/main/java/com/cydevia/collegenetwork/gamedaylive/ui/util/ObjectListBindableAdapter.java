package com.cydevia.collegenetwork.gamedaylive.ui.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Assigns one view type per distinct item class, numbered from 1 in order of first appearance. For
 * example, items of classes [A, B, A, C] get types [1, 2, 1, 3].
 */
abstract public class ObjectListBindableAdapter extends BindableAdapter<Object> {
    List<Object> m_items = new ArrayList<Object>();
    List<Integer> m_itemTypes;
    /** Kept across setItems, so a class keeps its type and a recycled view fits its item. */
    Hashtable<Object, Integer> m_typeLookup = new Hashtable<Object, Integer>();
    /** The type count the list read when the adapter was attached. */
    int m_viewTypeCount;

    public ObjectListBindableAdapter(Context context, List<Object> items) {
        super(context);
        setItemsInternal(items);
    }

    public void setItems(List<Object> items) {
        setItemsInternal(items);
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list by reference and recomputes all types; a class seen before keeps its
     * type. A null list or a null item fails on the loop or on getClass.
     */
    private void setItemsInternal(List<Object> items) {
        m_items = items;
        m_itemTypes = new ArrayList<Integer>();
        Hashtable<Object, Integer> typeLookup = m_typeLookup;
        for (Object item : m_items) {
            Class<?> classType = item.getClass();
            if (typeLookup.containsKey(classType)) {
                m_itemTypes.add(typeLookup.get(classType));
            } else {
                int viewType = typeLookup.size() + 1;
                typeLookup.put(classType, viewType);
                m_itemTypes.add(viewType);
            }
        }
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        return newViewForItem(inflater, getItem(position), container);
    }

    @Override
    public int getCount() {
        return m_items.size();
    }

    @Override
    public Object getItem(int position) {
        return m_items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable across setItems.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A class first seen after the list was attached has a type past its count and is not
        // recycled.
        return m_itemTypes.get(position) < m_viewTypeCount ? m_itemTypes.get(position) : IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        // view type ids start at 1, so the count has to exceed the highest id. The list reads it
        // once, when the adapter is attached, so it is kept for getItemViewType.
        m_viewTypeCount = m_typeLookup.size() + 1;
        return m_viewTypeCount;
    }

    abstract protected View newViewForItem(LayoutInflater inflater, Object item, ViewGroup container);
}
