/*
 * Gives dialog fragments shortcuts that forward loading indicators, alerts, titles, school
 * metadata and tablet checks to the host activity, which every helper assumes is a MainActivity by
 * casting getActivity().
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import android.support.v4.app.DialogFragment;

import com.cydevia.collegenetwork.gamedaylive.MainActivity;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SchoolMetadata;

public class BaseDialogFragment extends DialogFragment
{

	public void showLoading()
	{
		// The isAdded check skips the call while the dialog is detached and has no host to forward
		// to.
		if (isAdded())
		{
			getMainActivity().showLoading();
		}
	}
	
	public MainActivity getMainActivity()
	{
		return (MainActivity)getActivity();
	}
	
	public void hideLoading()
	{
		if (isAdded())
		{
			getMainActivity().hideLoading();
		}
	}
	
	public void showAlertDialog(String title, String message)
	{
		getMainActivity().showAlertDialog(title, message);
	}
	
	public void setTitle(String title) {
		MainActivity activity = getMainActivity();
		if (activity != null) {
			activity.setTitle(title);
			// Clearing the subtitle keeps an old one from showing under the new title.
			setSubTitle(null);
		}
	}
	
	public SchoolMetadata getSchoolMetadata() {
		return getActivity() != null ? getMainActivity().getSchoolMetadata() : null;
	}	
	
	public void setSubTitle(String title) {
		getMainActivity().setSubtitle(title);
	}
	
	public boolean isTablet() {
		return getMainActivity().isTablet();
	}
}
