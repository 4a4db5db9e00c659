package com.weltaria.fangkuai.uc;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The test host's Application: the manifest's GameApp as it is, on a tester's device whose
 * Downloads/ProductionApp.txt holds the app key (the app's own log switch), so the managers'
 * logs can be read. Robolectric calls onTerminate after every test, which a device never does;
 * here it does nothing, so the app's exit there does not end the test JVM.
 */
public class HostGameApp extends GameApp {
	@Override
	public void onCreate() {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "ProductionApp.txt"))) {
			out.write("1024\n".getBytes("UTF-8"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// a device's installed app is signed; Robolectric's package record has no certificate
		shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
				new Signature[] {new Signature("0102030405060708")};
		super.onCreate();
	}

	@Override
	public void onTerminate() {
	}
}
