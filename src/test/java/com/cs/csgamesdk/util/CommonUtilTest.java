/*
 * Unit checks of CommonUtil's saved-account store, its input-format checks and DateCompareUtil's
 * bulletin window. They run on Robolectric because the checks show toasts and the store is written
 * with an Android context.
 */
package com.cs.csgamesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.cs.csgamesdk.entity.Account;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void accountsReadBackNewestFirstPerFile() {
		// Nothing is saved yet, so the newest account is null.
		assertNull(CommonUtil.getLastLoginAccount(Constant.LOGIN_FILE));
		CommonUtil.saveLoginAccount(context, "alice1", "pass111", Constant.LOGIN_FILE);
		CommonUtil.saveLoginAccount(context, "bobby2", "pass222", Constant.LOGIN_FILE);
		// Re-saving alice1 replaces its entry instead of adding one, moves it to the front and
		// keeps the new password, so the list reads alice1/pass333, then bobby2.
		CommonUtil.saveLoginAccount(context, "alice1", "pass333", Constant.LOGIN_FILE);
		List<Account> all = CommonUtil.getAllAccount(Constant.LOGIN_FILE);
		assertEquals(2, all.size());
		assertEquals("alice1", all.get(0).getUserName());
		assertEquals("pass333", all.get(0).getPassword());
		assertEquals("bobby2", all.get(1).getUserName());
		// Each file name keeps its own list; saving to LOGIN_FILE leaves LOGIN_HISTORY_FILE empty.
		assertTrue(CommonUtil.getAllAccount(Constant.LOGIN_HISTORY_FILE).isEmpty());

		CommonUtil.updateLoginAccount("bobby2", "newpass", Constant.LOGIN_FILE);
		// Updating a password keeps the entry in place, so bobby2 stays at index 1.
		assertEquals("newpass", CommonUtil.getAllAccount(Constant.LOGIN_FILE).get(1).getPassword());
		CommonUtil.deleteLoginAccount("alice1", Constant.LOGIN_FILE);
		assertEquals("bobby2", CommonUtil.getLastLoginAccount(Constant.LOGIN_FILE).getUserName());
	}

	@Test
	public void formatChecksNameTheFirstFault() {
		// Each failed check returns false and shows a toast whose text starts with the name of the
		// field it rejected; the user name is checked before the password.
		assertFalse(CommonUtil.checkFormat(context, "ab", "pass111"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("用户名"));
		assertFalse(CommonUtil.checkFormat(context, "alice1", "123"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("密码"));
		assertFalse(CommonUtil.checkModifyPassowrdFormat(context, "alice1", "pass111", "pass112"));
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		assertTrue(CommonUtil.checkModifyPassowrdFormat(context, "alice1", "pass111", "pass111"));
		// An 11-digit number starting with 1 passes; one digit short fails, and so does a leading
		// 2.
		assertTrue(CommonUtil.isPhoneNumber("13800138000"));
		assertFalse(CommonUtil.isPhoneNumber("1380013800"));
		assertFalse(CommonUtil.isPhoneNumber("23800138000"));
	}

	@Test
	public void bulletinShowsOnlyInsideItsWindow() {
		String begin = "2020-01-01 00:00:00", end = "2020-12-31 23:59:59";
		assertTrue(DateCompareUtil.isShowBulletin(begin, end, "2020-06-01 12:00:00"));
		assertFalse(DateCompareUtil.isShowBulletin(begin, end, "2021-01-01 00:00:00"));
		// An empty begin or end drops that bound, so only the other one is checked.
		assertTrue(DateCompareUtil.isShowBulletin("", end, "2019-01-01 00:00:00"));
		assertTrue(DateCompareUtil.isShowBulletin(begin, "", "2030-01-01 00:00:00"));
		assertFalse(DateCompareUtil.isShowBulletin(begin, "", "2019-01-01 00:00:00"));
		// A current time that does not parse hides the bulletin instead of throwing.
		assertFalse(DateCompareUtil.isShowBulletin(begin, end, "not a date"));
	}
}
