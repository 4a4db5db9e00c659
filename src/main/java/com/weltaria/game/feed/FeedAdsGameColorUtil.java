package com.weltaria.game.feed;

/**
 * The game's colours (ARGB) for a feed ad that the app lays out from data.
 */
public class FeedAdsGameColorUtil {
	public int backgroundColor;
	public int titleColor;
	public int descColor;

	public FeedAdsGameColorUtil(int backgroundColor, int titleColor, int descColor) {
		this.backgroundColor = backgroundColor;
		this.titleColor = titleColor;
		this.descColor = descColor;
	}
}
