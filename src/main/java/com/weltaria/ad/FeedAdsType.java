package com.weltaria.ad;

/**
 * How a feed ad comes from its platform: as data that the app lays out itself, as a ready view of
 * the platform, or as data to be laid out inside the platform's own native-ad view (admob style).
 */
public enum FeedAdsType {
	DATA,
	DATA_VIEW,
	DATA_VIEW_ADMOB
}
