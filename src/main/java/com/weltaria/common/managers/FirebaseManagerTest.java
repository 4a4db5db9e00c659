/*
 * Implements the event-logging contract by writing each call and its arguments to the debug log
 * instead of sending them anywhere. init does nothing beyond logging.
 */
package com.weltaria.common.managers;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.weltaria.common.UserApp;

import java.util.Map;

@Keep
public class FirebaseManagerTest implements FirebaseManager {

    @Override
    public void init(Context context) {
        UserApp.LogD( "FirebaseManagerTest init");
    }

    @Override
    public void onEventDuration(String event, Map<String, Object> objectMap) {
        // objectMap must be non-null because toString is called on it; the same rule holds for the
        // bundle and map arguments of the other overloads.
        UserApp.LogD( "FirebaseManagerTest onEventDuration:event_id=" + event + " map=" + objectMap.toString());

    }

    @Override
    public void onEventDuration(String event, Bundle bundle) {
        UserApp.LogD( "FirebaseManagerTest onEventDuration:event_id=" +  event + " bundle=" + bundle.toString());
    }

    @Override
    public void onEventBundle(String event, Bundle bundle) {
        UserApp.LogD( "FirebaseManagerTest onEventBundle:event_id=" +  event + " bundle=" + bundle.toString());
    }

    @Override
    public void onEvent(String event) {
        // String concatenation prints a null event id as the text null rather than failing.
        UserApp.LogD( "FirebaseManagerTest onEvent:event_id=" + event);

    }

    @Override
    public void onEvent(String event, String label) {
        UserApp.LogD( "FirebaseManagerTest onEvent:event_id=" + event + " label=" + label);
    }

    @Override
    public void onEvent(String event_id, int num) {
        UserApp.LogD( "FirebaseManagerTest onEvent:event_id=" + event_id);
    }

    @Override
    public void onEvent(String event_id, String label, int num) {
        UserApp.LogD( "FirebaseManagerTest onEvent:event_id=" + event_id+" label="+label+" num="+num);
    }

    @Override
    public void onEventMap(String event, Map<String, Object> objectMap) {
        // Map entries appear in the log in whatever order the map's own toString gives.
        UserApp.LogD( "FirebaseManagerTest onEventMap:event_id=" + event + " param=" + objectMap.toString());
    }

    @Override
    public void setUserProperty(String key, String value) {
        // Key and value are only logged, so no property is stored and later events carry none.
        UserApp.LogD( "FirebaseManagerTest setUserProperty key=" + key + " value=" + value);
    }
}
