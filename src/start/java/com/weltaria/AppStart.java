package com.weltaria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.weltaria.game.ShadowUserGameHelper;
import com.weltaria.standin.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The start: the app under Robolectric from the manifest's launcher through the welcome screen to
 * the screen it leads to. Prints each screen, the welcome screen's own log lines and the calls the
 * game stand-in received, and writes a PNG of each screen under target/start/.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	private static final File OUT = new File("target/start");
	/**
	 * Counter shared by every screen call, giving the PNG files their 1-based order prefix.
	 */
	private int screens;

	@BeforeClass
	public static void servers() {
		StandInServer.start();
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the device host: a device knows these as dangerous permissions, Robolectric does not
		for (String name : new String[] {"android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE",
				"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"}) {
			PermissionInfo info = new PermissionInfo();
			info.name = name;
			info.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
			shadowOf(app.getPackageManager()).addPermissionInfo(info);
		}
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity act = start(intent);
		screen(act, "launcher");

		// Only the last permission request is answered: every permission it lists is granted in
		// the shadow app and the result reaches the activity as if the user accepted.
		PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
		if (request != null) {
			System.out.println("permission request " + request.requestCode + ": " + Arrays.toString(request.requestedPermissions) + " -> granted");
			shadowOf(app).grantPermissions(request.requestedPermissions);
			int[] granted = new int[request.requestedPermissions.length];
			Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
			act.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
		}
		// One second of looper time lets the screen react to the granted result before it is
		// captured.
		idle(1000);
		screen(act, "splash");

		// Each started screen becomes the current activity, so the loop follows a chain of screens
		// until one starts nothing within the wait.
		while ((intent = next(act)) != null) {
			act = start(intent);
			screen(act, "started by the previous screen");
		}
		System.out.println("welcome flow (app log):");
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Only the welcome screen's tags, the ali ads tag and messages mentioning the main
			// screen are printed; String.valueOf turns a null message into text.
			if (item.tag.startsWith("DBT-Welcome") || item.tag.equals("DBT-ali_ads") || String.valueOf(item.msg).contains("主界面")) {
				System.out.println("  " + item.tag + ": " + item.msg);
			}
		}
		System.out.println("the game stand-in received: " + ShadowUserGameHelper.calls());
	}

	private static Activity start(Intent intent) throws ClassNotFoundException {
		// The class comes from the intent's component, so the intent must name its target
		// explicitly.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity act = Robolectric.buildActivity(cls, intent).setup().get();
		idle(0);
		return act;
	}

	/** The next screen the activity starts within 15 s of main-looper time (not the permission dialog). */
	private static Intent next(Activity act) {
		// Polls in 100 ms looper steps, checking at 0 through 15000 ms, so at most 151 checks.
		for (int waited = 0; waited <= 15000; waited += 100) {
			for (Intent i; (i = shadowOf(act).getNextStartedActivity()) != null; ) {
				// Intents aimed at other packages are drained and ignored; only one inside the app
				// counts as the next screen.
				if (i.getComponent() != null && i.getComponent().getPackageName().equals(act.getPackageName())) {
					return i;
				}
			}
			idle(100);
		}
		return null;
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	private void screen(Activity act, String how) throws Exception {
		View root = act.getWindow().getDecorView();
		OUT.mkdirs();
		File png = new File(OUT, (++screens) + "-" + act.getClass().getSimpleName() + ".png");
		// Width and height are at least 1 because createBitmap rejects zero sizes, e.g. for a
		// screen not yet laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + screens + ": " + act.getClass().getName() + " (" + how + ")"
				+ (act.isFinishing() ? ", finishing" : "") + ", " + root.getWidth() + "x" + root.getHeight() + " -> " + png.getPath());
	}
}
