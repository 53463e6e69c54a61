/*
 * Fetches a URL as text in the background and reports the body or the failure through an AsyncCB.
 * getURL captures a Handler on the calling thread and starts a new thread that runs getBlocking.
 * getBlocking posts the outcome back through that Handler, so callbacks run on the caller's
 * thread; with no Handler they run on the fetching thread. An HTTP error status is retried once,
 * while other errors are reported at once.
 */
package com.teltedex.utils;

import android.os.Handler;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class AsyncHttp {
    public static void getURL(final String url) {
        getURL(url, null);
    }
    
    public static void getURL(final String url, final AsyncCB cb) {
        // need to create the handler here so that it's on the ui thread
        Handler originalThreadHandler = null;
        // Handler's constructor throws on a thread without a Looper; the exception is swallowed so
        // the fetch still runs and callbacks are delivered on the worker thread instead.
        try {
            originalThreadHandler = new Handler();
        } catch (Exception ex) {
        }

        final Handler handler = originalThreadHandler;
        
        // Each call starts its own thread rather than using ThreadPool, so the number of
        // concurrent requests is not bounded here.
        Thread t = new Thread(new Runnable() {
            public void run() {
                getBlocking(url, cb, handler);
            }
        });
        
        t.start();
    }

    /**
     * Runs on the current thread and allows one retry; a null handler makes the callbacks run on
     * this thread too.
     */
    public static void getBlocking(final String url, final AsyncCB cb, final Handler handler) {
        getBlocking(url, cb, handler, true);
    }

    private static void getBlocking(String url, AsyncCB cb, Handler handler, boolean retryOnFailure) {
        // setup params
        HttpParams params = new BasicHttpParams();
        DefaultHttpClient httpclient = new DefaultHttpClient(params);
        
        // create timeouts
        HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
        // Both the connect and the socket-read timeout are ten seconds, so a stalled attempt ends
        // in an exception after that long without progress.
        HttpConnectionParams.setSoTimeout(params, 10 * 1000);
        
        HttpGet httpget = new HttpGet(url);
        
        ResponseHandler<String> responseHandler = new BasicResponseHandler() {
            // A body whose content type names no charset is read as UTF-8 rather than ISO-8859-1.
            @Override
            public String handleResponse(HttpResponse response) throws IOException {
                // Statuses of 300 and up make the base handler throw HttpResponseException, which
                // the retry path below catches; a response with no entity also goes to the base
                // handler.
                if (response.getStatusLine().getStatusCode() >= 300 || response.getEntity() == null) return super.handleResponse(response);
                return EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
            }
        };
        
        try {
            String responseData = httpclient.execute(httpget, responseHandler);
            if (cb != null) {
                if (handler != null) handler.post(new SuccessRunnable(responseData, cb));
                else cb.gotURL(responseData);
           }
        } catch (HttpResponseException hre) {
            // try the request one more time before we give up
            if (retryOnFailure) getBlocking(url, cb, handler, false);
            else {
                // This is the second HTTP error for this call, so it is reported instead of
                // retried, which caps each call at two requests.
                if (cb != null) {
                    if (handler != null) handler.post(new FailedRunnable(hre, cb));
                    else cb.requestFailed(hre);
                }
            }
        } catch (Exception e) {
            // Timeouts and other I/O errors land here and are reported without a retry.
            if (cb != null) {
                if (handler != null) handler.post(new FailedRunnable(e, cb));
                else cb.requestFailed(e);
            }
        }
    }

    /**
     * Carries the body to the Handler's thread so gotURL runs there.
     */
    private static class SuccessRunnable implements Runnable {
        private String responseData;
        private AsyncCB cb;
        
        public SuccessRunnable(String _responseData, AsyncCB _cb) {
            responseData = _responseData;
            cb = _cb;
        }

        @Override
        public void run() {
            cb.gotURL(responseData);
        }
    }
    
    /**
     * Carries the exception to the Handler's thread so requestFailed runs there.
     */
    private static class FailedRunnable implements Runnable {
        private Exception e;
        private AsyncCB cb;
        
        public FailedRunnable(Exception _e, AsyncCB _cb) {
            e = _e;
            cb = _cb;
        }

        @Override
        public void run() {
            cb.requestFailed(e);
        }
    }

    /**
     * Callers implement both methods: gotURL receives the decoded body, and requestFailed receives
     * the exception from the last attempt.
     */
    public static abstract class AsyncCB {
        public abstract void gotURL(String response);
        public abstract void requestFailed(Exception e);
    }
}
