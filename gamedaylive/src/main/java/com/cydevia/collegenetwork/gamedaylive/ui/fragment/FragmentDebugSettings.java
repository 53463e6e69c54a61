/*
 * Lets the user pick a school and a school year on a debug screen. The school list is built by
 * reflection from the fields declared on Constants.SchoolCode. Each row shows a field's name, its
 * String value as the code, and a logo loaded from that code. Typing in the filter box narrows the
 * list through the adapter's Filter. Tapping a row stores the code on the application and posts a
 * SchoolSelectedEvent on the bus, and the spinner writes the chosen year to the application.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.School;
import com.cydevia.collegenetwork.gamedaylive.lib.service.Log;
import com.cydevia.collegenetwork.gamedaylive.lib.util.Constants;
import com.cydevia.collegenetwork.gamedaylive.lib.util.SchoolUtils;
import com.cydevia.collegenetwork.gamedaylive.ui.event.SchoolSelectedEvent;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.google.common.collect.Lists;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FragmentDebugSettings extends BaseFragment {
    /**
     * Filled by the generated inject adapter, which also injects the BaseFragment members, so
     * these fields stay package-visible.
     */
    @Inject Bus m_bus;
    @Inject NavigationManager m_navigationManager;

    private ListView m_listDebugSettings;
    private EditText m_filterView;
    private DebugSettingAdapter m_adapter;
    /**
     * Kept from onCreateView because getView inflates rows with it; the adapter is built in
     * onViewCreated, after this is set.
     */
    private LayoutInflater m_inflater;
    private Spinner m_schoolYearSpinner;

    public FragmentDebugSettings() {
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes before any use of m_bus, which the row click handler needs.
        GameDayLiveApplication.get(getActivity()).inject(this);

        setTitle("Choose School");
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        m_inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_debug_settings, container, false);
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        hideLoading();

        m_listDebugSettings = (ListView) view.findViewById(R.id.list_debug_settings);
        m_filterView = (EditText) view.findViewById(R.id.txt_filter);
        m_schoolYearSpinner = (Spinner) view.findViewById(R.id.spinner_school_year);

        // Every declared field becomes a row, so each must be a static String: both getView and
        // the click handler read it with get(null) and a String cast. Reflection returns fields in
        // no guaranteed order, so the row order is not fixed.
        final Field[] declaredFields = Constants.SchoolCode.class.getDeclaredFields();
        // The adapter keeps its own copy of this list as the unfiltered source for the filter.
        m_adapter = new DebugSettingAdapter(getActivity(), R.layout.list_item_debug_setting,
                Lists.<Field>newArrayList(declaredFields));
        m_listDebugSettings.setAdapter(m_adapter);

        // Create an ArrayAdapter using the string array and a default spinner layout
        final ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.school_years, android.R.layout.simple_spinner_item);

        // Specify the layout to use when the list of choices appears
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner
        m_schoolYearSpinner.setAdapter(arrayAdapter);

        // Preselects the stored year by matching its text against the array entries.
        m_schoolYearSpinner.setSelection(arrayAdapter.getPosition(getSchoolYear()));

        m_schoolYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The year is saved as the item's text, which is what getPosition above matches on
                // the next time the screen opens.
                GameDayLiveApplication.get(getActivity()).setSchoolYear(arrayAdapter.getItem(position).toString());
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });

        m_listDebugSettings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem reads the adapter's current, possibly filtered list, so the position
                // maps to the row the user actually sees.
                final Field item = m_adapter.getItem(position);
                try {
                    // The static field's value is the school code. A missing field or blocked
                    // access is only logged, and nothing is selected or posted.
                    final String code = (String) Constants.SchoolCode.class
                            .getDeclaredField(item.getName()).get(null);
                    GameDayLiveApplication.get(getActivity()).setSchoolCode(code);
                    // Bus subscribers receive a School carrying just the code and an empty name.
                    m_bus.post(new SchoolSelectedEvent(new School(code, "")));

                    // Closes the keyboard left open by the filter box once a school is chosen.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(m_filterView.getWindowToken(), 0);
                } catch (IllegalAccessException e) {
                    Log.e("FragmentDebugSettings", "Error in onItemClick ([parent, view, position, id])", e);
                } catch (NoSuchFieldException e) {
                    Log.e("FragmentDebugSettings", "Error in onItemClick ([parent, view, position, id])", e);
                }
            }
        });

        m_filterView.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change filters again from the full original list. Filter runs
                // performFiltering on a worker thread and publishResults on the UI thread.
                m_adapter.getFilter().filter(s);
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * ArrayAdapter over the reflected fields. Filtering replaces the adapter's list, while
     * mOriginalValues keeps the full set to filter from.
     */
    class DebugSettingAdapter extends ArrayAdapter<Field> {
        private ArrayList<Field> mOriginalValues;
        private DebugSettingFilter m_debugSettingFilter;

        public DebugSettingAdapter(Context context, int resource, List<Field> objects) {
            super(context, resource, objects);

            // A separate copy is needed because publishResults clears and refills the adapter's
            // own list; filtering from that list would lose rows for good.
            mOriginalValues = Lists.newArrayList(objects);
        }

        /**
         * Rows reuse convertView with a ViewHolder kept in its tag, so findViewById runs once per
         * inflated row rather than on every bind.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = m_inflater.inflate(R.layout.list_item_debug_setting, parent, false);
                holder.m_logoView = (ImageView) convertView.findViewById(R.id.img_logo);
                holder.m_nameView = (TextView) convertView.findViewById(R.id.txt_school_name);
                holder.m_codeView = (TextView) convertView.findViewById(R.id.txt_school_code);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Field item = getItem(position);
            try {
                final String code = (String) Constants.SchoolCode.class
                        .getDeclaredField(item.getName()).get(null);
                // The logo URL is derived from the code, and Picasso loads it asynchronously into
                // the possibly recycled ImageView.
                Picasso.with(getContext()).load(Uri.parse(SchoolUtils.getSmallLogoUrl(code)))
                        .into(holder.m_logoView);
                // The field name is shown as the school name and its value as the code.
                holder.m_nameView.setText(item.getName());
                holder.m_codeView.setText(code);
            } catch (IllegalAccessException e) {
                Log.e("FragmentDebugSettings", "Error in getView ([position, convertView, parent])", e);
            } catch (NoSuchFieldException e) {
                Log.e("FragmentDebugSettings", "Error in getView ([position, convertView, parent])", e);
            }

            return convertView;
        }

        class ViewHolder {
            ImageView m_logoView;
            TextView m_nameView;
            TextView m_codeView;
        }

        /**
         * One filter is created lazily and reused, so all filter calls share the same instance and
         * its lock.
         */
        @Override public Filter getFilter() {
            if (m_debugSettingFilter == null) {
                m_debugSettingFilter = new DebugSettingFilter();
            }

            return m_debugSettingFilter;
        }

        public class DebugSettingFilter extends Filter {
            /**
             * Guards copying mOriginalValues, since performFiltering runs off the UI thread.
             */
            private Object mLock = new Object();

            @Override protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();
                // A null or empty prefix restores a copy of the full list.
                if (prefix == null || prefix.length() == 0) {
                    ArrayList<Field> list;
                    synchronized (mLock) {
                        list = new ArrayList<Field>(mOriginalValues);
                    }
                    results.values = list;
                    results.count = list.size();
                } else {
                    // Matching ignores case because both the prefix and each name are lower-cased.
                    // For example, typing "Ohio" becomes "ohio" and keeps a field named
                    // OHIO_STATE, whose lowered name "ohio_state" starts with it.
                    String prefixString = prefix.toString().toLowerCase();

                    ArrayList<Field> values;
                    synchronized (mLock) {
                        values = new ArrayList<Field>(mOriginalValues);
                    }

                    final int count = values.size();
                    final ArrayList<Field> newValues = new ArrayList<Field>();

                    for (int i = 0; i < count; i++) {
                        final Field value = values.get(i);
                        final String valueText = value.getName().toLowerCase();

                        if (valueText.startsWith(prefixString)) {
                            // The whole name starts with the prefix
                            newValues.add(value);
                        } else {
                            // Splitting is on spaces only, so a name such as OHIO_STATE stays one
                            // word and the prefix "state" does not match it.
                            final String[] words = valueText.split(" ");
                            final int wordCount = words.length;

                            for (int k = 0; k < wordCount; k++) {
                                if (words[k].startsWith(prefixString)) {
                                    // A later word starts with the prefix
                                    newValues.add(value);
                                    // Stopping at the first matching word keeps a name from being
                                    // added twice when several words match.
                                    break;
                                }
                            }
                        }
                    }

                    results.values = newValues;
                    results.count = newValues.size();
                }
                return results;
            }

            /**
             * Automatic notification is turned off so clear and addAll do not each refresh the
             * list; one notify follows, and ArrayAdapter turns automatic notification back on when
             * notifyDataSetChanged runs.
             */
            @Override protected void publishResults(CharSequence constraint, FilterResults results) {
                // noinspection unchecked
                setNotifyOnChange(false);
                clear();
                addAll((List<Field>) results.values);
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    // With no matches the list is marked invalidated instead of changed.
                    notifyDataSetInvalidated();
                }
            }
        }
    }
}
