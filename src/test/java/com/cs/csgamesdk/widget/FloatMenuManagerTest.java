/*
 * One Robolectric test of FloatMenuManager. Showing the float menu on a TestActivity adds an icon
 * to the window's decor view, and clicking the icon opens a NewFloatMenuItem popup. Each of four
 * items must start its own activity. The hide item asks for confirmation in a dialog, then removes
 * the icon and closes the popup.
 */
package com.cs.csgamesdk.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cs.csgamesdk.R;
import com.cs.csgamesdk.account.PersonalActivity;
import com.cs.csgamesdk.account.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuManagerTest {

	@Test
	public void iconOpensMenuWhoseItemsStartTheirPages() {
		Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		FloatMenuManager.getInstance().showFloatMenu(activity);
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The icon is taken as the decor view's last child, which holds only if showFloatMenu
		// added it last.
		View icon = decor.getChildAt(decor.getChildCount() - 1);
		icon.performClick();
		// The popup is read from the application's shadow, which tracks the latest PopupWindow
		// shown.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu instanceof NewFloatMenuItem && menu.isShowing());

		int[] items = { R.id.txt_floatmenu_account, R.id.txt_floatmenu_service, R.id.txt_floatmenu_game,
				R.id.txt_floatmenu_hide };
		Class<?>[] pages = { PersonalActivity.class, CSPackageWebView.class, CSCommunityWebView.class,
				CSServerWebView.class };
		// items and pages are parallel arrays: clicking items[i] must start pages[i].
		// getNextStartedActivity consumes each intent, so every check sees only the activity its
		// own click started.
		for (int i = 0; i < items.length; i++) {
			menu.getContentView().findViewById(items[i]).performClick();
			assertEquals(pages[i].getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}

		menu.getContentView().findViewById(R.id.txt_float_hide).performClick(); // asks first
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_closefloat_confirm).performClick();
		// A null parent means the icon was detached from the decor view.
		assertNull(icon.getParent());
		assertFalse(menu.isShowing());
	}
}
