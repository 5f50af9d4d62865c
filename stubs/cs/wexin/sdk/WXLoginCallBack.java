// Stand-in for the WeChat sign-in SDK (cs.wexin.sdk); only the members the SDK calls.
// A sign-in stand-in: there is no WeChat here, so nobody signs in unless a test set a user.
package cs.wexin.sdk;

public interface WXLoginCallBack {
	void onWxLoginSuccess(WXUserInfo user);
}
