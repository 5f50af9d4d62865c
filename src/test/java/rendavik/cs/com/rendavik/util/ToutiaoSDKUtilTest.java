/*
 * One Robolectric test that ToutiaoSDKUtil's config has is_switch "true", and that init, login and
 * pay each leave their own log message under the tag "tag".
 */
package rendavik.cs.com.rendavik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ToutiaoSDKUtilTest {

	private static boolean logged(String msg) {
		// Only an exact message match counts; a message with extra text would not.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("tag")) {
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void switchedOnByAssetsReportsLoginAndPay() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("true", ToutiaoSDKUtil.getConfigInfo(context).getIs_switch());
		// Init must run before the login and pay reports.
		ToutiaoSDKUtil.initToutiao(context, "");
		ToutiaoSDKUtil.collectToutiaoLogin("9377");
		ToutiaoSDKUtil.collectToutiaoPay(true);
		assertTrue(logged("初始化头条"));
		assertTrue(logged("统计头条登录"));
		assertTrue(logged("头条支付人数统计"));
	}
}
