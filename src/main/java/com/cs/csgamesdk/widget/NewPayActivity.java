/*
 * Shows a payment screen for an order passed in by Intent and runs it through one of several
 * channels. On start, three GET requests to Constant.JQ_YIBAO_PAY reveal the offered channel rows,
 * fill in the game and server names, and show any discounted price. Tapping a channel checkbox
 * records payMode and, for two channels, starts an order at once. wxPay stores the order fields
 * from its response in fields, then GetPrepayIdTask turns them into XML, posts it to a gateway and
 * passes the returned token to PayPlugin. aliPay RSA-signs the returned param and runs PayTask on
 * a worker thread, handing the result to mHandler. Every outcome finishes through AppManager,
 * reports to CSGameSDK.paycallback and opens PayEntryActivity with "code" and "success" extras.
 */
package com.cs.csgamesdk.widget;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.cs.csgamesdk.account.OnDialogListener;
import com.cs.csgamesdk.entity.PayDiscounta;
import com.cs.csgamesdk.entity.PayResponse;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cs.csgamesdk.http.work.DataCallback;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.PayBaseActivity;
import com.cs.csgamesdk.util.ACache;
import com.cs.csgamesdk.util.AppManager;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SignsUtils;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.switfpass.pay.service.GetPrepayIdResult;
import com.switfpass.pay.utils.MD5;
import com.switfpass.pay.utils.SignUtils;
import com.switfpass.pay.utils.Util;
import com.switfpass.pay.utils.XmlUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台+微信+银联+支付宝
 */
public class NewPayActivity extends PayBaseActivity {
	/**
	 * The worker thread in aliPay tags its message with this value and mHandler's switch matches
	 * it; if the two differ, the payment result is silently dropped.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private TextView tx_pay_mode, tv_close, tv_gamename, tv_amount,
			tv_discount, tv_discount_amount, txt_problem, tv_user, tv_service;
	private CheckBox im_wxpay, im_alipay, im_platform, im_yinglian;
	private LinearLayout ly_zfb, ly_wx, ly_platform, ly_yinlian;
	private Button btn_pay;
	/**
	 * Set from the discount() response and overwritten again by the wxPay response.
	 */
	private String discount, discount_amount;
	/**
	 * total_fee, userName, server, game and extra_info come from getExtraParams and are sent with
	 * every request this screen makes.
	 */
	private String extra_info, amount, server, game, userName,
			total_fee, gameName, serverName;
	/**
	 * Filled from the wxPay JSON response and read by buildPrepayXml, so the response must have
	 * arrived before GetPrepayIdTask runs.
	 */
	private String body, notify_url, order_id, order_name, mch_id, nonce_str,
			out_trade_no, service;
	private String version, sign, mch_create_ip, payamount, mchId,
			device_info, mch_app_id, mch_app_name;
	String mcid;
	private String weixinkey;
	private String key, paydiscountamount, strResult;
	String logonAccount;
	android.app.ProgressDialog mProgressDialog;
	/**
	 * Written only by SpinnerXMLSelectedListener.
	 */
	private int postion = 0;
	private String gameID;
	/**
	 * Stays 0 until a channel is tapped; onClick then sets 4, 1, 2 or 3, and the btn_return branch
	 * switches on it.
	 */
	int payMode;
	String TAG = "CsPayActivity";

	private String appname;
	/**
	 * param and pkcs8 come from the aliPay response; sign() reads pkcs8 as its private key.
	 */
	private String wxkey, pkcs8, param, wxpaykey;

	/**
	 * Single click handler for every registered view. Channel checkboxes behave like a radio
	 * group: all are cleared and the tapped one is checked. Tapping the checkbox labelled for
	 * wxPay or aliPay starts that order immediately, and btn_return starts it again according to
	 * payMode.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(this, "cs_pay_close")) {
			// The game is told the payment failed before the screen closes, so closing counts as
			// cancelling.
			CSGameSDK.paycallback.onFailure();
			finish();
		} else if (v.getId() == ResourceUtil.getId(this, "cs_pay_wxpay")) {
			initCheck();

			tx_pay_mode.setText("微信");
			im_wxpay.setChecked(true);
			wxPay();
			payMode = 4;
		} else if (v.getId() == ResourceUtil.getId(this, "cs_pay_alipay")) {
			initCheck();

			tx_pay_mode.setText("支付宝");
			im_alipay.setChecked(true);
			aliPay();
			payMode = 1;
		} else if (v.getId() == ResourceUtil.getId(this, "cs_pay_platform")) {
			initCheck();

			tx_pay_mode.setText("示例币");
			im_platform.setChecked(true);
			payMode = 2;
		} else if (v.getId() == ResourceUtil.getId(this, "cs_pay_yinglian")) {
			initCheck();

			tx_pay_mode.setText("银联");
			im_yinglian.setChecked(true);
			payMode = 3;
		} else if (v.getId() == ResourceUtil.getId(this, "txt_problem")) {
			Intent intent = new Intent();
			intent.setClass(mContext, CSProblemWebView.class);
			mContext.startActivity(intent);

		} else if (v.getId() == ResourceUtil.getId(this, "btn_return")) {
			// With no channel tapped payMode is 0, which goes to aliPay just like 1. Value 2 has
			// no case, so the button does nothing for that channel. Value 3 hands the order to
			// PayActivity.
			switch (payMode) {
			case 0:
				aliPay();
				break;
			case 1:
				aliPay();
				break;
			case 3:
				Intent intent = new Intent(NewPayActivity.this,
						PayActivity.class);
				// These are the same extras read in getExtraParams, so PayActivity receives the
				// order unchanged.
				intent.putExtra("total_fee", total_fee);
				intent.putExtra("userName", userName);
				intent.putExtra("server", server);
				intent.putExtra("game", game);
				intent.putExtra("gameID", gameID);
				intent.putExtra("extra_info", extra_info);
				startActivity(intent);
				break;
			case 4:
				wxPay();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Clears all four boxes so that only the box checked afterwards in onClick stays checked.
	 */
	private void initCheck() {
		im_wxpay.setChecked(false);
		im_alipay.setChecked(false);
		im_platform.setChecked(false);
		im_yinglian.setChecked(false);
	}

	@Override
	protected void findViewById() {
		tv_close = (TextView) findViewById("cs_pay_close");
		btn_pay = (Button) findViewById("btn_return");
		im_wxpay = (CheckBox) findViewById("im_wxpay");
		im_wxpay = (CheckBox) findViewById("cs_pay_wxpay");
		im_alipay = (CheckBox) findViewById("cs_pay_alipay");
		im_platform = (CheckBox) findViewById("cs_pay_platform");
		im_yinglian = (CheckBox) findViewById("cs_pay_yinglian");
		tx_pay_mode = (TextView) findViewById("cs_pay_mode");
		tv_gamename = (TextView) findViewById("tv_gamename");
		txt_problem = (TextView) findViewById("txt_problem");
		tv_amount = (TextView) findViewById("tv_amount");
		tv_discount = (TextView) findViewById("tv_discount");
		tv_discount_amount = (TextView) findViewById("tv_discount_amount");
		ly_zfb = (LinearLayout) findViewById("ly_zfb");
		ly_wx = (LinearLayout) findViewById("ly_wx");
		ly_platform = (LinearLayout) findViewById("ly_platform");
		ly_yinlian = (LinearLayout) findViewById("ly_yinlian");
		tv_user = (TextView) findViewById("tv_user");
		tv_service = (TextView) findViewById("tv_service");
		// userName is set in getExtraParams, so that method must have run first for the name to
		// appear.
		tv_user.setText(userName);
	}

	@Override
	protected void loadViewLayout() {
		setContentView("cs_activity_pay_center");
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					// The current screen is finished through AppManager before the result screen
					// starts.
					AppManager.getInstance().finish(mContext);
					Intent intent = new Intent(NewPayActivity.this,
							PayEntryActivity.class);
					intent.putExtra("code", "支付成功");
					intent.putExtra("success", "0");
					PayResponse data = new PayResponse();
					data.setOrderId(order_id);
					CSGameSDK.paycallback.onSuccess(1, data);
					startActivity(intent);
				} else if (TextUtils.equals(resultStatus, "8000")) {
					AppManager.getInstance().finish(mContext);
					Intent intent = new Intent(NewPayActivity.this,
							PayEntryActivity.class);
					intent.putExtra("code", "支付结果确认中");
					intent.putExtra("success", "2");
					PayResponse data = new PayResponse();
					CSGameSDK.paycallback.onFailure();
					startActivity(intent);
				} else {
					AppManager.getInstance().finish(mContext);
					Intent intent = new Intent(NewPayActivity.this,
							PayEntryActivity.class);
					intent.putExtra("code", "支付失败");
					intent.putExtra("success", "1");
					CSGameSDK.paycallback.onFailure();
					startActivity(intent);
				}
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Asks the endpoint for price and channel data. If discount_amount is empty, it shows the
	 * plain amount, hides the discount views and caches "pay"="1". Otherwise it strikes through
	 * the amount, shows the discount and stores it in PayDiscounta, caching "0". Example: amount
	 * "100", discount "9", discount_amount "90" shows a struck-through "100元", then "9折:" and
	 * "90元".
	 */
	private void discount() {
		DeviceManager.getInstance().getImei(this);
		RequestParams data = new RequestParams();
		data.put("username", userName);
		data.put("amount", total_fee);
		data.put("_server", server);
		data.put("json", "1");
		data.put("game", game);

		JHttpClient.get(NewPayActivity.this, Constant.JQ_YIBAO_PAY, data,
				String.class, new DataCallback<String>() {
					// The dialog appears when the callback object is built, before the request is
					// sent. onSuccess and onFailure both dismiss it, and JSON errors are caught
					// inside onSuccess so the dismiss still runs.
					android.app.ProgressDialog paydialog = android.app.ProgressDialog
							.show(NewPayActivity.this, null, "正在获取预支付渠道...");

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data) {
						if (statusCode == HttpStatus.SC_OK) {
							if (data != null) {
								JSONObject js;
								try {
									js = new JSONObject(data);
									JSONArray jsonArray = js
											.getJSONArray("payway");
									amount = js.optString("amount");

									discount_amount = js
											.optString("discount_amount");
									discount = js.optString("discount");
									L.e("discount_amount", discount_amount);
									L.e("discount", discount);
									// optString yields "" for a missing key, so a response without
									// discount_amount takes the no-discount branch instead of
									// throwing.
									if (discount_amount.equals("")) {

										tv_amount
												.setText(amount + "元");
										tv_discount.setVisibility(View.GONE);
										tv_discount_amount
												.setVisibility(View.GONE);
										ACache.get(NewPayActivity.this).put(
												"pay", "1");
									} else {
										tv_amount
												.setText(amount + "元");
										tv_amount.getPaint().setFlags(
												Paint.STRIKE_THRU_TEXT_FLAG);
										tv_discount.setText(discount + "折:");
										tv_discount_amount
												.setText(discount_amount + "元");
										PayDiscounta.instance.setDiscount(
												discount);
										PayDiscounta.instance
												.setDiscount_amount(
														discount_amount);

										ACache.get(NewPayActivity.this).put(
												"pay", "0");
									}
									PayDiscounta.instance.setAmount(amount);
									// Only ids "176" (ly_wx) and "30" (ly_zfb) reveal rows here;
									// "227" is matched but does nothing in this method.
									for (int i = 0; i < jsonArray.length(); i++) {
										String id = jsonArray.optJSONObject(i)
												.optString("id");
										L.e("ID", id + "");
										if ("176".equals(id)) {
											ly_wx.setVisibility(View.VISIBLE);
										} else if ("30".equals(id)) {
											ly_zfb.setVisibility(View.VISIBLE);
										} else if ("227".equals(id)) {

										}

									}
									// gameName is filled by loadGameInfo's response, which may not
									// have arrived yet, since all three requests run concurrently.
									tv_gamename.setText(gameName);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {

								Toast.makeText(NewPayActivity.this, "获取信息失败",
										Toast.LENGTH_SHORT).show();

							}

						} else {

							Toast.makeText(NewPayActivity.this, "获取信息失败",
									Toast.LENGTH_SHORT).show();

						}

						if (paydialog != null) {
							paydialog.dismiss();
						}
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Exception exception) {
						if (paydialog != null) {
							paydialog.dismiss();
						}
					}
				});

	}

	@Override
	protected void processLogic() {
		loadPayChannels();
		loadGameInfo();
		discount();
	}

	@Override
	protected void setListener() {
		tv_close.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
		im_wxpay.setOnClickListener(this);
		im_alipay.setOnClickListener(this);
		im_platform.setOnClickListener(this);
		im_yinglian.setOnClickListener(this);
		txt_problem.setOnClickListener(this);
	}

	@Override
	protected void getExtraParams() {
		Intent intent = getIntent();
		total_fee = intent.getStringExtra("total_fee");
		L.e("jine", total_fee);
		userName = intent.getStringExtra("userName");
		server = intent.getStringExtra("server");
		game = intent.getStringExtra("game");
		extra_info = intent.getStringExtra("extra_info");
		gameID = intent.getStringExtra("gameID");
		appname = intent.getStringExtra("app_name");
	}

	/**
	 * 弹出sdk dialog
	 * 
	 * @param context
	 *            上下文
	 * @param string
	 *            显示内容
	 * @param flag
	 *            是否可取消
	 * */
	public void showDialog(Context context, String string, boolean flag) {
		// One dialog is created lazily and reused. If it is already showing it is dismissed before
		// its style, message and cancelability are changed and it is shown again.
		if (mProgressDialog == null)
			mProgressDialog = new android.app.ProgressDialog(context);

		if (mProgressDialog.isShowing())
			mProgressDialog.dismiss();

		mProgressDialog
				.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(string);
		mProgressDialog.setCancelable(flag);
		mProgressDialog.show();// 显示
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * 手动关闭 sdk Dialog
	 * */
	public void closeDialog() {
		// Clearing the reference makes the next showDialog build a fresh dialog.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * 更改 Dialog Message 内容
	 * 
	 * @param string
	 *            新的显示内容
	 * */
	public void setMessage(Context context, String string) {
		// Changes the text only while the dialog is visible; otherwise the call has no effect.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.setMessage(string);
		}
	}

	/**
	 * 
	 * 获取可用的支付渠道
	 * */
	private void loadPayChannels() {
		// Reads the raw response bytes and expects a top-level JSON array of channel objects.
		// "176" reveals ly_wx, "30" reveals both ly_zfb and ly_yinlian, and "227" reveals
		// ly_platform. A network failure closes the screen through AppManager.
		RequestParams data = new RequestParams();
		data.put("username", userName);
		data.put("_server", server);
		data.put("amount", total_fee);
		data.put("json", "1");
		data.put("game", game);
		Log.e("tag", "参数：" + data.toString());
		JHttpClient.get(Constant.JQ_YIBAO_PAY, data,
				new AsyncHttpResponseHandler() {
					android.app.ProgressDialog paydialog = android.app.ProgressDialog
							.show(NewPayActivity.this, null, "正在获取预支付渠道...");

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (responseBody != null) {
							// The bytes are decoded with the platform default charset.
							String json = new String(responseBody);
							JSONArray jsonArray;
							try {
								jsonArray = new JSONArray(json);
								if (jsonArray != null) {
									for (int i = 0; i < jsonArray.length(); i++) {

										String id = jsonArray.optJSONObject(i)
												.optString("id");
										if ("176".equals(id)) {
											ly_wx.setVisibility(View.VISIBLE);
										} else if ("30".equals(id)) {
											ly_zfb.setVisibility(View.VISIBLE);
											ly_yinlian
													.setVisibility(View.VISIBLE);
										} else if ("227".equals(id)) {
											ly_platform
													.setVisibility(View.VISIBLE);
										}
									}

								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						if (paydialog != null) {
							paydialog.dismiss();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if (paydialog != null) {
							paydialog.dismiss();
							// ProgressDialog.show returns the dialog, so this branch runs on every
							// failure and closes the payment screen.
							AppManager.getInstance().finish(mContext);
						}
					}
				});
		L.e("充值渠道ID", "http://www.pay.example/pay.php?" + data);
	}

	/**
	 * 
	 * 获取游戏名与区服
	 * */
	private void loadGameInfo() {
		// Unlike discount(), this request adds pid "30" and reads only "game" and "server". The
		// server name is shown with the suffix "区". Failures and non-200 statuses are ignored
		// silently.
		DeviceManager.getInstance().getImei(NewPayActivity.this);
		RequestParams data = new RequestParams();
		data.put("username", userName);
		data.put("pid", "30");
		data.put("amount", total_fee);
		data.put("_server", server);
		data.put("json", "1");
		data.put("game", game);
		L.e("支付订单信息请求", "http://www.pay.example/pay.php?" + data);
		JHttpClient.get(NewPayActivity.this, Constant.JQ_YIBAO_PAY, data,
				String.class, new DataCallback<String>() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data) {
						if (statusCode == HttpStatus.SC_OK) {
							if (data != null) {
								JSONObject js;
								try {
									js = new JSONObject(data);
									gameName = js.getString("game");
									serverName = js.getString("server");
									tv_service.setText(serverName + "区");
									tv_gamename.setText(gameName);

								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {

								Toast.makeText(NewPayActivity.this, "获取信息失败",
										Toast.LENGTH_SHORT).show();

							}

						}

					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Exception exception) {

					}
				});
	}

	/**
	 * 微信支付
	 */
	private void wxPay() {
		// Posts an order with pid "176", device_info "AND_SDK", mch_app_id taken from the process
		// name, and mch_app_name from the "app_name" extra. The JSON reply fills the gateway
		// fields. getString throws at the first missing key, so fields after that key keep their
		// earlier values.
		ACache.get(NewPayActivity.this).getAsString("pay");
		String imei = DeviceManager.getInstance().getImei(
				NewPayActivity.this);
		RequestParams data = new RequestParams();
		data.put("uni", imei);
		data.put("username", userName);
		data.put("pid", "176");
		data.put("amount", total_fee);
		data.put("_server", server);
		data.put("extra_info", extra_info);
		data.put("json", "1");
		data.put("paymode", "1");
		String appid = DevicesUtil.getAppProcessName(NewPayActivity.this);
		data.put("game", game);
		data.put("device_info", "AND_SDK");
		data.put("mch_app_id", appid);
		data.put("mch_app_name", appname);
		JHttpClient.post(NewPayActivity.this, Constant.JQ_YIBAO_PAY, data,
				String.class, new DataCallback<String>() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data) {
						if (statusCode == HttpStatus.SC_OK) {
							if (data != null) {
								JSONObject js;
								try {
									js = new JSONObject(data);
									body = js.getString("body");
									mch_create_ip = js.getString("mch_create_ip");
									order_id = js.optString("order_id");
									order_name = js.getString("order_name");
									mch_id = js.getString("mch_id");
									nonce_str = js.getString("nonce_str");
									notify_url = js.getString("notify_url");
									out_trade_no = js.getString("out_trade_no");
									service = js.getString("service");
									payamount = js.getString("total_fee");
									version = js.getString("version");
									sign = js.getString("sign");
									amount = js.getString("amount");
									mchId = js.getString("mch_id");
									order_id = js.getString("order_id");
									discount_amount = js.getString("discount_amount");
									device_info = js.getString("device_info");
									mch_app_id = js.getString("mch_app_id");
									mch_app_name = js.getString("mch_app_name");
									order_name = js.getString("order_name");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// order_id is first read with optString, which never returns null.
								// So this branch is taken only when parsing failed before that
								// line and none of the three fields were ever set.
								if (notify_url == null && order_id == null
										&& order_name == null) {
									Toast.makeText(NewPayActivity.this, "获取订单信息失败，请重试",
											Toast.LENGTH_SHORT).show();
									finish();
								} else {
									new GetPrepayIdTask().execute();
								}

							} else {
								// A 200 response with a null body is shown as a
								// request-too-frequent message.
								Toast.makeText(NewPayActivity.this, "订单请求频繁，请等待十秒后重试",
										Toast.LENGTH_SHORT).show();
							}

						}

					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Exception exception) {

					}
				});

	}

	/**
	 * 生成随机串
	 * */
	private String genNonceStr() {
		// Hashes a random integer from 0 to 9999, so there are at most 10000 distinct values.
		return MD5.getMessageDigest(String.valueOf(
				new Random().nextInt(10000)).getBytes());
	}

	/**
	 * Builds the gateway XML from the fields saved by wxPay's callback. It also stores
	 * out_trade_no in the static payOrderNo for onPostExecute. mch_app_id is recomputed from the
	 * process name rather than taken from the response. sign is passed through from the server
	 * reply and not computed here.
	 */
	public String buildPrepayXml() {
		ACache.get(NewPayActivity.this).getAsString("pay");

		Map<String, String> params = new HashMap<String, String>();
		params.put("body", body);
		params.put("service", service);
		params.put("version", version);
		params.put("mch_id", mch_id);
		params.put("notify_url", notify_url);
		params.put("nonce_str", nonce_str);
		payOrderNo = out_trade_no;
		params.put("out_trade_no", payOrderNo);
		params.put("mch_create_ip", mch_create_ip);
		params.put("total_fee", payamount);
		params.put("device_info", device_info);
		String appid = DevicesUtil.getAppProcessName(NewPayActivity.this);
		params.put("mch_app_id", appid);
		params.put("mch_app_name", appname);
		params.put("sign", sign);

		return XmlUtils.toXml(params);
	}

	/**
	 * 生成签名
	 * 
	 * @param signKey
	 * @param params
	 * @return
	 */
	public String createSign(String signKey,
			Map<String, String> params) {
		// Parameters are joined by SignUtils.buildPayParams without URL-encoding, "&key=" plus
		// signKey is appended, and the upper-cased MD5 of the whole string is returned. The catch
		// branch simply repeats the same call.
		StringBuilder buf = new StringBuilder((params.size() + 1) * 10);
		SignUtils.buildPayParams(buf, params, false);

		buf.append("&key=").append(signKey);
		String preStr = buf.toString();

		String sign = null;
		try {
			sign = MD5.md5s(preStr).toUpperCase();
		} catch (Exception e) {
			sign = MD5.md5s(preStr).toUpperCase();
		}
		return sign;

	}

	private String genOutTradNo() {
		// Same scheme as genNonceStr: MD5 of a random number below 10000.
		return MD5.getMessageDigest(String.valueOf(
				new Random().nextInt(10000)).getBytes());
	}

	/**
	 * Uses this class's buildPayParams, which sorts the keys. Example: {b:"2", a:"1"} becomes
	 * "a=1&b=2&key=…", whose MD5 is returned in upper case.
	 */
	private String createSign(Map<String, String> params) {
		L.i("tester", "params-->" + params.toString());

		StringBuilder buf = new StringBuilder((params.size() + 1) * 10);
		buildPayParams(buf, params, false);

		// 参数按键名排序拼接后追加密钥，再做 MD5
		buf.append("&key=YOUR_SIGN_KEY");
		String preStr = buf.toString();
		return MD5.md5s(preStr).toUpperCase();

	}

	/**
	 * Appends key=value& for each key in sorted order, optionally URL-encoding values, then drops
	 * the trailing '&'. With an empty map nothing is appended, so setLength removes a character
	 * already in sb, or throws if sb is empty.
	 */
	public void buildPayParams(StringBuilder sb, Map<String, String> payParams,
			boolean encoding) {
		List<String> keys = new ArrayList<String>(payParams.keySet());
		Collections.sort(keys);
		for (String key : keys) {
			sb.append(key).append("=");
			if (encoding) {
				sb.append(urlEncode(payParams.get(key)));
			} else {
				sb.append(payParams.get(key));
			}
			sb.append("&");
		}
		sb.setLength(sb.length() - 1);
	}

	/**
	 * On any failure, including a null value, the input is returned unchanged.
	 */
	public String urlEncode(String str) {
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (Throwable e) {
			return str;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			String respCode = data.getExtras().getString("resultCode");
			if (!TextUtils.isEmpty(respCode)
					&& respCode.equalsIgnoreCase("success")) {
				AppManager.getInstance().finish(mContext);
				Intent intent = new Intent(NewPayActivity.this,
						PayEntryActivity.class);
				intent.putExtra("code", "支付成功");
				intent.putExtra("success", "0");
				PayResponse payinfo = new PayResponse();
				payinfo.setOrderId(order_id);
				CSGameSDK.paycallback.onSuccess(1, payinfo);
				startActivity(intent);
			} else {
				AppManager.getInstance().finish(mContext);
				Intent intent = new Intent(NewPayActivity.this,
						PayEntryActivity.class);
				intent.putExtra("code", "支付失败");
				intent.putExtra("success", "1");
				CSGameSDK.paycallback.onFailure();
				startActivity(intent);
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Static so that buildPrepayXml, on the task's background thread, and onPostExecute, on the UI
	 * thread, share the order number.
	 */
	static String payOrderNo;

	/**
	 * Converts yuan to fen by multiplying by 100. setScale(0) has no rounding mode, so "12.34"
	 * gives "1234" but "12.345" (1234.5 fen) throws ArithmeticException.
	 */
	public static String yuan2fen(String money) {

		BigDecimal fenPerYuan = new BigDecimal(100);
		return new BigDecimal(money).multiply(fenPerYuan).setScale(0).toString();

	}

	/**
	 * onPreExecute shows a dialog on the UI thread. doInBackground posts buildPrepayXml's XML and
	 * parses the XML reply into a map. onPostExecute dismisses the dialog. When status is "0" it
	 * hands token_id and payOrderNo to PayPlugin.unifiedH5Pay as a PAY_WX_WAP request; otherwise
	 * it shows a toast.
	 */
	public class GetPrepayIdTask extends
			AsyncTask<Void, Void, Map<String, String>> {

		private android.app.ProgressDialog dialog;
		private String accessToken;
		BluetoothAdapter mBluetoothAdapter;

		public GetPrepayIdTask(String accessToken) {
			this.accessToken = accessToken;
		}

		public GetPrepayIdTask() {

		}

		@Override
		protected void onPreExecute() {
			dialog = android.app.ProgressDialog.show(NewPayActivity.this, "提示",
					"正在获取预支付订单...");
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			if (dialog != null) {
				dialog.dismiss();
			}
			// A null result means an empty reply or an unparseable one; it also closes the
			// activity's shared mProgressDialog if that is showing.
			if (result == null) {
				Toast.makeText(NewPayActivity.this, "获取prepayid失败，原因%s", Toast.LENGTH_LONG).show();
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			} else {
				if (result.get("status").equalsIgnoreCase("0")) {

					RequestMsg msg = new RequestMsg();
					msg.setMoney(Double.parseDouble("2"));
					msg.setTokenId(result.get("token_id"));
					msg.setOutTradeNo(payOrderNo);
					msg.setTradeType(MainApplication.PAY_WX_WAP);
					PayPlugin.unifiedH5Pay(NewPayActivity.this, msg);
				} else {
					Toast.makeText(NewPayActivity.this, "获取prepayid失败，原因%s", Toast.LENGTH_LONG).show();
				}
			}

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

		}

		@Override
		protected Map<String, String> doInBackground(Void... arg0) {
			String url = "https://paya.swiftpass.cn/pay/gateway";
			// This runs off the UI thread but reads fields written by wxPay's callback, which must
			// have completed before execute() was called.
			String entity = buildPrepayXml();

			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

			GetPrepayIdResult result = new GetPrepayIdResult();
			byte[] buf = Util.httpPost(url, entity);

			Map<String, String> map = null;

			if (buf == null || buf.length == 0) {
				return null;
			} else {

				String content = new String(buf);
				L.d(TAG, "doInBackground, content = " + content);
				result.parseFrom(content);
				try {

					// If parsing throws, map stays null and onPostExecute treats it the same as an
					// empty reply.
					map = XmlUtils.parse(content);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			return map;
		}
	}

	/**
	 * Records the selected position in the outer postion field.
	 */
	class SpinnerXMLSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,
				int position, long arg3) {
			postion = position;

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

	/**
	 * Scans every installed package for the Alipay client's package name; aliPay refuses to start
	 * an order without it.
	 */
	private boolean checkPackage() {

		PackageManager manager = this.getPackageManager();
		List<PackageInfo> pinfo = manager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String packname = pinfo.get(i).packageName;
				if (packname.equals("com.eg.android.AlipayGphone")) {
					return true;
				}
			}
		}

		return false;

	}

	private OnDialogListener DialogListener;

	/**
	 * 支付宝支付
	 */
	private void aliPay() {
		if (!checkPackage()) {
			Toast.makeText(NewPayActivity.this, "请安装支付宝客户端", Toast.LENGTH_LONG)
					.show();
		} else {
			String imei = DeviceManager.getInstance().getImei(
					NewPayActivity.this);
			RequestParams data = new RequestParams();
			data.put("uni", imei);
			data.put("username", userName);
			data.put("pid", "30");
			data.put("amount", total_fee);
			L.e("amount", amount);

			data.put("_server", server);
			data.put("extra_info", extra_info);
			data.put("json", "1");
			data.put("paymode", "1");
			data.put("game", game);

			JHttpClient.post(NewPayActivity.this, Constant.JQ_YIBAO_PAY, data,
					String.class, new DataCallback<String>() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String data) {
							if (statusCode == HttpStatus.SC_OK) {
								if (data != null) {
									JSONObject js;
									try {
										js = new JSONObject(data);
										param = js.getString("param");
										pkcs8 = js.getString("pkcs8");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									if (param == null && pkcs8 == null) {
										Toast.makeText(NewPayActivity.this,
												"获取订单信息失败，请重试",
												Toast.LENGTH_SHORT).show();
										finish();
									} else {
										// 对订单做RSA 签名
										String sign = sign(param);
										try {
											// 仅需对sign 做URL编码
											sign = URLEncoder.encode(sign,
													"UTF-8");

										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}

										// 完整的符合支付宝参数规范的订单信息
										final String payInfo = param + "&sign=\""
												+ sign + "\"&" + getSignType();

										Runnable payRunnable = new Runnable() {

											@Override
											public void run() {
												// 构造PayTask 对象
												PayTask alipay = new PayTask(
														NewPayActivity.this);
												// 调用支付接口，获取支付结果
												String result = alipay.pay(
														payInfo, true);

												// Tagging the message with SDK_PAY_FLAG is what
												// routes it to the result branch in mHandler.
												Message msg = new Message();
												msg.what = SDK_PAY_FLAG;
												msg.obj = result;
												mHandler.sendMessage(msg);
											}
										};

										// 在子线程中调用支付接口
										Thread payThread = new Thread(
												payRunnable);
										payThread.start();
									}

								} else {
									Toast.makeText(NewPayActivity.this,
											"订单请求频繁，请等待十秒后重试", Toast.LENGTH_SHORT)
											.show();
								}

							}

						}

						@Override
						public void onStart() {

						}

						@Override
						public void onFinish() {

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Exception exception) {

						}
					});
			L.e("支付宝支付订单请求", "http://s.pay.example/pay.php" + data);
		}

	}

	/**
	 * 签名字符串
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	private String sign(String content) {
		// Uses the pkcs8 key from the latest aliPay response, so it is meaningful only after that
		// response has set the field.
		return SignsUtils.sign(content, pkcs8);
	}

	/**
	 * 获取签名方式
	 */
	private String getSignType() {
		// Appended as the last pair of the pay string, after the RSA signature that sign()
		// produces.
		return "sign_type=\"RSA\"";
	}

}
