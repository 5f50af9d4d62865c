/*
 * Floating-menu popup with five text entries, laid out on the left or right side according to the
 * direction passed in. Four entries each start an activity. The fifth checks a cached
 * "float_close" flag and either asks through a dialog or hides the floating menu at once. One
 * onClick handles all five entries by comparing the clicked view's id with ids resolved by
 * resource name.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cs.csgamesdk.account.PersonalActivity;
import com.cs.csgamesdk.util.ACache;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.ResourceUtil;

public class NewFloatMenuItem extends BasePopupWindow {

	/**
	 * Direction codes checked in loadViewLayout; any value other than LEFT or RIGHT loads no
	 * layout at all.
	 */
	public static final int LEFT = 102;
	public static final int RIGHT = 101;

	private TextView mTxtAccount;
	private TextView mTxtGift;
	private TextView mTxtCommunity;
	private TextView mTxtService;
	private TextView mTxtHide;

	public static final int ACCOUNT_MANAGER = 0;
	public static final int GAME_SERVICE = 1;
	public static final int MORE_GAME = 2;
	public static final int HIDE_ICON = 3;
	public static final int FLOAT_MENU_LAYOUT = 4;

	public NewFloatMenuItem(Context context, int direction, int width) {
		super(context, direction, width);
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by name on every click, so a layout id renamed without updating these
		// strings will simply stop matching.
		if (v.getId() == ResourceUtil.getId(mContext, "txt_floatmenu_account")) {
			Intent intent = new Intent(mContext, PersonalActivity.class);
			mContext.startActivity(intent);
		} else if (v.getId() == ResourceUtil.getId(mContext, "txt_floatmenu_service")) {
			// Dispatch goes by the id string, not the field or label name: "txt_floatmenu_service"
			// opens CSPackageWebView and "txt_floatmenu_hide" opens CSServerWebView.
			Intent intent = new Intent();
			intent.setClass(mContext, CSPackageWebView.class);
			mContext.startActivity(intent);
		} else if (v.getId() == ResourceUtil.getId(mContext, "txt_floatmenu_game")) {
			Intent intent = new Intent();
			intent.setClass(mContext, CSCommunityWebView.class);
			mContext.startActivity(intent);
		} else if (v.getId() == ResourceUtil.getId(mContext, "txt_floatmenu_hide")) {
			Intent intent = new Intent();
			intent.setClass(mContext, CSServerWebView.class);
			mContext.startActivity(intent);
		} else if (v.getId() == ResourceUtil.getId(mContext, "txt_float_hide")) {
			// A missing flag or "1" shows CloseFloatMenuDialog, "2" hides the menu through
			// FloatMenuManager without asking, and any other value does nothing.
			ACache cache = ACache.get(mContext);
			String floatClose = cache.getAsString("float_close");
			if (floatClose != null) {
				if (floatClose.equals("1")) {
					CloseFloatMenuDialog closeFloatMenuDialog = new CloseFloatMenuDialog(mContext);
					closeFloatMenuDialog.show();
					L.e("float_close", "1");
				} else if (floatClose.equals("2")) {
					L.e("float_close", "2");
					FloatMenuManager.getInstance().hideFloatMenu();
				}
			} else {
				CloseFloatMenuDialog closeFloatMenuDialog = new CloseFloatMenuDialog(mContext);
				closeFloatMenuDialog.show();
				L.e("float_close", "?");
			}
		}
	}

	@Override
	public void loadViewLayout() {
		if (mDirection == RIGHT) {
			setContentView("cs_floatmenu_right_item");
		} else if (mDirection == LEFT) {
			setContentView("cs_floatmenu_left_item");
		}
	}

	@Override
	public void findViewById() {
		mTxtAccount = (TextView) findViewById("txt_floatmenu_account");
		// Field names do not follow the ids they hold (mTxtGift is the service entry, mTxtService
		// is "txt_floatmenu_hide"); only the ids matter for dispatch in onClick.
		mTxtGift = (TextView) findViewById("txt_floatmenu_service");
		mTxtCommunity = (TextView) findViewById("txt_floatmenu_game");
		mTxtService = (TextView) findViewById("txt_floatmenu_hide");
		mTxtHide = (TextView) findViewById("txt_float_hide");
	}

	@Override
	public void setListener() {
		mTxtAccount.setOnClickListener(this);
		mTxtGift.setOnClickListener(this);
		mTxtCommunity.setOnClickListener(this);
		mTxtService.setOnClickListener(this);
		mTxtHide.setOnClickListener(this);
	}

	@Override
	public void processLogic() {
	}

}
