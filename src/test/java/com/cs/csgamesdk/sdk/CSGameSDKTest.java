/*
 * Runs the main SDK entry points against a live server. Init must read the channel from an entry
 * name inside the APK, and device activation must be recorded so a second signed report is
 * answered as already activated. Auto-login must use the saved account, and loginCheck must return
 * the account for a real session and an empty string for an unknown one. WeChat login must log in
 * the bound account and save its tag and nickname.
 */
package com.cs.csgamesdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.testing.StandIn;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.MD5;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import cs.wexin.sdk.CSWXSDK;
import cs.wexin.sdk.WXUserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CSGameSDKTest {

	/**
	 * "ja" plus the time modulo 100,000,000 keeps account names distinct from one run to the next.
	 */
	private final String unique = "ja" + System.currentTimeMillis() % 100000000;
	/**
	 * loginCb adds the LoginResponse on success and the string "failure" on failure, so tests wait
	 * on its size.
	 */
	private final List<Object> results = new ArrayList<Object>();

	private final CSCallback<LoginResponse> loginCb = new CSCallback<LoginResponse>() {
		@Override
		public void onSuccess(int code, LoginResponse data) {
			results.add(data);
		}

		@Override
		public void onFailure() {
			results.add("failure");
		}
	};

	private Activity initSdk(Activity activity) {
		StandIn.initSdk(activity, "game");
		return activity;
	}

	@Test
	public void initTakesChannelFromApkAndActivatesDevice() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Builds a tiny APK whose only entry is empty, with the channel carried in the entry's
		// name. Pointing sourceDir at it makes init read the channel from there.
		File apk = new File(Files.createTempDirectory("apk").toFile(), "app.apk");
		String channel = unique + "+a"; // a '+' must reach the server as '+', or the sign won't match
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("META-INF/mtchannel_" + channel));
			zip.closeEntry();
		}
		activity.getApplicationInfo().sourceDir = apk.getPath();
		initSdk(activity);
		// The referer is the full text after the prefix, "+" included.
		assertEquals(channel, CSGameSDK.mGameParams.getReferer());

		CSGameSDK.defaultSDK().dataActive(activity);
		// The saved data_active preference marks that activation has finished.
		StandIn.await(() -> SharedPreferenceUtil.getPreference(activity, "data_active", false));
		// the stand-in took the SDK's signed report: the same device is now known as activated
		String imei = DeviceManager.getInstance().getImei(activity), time = String.valueOf(System.currentTimeMillis() / 1000);
		// The same device is reported again. The referer travels as %2B, while the sign is the MD5
		// of KEY + "1" + imei + the raw channel + time in seconds.
		String again = StandIn.post("https://sdk.example/h5/api/tj.php", "do=device_data&game=1&device_imei=" + imei
				+ "&referer=" + unique + "%2Ba&time=" + time + "&sign=" + MD5.getMD5(Constants.KEY + "1" + imei + channel + time));
		assertTrue(again, again.contains("设备已激活"));
	}

	@Test
	public void autoLoginFromSavedAccountThenLoginCheck() throws Exception {
		StandIn.register(unique, "pass111");
		Activity activity = initSdk(Robolectric.buildActivity(Activity.class).setup().get());
		// The autoLogin preference plus a saved account let login go ahead with the stored
		// credentials.
		SharedPreferenceUtil.savePreference(activity, "autoLogin", true);
		CommonUtil.saveLoginAccount(activity, unique, "pass111", "cslogin");

		CSGameSDK.defaultSDK().login(activity, loginCb);
		StandIn.await(() -> results.size() == 1);
		LoginResponse login = (LoginResponse) results.get(0);
		assertEquals(unique, login.getUsername());

		List<String> accounts = new ArrayList<String>();
		CSCallback<String> checkCb = new CSCallback<String>() {
			@Override
			public void onSuccess(int code, String account) {
				accounts.add(account);
			}

			@Override
			public void onFailure() {
				accounts.add(null);
			}
		};
		// A real session returns the account name.
		CSGameSDK.defaultSDK().loginCheck(activity, login.getSessionId(), checkCb);
		StandIn.await(() -> accounts.size() == 1);
		// An unknown 32-hex-digit session id still arrives through onSuccess, but with an empty
		// string.
		CSGameSDK.defaultSDK().loginCheck(activity, "0123456789abcdef0123456789abcdef", checkCb);
		StandIn.await(() -> accounts.size() == 2);
		assertEquals(unique, accounts.get(0));
		assertEquals("", accounts.get(1));
	}

	@Test
	public void weChatLoginLogsInTheBoundAccount() throws Exception {
		String account = unique + "wx";
		StandIn.register(account, "pass222");
		Activity activity = initSdk(Robolectric.buildActivity(Activity.class).setup().get());
		// The signed-in WeChat user is reset in finally so later tests do not inherit it.
		CSWXSDK.getIntance().setSignedInUser(new WXUserInfo("Nick" + unique, "https://img.example/h.png", account, "pass222"));
		try {
			CSGameSDK.defaultSDK().WXLogin(activity, loginCb);
			StandIn.await(() -> results.size() == 1);
		} finally {
			CSWXSDK.getIntance().setSignedInUser(null);
		}
		LoginResponse login = (LoginResponse) results.get(0);
		assertEquals(account, login.getUsername());
		assertEquals("Nick" + unique, login.getNickName());
		// WeChat login stores the tag "wx" and the WeChat nickname in preferences.
		assertEquals("wx", SharedPreferenceUtil.getPreference(activity, "wxtag", ""));
		assertEquals("Nick" + unique, SharedPreferenceUtil.getPreference(activity, "nickname", ""));
	}
}
