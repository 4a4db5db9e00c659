/*
 * Subtype of AppRuntimeException that marks a cancelled task apart from other failures.
 */
package com.weltaria.common.utils;

/**
 * 任务被取消时使用的运行时异常（UserApp.isTaskCancelMessage 视其为取消）
 */
public class AppRuntimeCancelException extends AppRuntimeException {

	public AppRuntimeCancelException(String message) {
		super(message);
	}
}
