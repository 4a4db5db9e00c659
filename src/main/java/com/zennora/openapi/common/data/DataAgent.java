/*
 * Callback contract for page timing and event reporting. WKConfig supplies an implementation that
 * forwards each method to WKData, and WKCommon hands it out through getDataAgent. The onEvent
 * overloads add optional attributes and a numeric value.
 */
package com.zennora.openapi.common.data;

import java.util.Map;

public interface DataAgent {

    /**
     * 页面开始
     * @param pageName
     */
    void onPageStart(String pageName);

    /**
     * 页面结束
     * @param pageName
     */
    void onPageEnd(String pageName);

    /**
     * 例如：点击页面上的某个按钮
     * @param label 按钮名称
     */
    void onEvent(String label);

    /**
     * 例如：点击页面上的某个按钮
     * @param label 按钮名称
     * @param attributes 要上传的字段
     */
    void onEvent(String label, Map<String, String> attributes);

    /**
     * 例如：点击页面上的某个按钮
     * @param label 按钮名称
     * @param attributes 要上传的字段
     * @param value 要上传的数值字段
     */
    void onEvent(String label, Map<String, String> attributes, long value);
}
