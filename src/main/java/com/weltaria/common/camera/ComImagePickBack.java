package com.weltaria.common.camera;

/**
 * Receives the absolute path of a readable image file once a photo or album image was picked.
 */
public interface ComImagePickBack {

	void onImagePickSuccess(String path);
}
