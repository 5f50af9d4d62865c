/*
 * Stores string values on disk, one file per key, in an ACache folder under the app's cache dir,
 * with each key URL-encoded into a file name. get returns one shared instance per directory path
 * from a static map. That instance's synchronized put, getAsString and remove keep its file access
 * in order within the process. readText and writeText do the UTF-8 file I/O and turn failures into
 * a log line plus a null result or no write.
 */
package com.cs.csgamesdk.util;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 简单的持久化键值缓存, 每个键一个文件, 存放在 cacheDir/ACache 下
 */
public class ACache {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final Map<String, ACache> INSTANCES = new HashMap<String, ACache>();

	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	public static ACache get(Context context) {
		File dir = new File(context.getCacheDir(), "ACache");
		// The map is keyed by absolute path, so every Context of the same app gets the same
		// instance and therefore the same lock.
		synchronized (INSTANCES) {
			ACache cache = INSTANCES.get(dir.getAbsolutePath());
			if (cache == null) {
				cache = new ACache(dir);
				INSTANCES.put(dir.getAbsolutePath(), cache);
			}
			return cache;
		}
	}

	/** 键经 URL 编码后作文件名 */
	private File fileOf(String key) {
		try {
			// Encoding turns '/' and other separators into %XX or '+', so any key stays a single
			// file name inside cacheDir; for example, "a/b" becomes "a%2Fb".
			return new File(cacheDir, URLEncoder.encode(key, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 保存字符串, value 为 null 时删除该键 */
	public synchronized void put(String key, String value) {
		if (value == null) {
			remove(key);
			return;
		}
		// The directory is created on the first write; a read before that simply finds no file.
		if (!cacheDir.exists() && !cacheDir.mkdirs()) {
			L.e("ACache", "can't create " + cacheDir);
			return;
		}
		writeText(fileOf(key), value);
	}

	/** 读取字符串, 没有时返回 null */
	public synchronized String getAsString(String key) {
		return readText(fileOf(key));
	}

	public synchronized boolean remove(String key) {
		// Returns false when no file existed for the key.
		return fileOf(key).delete();
	}

	/** 文件全文 (UTF-8), 文件不存在或读取失败时返回 null */
	static String readText(File file) {
		if (!file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			int n;
			// Loops because one read may return fewer bytes than asked; it stops early if the file
			// shrank, and off limits the string to the bytes actually read.
			while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
				off += n;
			}
			return new String(data, 0, off, UTF8);
		} catch (IOException e) {
			L.e("ACache", "read " + file + " failed: " + e);
			return null;
		} finally {
			close(in);
		}
	}

	/** 以 UTF-8 写入全文 */
	static void writeText(File file, String text) {
		OutputStream out = null;
		try {
			// FileOutputStream truncates an existing file, so the new value fully replaces the old
			// one.
			out = new FileOutputStream(file);
			out.write(text.getBytes(UTF8));
		} catch (IOException e) {
			L.e("ACache", "write " + file + " failed: " + e);
		} finally {
			close(out);
		}
	}

	static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
