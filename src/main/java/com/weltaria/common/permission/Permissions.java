/*
 * Builds a permission array and a consent text from the permissions reported by
 * ReplaceManagerTemplate. getPermissions drops camera, audio recording and body sensors and
 * returns the rest. getPermissionsDesc sorts the permissions into categories and joins one
 * HTML-tagged sentence for each category found.
 */
package com.weltaria.common.permission;

import android.Manifest;

import com.weltaria.ad.ReplaceManagerTemplate;

import java.util.Iterator;
import java.util.Set;

public class Permissions {
	
	public static String[] getPermissions() {		
		Set<String> permissionSet = ReplaceManagerTemplate.getInstance().getPermissions();
		//不需要相机权限、录音权限和body_sensors权限
		Iterator<String> iterator = permissionSet.iterator();
		// Removal goes through the iterator because removing from the set inside a for-each loop
		// would throw ConcurrentModificationException.
		while(iterator.hasNext()) {
			String permission = iterator.next();
			if(Manifest.permission.CAMERA .equals(permission)) {
				iterator.remove();	
			}
			else if(Manifest.permission.RECORD_AUDIO.equals(permission)) {
				iterator.remove();
			} 
			else if(Manifest.permission.BODY_SENSORS.equals(permission)) {
				iterator.remove();
			}			
		}
	
		// The array is sized to the elements left after filtering, so toArray fills it in the
		// set's iteration order.
		String[] permissions = new String[permissionSet.size()];
		permissionSet.toArray(permissions);
		return permissions;
	}

	public static String getPermissionsDesc() {
		String desc = "";
		Set<String> permissionSet = ReplaceManagerTemplate.getInstance().getPermissions();
		// A null set returns an empty string, and so does a set with no recognised permission,
		// because the prefix is added only when some text exists.
		if(permissionSet != null) {
			boolean hasDeviceInfo = false;
			boolean hasReadExternal = false;
			boolean hasContact = false;
			boolean hasCalendar = false;
			boolean hasSms = false;
			boolean hasCamera = false;
			boolean hasLocation = false;

			// The branches are exclusive, so each permission sets at most one flag. Several
			// permissions from one group still produce that group's sentence only once.
			for(String permission : permissionSet) {
				if(Manifest.permission.READ_PHONE_STATE.equals(permission)) {
					hasDeviceInfo = true;
				}
				else if(Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
						|| Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
					hasReadExternal = true;
				} 
				else if(Manifest.permission.READ_CONTACTS.equals(permission)
						|| Manifest.permission.WRITE_CONTACTS.equals(permission)
						|| Manifest.permission.GET_ACCOUNTS.equals(permission)) {
					hasContact = true;
				} 
				else if(Manifest.permission.READ_CALENDAR.equals(permission)
						|| Manifest.permission.WRITE_CALENDAR.equals(permission)) {
					hasCalendar = true;
				} 
				else if(Manifest.permission.SEND_SMS.equals(permission)
						|| Manifest.permission.RECEIVE_SMS.equals(permission)
						|| Manifest.permission.READ_SMS.equals(permission)) {
					hasSms = true;
				} 
				else if(Manifest.permission.CAMERA.equals(permission)) {
					hasCamera = true;
				} 
				else if(Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
						|| Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)
						|| Manifest.permission.GET_ACCOUNTS.equals(permission)) {
					hasLocation = true;
				}				
			}

			// Sentences follow this fixed order whatever the set order is. For example, a set
			// holding ACCESS_FINE_LOCATION and READ_PHONE_STATE gives the device-info sentence
			// before the location one.
			if(hasDeviceInfo)
				desc += "<strong>设备信息：</strong>确定设备信息，保证您账号登录的安全性。";
			if(hasReadExternal)
				desc += "<strong>读写外置存储器：</strong>以便保存玩家当前的游戏数据并存储。";
			if(hasContact)
				desc += "<strong>通讯录信息：</strong>确保您游戏内支付以及账号的安全。";
			if(hasCalendar)
				desc += "<strong>日历信息：</strong>保证您当前游戏数据以及游戏活动送达。";
			if(hasSms)
				desc += "<strong>短讯：</strong>发送短信，保证您能够正常使用运营商服务且在注册账户时收集验证码等服务。";
			if(hasCamera)
				desc += "<strong>获取相机权限：</strong>方便玩家进行反馈和具有更好的体验感。";
			if(hasLocation)
				desc += "我们还需要获取您的<strong>位置信息</strong>，以便向您提供更有用的相关的内容。";
			// The numbered prefix and the closing sentence wrap the text only when at least one
			// category matched.
			if(desc.length() > 0) {
				desc = "3.\t基于您的授权，我们会收集以下权限：" + desc;
				desc += "如不同意授权，以上服务有可能无法正常使用。";
			}
		}
		return desc;
	}


	
}
