/*
 * Keeps one process-wide LRU cache of bitmaps keyed by string, capped at a quarter of the heap
 * limit and measured in kilobytes.
 */
package com.evrora.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapCache {
    private static BitmapCache instance = new BitmapCache();;
    private LruCache<String,Bitmap> cache;
    private ExecutorService executor;

    private BitmapCache() {
        executor =  Executors.newFixedThreadPool(1);
        // The heap limit is taken in KB. For example, a 256 MB limit gives 262144 KB and a cap of
        // 65536 KB, which matches the KB units sizeOf reports.
        int maxMemorySize = (int) (Runtime.getRuntime().maxMemory()/1024);
        int maxCacheSize = maxMemorySize/4;
        cache = new LruCache<String, Bitmap>(maxCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return sizeOfBitmap(key,value);
            }

            protected int sizeOfBitmap(String key, Bitmap value) {
                // Integer division rounds down, so a bitmap under 1 KB adds nothing toward the
                // cap.
                return value.getRowBytes()*value.getHeight()/1024;
            }
        };
    }

    public static BitmapCache getInstance() {
        return instance;

    }

    public void put(String key,Bitmap bitmap) {
        if(null!=bitmap) {
            // Null bitmaps are dropped here, but LruCache still throws on a null key.
            cache.put(key,bitmap);
        }
    }

    public Bitmap get(String key) {
        if(null==key) {
            return null;
        }
        return cache.get(key);
    }
}
