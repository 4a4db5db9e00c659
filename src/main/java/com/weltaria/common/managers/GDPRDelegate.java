/*
 * Declares the callback through which a GDPR manager reports its consent result code.
 */
package com.weltaria.common.managers;

import android.support.annotation.Keep;

/**
 * description ：GDPR结果回调。code 0：失败，1：不是欧盟用户，2：欧盟用户同意，3：欧盟用户拒绝，4：欧盟用户关闭了协议
 */
@Keep
public interface GDPRDelegate {
    void onComplete(int code, String errorString);
}
