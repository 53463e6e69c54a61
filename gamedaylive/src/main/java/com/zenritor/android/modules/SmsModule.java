/*
 * Starts an ACTION_SENDTO intent with a smsto URI for the recipient and the text under the
 * sms_body extra; unlike EmailModule, it uses no chooser.
 */
package com.zenritor.android.modules;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SmsModule {

    Context context;

    public SmsModule(Context context) {
        this.context = context;
    }

    public void sendMessage(String to, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + to));
        intent.putExtra("sms_body", body);
        context.startActivity(intent);
    }
}
