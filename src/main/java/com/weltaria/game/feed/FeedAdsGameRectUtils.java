package com.weltaria.game.feed;

import android.view.ViewGroup;

/**
 * Where the game wants a feed ad inside its container, in pixels from the container's top left.
 */
public class FeedAdsGameRectUtils {
	public int x;
	public int y;
	public int width;
	public int height;

	public FeedAdsGameRectUtils(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public ViewGroup.MarginLayoutParams getLayoutParams() {
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width, height);
		params.leftMargin = x;
		params.topMargin = y;
		return params;
	}
}
