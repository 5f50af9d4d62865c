package com.cs.csgamesdk.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.cs.csgamesdk.R;
import com.cs.csgamesdk.widget.BindPhoneDialog;
import com.cs.csgamesdk.widget.NewFloatMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FloatButtonOptionsActivityTest {

	@Test
	public void showsAccountManagerOrMoreGames() {
		Activity manager = Robolectric.buildActivity(FloatButtonOptionsActivity.class).setup().get();
		manager.findViewById(R.id.rlayout_accountmanager_bindphone).performClick(); // phone not bound yet
		assertEquals(BindPhoneDialog.class, ShadowDialog.getLatestDialog().getClass());

		Activity more = Robolectric.buildActivity(FloatButtonOptionsActivity.class,
				new Intent().putExtra("type", NewFloatMenuItem.MORE_GAME)).setup().get();
		assertNotNull(more.findViewById(R.id.lv_moregame));
	}
}
