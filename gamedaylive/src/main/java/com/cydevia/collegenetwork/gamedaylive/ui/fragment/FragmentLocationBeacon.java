/*
 * Fragment that only inflates the location beacon layout, without attaching it to the container,
 * and adds nothing to what BaseFragment provides.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydevia.collegenetwork.gamedaylive.R;

public class FragmentLocationBeacon extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_location_beacon, container, false);
    }
}
