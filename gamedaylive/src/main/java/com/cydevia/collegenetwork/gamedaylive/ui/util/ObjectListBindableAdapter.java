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

    public ObjectListBindableAdapter(Context context, List<Object> items) {
        super(context);
        setItemsInternal(items);
    }

    public void setItems(List<Object> items) {
        setItemsInternal(items);
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list by reference and recomputes all types. A null list or a null item fails
     * on the loop or on getClass.
     */
    private void setItemsInternal(List<Object> items) {
        m_items = items;
        m_itemTypes = new ArrayList<Integer>();
        int viewType = 0;
        Hashtable<Object, Integer> typeLookup = new Hashtable<Object, Integer>();
        for (Object item : m_items) {
            Class<?> classType = item.getClass();
            if (typeLookup.containsKey(classType)) {
                m_itemTypes.add(typeLookup.get(classType));
            } else {
                typeLookup.put(classType, ++viewType);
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
        return m_itemTypes.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // view type ids start at 1, so the count has to exceed the highest id
        return m_itemTypes.size() + 1;
    }

    abstract protected View newViewForItem(LayoutInflater inflater, Object item, ViewGroup container);
}
