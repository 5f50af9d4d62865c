// Stand-in for the WeChat sign-in SDK (cs.wexin.sdk); only the members the SDK calls.
// A sign-in stand-in: there is no WeChat here, so nobody signs in unless a test set a user.
package cs.wexin.sdk;

/** A WeChat user and the SDK account bound to it. */
public class WXUserInfo {
	private final String nickname;
	private final String headimgurl;
	private final String account;
	private final String password;

	public WXUserInfo(String nickname, String headimgurl, String account, String password) {
		this.nickname = nickname;
		this.headimgurl = headimgurl;
		this.account = account;
		this.password = password;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}
}
