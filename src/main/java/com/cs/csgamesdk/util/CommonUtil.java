/*
 * Shared helpers for the SDK screens: toasts that may be called from any thread, screen sizes and
 * dp conversion, input checks that toast the first failure, and a saved-account list. Each account
 * change reads the whole JSON file, edits the list in memory and writes it all back. These methods
 * lock on the class, so two threads in this process can't interleave a read and a write. Order is
 * the rule that matters: index 0 is the most recently saved account, and getLastLoginAccount
 * returns it.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.cs.csgamesdk.entity.Account;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 通用工具: 提示, 屏幕尺寸, 格式校验, 本地账号文件
 * (账号文件为 JSON 数组, 最新的在前, 存放在外部存储的 Constant.SAVE_DIR 下)
 */
public class CommonUtil {

	private static final String TAG = "CommonUtil";

	/** 用户名: 4-20位字母 数字 下划线 */
	private static final Pattern USER_NAME = Pattern.compile("^[A-Za-z0-9_]{4,20}$");
	/** 密码: 6-20位字母 数字 下划线 */
	private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9_]{6,20}$");
	/** 手机号: 1开头的11位数字 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	private static final String MSG_USER_NAME = "用户名4-20位字母 数字 下划线";
	private static final String MSG_PASSWORD = "密码6-20位字母 数字 下划线";
	private static final String MSG_PASSWORD_DIFFERENT = "两次输入的密码不一致";

	/* ----------------------------- 提示 ----------------------------- */

	/** Toast 提示 (非主线程时转到主线程) */
	public static void showMessage(final Context context, final String message) {
		// On the main thread the toast is shown at once; from any other thread it is posted to the
		// main looper, since toasts need a looper thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/* ----------------------------- 屏幕 ----------------------------- */

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
		// 27.5 + 0.5 = 28 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 屏幕宽度 (像素, 资源的 DisplayMetrics) */
	public static int getWidthMetrics(Context context) {
		// These two read the resources' metrics, while getScreenWidth and getScreenHeight ask the
		// default display through WindowManager; the two are separate sources.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 屏幕高度 (像素, 资源的 DisplayMetrics) */
	public static int getHeightMetrics(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** 屏幕宽度 (像素, 默认显示器) */
	public static int getScreenWidth(Context context) {
		return getDisplayMetrics(context).widthPixels;
	}

	/** 屏幕高度 (像素, 默认显示器) */
	public static int getScreenHeight(Context context) {
		return getDisplayMetrics(context).heightPixels;
	}

	/** Configuration.ORIENTATION_PORTRAIT 或 ORIENTATION_LANDSCAPE */
	public static int getScreenDirection(Context context) {
		return context.getResources().getConfiguration().orientation;
	}

	private static DisplayMetrics getDisplayMetrics(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/* ----------------------------- 校验 ----------------------------- */

	public static boolean isUserNameCorrect(String userName) {
		// A null value fails each of these checks before it reaches the matcher, which would throw
		// on null.
		return userName != null && USER_NAME.matcher(userName).matches();
	}

	public static boolean isPasswordCorrect(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}

	public static boolean isPhoneNumber(String phoneNumber) {
		return phoneNumber != null && PHONE.matcher(phoneNumber).matches();
	}

	/** 校验用户名和密码, 不通过时提示原因 */
	public static boolean checkFormat(Context context, String userName, String password) {
		// The user name is checked first, so only its message shows when both fields are bad.
		if (!isUserNameCorrect(userName)) {
			showMessage(context, MSG_USER_NAME);
			return false;
		}
		if (!isPasswordCorrect(password)) {
			showMessage(context, MSG_PASSWORD);
			return false;
		}
		return true;
	}

	/** 校验修改密码时的用户名, 新密码和确认密码, 不通过时提示原因 */
	public static boolean checkModifyPassowrdFormat(Context context, String userName, String password,
			String confirmPassword) {
		if (!checkFormat(context, userName, password)) {
			return false;
		}
		// password is non-null here because checkFormat already matched it, so equals can't throw;
		// a null confirmation simply fails.
		if (!password.equals(confirmPassword)) {
			showMessage(context, MSG_PASSWORD_DIFFERENT);
			return false;
		}
		return true;
	}

	/* ----------------------------- 设备 / 目录 ----------------------------- */

	public static String getMobileIMIE(Context context) {
		return DeviceManager.getInstance().getImei(context);
	}

	/** 在外部存储根目录下创建目录, 失败返回 null */
	public static File createDir(String dirName) {
		File dir = new File(Environment.getExternalStorageDirectory(), dirName);
		// An existing directory is reused; otherwise mkdirs also creates missing parents. A plain
		// file with the same name fails both tests and yields null.
		if (dir.isDirectory() || dir.mkdirs()) {
			return dir;
		}
		L.e(TAG, "can't create " + dir);
		return null;
	}

	/** 应用图标保存的路径 (没有时先保存为 PNG), 保存失败返回 null */
	public static String getAppIconSavePath(Context context) {
		File dir = createDir(Constant.SAVE_DIR);
		if (dir == null) {
			return null;
		}
		File file = new File(dir, context.getPackageName() + "_icon.png");
		// The icon is written once per package; later calls return the saved file without
		// redrawing it.
		if (file.isFile()) {
			return file.getAbsolutePath();
		}
		Drawable icon = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
		// Only bitmap-backed icons can be compressed; any other drawable gives null and writes
		// nothing.
		if (!(icon instanceof BitmapDrawable)) {
			return null;
		}
		Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			L.e(TAG, "save icon failed: " + e);
			// A failed write removes the partial file, so the isFile shortcut above won't return a
			// broken icon next time.
			file.delete();
			return null;
		} finally {
			ACache.close(out);
		}
		return file.getAbsolutePath();
	}

	/* ----------------------------- 账号文件 ----------------------------- */

	/** 保存登录账号: 已有同名账号时更新并移到最前 */
	public static void saveLoginAccount(Context context, String userName, String password, String fileName) {
		// Both save methods ignore the context and build the same Account from the given name and
		// password.
		saveAccount(new Account(userName, password), fileName);
	}

	/** 保存 QQ 登录的账号 (密码为空) */
	public static void saveQQLoginAccount(Context context, String userName, String password, String fileName) {
		saveAccount(new Account(userName, password), fileName);
	}

	/** 保存账号: 已有同名账号时更新并移到最前 */
	public static synchronized void saveAccount(Account account, String fileName) {
		// Accounts without a name are never stored, which keeps every saved entry's userName
		// non-empty for the equals calls below.
		if (account == null || TextUtils.isEmpty(account.getUserName())) {
			return;
		}
		List<Account> accounts = readAccounts(fileName);
		// Removing any entry with the same name before inserting at 0 moves it to the front:
		// saving a into [b, a] gives [a, b], with a's new password.
		removeByName(accounts, account.getUserName());
		accounts.add(0, account);
		writeAccounts(fileName, accounts);
	}

	/** 修改已保存账号的密码 (位置不变), 没有该账号时不做处理 */
	public static synchronized void updateLoginAccount(String userName, String password, String fileName) {
		List<Account> accounts = readAccounts(fileName);
		boolean found = false;
		// Every entry with that name is updated, and the file is rewritten only when at least one
		// entry matched.
		for (Account account : accounts) {
			if (account.getUserName().equals(userName)) {
				account.setPassword(password);
				found = true;
			}
		}
		if (found) {
			writeAccounts(fileName, accounts);
		}
	}

	public static synchronized void deleteLoginAccount(String userName, String fileName) {
		List<Account> accounts = readAccounts(fileName);
		if (removeByName(accounts, userName)) {
			writeAccounts(fileName, accounts);
		}
	}

	/** 最后保存的账号, 没有时返回 null */
	public static synchronized Account getLastLoginAccount(String fileName) {
		List<Account> accounts = readAccounts(fileName);
		return accounts.isEmpty() ? null : accounts.get(0);
	}

	/** 全部账号, 最新的在前 (没有时为空列表) */
	public static synchronized List<Account> getAllAccount(String fileName) {
		return readAccounts(fileName);
	}

	private static boolean removeByName(List<Account> accounts, String userName) {
		boolean removed = false;
		// The iterator lets entries be removed during the walk; every entry with the name is
		// removed, not just the first.
		Iterator<Account> it = accounts.iterator();
		while (it.hasNext()) {
			if (it.next().getUserName().equals(userName)) {
				it.remove();
				removed = true;
			}
		}
		return removed;
	}

	private static File accountFile(String fileName) {
		// This path must match the directory that createDir(Constant.SAVE_DIR) makes, since
		// writeAccounts creates the directory that way but writes through this path.
		return new File(new File(Environment.getExternalStorageDirectory(), Constant.SAVE_DIR), fileName);
	}

	private static List<Account> readAccounts(String fileName) {
		List<Account> accounts = new ArrayList<Account>();
		String text = ACache.readText(accountFile(fileName));
		// When ACache.readText returns null the account list is simply empty, so a first run needs
		// no file.
		if (text == null) {
			return accounts;
		}
		try {
			JSONArray array = new JSONArray(text);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				String userName = json.optString("userName");
				// Entries without a user name are dropped, so the names in the returned list are
				// never empty.
				if (TextUtils.isEmpty(userName)) {
					continue;
				}
				accounts.add(new Account(userName, json.optString("password")));
			}
		} catch (JSONException e) {
			// On malformed JSON the entries parsed before the error are kept and the rest are
			// lost; the next write saves only those.
			L.e(TAG, "bad account file " + fileName + ": " + e);
		}
		return accounts;
	}

	private static void writeAccounts(String fileName, List<Account> accounts) {
		// Without the directory nothing is written and the in-memory change is dropped.
		if (createDir(Constant.SAVE_DIR) == null) {
			return;
		}
		try {
			JSONArray array = new JSONArray();
			for (Account account : accounts) {
				JSONObject json = new JSONObject();
				json.put("userName", account.getUserName());
				// A null password is stored as an empty string, and readAccounts reads it back
				// through optString as an empty string.
				json.put("password", account.getPassword() == null ? "" : account.getPassword());
				array.put(json);
			}
			ACache.writeText(accountFile(fileName), array.toString());
		} catch (JSONException e) {
			L.e(TAG, "write " + fileName + " failed: " + e);
		}
	}
}
