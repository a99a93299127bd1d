/*
 * asyncGetBitmap queues a job on a two-thread pool. The job first checks a URL-keyed cache of soft
 * references, and on a miss downloads, decodes and caches the picture. The outcome is posted back
 * to the main thread, where the listener decides which view, if any, gets the bitmap.
 */
package com.dravodex.adianteapps.lib.core.storagemanager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads pictures off the main thread and keeps them for reuse.
 */
public class ImageStorageManager {

	public static enum ImageStorageManagerPriority {
		/**
		 * The bitmap may be dropped when memory is needed.
		 */
		RemoveMeWhenRequired
	}

	/**
	 * Both are called on the main thread. onOk returns the view that shows the bitmap, or null
	 * when it is no longer wanted.
	 */
	public static interface GetBitmapListener {
		ImageView onOk(int token, String url);

		void onError(int token, String url);
	}

	private static final Map<String, Reference<Bitmap>> bitmaps = new HashMap<String, Reference<Bitmap>>();
	/**
	 * With two threads, at most two downloads run at once and later requests wait in the queue.
	 */
	private static final ExecutorService loader = Executors.newFixedThreadPool(2);
	private static final AtomicInteger lastToken = new AtomicInteger();

	/**
	 * Returns the request's token, never 0.
	 */
	public static int asyncGetBitmap(final String url, ImageStorageManagerPriority priority, final GetBitmapListener listener) {
		final int token = lastToken.incrementAndGet();
		// The handler is bound to the main looper, so this may be called from any thread.
		final Handler mainHandler = new Handler(Looper.getMainLooper());

		loader.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url);

				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap == null) {
							listener.onError(token, url);
							return;
						}
						ImageView imageView = listener.onOk(token, url);
						// The view is also set VISIBLE, so a view kept hidden while loading shows
						// once it is filled.
						if (imageView != null) {
							imageView.setImageBitmap(bitmap);
							imageView.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		});

		return token;
	}

	public static void recycleImageView(ImageView imageView) {
		imageView.setImageDrawable(null);
	}

	private static Bitmap getBitmap(String url) {
		// The lock covers only the map, not the download, so one slow URL never blocks lookups of
		// others; two misses on the same URL each download it, and the later put wins.
		synchronized (bitmaps) {
			Reference<Bitmap> reference = bitmaps.get(url);
			if (reference != null && reference.get() != null) return reference.get();
		}

		Bitmap bitmap = null;
		try (InputStream inputStream = new URL(url).openStream()) {
			// A stream that is not an image decodes to null, which, like a network failure,
			// reaches onError and is not cached.
			bitmap = BitmapFactory.decodeStream(inputStream);
		}
		catch (Exception e) {
			Log.e("AdianteApps", "ImageStorageManager: cannot load " + url, e);
		}

		if (bitmap != null) {
			synchronized (bitmaps) {
				bitmaps.put(url, new SoftReference<Bitmap>(bitmap));
			}
		}
		return bitmap;
	}
}
