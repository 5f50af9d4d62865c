// Stand-in for the channel host's API (prj.chameleon.channelapi), which the host program hands in;
// only the members this plug-in calls.
package prj.chameleon.channelapi;

import android.app.Activity;

import org.json.JSONObject;

public class SingleSDKChannelAPI {

	/** The channel's settings the host fills in before init. */
	public static class Config {
		public String appID;
		public String appKey;
	}

	/** Base class of a single-SDK plug-in: the host sets the fields and calls the methods. */
	public static class SingleSDK {
		public Config config = new Config();
		public UserInfo userInfo;
		public String mChannelId;
		protected IAccountActionListener accountActionListener;

		public void init(Activity context, boolean isDebug, IDispatcherCb dispatcherCb) {
		}

		public void login(Activity context, IDispatcherCb cb, IAccountActionListener accountActionListener) {
			this.accountActionListener = accountActionListener;
		}

		public void logout(Activity context, IDispatcherCb cb) {
		}

		public void charge(Activity context, String orderId, String roleId, String roleName, String serverId, String currencyName, String payInfo, int rate, int realPayMoney, boolean allowUserChange, String notifyUrl, IDispatcherCb cb) {
		}

		public void buy(Activity context, String orderId, String roleId, String roleName, String serverId, String productName, String productID, String payInfo, int productCount, int realPayMoney, String notifyUrl, IDispatcherCb cb) {
		}

		public void exit(Activity context, IDispatcherCb cb) {
		}

		public void uploadUserData(Activity context, JSONObject jsonObject) {
		}

		public void onDestroy(Activity context) {
		}
	}
}
