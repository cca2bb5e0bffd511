/*
 * Stand-in for Unity's UnityPlayer (the Unity engine is not rebuilt). UnitySendMessage is where
 * the game would receive a message: it logs one line under the tag "Unity",
 * "object.method text".
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String text) {
        Log.i("Unity", gameObject + "." + method + " " + text);
    }
}
