/*
 * Checks the application Robolectric builds from the manifest: its class, the privacy manager
 * registered, the channel, the generated device id and its saved copy, the launcher count and the
 * app_open event. A second test clears the cached and saved id to force a new derivation, and
 * expects an IMEI-based UUID when ANDROID_ID holds a given value or is empty.
 */
package com.weltaria.common;

import static org.junit.Assert.*;

import com.weltaria.TestHost;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.PrivacyManager;
import com.weltaria.common.managers.PrivacyManagerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void manifestApplicationStartsThePlatform() {
		UserApp app = UserApp.curApp();
		assertTrue(app instanceof com.weltaria.fangkuai.uc.GameApp);
		assertTrue(DBTClient.getManager(PrivacyManager.class) instanceof PrivacyManagerTest);
		assertEquals("uc", app.getAppChannel());
		String deviceId = UserApp.getDeviceId(false);
		assertFalse(deviceId.isEmpty());
		// The derived id is also saved in shared preferences under DBT_DEVICEID.
		assertEquals(deviceId, app.getSharePrefParamValue("DBT_DEVICEID", ""));
		assertEquals(1, BaseActivityHelper.getUserLauncherCount());
		assertTrue(TestHost.logged("FirebaseManagerTest onEvent:event_id=app_open"));
	}

	@Test
	public void theKnownFaultyAndroidIdFallsBackToTheImei() throws Exception {
		UserApp app = UserApp.curApp();
		// Both the field and the saved preference are cleared, so getDeviceId derives the id again
		// instead of returning the stored one.
		app.g_dbt_devceid = null;
		app.removeSharePrefParam("DBT_DEVICEID");
		android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		org.robolectric.Shadows.shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setDeviceId("356938035643809");
		// The expected id is UUID.nameUUIDFromBytes over the IMEI's UTF-8 bytes, a name-based
		// UUID, so the same IMEI always yields the same id.
		assertEquals(java.util.UUID.nameUUIDFromBytes("356938035643809".getBytes("UTF-8")).toString(), UserApp.getDeviceId(false));

		// an empty ANDROID_ID is no id either
		app.g_dbt_devceid = null;
		app.removeSharePrefParam("DBT_DEVICEID");
		android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "");
		assertEquals(java.util.UUID.nameUUIDFromBytes("356938035643809".getBytes("UTF-8")).toString(), UserApp.getDeviceId(false));
	}
}
