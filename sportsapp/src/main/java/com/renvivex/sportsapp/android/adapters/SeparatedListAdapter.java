package com.renvivex.sportsapp.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.renvivex.sportsapp.android.alab.R;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An adapter class which contains other adapters and allows them to be grouped into sections
 */
public class SeparatedListAdapter extends BaseAdapter {
	
	//#### MEMBERS ####
	
	public final Map<String, BaseAdapter> sections = new LinkedHashMap<String, BaseAdapter>();
	/**
	 * Section titles in insertion order, one per addSection call; getView indexes this by section
	 * position, empty sections included.
	 */
	public final ArrayAdapter<String> headers;
	public final static int TYPE_SECTION_HEADER = 0;
	
    //#### CONSTRUCTORS ####
	public SeparatedListAdapter(Context context, int headerId) {
		headers = new ArrayAdapter<String>(context, headerId);
	}
	
	public SeparatedListAdapter(Context context) {
		this(context, R.layout.list_section_header);
	}
	
    //#### PUBLICS ####
	/**
	 * Adds a section to the adapter
	 * @param sectionTitle The title of the section
	 * @param adapter The adapter to add to the list
	 */
	public SeparatedListAdapter addSection(String sectionTitle, BaseAdapter adapter) {
		headers.add(sectionTitle);
		sections.put(sectionTitle, adapter);
		this.notifyDataSetChanged();
		return this;
	}
	
	/**
	 * Removes a section from the adapter
	 * @param sectionTitle The title of the section
	 */
	public SeparatedListAdapter removeSection(String sectionTitle) {
		headers.remove(sectionTitle);
		sections.remove(sectionTitle);
		this.notifyDataSetChanged();
		return this;
	}
	
	/**
	 * Gets the adapter stored in a section
	 * @param sectionTitle The title of the section to find
	 */
	public BaseAdapter getSection(String sectionTitle) {
		return sections.get(sectionTitle);
	}
	
	/**
	 * Gets the index of the section containing a position of the separated list
	 * @param pos The position in the separated list
	 * @return The index of the section in the separated adapter, or -1 if the position is negative
	 */
	public int getSectionForPosition(int pos) {
		if (pos >= 0) {
			int k = 0;
			
	        for (String s : sections.keySet()) {
	        	BaseAdapter adapter = sections.get(s);
	        	if (adapter.getCount() == 0) { //dont' even try empty sections
	        		k++;
	        		continue;
	        	}
	        	
	        	int size = adapter.getCount() + 1;
	        	
	        	pos -= size;
	        	
	            // check if position inside this section
	            if (pos < 0) {
	            	return k;
	            }
	         
	            k++;
	        }
	        
	        return k;
		} else {
			return -1;
		}
	}
	
	//#### OVERRIDES ####
	@Override
	public Object getItem(int position) { //translates the index into the correct group
        // Row 0 of each non-empty section is its header and returns the title; later rows go to
        // the section adapter shifted by one. Out of range gives null.
        for (String s : sections.keySet()) {

        	BaseAdapter adapter = sections.get(s);
        	if (adapter.getCount() == 0) { //dont' even try empty sections
        		continue;
        	}
        	int size = adapter.getCount() + 1;
        	 
            // check if position inside this section
            if (position == 0) {
            	return s;
            }
            if (position < size) {
            	return adapter.getItem(position - 1);
            }
 
            // otherwise jump into next section
            position -= size;
	        
        }
        return null;
	}

	@Override
	public int getCount() { //sum of all items in non-empty sections plus their headers
		// Empty sections add no header row, so they take up no rows at all.
		int total = 0;
		
		Iterator it = sections.values().iterator();
		while (it.hasNext()) {
			Adapter adapter = (BaseAdapter) it.next();
			if (adapter.getCount() != 0) {
				total += adapter.getCount() + 1;
			}
		}
		return total;
	}

	@Override
	public int getViewTypeCount() { //view types of all sections plus the heading
		// Type 0 is kept for headers, and each section's own types follow after it.
		int total = 1;
		
		Iterator it = sections.values().iterator();
		
		while (it.hasNext()) {
			Adapter adapter = (Adapter) it.next();
			total += adapter.getViewTypeCount();
		}
		
		return total;
	}

	@Override
    public int getItemViewType(int position) {
        // Section types are offset from 1 so they never clash with TYPE_SECTION_HEADER. Example:
        // if A has 2 types and B has 1, A maps to 1-2 and B to 3. Out of range gives -1.
        int type = 1;
        for (String s : sections.keySet()) {
        	BaseAdapter adapter = sections.get(s);
        	if (adapter.getCount() == 0) { //dont' even try empty sections
        		continue;
        	}
        	int size = adapter.getCount() + 1;
        	
         
            // check if position inside this section
            if (position == 0) return TYPE_SECTION_HEADER;
            if (position < size) return type + adapter.getItemViewType(position - 1);
 
            // otherwise jump into next section
            position -= size;
            type += adapter.getViewTypeCount();
        }
        return -1;
    }

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	
	@Override
	public boolean isEnabled(int position) {
        // Header rows cannot be clicked.
        return (getItemViewType(position) != TYPE_SECTION_HEADER);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Counts every section, empty ones too, so it stays in step with the headers list.
		int sectionnum = 0;
        for (String s : sections.keySet()) {
            BaseAdapter adapter = sections.get(s);
            
            if (adapter.getCount() > 0) {
            	 int size = adapter.getCount() + 1;
	            // check if position inside this section
	            if (position == 0) return headers.getView(sectionnum, convertView, parent);

	            if (position < size) return adapter.getView(position - 1, convertView, parent);

	            // otherwise jump into next section
	            position -= size;
            }
            
            sectionnum++;
        }
        
        return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the flat position, so ids change whenever sections are added or removed.
		return position;
	}
	
}
