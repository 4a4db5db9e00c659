/*
 * Tests the bridge between the game and the camera, the album and their permissions. The static
 * GameActHelper requests start permission requests or activities for result, and their outcomes
 * reach the game as native calls recorded by ShadowUserGameHelper. Before each test,
 * FileProvider's static root cache is emptied. The helpers play the user and the other apps: they
 * answer permission requests, write a picture into the intent's EXTRA_OUTPUT file, and filter
 * recorded calls by prefix.
 */
package com.weltaria.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.weltaria.TestHost;
import com.weltaria.fangkuai.uc.GameAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CameraAlbumBridgeTest {
	/**
	 * Recorded calls look like "name(arg)"; argOf takes what lies between '(' and the last
	 * character.
	 */
	private static final String PERMISSION = "nativeCameraAlbumPermissionCallback(";
	private static final String PICKED = "nativeImagePickCallback(";

	/** FileProvider keeps each authority's roots, and every test has its own cache folder. */
	@Before
	public void forgetFileProviderRoots() throws Exception {
		// sCache is FileProvider's private static map of authority roots; clearing it makes roots
		// resolve against this test's cache folder.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	@Test
	public void permissionGrantAndDenialReachTheGame() {
		GameAct act = TestHost.startGame();
		ShadowUserGameHelper.clear();
		// The camera request uses code 9911 and a denial sends false. The album request uses 9912
		// with READ_MEDIA_IMAGES, and a grant sends true. A third request, with the permission
		// already granted, sends true with no new request.
		GameActHelper.requestCameraPermissionStatic();
		assertEquals(9911, answer(act, "android.permission.CAMERA", PackageManager.PERMISSION_DENIED));
		// Android keeps one pending request per activity: the next one goes to a fresh game screen.
		act = TestHost.startGame();
		GameActHelper.requestAlbumPermissionStatic();
		assertEquals(9912, answer(act, "android.permission.READ_MEDIA_IMAGES", PackageManager.PERMISSION_GRANTED));
		// Granted already: answered at once.
		GameActHelper.requestAlbumPermissionStatic();
		assertEquals(Arrays.asList(PERMISSION + "false)", PERMISSION + "true)", PERMISSION + "true)"), calls(PERMISSION));
	}

	@Test
	public void permissionResultsOfOtherRequestsOrEmptyAreNotAGrant() {
		GameAct act = TestHost.startGame();
		ShadowUserGameHelper.clear();
		GameActHelper.requestCameraPermissionStatic();
		// A result under code 1234 produces no call, while empty arrays under 9911 produce false.
		act.onRequestPermissionsResult(1234, new String[] { "android.permission.CAMERA" }, new int[] { PackageManager.PERMISSION_GRANTED });
		assertTrue(calls(PERMISSION).isEmpty());
		// An interrupted request comes back with no results.
		act.onRequestPermissionsResult(9911, new String[0], new int[0]);
		assertEquals(Arrays.asList(PERMISSION + "false)"), calls(PERMISSION));
	}

	@Test
	public void albumImageReachesTheGameAsAReadableFile() throws Exception {
		GameAct act = TestHost.startGame();
		ShadowUserGameHelper.clear();
		// The pick result's content URI yields 4 bytes; the game gets one call whose argument is a
		// file path holding the same bytes.
		GameActHelper.requsetAlbumStatic();
		IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri image = Uri.parse("content://gallery.test/images/7");
		byte[] bytes = { 1, 2, 3, 4 };
		shadowOf(act.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(bytes));
		shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
		TestHost.idle();
		List<String> picked = calls(PICKED);
		assertEquals(1, picked.size());
		assertArrayEquals(bytes, Files.readAllBytes(new File(argOf(picked.get(0))).toPath()));
	}

	@Test
	public void cameraPhotoIsCroppedWhenACropAppExistsAndCancelGivesNothing() throws Exception {
		GameAct act = TestHost.startGame();
		ComponentName cropApp = new ComponentName("crop.app", "crop.app.Crop");
		IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("image/*");
		shadowOf(act.getPackageManager()).addActivityIfNotPresent(cropApp);
		shadowOf(act.getPackageManager()).addIntentFilterForActivity(cropApp, filter);
		ShadowUserGameHelper.clear();
		GameActHelper.requsetCameraStatic();
		shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		GameActHelper.requsetCameraStatic();
		IntentForResult capture = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		write(act, capture.intent);
		shadowOf(act).receiveResult(capture.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(1, crop.intent.getIntExtra("aspectX", 0));
		assertEquals(1, crop.intent.getIntExtra("aspectY", 0));
		File cropped = write(act, crop.intent);
		shadowOf(act).receiveResult(crop.intent, Activity.RESULT_OK, null);
		TestHost.idle();
		assertEquals(Arrays.asList(PICKED + cropped.getAbsolutePath() + ")"), calls(PICKED));
	}

	/** Plays the other app: writes a picture to the intent's output file. */
	private static File write(Activity act, Intent intent) throws Exception {
		// The file goes under cacheDir/camera with the output URI's last path segment, matching
		// the file the game expects; its content is a single byte.
		Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File file = new File(act.getCacheDir(), "camera/" + out.getLastPathSegment());
		Files.write(file.toPath(), new byte[] { 9 });
		return file;
	}

	/** Plays the user: answers the pending permission request; gives its request code. */
	private static int answer(GameAct act, String permission, int result) {
		// Exactly the given permission must be pending. A grant is also recorded in the
		// application, so a later check, such as the repeat album request, sees it as granted.
		PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
		assertEquals(Arrays.asList(permission), Arrays.asList(request.requestedPermissions));
		if (result == PackageManager.PERMISSION_GRANTED) {
			shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permission);
		}
		act.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { result });
		return request.requestCode;
	}

	private static String argOf(String call) {
		return call.substring(call.indexOf('(') + 1, call.length() - 1);
	}

	/**
	 * Keeps matching calls in recorded order.
	 */
	private static List<String> calls(String prefix) {
		List<String> found = new ArrayList<String>();
		for (String call : ShadowUserGameHelper.calls()) {
			if (call.startsWith(prefix)) {
				found.add(call);
			}
		}
		return found;
	}
}
