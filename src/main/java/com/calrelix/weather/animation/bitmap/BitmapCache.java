/*
 * Keeps decoded bitmaps in two process-wide tiers. A byte-bounded LRU hard cache holds strong
 * references, and entries it drops become soft references the garbage collector may reclaim.
 * Lookups try the hard tier and then the soft tier. Each new put records its key in a recency
 * list, which clearAll walks to recycle and drop bitmaps in both tiers.
 */
package com.calrelix.weather.animation.bitmap;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class BitmapCache {
	private static final String TAG = BitmapCache.class.getSimpleName();
	
	static final byte[] lock  = new byte[0];

	private static final LinkedList<String> recentKeys = new RecentKeyList();
	/**
	 * Capacity is counted in bytes through sizeOf, so it is 6 MiB. A 720x1184 ARGB_8888 bitmap
	 * takes 2880 * 1184 = 3,409,920 bytes, so a second one of that size pushes the least recently
	 * used entry out to the soft tier.
	 */
	private static final LruCache<String, Bitmap> hardCache = new HardBitmapCache(6 * 1024 * 1024);
	static final LinkedHashMap<String, SoftReference<Bitmap>> softCache = new SoftBitmapCache(20, 0.75f, true);
		
	public static Bitmap getBitmap(String key) {
		synchronized (hardCache) {
			final Bitmap bitmap = hardCache.get(key);
			if (bitmap != null) {
				// A recycled hard entry is not returned; the lookup falls through to the soft
				// tier.
				if (!bitmap.isRecycled()) {
					return bitmap;
				}
			}
		}

		synchronized (softCache) {
			Bitmap bitmap = null;
			SoftReference<Bitmap> reference = softCache.get(key);
			if (reference != null) {
				bitmap = reference.get();
				if (bitmap != null) {
					if (!bitmap.isRecycled()) {
						return bitmap;
					}
				}

				Log.v("tag", "soft reference 已经被回收");
				softCache.remove(key);
			}
		}
		return null;
	}

	public static void clearAll() {
		synchronized (lock) {
			while (!recentKeys.isEmpty()) {
				// putBitmap adds keys at the front, so taking from the back clears the oldest puts
				// first.
				final String key = recentKeys.removeLast();
				
		        synchronized (hardCache) {
		            final Bitmap bitmap = hardCache.get(key);
		            if (bitmap != null) {
		                // The bitmap is recycled before remove for a reason: remove fires
		                // entryRemoved, and onEvictToSoft skips recycled bitmaps, so the cleared
		                // bitmap is not filed again in the soft tier.
		                bitmap.recycle();
		                System.gc();
		                hardCache.remove(key);
		            }
		        }
				
				synchronized (softCache) {
					SoftReference<Bitmap> reference = softCache.get(key);
					if (reference != null) {
						Bitmap bitmap = reference.get();
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
							System.gc();
						} else {
							Log.v("tag", "soft reference 已经被回收");
						}

						softCache.remove(key);
					}
				}
			}
		}
		
	}
	
	public static boolean putBitmap(String key, Bitmap bitmap) {
		if (bitmap != null) {
		    synchronized (hardCache) {
		        // A key that is already held keeps its old bitmap and recency. The method still
		        // returns true for any non-null bitmap.
		        if(hardCache.get(key) == null) {
		            hardCache.put(key, bitmap);
	                recentKeys.addFirst(key);
		        }
		    }
			
            return true;
		}
		
		return false;
	}
	
	static int bitmapByteSize(Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

}
