/*
 * Runs file downloads inside a bound Android service, one per URL. A client binds, gets the
 * service through DownloadBinder and calls download, which stores the progress listener and hands
 * a DownloadTask to ThreadPoolManager. On its worker thread the task makes the save directory,
 * registers a FileDownloader for the URL, fires the start callback and relays progress to
 * whichever listener the callback map holds at each update. stopDownload exits the downloader and
 * drops it from the map, so the same URL can be downloaded again later.
 */
package com.cs.csgamesdk.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.cs.csgamesdk.download.DownloadProgressListener;
import com.cs.csgamesdk.download.FileDownloader;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;

import java.io.File;
import java.util.HashMap;

public class DownloadService extends Service {
	public static final String  TAG = "DownloadService";
	private HashMap<String, FileDownloader> mFileDownloadMap = new HashMap<String, FileDownloader>();
	private HashMap<String, DownloadProgressListener> mDownloadSizeCallbackMap = new HashMap<String, DownloadProgressListener>();
	

	public DownloadService() {

	}

	@Override
	public IBinder onBind(Intent intent) {
		return new DownloadBinder();
	}
	
	public class DownloadBinder extends Binder{
		public DownloadService getService(){
			return DownloadService.this;
		}
	}
	

	public void download(String url,  DownloadProgressListener  progressListener, OnStartDownLoadListener listener){
		FileDownloader downloader = mFileDownloadMap.get(url);
		// A task starts only when no downloader is registered for the URL; a repeat call for a
		// running URL is ignored, along with its listeners.
		if(downloader == null){
			mDownloadSizeCallbackMap.put(url, progressListener);
			DownloadTask task = new DownloadTask(url, listener);
			ThreadPoolManager.getInstance().execute(task);
		}
	}
	
	public void stopDownload(String url){
		FileDownloader downloader= mFileDownloadMap.get(url);
		if(downloader != null){
			downloader.exit();
			mFileDownloadMap.remove(url);
		}
	}
	
	
	public void setDownloadProgressListener(String url, DownloadProgressListener listener){
		if(mDownloadSizeCallbackMap != null){
			// An existing listener for the URL is kept; removeDownloadProgressListener must run
			// first to replace it.
			if(!mDownloadSizeCallbackMap.containsKey(url)){
				mDownloadSizeCallbackMap.put(url, listener);
			}
		}
	}
	
	public void removeDownloadProgressListener(String url){
		if(mDownloadSizeCallbackMap != null && mDownloadSizeCallbackMap.containsKey(url)){
			mDownloadSizeCallbackMap.remove(url);
		}
	}
	
	private class DownloadTask implements Runnable{
		private String url;
		private OnStartDownLoadListener startListener;

		public DownloadTask(String url, OnStartDownLoadListener  listener){
			this.url = url;
			this.startListener = listener;
		}
		

		@Override
		public void run() {
			File file = CommonUtil.createDir(Constant.SAVE_DIR);
			if(file != null){
				// Checked again on the worker thread because download itself never registers a
				// downloader, only this task does.
				FileDownloader fileDownloader = mFileDownloadMap.get(url);
				if(fileDownloader == null){
					fileDownloader = new FileDownloader(getApplicationContext(), url, file, Constant.THREAD_NUMBER);
					mFileDownloadMap.put(url, fileDownloader);
					
					if(startListener != null){
						startListener.onStartDownload();
					}
					
				
					try {
						// The listener is looked up by URL on every update, so set and remove
						// calls made mid-download take effect at once.
						fileDownloader.download(new DownloadProgressListener(){

							@Override
							public void onDownloadSize(int filesize, int downloadSize) {
								DownloadProgressListener listener = mDownloadSizeCallbackMap.get(url);
								if(listener != null){
									listener.onDownloadSize(filesize, downloadSize);
								}
							}
							
						});
					} catch (Exception e) {
						// A failed download is only logged; its downloader stays in the map until
						// stopDownload removes it.
						e.printStackTrace();
					}
					
					
				}
			}
			
		}
		
	}
	
	public interface  OnStartDownLoadListener{
		public void onStartDownload();
	}
	
	
}
