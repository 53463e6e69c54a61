/*
 * Menu action whose tap opens the system chooser for the intent last given to setShareIntent;
 * until one is given, taps are left unhandled.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ActionProvider;
import android.view.MenuItem;
import android.view.View;

/**
 * The share action of a menu item: a tap opens the system chooser for the share intent.
 */
public class ShareActionProvider extends ActionProvider {

    private final Context m_context;
    private Intent m_shareIntent;

    public ShareActionProvider(Context context) {
        super(context);
        m_context = context;
    }

    public void setShareIntent(Intent shareIntent) {
        m_shareIntent = shareIntent;
    }

    @Override
    public View onCreateActionView() {
        return null;
    }

    @Override
    public boolean onPerformDefaultAction() {
        if (m_shareIntent == null) {
            // Returning false leaves the tap to the menu's usual handling, since there is nothing
            // to share yet.
            return false;
        }
        m_context.startActivity(Intent.createChooser(m_shareIntent, "Share"));
        return true;
    }
}
