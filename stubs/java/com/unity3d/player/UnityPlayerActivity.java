/*
 * Stand-in for the Unity engine's player activity: a plain Activity. The real one hosts the
 * Unity player view; the game's C# side is not part of this project.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
