// Stand-in for Unity's UnityPlayer (the engine is not part of this project): UnitySendMessage
// prints each message on one line and keeps it, so the start and the tests can read what the
// game would receive.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;
    public static final List<String> messages = new ArrayList<>();

    /**
     * In Unity the named object's method would run; here nothing does.
     */
    public static void UnitySendMessage(String gameObject, String method, String text) {
        String line = gameObject + " " + method + " " + text;
        synchronized (messages) {
            messages.add(line);
        }
        System.out.println("UnitySendMessage " + line);
    }
}
