/*
 * Stand-in for the game's native side (test scope, a Robolectric shadow of UserGameHelper): every
 * native method of UserGameHelper is the game here. It records each call it gets, as
 * "name(arg1, arg2)" in call order, so tests and the start run can show what reached the game, and
 * answers with a neutral value (0, "", false).
 */
package com.weltaria.game;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Every shadowed method adds to one static call list, and each access to it locks on the list
 * itself. calls() hands back a copy, and the list keeps growing across calls until clear() empties
 * it. Each argument is written with StringBuilder.append, so a null string shows as null:
 * nativeLoginCallback(1, null) is recorded as "nativeLoginCallback(1, null)". The arguments go
 * only into the record and never change the answer.
 */
@Implements(UserGameHelper.class)
public class ShadowUserGameHelper {
	private static final List<String> sCalls = new ArrayList<String>();

	/** The calls the game got so far, oldest first. */
	public static List<String> calls() {
		synchronized (sCalls) {
			return new ArrayList<String>(sCalls);
		}
	}

	public static void clear() {
		synchronized (sCalls) {
			sCalls.clear();
		}
	}

	private static void record(String name, Object... args) {
		StringBuilder call = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++) {
			if (i > 0) {
				call.append(", ");
			}
			call.append(args[i]);
		}
		call.append(')');
		synchronized (sCalls) {
			sCalls.add(call.toString());
		}
	}

	@Implementation
	protected static int nativeChangeUserGold(int deltaGoldNumber) {
		record("nativeChangeUserGold", deltaGoldNumber);
		return 0;
	}

	@Implementation
	protected static int nativeGetTotalUserGold() {
		record("nativeGetTotalUserGold");
		return 0;
	}

	@Implementation
	protected static void nativeAfterShareApp(int shareType) {
		record("nativeAfterShareApp", shareType);
	}

	@Implementation
	protected static void nativeAfterComment() {
		record("nativeAfterComment");
	}

	@Implementation
	protected static void nativeAfterVideo(int videoFlag) {
		record("nativeAfterVideo", videoFlag);
	}

	@Implementation
	protected static void nativeAfterVideoFailed(int videoFlag) {
		record("nativeAfterVideoFailed", videoFlag);
	}

	@Implementation
	protected static void nativeSetVideoButtonStatus(int status) {
		record("nativeSetVideoButtonStatus", status);
	}

	@Implementation
	protected static String nativeGameSocket(String host, String request, int port) {
		record("nativeGameSocket", host, request, port);
		return "";
	}

	@Implementation
	protected static boolean nativeGameDisconnectStaticSocket(String host, int port) {
		record("nativeGameDisconnectStaticSocket", host, port);
		return false;
	}

	@Implementation
	protected static void nativeTrackPayResultToServer(String strOrderId, String strProductId, String strPayType, long lFinishDate) {
		record("nativeTrackPayResultToServer", strOrderId, strProductId, strPayType, lFinishDate);
	}

	@Implementation
	protected static void nativeTrackPlatPayResultToServer(String strOrderId, String strProductId, String strPayType, String strCurrency, long lFinishDate, String strError) {
		record("nativeTrackPlatPayResultToServer", strOrderId, strProductId, strPayType, strCurrency, lFinishDate, strError);
	}

	@Implementation
	protected static void nativeGetSubscriptionResultCallBack(String strVipId, int lVipResult) {
		record("nativeGetSubscriptionResultCallBack", strVipId, lVipResult);
	}

	@Implementation
	protected static void nativeLoginCallback(int result, String token) {
		record("nativeLoginCallback", result, token);
	}

	@Implementation
	protected static boolean nativeIsInstallVersion() {
		record("nativeIsInstallVersion");
		return false;
	}

	@Implementation
	protected static int nativeLauncherMiniGameCallback(int OK, String Func) {
		record("nativeLauncherMiniGameCallback", OK, Func);
		return 0;
	}

	@Implementation
	protected static int nativeGetGameID() {
		record("nativeGetGameID");
		return 0;
	}

	@Implementation
	protected static void nativeChangeGlViewSize(int w, int h) {
		record("nativeChangeGlViewSize", w, h);
	}

	@Implementation
	protected static void nativeImagePickCallback(String path) {
		record("nativeImagePickCallback", path);
	}

	@Implementation
	protected static void nativeBackKeyBoard() {
		record("nativeBackKeyBoard");
	}

	@Implementation
	protected static void nativeCameraAlbumPermissionCallback(boolean andOK) {
		record("nativeCameraAlbumPermissionCallback", andOK);
	}

	@Implementation
	protected static void nativeCreateQRcodeCallback(String path) {
		record("nativeCreateQRcodeCallback", path);
	}

	@Implementation
	protected static void nativeNeedCertificationCallback(int result) {
		record("nativeNeedCertificationCallback", result);
	}

	@Implementation
	protected static void nativeCertificationCallback(int result) {
		record("nativeCertificationCallback", result);
	}

	@Implementation
	protected static String nativeGameStaticSocket(String host, String request, int port) {
		record("nativeGameStaticSocket", host, request, port);
		return "";
	}
}
