/*
 * Joins several adapters end to end into one list, in the order they were added. A global position
 * is mapped to a section by subtracting each non-empty section's count in turn until the remainder
 * fits. The LinkedHashSet keeps insertion order and ignores a second add of the same adapter.
 * Adding or removing a section calls notifyDataSetChanged. This adapter registers no observer on
 * its sections, so it is not notified when their contents change.
 */
package com.renvivex.sportsapp.android.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedHashSet;

public class MultiListAdapter extends BaseAdapter {

    public final LinkedHashSet<BaseAdapter> sections = new LinkedHashSet<BaseAdapter>();

    public void addAdapter(final BaseAdapter adapter) {
        sections.add(adapter);
        notifyDataSetChanged();
    }

    public void removeAdapter(final BaseAdapter adapter) {
        sections.remove(adapter);
        notifyDataSetChanged();
    }

    /**
     * Empty sections still take a section index. Example: with sections of sizes 2, 0 and 3,
     * position 3 becomes 1 after the first section, passes the empty one, and goes below zero in
     * the third, so it returns 2. A position past the end returns the section count, and a
     * negative position returns -1.
     */
    public int getSectionForPosition(int position) {
        if(position >= 0) {
            int rc = 0;

            for (BaseAdapter adapter : sections) {
                if (adapter.getCount() == 0) {
                    rc++;
                    continue;
                }

                final int size = adapter.getCount();
                position -= size;
                if (position < 0) {
                    return rc;
                } else {
                    rc++;
                    continue;
                }
            }

            return rc;
        }
        else {
            return -1;
        }
    }

    /**
     * Passes the position local to the matching section. Example: with sizes 2 and 3, position 4
     * becomes index 2 of the second section. A position past the end returns null.
     */
    public Object getItem(int position) {
        for (BaseAdapter adapter : sections) {
            if(adapter.getCount() == 0) {
                continue;
            }

            final int size = adapter.getCount();
            if (position < size) {
                return adapter.getItem(position);
            } else {
                position -= size;
            }
        }

        return null;
    }

    public int getCount() {
        int total = 0;
        for (BaseAdapter adapter : sections) {
            if(adapter.getCount() == 0) {
                continue;
            }

            total += adapter.getCount();
        }

        return total;
    }

    public int getItemViewType(final int position) {
        // Marking every position with IGNORE_ITEM_VIEW_TYPE stops the list from recycling these
        // rows, so one section never receives another section's row as convertView.
        return IGNORE_ITEM_VIEW_TYPE; // Ignore the item view type
    }

    public boolean areAllItemsSelectable() {
        return false;
    }

    public boolean isEnabled(final int position) {
        return true;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        for (BaseAdapter adapter : sections) {
            if (adapter.getCount() > 0) {
                final int size = adapter.getCount();
				if (position < size) {
					// The section gets its local position and builds its own row.
					return adapter.getView(position, convertView, parent);
				} else {
					position -= size;
				}
            }
        }

        return null;
    }

    public long getItemId(final int position) {
        // The ID is simply the global position.
        return position;
    }

}
