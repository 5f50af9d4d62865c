/*
 * Runs a three-page password-recovery screen: a ViewPager of recovery fragments kept in step with
 * a RadioGroup of tabs, plus a back control that closes the activity. getExtraParams stores the
 * "userName" extra. The pager adapter, attached in processLogic, copies that value into each
 * page's arguments. Page index and radio button map one to one: 0 is mobile, 1 is question and 2
 * is account, so selecting either one moves the other.
 */
package com.cs.csgamesdk.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cs.csgamesdk.util.ResourceUtil;

/**
 * 找回密码
 */
public class FindPasswordActivity extends BaseActivity{

	private ViewPager mViewPager;
	private RadioGroup mRadioGroup;
	private TextView mImgBack;
	/**
	 * Stays null when the launch intent has no extras, and is then passed to every page as null.
	 */
	private String mUserName;
	
	@Override
	public void onClick(View v) {
		if(v.getId() == ResourceUtil.getId(mContext, "img_findpwd_back")){
			finish();
		}
	}

	@Override
	protected void findViewById() {
		mViewPager=(ViewPager) findViewById("cs_vpager");
		mRadioGroup=(RadioGroup) findViewById("cs_findpwd_rgroup");
		mImgBack =(TextView)findViewById("img_findpwd_back");
	}

	@Override
	protected void loadViewLayout() {
		setContentView("cs_activity_findpwd");
	}

	@Override
	protected void processLogic() {
		mViewPager.setAdapter(new FindPasswordPagerAdapter(getSupportFragmentManager()));
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
	}

	@Override
	protected void setListener() {
		// Swiping the pager checks the matching button, and the radio listener below moves the
		// pager back to the same page, so the two stay in step whichever one the user touches.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions other than 0 to 2 leave the radio group unchanged.
				switch (position) {
				case 0:
					mRadioGroup.check(ResourceUtil.getId(mContext, "cs_findpwd_mobilefindpwd"));
					break;

				case 1:
					mRadioGroup.check(ResourceUtil.getId(mContext, "cs_findpwd_questionfindpwd"));
					break;
					
				case 2:
					mRadioGroup.check(ResourceUtil.getId(mContext, "cs_findpwd_accountfindpwd"));
					break;
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Ids are looked up by resource name at runtime; an id that matches none of the
				// three buttons leaves the pager where it is.
				if (checkedId == ResourceUtil.getId(mContext, "cs_findpwd_mobilefindpwd")) {
					mViewPager.setCurrentItem(0);
				} else if (checkedId == ResourceUtil.getId(mContext, "cs_findpwd_questionfindpwd")) {
					mViewPager.setCurrentItem(1);
				} else if (checkedId == ResourceUtil.getId(mContext, "cs_findpwd_accountfindpwd")) {
					mViewPager.setCurrentItem(2);
				} 
			}
		});
		mImgBack.setOnClickListener(this);
	}

	@Override
	protected void getExtraParams() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mUserName = bundle.getString("userName");
		}
	}

	/**
	 * viewpager适配器类
	 */
	private final class FindPasswordPagerAdapter extends FragmentPagerAdapter {

		public FindPasswordPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when it has no fragment for the position yet.
			// Each new page gets its own Bundle holding the current mUserName.
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = new MobileFindFragment();
				break;

			case 1:
				fragment = new QuestionFindFragment();
				break;

			case 2:
				fragment = new EmailFragment();
				break;
			}
			Bundle args = new Bundle();
			args.putString("userName", mUserName);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			// Must agree with the three cases in getItem and the three radio buttons.
			return 3;
		}

	}
}
