// Stand-in for TalkingData Game Analytics (an analytics service, not rebuilt here): it records
// what it is given, one line per event, so the start and the tests can see it.
package com.tendcloud.tenddata;

import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TalkingDataGA {
    public static String appId;
    public static String channel;
    public static final List<String> events = new ArrayList<>();

    public static void init(Context context, String appId, String channel) {
        TalkingDataGA.appId = appId;
        TalkingDataGA.channel = channel;
        System.out.println("TalkingData init " + appId + " " + channel);
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void onEvent(String eventId) {
        onEvent(eventId, null);
    }

    /**
     * Kept only in events and printed here; the real SDK sends each event to TalkingData's
     * service.
     */
    public static void onEvent(String eventId, Map<String, ?> params) {
        String line = params == null ? eventId : eventId + " " + params;
        synchronized (events) {
            events.add(line);
        }
        System.out.println("TalkingData event " + line);
    }
}
