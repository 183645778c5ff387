/*
 * Robolectric tests of the start path and the home screen's tabs. The first launch goes from
 * WelcomeActivity to GuideActivity, and the guide's start button leads to HomeFragmentHost. A
 * second launch in the same test goes straight home, so the first run leaves state that the second
 * one reads. The tab test shows that the my and settings tabs start the login screen until
 * UserInfoManager holds a juid; after that they show their fragments.
 */
package com.talvarex.creditloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.talvarex.creditloan.activity.AccountLoginActivity;
import com.talvarex.creditloan.activity.GuideActivity;
import com.talvarex.creditloan.activity.HomeFragmentHost;
import com.talvarex.creditloan.activity.WelcomeActivity;
import com.talvarex.creditloan.manager.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class StartPathTest {

	@Test
	public void firstRunShowsGuideThenHome_laterRunGoesHome() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent guide = Screens.nextStarted(3000);
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

		Activity guideActivity = Screens.open(guide);
		guideActivity.findViewById(R.id.btn_start).performClick();
		assertEquals(HomeFragmentHost.class.getName(), Screens.nextStarted(1000).getComponent().getClassName());

		// This runs in the same test, so the state left by the guide above is still present, and
		// the welcome screen now skips the guide.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent home = Screens.nextStarted(3000);
		assertEquals(HomeFragmentHost.class.getName(), home.getComponent().getClassName());
	}

	@Test
	public void homeOpensItsTabs_myAndSettingAskForLoginFirst() {
		HomeFragmentHost host = Robolectric.buildActivity(HomeFragmentHost.class).setup().get();
		assertNotNull(host.getSupportFragmentManager().findFragmentByTag("home"));

		host.findViewById(R.id.radio_my).performClick();
		assertEquals(AccountLoginActivity.class.getName(), Screens.nextStarted(500).getComponent().getClassName());
		host.findViewById(R.id.radio_settings).performClick();
		assertEquals(AccountLoginActivity.class.getName(), Screens.nextStarted(500).getComponent().getClassName());

		UserInfoManager.getInstance().setJuid("juid-1");
		host.findViewById(R.id.radio_my).performClick();
		host.findViewById(R.id.radio_settings).performClick();
		// The condition is always false, so this just idles the main looper for 100 ms, letting
		// the tab switches take effect.
		Screens.waitFor(() -> false, 100);
		assertTrue(host.getSupportFragmentManager().findFragmentByTag("my").isAdded());
		assertTrue(host.getSupportFragmentManager().findFragmentByTag("settings").isVisible());
		UserInfoManager.getInstance().clear();
	}
}
