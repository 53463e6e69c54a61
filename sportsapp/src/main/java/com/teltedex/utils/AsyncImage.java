/*
 * Loads bitmaps from URLs in the background and keeps them in a shared in-memory cache keyed by
 * URL, sized by an estimate of four bytes per pixel. getImage answers a cached URL at once on the
 * caller's thread. Otherwise it queues getBlocking on ThreadPool, which downloads and decodes the
 * image and caches it. When the estimate grows too large it evicts the least recently touched
 * entries. It then posts the result through a Handler made on the calling thread. All cache access
 * is guarded by the class lock.
 */
package com.teltedex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class AsyncImage {
    /**
     * Entries older than one hour by their timestamp are refetched by getBlocking; getImage itself
     * does not check this age.
     */
    public static final long CACHE_EXPIRE = 60 * 60 * 1000;
    /**
     * Byte estimate above which an insert triggers eviction.
     */
    private static final long CACHE_SIZE = 4000000;
    private static final long PURGE_SIZE = 1500000;
    
    /**
     * Sum of width times height times four for every cached bitmap; each insert and removal must
     * adjust it so it keeps matching the map.
     */
    private static int current_size = 0;
    private static LinkedHashMap<String, CachedImage> cachedImages = new LinkedHashMap<String, CachedImage>();

    /**
     * Resetting the size together with the map keeps the estimate at zero for an empty cache.
     */
    public static synchronized void clearCachedImages() {
        cachedImages.clear();
        current_size = 0;
    }
    
    public static synchronized void getImage(final String url, final AsyncImageCB cb) {
        // need to create the handler here so that it's on the ui thread
        Handler originalThreadHandler = null;
        // Without a Looper on this thread the constructor throws, and the result is then delivered
        // on the pool thread instead.
        try {
            originalThreadHandler = new Handler();
        } catch (Exception ex) {
        }

        if (cachedImages.containsKey(url))
        {
            // A hit refreshes the timestamp, which both delays eviction and restarts the one-hour
            // expiry, and it calls back synchronously while still holding the class lock.
            CachedImage image = cachedImages.get(url);
            image.timestamp = System.currentTimeMillis();
            cb.gotImage(image.image);
        }
        else 
        {
            final Handler handler = originalThreadHandler;
            
            // Misses run on the shared five-thread pool, so at most five downloads proceed at
            // once.
            ThreadPool.execute(new Runnable() {
                public void run() {
                    getBlocking(url, cb, handler);
                }
            });
        }        
    }
    
    /**
     * A URL not in the cache is ignored, so a second call is harmless and never subtracts the size
     * twice.
     */
    public static synchronized void removeImage(String url)
    {
        if (cachedImages.containsKey(url)) {
            CachedImage image = cachedImages.remove(url);
            current_size -= image.image.getWidth() * image.image.getHeight() * 4;
        }
    }

    public static void getBlocking(String image_url, AsyncImageCB cb, Handler handler) {
        try {
            Bitmap bm = null;
            
            synchronized (AsyncImage.class) {
                // Checked again because another task may have cached this URL after getImage
                // queued the request.
                if (cachedImages.containsKey(image_url)) {
                    CachedImage image = cachedImages.get(image_url);
                    if (image != null) {
                        // Example: an entry stamped at time T is served until T plus 3,600,000 ms;
                        // after that it is dropped here and downloaded again.
                        if (image.timestamp > System.currentTimeMillis() - CACHE_EXPIRE) {
                            bm = image.image;
                        }
                        else
                            removeImage(image_url);
                    }
                }
            }

            if (bm == null) {
                // Fetch image
                HttpGet httpRequest = new HttpGet(URI.create(image_url));
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse response = httpclient.execute(httpRequest);
                HttpEntity entity = response.getEntity();
                // Buffering reads the whole body into memory before decoding.
                BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
                InputStream instream = bufHttpEntity.getContent();
                bm = BitmapFactory.decodeStream(instream);
                // An error page or other non-image decodes to null and fails the request.
                if (bm == null) throw new IOException("Not an image: " + image_url);

                synchronized (AsyncImage.class) {
                    // Cache bitmap for further use; an entry this replaces leaves the size total
                    removeImage(image_url);
                    cachedImages.put(image_url,  new CachedImage(bm, image_url));
                    // Example: a 200 by 150 bitmap adds 120,000 to the estimate.
                    current_size += bm.getWidth() * bm.getHeight() * 4;
                    if (current_size > CACHE_SIZE) {
                        // Eviction runs down to 2,500,000 rather than just below the limit, so the
                        // next few inserts do not evict again at once. For example, 3,950,000 plus
                        // a 120,000 image gives 4,070,000, and the oldest entries are then removed
                        // until at most 2,500,000 remain.
                        while (current_size > 2500000L) {
                            // loop through hash map and figure out which one has the lowest timestamp
                            CachedImage oldestImage = null;
                        
                            // Each pass scans the whole map for the smallest timestamp, so
                            // eviction costs one full scan per removed entry; the image just added
                            // was just stamped, so older entries go first.
                            Iterator<String> i = cachedImages.keySet().iterator();
                            while (i.hasNext()) {
                                String s = i.next();
                                CachedImage ci = cachedImages.get(s);
                                if (oldestImage == null || ((ci != null) && ci.timestamp < oldestImage.timestamp)) {
                                    oldestImage = ci;
                                }
                            }

                            // A null here means nothing was found to evict, which ends the loop
                            // instead of spinning.
                            if (oldestImage != null) {
                                cachedImages.remove(oldestImage.url);
                                current_size -= oldestImage.image.getWidth() * oldestImage.image.getHeight() * 4;
                            }
                            else
                                break;
                        }
                    }
                }

            }
            
            // Both cache hits and fresh downloads report through this same path.
            if (cb != null) {
                if (handler != null) handler.post(new SuccessImageRunnable(bm, cb));
                else cb.gotImage(bm);
           }
        } catch (Exception e) {
            // Download, decode and cache errors are all reported here; the default requestFailed
            // ignores them.
            if (cb != null) {
                if (handler != null) handler.post(new FailedImageRunnable(e, cb));
                else cb.requestFailed(e);
            }
        }
    }

    private static class SuccessImageRunnable implements Runnable {
        private Bitmap responseData;
        private AsyncImageCB cb;
        
        public SuccessImageRunnable(Bitmap image, AsyncImageCB cb) {
            this.responseData = image;
            this.cb = cb;
        }

        @Override
        public void run() {
            cb.gotImage(responseData);
        }
    }
    
    private static class FailedImageRunnable implements Runnable {
        private Exception e;
        private AsyncImageCB cb;
        
        public FailedImageRunnable(Exception e, AsyncImageCB cb) {
            this.e = e;
            this.cb = cb;
        }

        @Override
        public void run() {
            cb.requestFailed(e);
        }
    }

    /**
     * The timestamp starts at creation and is moved forward by each cache hit in getImage.
     */
    public static class CachedImage {
        public CachedImage(Bitmap image, String url) {
            this.image = image;
            this.url = url;
            this.timestamp = System.currentTimeMillis();
        }
        public Bitmap image;
        public String url;
        public long timestamp;
    }

    public static abstract class AsyncImageCB {
        public abstract void gotImage(Bitmap image);
        /**
         * Empty by default, so callers need only implement gotImage.
         */
        public void requestFailed(Exception e) {} 
    }
}
