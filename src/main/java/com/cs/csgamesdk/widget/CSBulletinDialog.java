/*
 * Displays a notice. The title label shows the given title plus a fixed suffix, and the HTML held
 * in ext4 is rendered in a WebView. When a url is given, a button opens CSBroadcastWebView with
 * the url, title and HTML as extras; without a url the button is hidden. The close icon only
 * dismisses the dialog.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.ResourceUtil;

public class CSBulletinDialog extends BaseDialog {

	private TextView mTitle;
	private TextView mBulletin;
	private Button mClick;
	private ImageView mClose;
	private String url;
	private String title;
	private WebView webView;
	/**
	 * Starts as an empty string, so the contains check in processLogic still works when the
	 * transparent-only constructor is used.
	 */
	private String ext4 = "";

	public CSBulletinDialog(Context context, boolean transparent) {
		super(context, transparent);
	}

	public CSBulletinDialog(Context context, String title, String url,
			String ext4) {
		super(context, 1.0f);
		this.ext4 = ext4;
		this.url = url;
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(getContext(), "cs_bulletin_close")) {
			dismiss();
		} else if (v.getId() == ResourceUtil.getId(getContext(), "btn_click")) {
			// Repeats the url rule from findViewById, so no activity is started without a url.
			if (url != null) {
				Intent intent = new Intent();
				intent.putExtra("url", url);
				intent.putExtra("title", title);
				intent.putExtra("data", ext4);
				intent.setClass(getContext(), CSBroadcastWebView.class);
				getContext().startActivity(intent);
			}
		}
	}

	@Override
	protected void findViewById() {
		mTitle = (TextView) findViewById("txt_bulletin_title");
		mBulletin = (TextView) findViewById("txt_bulletin");
		mClick = (Button) findViewById("btn_click");
		mClose = (ImageView) findViewById("cs_bulletin_close");
		webView = (WebView) findViewById("wb_notice");
		mTitle.setText(title + "公告");
		L.e("ext4", ext4);
		if(url!=null){
			mClick.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the button's space in the layout, so the rest of
			// the notice does not shift.
			mClick.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void processLogic() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webSettings.setDomStorageEnabled(true);
		// LOAD_NO_CACHE makes each display fetch its resources again, so nothing is served from
		// the WebView cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAllowFileAccess(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setBlockNetworkImage(false);
		webView.setVerticalScrollBarEnabled(true);
		webView.setHorizontalScrollBarEnabled(true);
		L.e("url", url);
		Log.e("tag","返回html:"+ext4);
		// HTML that contains "img" is loaded as it is. Anything else is wrapped in a white div
		// with a 45px font and 6px body padding, so plain text abc becomes one styled block. With
		// a null base URL, only absolute addresses resolve.
		if (ext4.contains("img")) {
			webView.loadDataWithBaseURL(null, ext4, "text/html", "UTF-8", null);
		} else {
			Log.e("tag","样式："+ext4);
			webView.loadDataWithBaseURL(null,
					"<style>body{margin:0; padding:6px;}</style> <div style=\"background:#ffffff; font-size: 45px;\">"
							+ ext4 + "</div>",
					"text/html", "UTF-8", null);
		}
	}

	@Override
	protected void setListener() {
		mClose.setOnClickListener(this);
		mClick.setOnClickListener(this);
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_dialog_bulletin");
	}
}
