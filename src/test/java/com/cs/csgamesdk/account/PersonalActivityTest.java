/*
 * Covers the account-centre screen after a real login: its group button must start an Intent built
 * from the key the server returns for the game. Logging out must fire the SDK logout listener
 * once, clear the login flag, detach the icon, finish the screen and end the session on the
 * server. A second test checks that the auto-login box writes "2" or "1" to ACache when ticked or
 * unticked.
 */
package com.cs.csgamesdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.testing.StandIn;
import com.cs.csgamesdk.util.ACache;
import com.cs.csgamesdk.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

	@Test
	public void opensTheQqGroupThenLogsOut() throws Exception {
		// Makes the user name unique per run, using the time modulo 1,000,000,000, so repeated
		// runs never clash with an account that already exists.
		String user = "jobsc_pa" + System.currentTimeMillis() % 1000000000L;
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		String sid = StandIn.login(game, "jobsc_game", user, "pass111");
		// An array holds the count because the lambda may only capture effectively final
		// variables.
		final int[] logouts = new int[1];
		CSGameSDK.defaultSDK().setOnLogoutListener(game, () -> logouts[0]++);
		ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
		// After login the icon is the decor view's last child. It is kept so the test can check
		// later that logout detached it.
		View floatIcon = decor.getChildAt(decor.getChildCount() - 1);
		assertTrue(floatIcon instanceof ImageView);
		PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class,
				new Intent(game, PersonalActivity.class)).setup().get();

		personal.findViewById(ResourceUtil.getId(personal, "txt_group")).performClick();
		StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent qq = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The expected key is fetched from the same endpoint with the same game, so the test does
		// not hard-code it.
		String key = StandIn.post("http://wvw.sdk-host.example/api/qq_group.php", "game=jobsc_game");
		assertEquals("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
				+ key, qq.getDataString());
		assertTrue((qq.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		personal.findViewById(ResourceUtil.getId(personal, "cs_exit")).performClick();
		// The listener must have fired exactly once before the rest of the logout effects are
		// checked.
		StandIn.await(() -> logouts[0] == 1);
		assertFalse(CSGameSDK.isLogined);
		assertNull(floatIcon.getParent());
		assertTrue(personal.isFinishing());
		// The server now reports status "1" for the old session id.
		assertEquals("1", StandIn.userInfo(sid).getString("status"));
	}

	@Test
	public void autoLoginBoxSavesWhatTheUserTicks() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		ACache.get(game).put("login", "1"); // auto login was turned off earlier
		PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class,
				new Intent(game, PersonalActivity.class)).setup().get();
		CheckBox box = (CheckBox) personal.findViewById(ResourceUtil.getId(personal, "cb_login"));
		// Starts unticked because the stored value is "1".
		assertFalse(box.isChecked());

		box.performClick();
		assertTrue(box.isChecked());
		// Each tap writes straight to ACache: ticked stores "2", and unticked stores "1" again.
		assertEquals("2", ACache.get(personal).getAsString("login"));
		box.performClick();
		assertFalse(box.isChecked());
		assertEquals("1", ACache.get(personal).getAsString("login"));
	}
}
