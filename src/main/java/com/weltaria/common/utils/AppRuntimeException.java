/*
 * Unchecked exception carrying only a message, the base for AppRuntimeCancelException.
 */
package com.weltaria.common.utils;

/**
 * 应用运行时错误
 */
public class AppRuntimeException extends RuntimeException {

	public AppRuntimeException(String message) {
		super(message);
	}
}
