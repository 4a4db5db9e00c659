/*
 * Runs a runtime permission request for one Activity and reports the outcome through a
 * PermissionInterface, which supplies the permissions and the request code. requestPermissions
 * asks only for permissions not yet granted. The system result must then be passed into
 * requestPermissionsResult, which checks the request code and reports success or failure. Along
 * the way, each permission's dialog count and whether it could still be asked are kept in shared
 * preferences under prefixed keys, and a grant raises an app_permission_agree event carrying that
 * count.
 */
package com.weltaria.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;

import java.util.HashMap;
import java.util.Map;

/**
 * 权限处理 帮助类 用于权限申请及回调
 * 
 */
public class PermissionHelper {
  private Activity mActivity;
  private PermissionInterface mPermissionInterface;
  public final static String TAG = "DBT-PermissionHelper";
  public static String SP_KEY_PERMISSIONS_CAN_RESET = "canReset_";
  public static String SP_KEY_PERMISSIONS_DIALOG_NUM = "showNum_";

  public PermissionHelper(@NonNull Activity activity, PermissionInterface permissionInterface) {
    this.mActivity = activity;
    this.mPermissionInterface = permissionInterface;
    log("初始化完成");
  }

  /**
   * When getDeniedPermissions returns null or an empty array, no dialog is shown and success is
   * reported synchronously.
   */
  public void requestPermissions() {
    // 获取针对该Activity未允许的权限
    final String[] deniedPermissions = PermissionUtil.getDeniedPermissions(mActivity,
        mPermissionInterface.getPermissions());
    if (deniedPermissions != null && deniedPermissions.length > 0) {
      // 直接执行权限申请
      PermissionUtil.requestPermissions(mActivity, deniedPermissions, mPermissionInterface.getPermissionsRequestCode());
    } else {
      // 都允许了
      mPermissionInterface.requestPermissionsSuccess();
    }
  }

  /**
   * 申请权限结果回调
   * 
   * @return true表示申请权限回调处理了。false表示非申请权限回调
   */
  public boolean requestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    log("申请权限回调回来");
    // Results for any other request code are left to the caller, which is told so by the false
    // return.
    if (requestCode == mPermissionInterface.getPermissionsRequestCode()) {
      boolean isAllGranted = grantResults.length > 0;
      // 判断是否所有的权限都已经授予了
      for (int i = 0; i < grantResults.length; i++) {
        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
          isAllGranted = false;
        }
        onEventPermissinoResult(permissions[i], grantResults[i]);
      }
      if (isAllGranted) {
        // 如果所有的权限都授予了, 执行操作
        mPermissionInterface.requestPermissionsSuccess();
      } else {
        mPermissionInterface.requestPermissionsFail();
      }
      return true;
    }
    return false;
  }

  /**
   * Counts dialog showings per permission. Example: the first result stores count 1 and, if a
   * rationale may be shown, canReset true. The next result sees canReset true, stores 2, then
   * saves the new rationale flag. Once that flag is false, later results stop raising the count.
   */
  private void onEventPermissinoResult(String permission, int result) {
    int permissonDialogNum = getPermissonDialogNum(permission);
    // 返回值为false 分两种情况
    // 1、用户点击了禁止后不再提醒 以后都不可再次申请权限了
    // 2、第一次申请 直接返回了false
    boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
        permission);
    if (permissonDialogNum == 0) {
      // 第一次申请 一定是弹出了权限弹框
      log("第一次申请 一定是弹出了权限弹框");
      permissonDialogNum++;
      setPermissonDialogNum(permission, permissonDialogNum);
      // 第一次申请时 记住是能否再次申请 用于第N次时对能否能再次申请的判断
      if (shouldShowRequestPermissionRationale) {
        log("能否再次申请： " + shouldShowRequestPermissionRationale);
        UserApp.curApp().setSharePrefParamBooleanValue(SP_KEY_PERMISSIONS_CAN_RESET + permission, true);
      }
    } else {
      // 读取
      boolean canReset = UserApp.curApp().getSharePrefParamBooleanValue(SP_KEY_PERMISSIONS_CAN_RESET + permission,
          false);
      log("上次记录的能再次申请： " + canReset);
      // canReset is the rationale value saved by the previous result, so this showing is counted
      // only if the permission could still be asked back then.
      if (canReset) {
        // 不是第一次了 能够再次申请权限 则次数+1
        // 不能再申请后 就不再计算 dialog 的弹出次数了
        permissonDialogNum++;
        setPermissonDialogNum(permission, permissonDialogNum);
      }
      log("记录此次申请后能否再次申请：" + shouldShowRequestPermissionRationale);
      UserApp.curApp().setSharePrefParamBooleanValue(SP_KEY_PERMISSIONS_CAN_RESET + permission,
          shouldShowRequestPermissionRationale);
    }
    // Only grants raise an event; denials update the counters silently.
    if (result == PackageManager.PERMISSION_GRANTED) {
      // 同意授权
      log("触发了app_permission_agree 权限：" + permission + " dialog次数：" + permissonDialogNum);
      Map<String, Object> paramMap = new HashMap<String, Object>();
      paramMap.put("name", permission);
      paramMap.put("count", permissonDialogNum);
      BaseActivityHelper.onNewEvent("app_permission_agree", paramMap);

    }

  }

  /**
   * A count of 0, the default when nothing is saved, is what marks a permission's first request.
   */
  public static int getPermissonDialogNum(String permission) {
    return UserApp.curApp().getSharePrefParamIntValue(SP_KEY_PERMISSIONS_DIALOG_NUM + permission, 0);
  }

  public static void setPermissonDialogNum(String permission, int num) {
    log("记录权限弹框次数  权限：" + permission + " 次数：" + num);
    UserApp.curApp().setSharePrefParamIntValue(SP_KEY_PERMISSIONS_DIALOG_NUM + permission, num);
  }

  public static void log(String msg) {
    UserApp.LogD(TAG, msg);
  }

}
