package com.weltaria.game.feed.show;

/**
 * Adtiming's native ads come as a native-ad container like admob's, and are filled the same way.
 */
public class AdtimingController extends AdmobController {
}
