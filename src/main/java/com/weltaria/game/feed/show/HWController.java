package com.weltaria.game.feed.show;

/**
 * Huawei's native ads come as a native-ad container like admob's, and are filled the same way.
 */
public class HWController extends AdmobController {
}
