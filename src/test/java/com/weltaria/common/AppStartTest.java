package com.weltaria.common;

import static org.junit.Assert.*;

import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.PrivacyManager;
import com.weltaria.common.managers.PrivacyManagerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void manifestApplicationStartsThePlatform() {
		UserApp app = UserApp.curApp();
		assertTrue(app instanceof com.weltaria.fangkuai.uc.GameApp);
		assertTrue(DBTClient.getManager(PrivacyManager.class) instanceof PrivacyManagerTest);
		assertEquals("uc", app.getAppChannel());
		assertEquals(1, BaseActivityHelper.getUserLauncherCount());
		boolean appOpen = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.contains("app_open")) appOpen = true;
		}
		assertTrue(appOpen);
	}
}
