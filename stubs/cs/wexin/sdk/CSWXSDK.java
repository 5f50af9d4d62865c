// Stand-in for the WeChat sign-in SDK (cs.wexin.sdk); only the members the SDK calls.
// A sign-in stand-in: there is no WeChat here, so nobody signs in unless a test set a user.
package cs.wexin.sdk;

import android.util.Log;

public class CSWXSDK {
	private static final CSWXSDK INSTANCE = new CSWXSDK();

	private WXUserInfo signedInUser;

	public static CSWXSDK getIntance() {
		return INSTANCE;
	}

	/** The user the next sign-ins hand back; null means nobody signs in. */
	public void setSignedInUser(WXUserInfo user) {
		signedInUser = user;
	}

	public void wxLogin(WXLoginCallBack callBack) {
		WXUserInfo user = signedInUser;
		if (user == null) {
			Log.d("CSWXSDK", "wxLogin: no WeChat here, nobody signed in");
			return;
		}
		callBack.onWxLoginSuccess(user);
	}
}
