/*
 * Downloads one URL into a file in parallel. A first request learns the size, and the file is set
 * to that full length. The byte range is then split into equal blocks, each fetched by a
 * DownloadThread with a Range request and written at its own offset through a separate
 * RandomAccessFile. The calling thread wakes every 500 ms and reports progress from the shared
 * synchronized byte counter. It stops when all threads end, when exit() is called, or when a
 * thread records an error, which it rethrows after joining the others. mExit is the single stop
 * signal shared with the workers.
 */
package com.cs.csgamesdk.download;

import android.content.Context;

import com.cs.csgamesdk.util.L;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 多线程下载一个文件到指定目录：每个线程用 Range 请求取自己的一段，用 RandomAccessFile 写到文件对应位置。
 */
public class FileDownloader {
	private static final String TAG = "FileDownloader";
	private static final int TIME_OUT = 10 * 1000;
	/** 进度回调间隔(毫秒) */
	private static final int REPORT_INTERVAL = 500;

	private String mUrl;
	private File mSaveDir;
	private File mSaveFile;
	private int mThreadNum;
	private int mFileSize;
	private int mDownloadSize;
	/**
	 * Volatile, so workers see a stop set by exit() or by the error path without locking.
	 */
	private volatile boolean mExit;

	public FileDownloader(Context context, String url, File saveDir, int threadNum) {
		this.mUrl = url;
		this.mSaveDir = saveDir;
		this.mThreadNum = threadNum;
	}

	/** 停止下载，各线程读完当前这块后退出 */
	public void exit() {
		mExit = true;
	}

	/**
	 * Every worker calls this after each write; it is synchronized because += on the shared total
	 * is not atomic.
	 */
	private synchronized void append(int size) {
		mDownloadSize += size;
	}

	private synchronized int getDownloadSize() {
		return mDownloadSize;
	}

	/**
	 * 阻塞直到下载完成、exit() 或某个线程失败(抛出其异常)，期间定时回调进度。
	 * @return 已下载的大小
	 */
	public int download(DownloadProgressListener listener) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
		conn.setConnectTimeout(TIME_OUT);
		conn.setReadTimeout(TIME_OUT);
		int code = conn.getResponseCode();
		// getContentLength gives -1 when the length is unknown or does not fit in an int, and the
		// size check below rejects that.
		mFileSize = conn.getContentLength();
		conn.disconnect();
		if (code != HttpURLConnection.HTTP_OK) {
			throw new IOException("server response code " + code);
		}
		if (mFileSize <= 0) {
			throw new IOException("unknown file size");
		}
		mSaveFile = new File(mSaveDir, getFileName());
		RandomAccessFile file = new RandomAccessFile(mSaveFile, "rw");
		// Setting the full length first lets each thread seek to its own start and write in any
		// order.
		file.setLength(mFileSize);
		file.close();
		L.e(TAG, mUrl + " -> " + mSaveFile + " size " + mFileSize);

		// 每个线程负责的字节数，最后一段可能短一些
		int block = (mFileSize + mThreadNum - 1) / mThreadNum;
		// threadNum must be at least 1, since zero divides by zero in block. Example: size 10 with
		// 3 threads gives block 4 and ranges 0-3, 4-7, 8-9. Size 2 with 3 threads gives block 1
		// and ranges 0-0 and 1-1; the third thread has start 2 > end 1, so its slot stays null and
		// polling skips it.
		DownloadThread[] threads = new DownloadThread[mThreadNum];
		for (int i = 0; i < mThreadNum; i++) {
			int start = i * block;
			int end = Math.min(mFileSize, start + block) - 1;
			if (start <= end) {
				threads[i] = new DownloadThread(start, end);
				threads[i].start();
			}
		}

		boolean finished = false;
		// The first check comes only after a 500 ms sleep, so even a fast download reports
		// progress at least once unless it is stopped.
		while (!finished && !mExit) {
			Thread.sleep(REPORT_INTERVAL);
			// The loop assumes the download is done, and any thread still alive clears the flag.
			finished = true;
			for (DownloadThread thread : threads) {
				if (thread == null) {
					continue;
				}
				if (thread.isAlive()) {
					finished = false;
				} else if (thread.error != null) {
					// 一个线程失败则停下其余线程
					mExit = true;
					// Joining waits for the other threads to notice mExit between reads; a thread
					// blocked in a read can hold this up to the 10 s read timeout.
					for (DownloadThread t : threads) {
						if (t != null) {
							t.join();
						}
					}
					// Only the first failed thread found in array order is rethrown; errors from
					// other threads are only logged.
					throw thread.error;
				}
			}
			if (listener != null) {
				listener.onDownloadSize(mFileSize, getDownloadSize());
			}
		}
		// After exit() this can be less than the file size; after a full run it equals the size.
		return getDownloadSize();
	}

	/** 取url路径的最后一段作文件名 */
	private String getFileName() throws IOException {
		String path = new URL(mUrl).getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		// A URL ending in '/' has an empty last segment, so the hash of the whole URL is used as
		// the file name.
		if (name.length() == 0) {
			name = String.valueOf(mUrl.hashCode());
		}
		return name;
	}

	private class DownloadThread extends Thread {
		private int start;
		private int end;
		/**
		 * Volatile because the worker sets it and the polling thread reads it.
		 */
		private volatile Exception error;

		DownloadThread(int start, int end) {
			this.start = start;
			this.end = end;
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream in = null;
			RandomAccessFile file = null;
			try {
				conn = (HttpURLConnection) new URL(mUrl).openConnection();
				conn.setConnectTimeout(TIME_OUT);
				conn.setReadTimeout(TIME_OUT);
				conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
				int code = conn.getResponseCode();
				// 200 只在这段就是整个文件时可用
				if (code != HttpURLConnection.HTTP_PARTIAL
						&& !(code == HttpURLConnection.HTTP_OK && start == 0 && end == mFileSize - 1)) {
					throw new IOException("range bytes=" + start + "-" + end + " answered " + code);
				}
				in = conn.getInputStream();
				file = new RandomAccessFile(mSaveFile, "rw");
				// Each worker opens its own file handle, so seeks in different threads do not
				// interfere.
				file.seek(start);
				byte[] buffer = new byte[8 * 1024];
				// Capping each read at remain keeps a server that ignores the range end from
				// writing into the next block.
				int remain = end - start + 1;
				int len;
				// mExit is checked before each read, so a stop takes effect within one 8 KB
				// buffer.
				while (!mExit && remain > 0
						&& (len = in.read(buffer, 0, Math.min(buffer.length, remain))) != -1) {
					file.write(buffer, 0, len);
					remain -= len;
					append(len);
				}
				// A stream that ends early is an error, but a stop through mExit is not, so
				// stopped threads end without an error.
				if (!mExit && remain > 0) {
					throw new IOException("connection closed with " + remain + " bytes left");
				}
			} catch (Exception e) {
				L.e(TAG, "thread " + start + "-" + end + " failed: " + e);
				// The error is recorded rather than thrown because exceptions cannot cross
				// threads; download() rethrows it.
				error = e;
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (file != null) {
						file.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
}
