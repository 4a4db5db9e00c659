package com.weltaria.common.camera;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.weltaria.common.UserApp;
import com.weltaria.game.MainGameAct;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Camera and album for the game: permission checks and requests (the request codes come from the
 * caller), taking a photo or picking an album image, the optional crop step, and the path of a
 * readable image file handed to the pick callback. Pictures are kept in the app's cache folder and
 * shared with the camera and crop apps through the app's FileProvider.
 */
public class CameraUtil {
	private static final String TAG = "DBT-CameraUtil";

	// Request codes of the picture activities; their results come back through onActivityResult.
	private static final int REQUEST_CODE_CAMERA = 9913;
	private static final int REQUEST_CODE_ALBUM = 9914;
	private static final int REQUEST_CODE_CROP = 9915;

	private static final String TYPE_CAMERA = "camera";
	private static final String TYPE_ALBUM = "album";
	private static final String ACTION_CROP = "com.android.camera.action.CROP";
	private static final String PICTURE_DIR = "camera";
	private static final String FILE_PROVIDER_SUFFIX = ".fileprovider";

	// The permission request codes last passed by the caller, matched when the result comes back.
	private static int cameraPermissionCode = -1;
	private static int albumPermissionCode = -1;
	// The file the camera app writes the photo to, and the file the crop app writes to.
	private static File cameraFile = null;
	private static File cropFile = null;

	public static boolean checkPermissionToCamera(MainGameAct act, int requestCode) {
		cameraPermissionCode = requestCode;
		boolean granted = isGranted(act, Manifest.permission.CAMERA);
		UserApp.LogD(TAG, "拍照权限:" + granted);
		return granted;
	}

	public static void requestPermissionsToCamera(MainGameAct act, int requestCode) {
		cameraPermissionCode = requestCode;
		ActivityCompat.requestPermissions(act, new String[] { Manifest.permission.CAMERA }, requestCode);
	}

	public static boolean checkPermissionToAlbum(MainGameAct act, int requestCode) {
		albumPermissionCode = requestCode;
		boolean granted = isGranted(act, getAlbumPermission());
		UserApp.LogD(TAG, "相册权限:" + granted);
		return granted;
	}

	public static void requestPermissionsToAlbum(MainGameAct act, int requestCode) {
		albumPermissionCode = requestCode;
		ActivityCompat.requestPermissions(act, new String[] { getAlbumPermission() }, requestCode);
	}

	/**
	 * Hands the outcome of a camera or album permission request to the callback: granted only when
	 * every asked permission was granted. Results of other requests are ignored.
	 */
	public static void onRequestCameraAlbumResult(MainGameAct act, int requestCode, String[] permissions, int[] grantResults, ComCheckPermission check) {
		if (requestCode != cameraPermissionCode && requestCode != albumPermissionCode) {
			return;
		}
		boolean granted = grantResults != null && grantResults.length > 0;
		if (granted) {
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					granted = false;
				}
			}
		}
		UserApp.LogD(TAG, "权限申请结果, requestCode:" + requestCode + ", granted:" + granted);
		if (check != null) {
			check.onPermissionResult(granted);
		}
	}

	/**
	 * @param type "camera" takes a photo, "album" picks an image from the album
	 */
	public static void requsetCameraAlbum(MainGameAct act, String type) {
		try {
			if (TYPE_CAMERA.equals(type)) {
				cameraFile = newPictureFile(act, "camera_", "jpg");
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri(act, cameraFile));
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				act.startActivityForResult(intent, REQUEST_CODE_CAMERA);
			} else if (TYPE_ALBUM.equals(type)) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				act.startActivityForResult(intent, REQUEST_CODE_ALBUM);
			} else {
				UserApp.LogD(TAG, "未知的图片来源:" + type);
			}
		} catch (ActivityNotFoundException e) {
			UserApp.LogD(TAG, "没有可以处理的应用:" + type);
		}
	}

	/**
	 * Takes the results of the picture activities: a photo or an album image (copied into the cache
	 * folder so it is a readable file) goes to the crop step when asked, and the final file's path
	 * goes to pickBack. Cancelled results and results of other requests are ignored.
	 */
	public static void onActivityResult(boolean isNeedCrop, int aspectX, int aspectY, ComImagePickBack pickBack, MainGameAct act, int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE_CAMERA && requestCode != REQUEST_CODE_ALBUM && requestCode != REQUEST_CODE_CROP) {
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			UserApp.LogD(TAG, "图片获取取消, requestCode:" + requestCode);
			return;
		}
		File picture;
		if (requestCode == REQUEST_CODE_CAMERA) {
			picture = cameraFile;
		} else if (requestCode == REQUEST_CODE_ALBUM) {
			picture = copyToPictureFile(act, data == null ? null : data.getData());
		} else {
			// A cropped picture is final.
			picture = cropFile;
			isNeedCrop = false;
		}
		if (picture == null || !picture.isFile() || picture.length() == 0) {
			UserApp.LogD(TAG, "图片获取失败, requestCode:" + requestCode);
			return;
		}
		if (isNeedCrop && startCrop(act, picture, aspectX, aspectY)) {
			return;
		}
		if (pickBack != null) {
			pickBack.onImagePickSuccess(picture.getAbsolutePath());
		}
	}

	private static boolean isGranted(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	private static String getAlbumPermission() {
		// From Android 13 on, reading other apps' images takes the media permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			return Manifest.permission.READ_MEDIA_IMAGES;
		}
		return Manifest.permission.READ_EXTERNAL_STORAGE;
	}

	/**
	 * Starts the crop app on the picture. With no crop app on the device it returns false and the
	 * picture is used as it is.
	 */
	private static boolean startCrop(MainGameAct act, File picture, int aspectX, int aspectY) {
		Intent intent = new Intent(ACTION_CROP);
		intent.setDataAndType(getFileUri(act, picture), "image/*");
		if (intent.resolveActivity(act.getPackageManager()) == null) {
			UserApp.LogD(TAG, "没有裁剪应用，使用原图");
			return false;
		}
		cropFile = newPictureFile(act, "crop_", "jpg");
		Uri output = getFileUri(act, cropFile);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		// The output file is granted to the crop app through the clip data.
		intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, output));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		try {
			act.startActivityForResult(intent, REQUEST_CODE_CROP);
			return true;
		} catch (ActivityNotFoundException e) {
			UserApp.LogD(TAG, "裁剪应用启动失败，使用原图");
			return false;
		}
	}

	private static File newPictureFile(Context context, String prefix, String extension) {
		File dir = new File(context.getCacheDir(), PICTURE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, prefix + System.currentTimeMillis() + "." + extension);
	}

	private static Uri getFileUri(Context context, File file) {
		// From Android 7 on, file:// URIs may not be given to other apps.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX, file);
		}
		return Uri.fromFile(file);
	}

	private static File copyToPictureFile(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
		File file = newPictureFile(context, "album_", TextUtils.isEmpty(extension) ? "jpg" : extension);
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			return file;
		} catch (IOException e) {
			UserApp.LogD(TAG, "相册图片读取失败:" + e.getMessage());
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
