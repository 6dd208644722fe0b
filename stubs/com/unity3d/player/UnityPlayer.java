// Stand-in for the Unity engine's player class (com.unity3d.player.UnityPlayer): Unity is not rebuilt
// here. It holds the current activity that the game would set and records the messages that the
// plug-in sends back to C#.
package com.unity3d.player;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Every message sent so far, as {gameObject, method, message}, for the caller to read. */
    public static final List<String[]> sentMessages = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        sentMessages.add(new String[]{gameObject, method, message});
        System.out.println("UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
    }
}
