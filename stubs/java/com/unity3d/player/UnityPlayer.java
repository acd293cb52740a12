/*
 * Stand-in for the Unity engine's UnityPlayer: UnitySendMessage prints and logs each message that
 * the Android side sends to a GameObject of the game.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        String line = gameObject + "." + methodName + " " + message;
        System.out.println("UnitySendMessage " + line);
        Log.i("Unity", line);
    }
}
