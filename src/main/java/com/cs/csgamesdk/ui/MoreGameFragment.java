/*
 * Shows one tappable row that, on a tap, fetches a group key over HTTP on a background thread and
 * passes it to a main-thread Handler. That Handler launches an external app through a deep link
 * built from the key. The game id is read from CSGameSDK.mGameParams in processLogic and goes into
 * the request. A message is posted only for an HTTP 200 response; network errors are printed and
 * the user sees nothing.
 */
package com.cs.csgamesdk.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.ResourceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MoreGameFragment extends BaseFragment {

	private RelativeLayout mRlayoutOnline;
	/**
	 * Replaced on every tap. It is created on the UI thread, so it binds to the main looper, and
	 * it is assigned before the thread starts, so the thread sees it.
	 */
	private Handler qqGroupHandler;
	private GameParams mGameParams;
	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(getActivity(), "lv_moregame")) {
			// 获取QQ群key后打开加群页面
			qqGroupHandler = new QQGroupKeyHandler();
			// The network call runs off the main thread.
			final Thread t = new QQGroupKeyThread();
			t.start();

		}
	}

	@Override
	protected void findViewById() {

		mRlayoutOnline = (RelativeLayout) findViewById("lv_moregame");
	}

	@Override
	protected void loadViewLayout() {
		setContentView("cs_fragment_more_game");
	}

	@Override
	protected void processLogic() {
		mGameParams=CSGameSDK.mGameParams;
	}

	@Override
	protected void setListener() {

		mRlayoutOnline.setOnClickListener(this);
	}

	@Override
	protected void getExtraParams() {
	}

	public void HttpGetData() {
	}

	class QQGroupKeyThread extends Thread {
		private String s;

		@Override
		public void run() {
			HttpClient httpClient = null;
			try {
				httpClient = new DefaultHttpClient();
				// The game id is sent both as a query parameter and as a request header.
				String url = "http://s.sdkhost.example/api/qq_group.php?game="+mGameParams.getGame();
				HttpGet request = new HttpGet(url);
				request.addHeader("game", mGameParams.getGame());
				HttpResponse response;

				response = httpClient.execute(request);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();
					BufferedReader br = new BufferedReader(
							new InputStreamReader(is));
					// 读取第一行
					String qqGroupKey = br.readLine();
					br.close();
					L.e("qq群key", qqGroupKey);
					// The message targets qqGroupHandler, so handleMessage runs on the main
					// thread, where starting an activity is allowed.
					Message message = qqGroupHandler.obtainMessage();
					message.obj = qqGroupKey;

					qqGroupHandler.sendMessage(message);

				}
			
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (httpClient != null) {
					// Shutting down the connection manager releases its connections whether the
					// request succeeded, failed or threw.
					httpClient.getConnectionManager().shutdown();
				}
			}

		}

	}

	class QQGroupKeyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			String keyString = (String) msg.obj;
			Intent intent = new Intent();
			// The key is appended to the fixed deep-link prefix exactly as received.
			intent.setData(Uri
					.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
							+ keyString));
			// Adds NEW_TASK so the external app opens in its own task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// startActivity throws when no installed app handles the scheme. Catching it shows a
			// message instead of crashing.
			try {
				startActivity(intent);
			} catch (Exception e) {
				CommonUtil.showMessage(getActivity(), "未安装手机QQ或当前版本不支持");
			}
		}
	}

}
