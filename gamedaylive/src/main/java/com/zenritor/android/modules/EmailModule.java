/*
 * Opens a chooser for an ACTION_SENDTO intent with a mailto URI for the recipient and with the
 * subject and body filled in; the subject also titles the chooser.
 */
package com.zenritor.android.modules;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class EmailModule {

    Context context;

    public EmailModule(Context context) {
        this.context = context;
    }

    public void sendEmail(String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(intent, subject));
    }
}
