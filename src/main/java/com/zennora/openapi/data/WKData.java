/*
 * Static front for page and custom event analytics. Each method hands its arguments unchanged to
 * WkAnalyticsAgent, so the caller must pair page starts and ends using the same page name.
 */
package com.zennora.openapi.data;

import com.zennora.analytics.WkAnalyticsAgent;

import java.util.Map;

/**
 * 核心分析
 */
public class WKData {

    /**
     * 启动一次页面
     *
     * @param pageName 用户自定义，页面名称
     */
    public static void onPageStart(String pageName) {
        WkAnalyticsAgent.onPageStart(pageName);
    }

    /**
     * 与 {@link #onPageStart} 方法配对调用，关闭一次页面。
     *
     * @param pageName 用户自定义，页面名称
     */
    public static void onPageEnd(String pageName) {
        WkAnalyticsAgent.onPageEnd(pageName);
    }

    /**
     * 自定义事件，不带属性
     *
     * @param eventId
     */
    public static void onEvent(String eventId) {
        // Passes null params, so an event without attributes still reaches the agent through the
        // three-argument form.
        onEvent(eventId, null);
    }

    /**
     * 自定义事件，带属性，时长默认为-1
     *
     * @param eventId
     * @param params
     */
    public static void onEvent(String eventId, Map<String, String> params) {
        // -1 is the duration used when the caller gives none; every event overload ends in the
        // three-argument call.
        onEvent(eventId, params, -1L);
    }

    /**
     * 自定义事件，该接口可以增加统计事件的数量，如播放视频的时长
     *
     * @param eventId
     * @param params
     * @param duration
     */
    public static void onEvent(String eventId, Map<String, String> params, long duration) {
        WkAnalyticsAgent.onEvent(eventId, params, duration);
    }

    /**
     * 设置App的设备ID
     *
     * @param appDeviceID
     */
    public static void setAppDeviceId(String appDeviceID) {
        WkAnalyticsAgent.setAppDeviceId(appDeviceID);
    }

    /**
     * 设置调试模式
     *
     * @param enabled
     */
    public static void setDebugMode(boolean enabled) {
    	WkAnalyticsAgent.setDebugMode(enabled);
    }
}
