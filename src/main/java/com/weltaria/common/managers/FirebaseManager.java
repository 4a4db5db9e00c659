/*
 * Declares an event-logging contract with a shared tag. It is initialised with a context, then
 * takes events by name with an optional label, integer, map or Bundle parameter, plus duration
 * events and user properties.
 */
package com.weltaria.common.managers;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;

import java.util.Map;

/**
 * description ：Firebase接口
 */
@Keep
public interface FirebaseManager {
    String TAG = "FirebaseManager";

    void init(Context context);
    void onEvent(String event);

    void onEvent(String event_id, String label);

    void onEvent(String event_id, int ab);

    void onEvent(String event_id, String label, int ab);

    void onEventMap(String event, Map<String, Object> objectMap);

    void setUserProperty(String key, String value);
    void onEventDuration(String event, Map<String, Object> objectMap);

    void onEventDuration(String event, Bundle bundle);

    void onEventBundle(String event, Bundle bundle);
}
