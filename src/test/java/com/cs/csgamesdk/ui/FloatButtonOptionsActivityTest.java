/*
 * Exercises two float-menu pages for a logged-in account. The more-games page opens a link
 * carrying the game's QQ group key, and the account manager reflects the bound phone, opens the
 * password dialog and logs out. Each page is FloatButtonOptionsActivity, chosen by the "type"
 * extra. Logout is checked through the game's listener, the SDK's login flag, the removed float
 * icon and the logout broadcast.
 */
package com.cs.csgamesdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.View;
import android.widget.TextView;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.testing.StandIn;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.ModifyPasswordDialog;
import com.cs.csgamesdk.widget.NewFloatMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FloatButtonOptionsActivityTest {

	@Test
	public void moreGameOpensTheQqGroupAndAccountManagerActsOnTheAccount() throws Exception {
		String tag = String.valueOf(System.currentTimeMillis() % 1000000000L);
		// The tag has at most 9 digits and is zero-padded to 9, so the phone always has 11; e.g.
		// tag 123 gives 15000000123.
		String user = "jobsc_fb" + tag, phone = "15" + String.format("%09d", Long.parseLong(tag));
		Application app = RuntimeEnvironment.getApplication();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		String sid = StandIn.login(game, "jobsc_game", user, "pass111");
		String bind = "https://sdk.example/h5/users/users_do.php?do=bind_cellphone&session_id=" + sid + "&cellphone=" + phone;
		StandIn.post(bind, "step=1");
		StandIn.post(bind, "step=2&captcha=" + StandIn.code(phone));
		final int[] logouts = new int[1];
		CSGameSDK.defaultSDK().setOnLogoutListener(game, () -> logouts[0]++);
		ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
		// StandIn.login idled 4 s, so the float icon is the last child added to the decor view; it
		// is kept here to check its removal on logout.
		View floatIcon = decor.getChildAt(decor.getChildCount() - 1);

		Activity moreGame = open(game, NewFloatMenuItem.MORE_GAME);
		click(moreGame, "lv_moregame");
		StandIn.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		// The expected key is fetched from the server for the same game key, so the assertion
		// compares against what the server currently answers.
		String key = StandIn.post("http://s.sdkhost.example/api/qq_group.php", "game=jobsc_game");
		// The link's data must end with the percent-encoded k= parameter holding that key.
		assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("k%3D" + key));

		FloatButtonOptionsActivity accounts = open(game, NewFloatMenuItem.ACCOUNT_MANAGER);
		// The page learns the bind state through its own request, so the bind row is clicked only
		// after getIsBindPhone turns true.
		StandIn.await(accounts::getIsBindPhone);
		click(accounts, "rlayout_accountmanager_bindphone");
		assertEquals("已绑定手机", ShadowToast.getTextOfLatestToast());
		click(accounts, "rlayout_accountmanager_modifypassword");
		ModifyPasswordDialog modify = StandIn.dialog(ModifyPasswordDialog.class);
		assertEquals(user, ((TextView) modify.findViewById(ResourceUtil.getId(app, "txt_modifypwd_username"))).getText().toString());
		modify.dismiss();

		click(accounts, "btn_accountmanager_loginout");
		StandIn.await(() -> logouts[0] == 1);
		assertFalse(CSGameSDK.isLogined);
		assertNull(floatIcon.getParent());
		// Index 0 relies on the logout broadcast being the first broadcast sent in this test.
		assertEquals("com.cs.csgamesdk.logout", shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertTrue(accounts.isFinishing());
	}

	/** The options page as the float menu's items name it (extra "type"). */
	private static FloatButtonOptionsActivity open(Activity game, int type) {
		Intent intent = new Intent(game, FloatButtonOptionsActivity.class).putExtra("type", type);
		return Robolectric.buildActivity(FloatButtonOptionsActivity.class, intent).setup().get();
	}

	private static void click(Activity page, String id) {
		page.findViewById(ResourceUtil.getId(page, id)).performClick();
	}
}
