/*
 * Logs every JavaScript console message from a WebView under the "FragmentWebView" tag, then
 * returns the default handler's result.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.util;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.cydevia.collegenetwork.gamedaylive.lib.service.Log;

public class DebugWebChromeClient extends WebChromeClient{

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage){
		Log.d("FragmentWebView", "onConsoleMessage ()" + consoleMessage.message());
		return super.onConsoleMessage(consoleMessage);
	}
}
