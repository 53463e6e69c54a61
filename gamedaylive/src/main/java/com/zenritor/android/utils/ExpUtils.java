/*
 * Helpers that decide whether a URL belongs to the app's own web host and that look up resources
 * by name in the app's package at run time.
 */
package com.zenritor.android.utils;

import android.content.Context;
import android.net.Uri;

public class ExpUtils {

    public static boolean isExpUrl(String url) {
        return isExpUri(Uri.parse(url));
    }

    public static boolean isExpUri(Uri uri) {
        // URIs such as mailto: or tel: have no host
        String host = uri.getHost();
        // Matches on the host suffix only, so a host such as a.portal.example qualifies while
        // portal.example itself, lacking the leading dot, does not.
        return host != null && host.endsWith(".portal.example");
    }

    public static int getResourceId(Context context, String resourceName, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists, and callers
        // receive that 0 unchanged.
        return context.getResources().getIdentifier(resourceName, type, context.getPackageName());
    }

    public static int getColorResource(Context context, String resourceName) {
        int resourceId = getResourceId(context, resourceName, "color");
        return context.getResources().getColor(resourceId);
    }

    public static int getIdResource(Context context, String resourceName) {
        return getResourceId(context, resourceName, "id");
    }

    public static int getDrawableResource(Context context, String resourceName) {
        return getResourceId(context, resourceName, "drawable");
    }
}
