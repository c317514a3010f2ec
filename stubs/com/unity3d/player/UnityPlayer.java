// Stand-in for the Unity engine's UnityPlayer: holds the game's activity and logs the messages sent to the game.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    /**
     * Logs only; Unity calls the GameObject's method.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("Unity", "UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
