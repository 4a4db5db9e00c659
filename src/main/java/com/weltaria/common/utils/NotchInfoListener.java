/*
 * Callback through which NotchInScreen.getNotchInfo delivers the notch height.
 */
package com.weltaria.common.utils;

/**
 * 刘海屏信息获取完成的回调，参数为刘海高度(像素)，没有刘海时为0
 */
public interface NotchInfoListener {
	void onComplete(int notchInScreenHeight);
}
