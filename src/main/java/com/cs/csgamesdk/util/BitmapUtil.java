/*
 * Downloads an image from a URL and shows it in an ImageView. Each call starts a new thread for
 * the download, then posts the decoded bitmap to the main looper, because views may only be
 * touched there. Any failure leaves the view as it was.
 */
package com.cs.csgamesdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片加载
 */
public class BitmapUtil {

	/**
	 * 在子线程下载网络图片, 完成后在主线程设置到 ImageView
	 */
	public static void setNetworkBitmap(final String url, final ImageView imageView) {
		if (TextUtils.isEmpty(url) || imageView == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadBitmap(url);
				// A null bitmap, from an error or from data that can't be decoded, posts nothing.
				if (bitmap != null) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				}
			}
		}).start();
	}

	private static Bitmap loadBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Both waits are capped at 10 seconds; a timeout becomes an exception, which is logged
			// below and turned into a null result.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			L.e("BitmapUtil", "load " + url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
