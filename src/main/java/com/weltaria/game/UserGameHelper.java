/*
 * Bridges Java callers to the game's native code through static methods, most of which pass their
 * arguments straight to one native method. Calls that report video results, video button status,
 * image picks, QR codes and certification are queued onto the Cocos2dxGLSurfaceView render thread
 * with queueEvent, while the rest run native code directly on the caller's thread. The queued
 * calls other than afterVideo and afterVideoFailed drop the event when no GL view instance exists.
 * @Keep marks the class to be kept when the app is shrunk.
 */
package com.weltaria.game;

import android.support.annotation.Keep;

import com.weltaria.common.UserApp;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

@Keep
public class UserGameHelper { 
	/**
	 * Synchronized on the UserGameHelper class, so concurrent gold changes through this method run
	 * one at a time; the native return value comes back unchanged.
	 */
	public static synchronized int changeUserGold(final int deltaGoldNumber) {
		return nativeChangeUserGold(deltaGoldNumber);
	}
	/**
	 * Reads the total without taking the class lock that changeUserGold holds.
	 */
	public static int getTotalUserGold() {
		return nativeGetTotalUserGold();
	}
	public static void afterShareApp(final int shareType) {
		nativeAfterShareApp(shareType);
	}
	public static void afterComment() {
		UserApp.LogD("好评回调了");
		nativeAfterComment();
	}
	/**
	 * Runs nativeAfterVideo later on the GL thread, so this method returns before the game sees
	 * the result.
	 */
	public static void afterVideo(final int videoFlag) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeAfterVideo(videoFlag);
			}
		});
	}
	/**
	 * Same queuing as afterVideo, for the failure case.
	 */
	public static void afterVideoFailed(final int videoFlag) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeAfterVideoFailed(videoFlag);
			}
		});
	}
	public static void setVideoButtonStatus(final int status) {
		// With no GL view instance the status change is dropped without error.
		Cocos2dxGLSurfaceView glView = Cocos2dxGLSurfaceView.getInstance();
		if (glView != null) {
			glView.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeSetVideoButtonStatus(status);
				}
			});
		}
	}
	//手机退出键盘
	public static void backKeyBoard(){
		// Runs native code directly on the caller's thread, unlike the queued callbacks.
		nativeBackKeyBoard();
	}
	
	/**
	 * The short port is read unsigned, so ports above 32767 reach the native method as they are,
	 * for example (short) 40000 arrives as 40000.
	 */
	public static String gameSocket(final String host,final String request,final short port) {
		return nativeGameSocket(host,request,port & 0xFFFF);
	}
	public static void trackPayResultToServer(String strOrderId, String strProductId, String strPayType, long lFinishDate){
		nativeTrackPayResultToServer(strOrderId, strProductId, strPayType, lFinishDate);
	}
	public static void trackPlatPayResultToServer(String strOrderId, String strProductId, String strPayType, String strCurrency, long lFinishDate, String strError){
		// Only the finish date is logged; every field goes to native code as given.
		UserApp.LogD("Pay", "finishDate:" + lFinishDate);
		nativeTrackPlatPayResultToServer(strOrderId, strProductId, strPayType, strCurrency, lFinishDate, strError);
	}
	
	public static void getSubscriptionResultCallBack(String strVipId, int lVipResult){
		nativeGetSubscriptionResultCallBack(strVipId, lVipResult);
	}
	
	/**
	 * Both login overloads and switchLoginCallback end here, passing result and token to native
	 * code unchanged.
	 */
	public static void loginCallback(int result,String token) {
		nativeLoginCallback(result, token);
	}
	// A login success reaches the game as result 1 with the token, a logout as result 0.
	public static void loginCallback(String openId, String token, String userName, String icon, String extra) {
		loginCallback(1, token);
	}
	public static void switchLoginCallback() {
		// The logout carries an empty token.
		loginCallback(0, "");
	}
	/**
	 * 是否是非独立渠道
	 * @return 返回true为联网版本，返回false为独立版本
	 */
	public static boolean isInstallVersion() {
		return nativeIsInstallVersion();
	}
	
	/**
	 * Queued on the GL thread; dropped when no GL view exists.
	 */
	public static void imagePickCallback(final String path){
		Cocos2dxGLSurfaceView glView = Cocos2dxGLSurfaceView.getInstance();
		if (glView != null) {
			glView.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeImagePickCallback(path);
				}
			});
		}
	}
	
	
	/**
	 * Unlike the image and QR callbacks, this result is not queued and runs native code on the
	 * caller's thread.
	 */
	public static void cameraAlbumPermissionCallback(boolean andOK){
		//调用原生函数
		nativeCameraAlbumPermissionCallback(andOK);
	}
	
	public static void createQRcodeCallback(final String path){
		Cocos2dxGLSurfaceView glView = Cocos2dxGLSurfaceView.getInstance();
		if (glView != null) {
			glView.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeCreateQRcodeCallback(path);
				}
			});
		}
	}
	
	/**
	 * 检查需求是否需要启动防沉迷系统 1为需要启动， 0为不需要启动
	 * @param result
	 */
	public static void needCertificationCallback(final int result){
		// Queued onto the GL thread, so the native callback sees the result later, or not at all
		// if no GL view exists.
		Cocos2dxGLSurfaceView glView = Cocos2dxGLSurfaceView.getInstance();
		if (glView != null) {
			glView.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeNeedCertificationCallback(result);
				}
			});
		}
	}
	
	/**
	 * 防沉迷系统认证回调 1为认证通过，0为认证不通过
	 * @param result
	 */
	public static void certificationCallback(final int result){
		Cocos2dxGLSurfaceView glView = Cocos2dxGLSurfaceView.getInstance();
		if (glView != null) {
			glView.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeCertificationCallback(result);
				}
			});
		}
	}
	
	//----------------------------------------------------------Java调用C++
	public static native int nativeChangeUserGold(int deltaGoldNumber);
	/**
	 * Each native method is bound at run time from a native library; calling one before that
	 * library is loaded throws UnsatisfiedLinkError.
	 */
	public static native int nativeGetTotalUserGold();
	public static native void nativeAfterShareApp(int shareType);
	public static native void nativeAfterComment();
	public static native void nativeAfterVideo(int videoFlag);
	public static native void nativeAfterVideoFailed(int videoFlag);
	public static native void nativeSetVideoButtonStatus(int status);
	/**
	 * Takes the port as an int, which gameSocket fills with the unsigned value 0 to 65535.
	 */
	public static native String nativeGameSocket(String host,String request, int port);
	public static native boolean nativeGameDisconnectStaticSocket(String host, int port);
	
	public static native void nativeTrackPayResultToServer(String strOrderId, String strProductId, String strPayType, long lFinishDate);
	public static native void nativeTrackPlatPayResultToServer(String strOrderId, String strProductId, String strPayType, String strCurrency, long lFinishDate, String strError);
	
	public static native void nativeGetSubscriptionResultCallBack(String strVipId, int lVipResult);	
	
	public static native void nativeLoginCallback(int result,String token);
	public static native boolean nativeIsInstallVersion();

	public static native int nativeLauncherMiniGameCallback(int OK,String Func);//通用回调
	public static native int nativeGetGameID();
	public static native void nativeChangeGlViewSize(int w,int h);//分屏
     
    public static native void nativeImagePickCallback(String path);
    
    public static native void nativeBackKeyBoard();
    
    public static native void nativeCameraAlbumPermissionCallback(boolean andOK);
    
    public static native void nativeCreateQRcodeCallback(String path);
    
    public static native void nativeNeedCertificationCallback(int result);
    
    public static native void nativeCertificationCallback(int result);
	
	public static native String nativeGameStaticSocket(String host, String request, int port);
}
