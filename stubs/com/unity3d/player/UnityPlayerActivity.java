/*
 * Stand-in for Unity's UnityPlayerActivity (the Unity engine is not rebuilt): a plain Activity,
 * so that Android can start MainActivity without the engine.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
