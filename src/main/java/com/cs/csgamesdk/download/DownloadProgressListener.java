package com.cs.csgamesdk.download;

/**
 * 下载进度回调
 */
public interface DownloadProgressListener {
	/**
	 * @param filesize 文件总大小
	 * @param downloadSize 已下载大小
	 */
	public void onDownloadSize(int filesize, int downloadSize);
}
