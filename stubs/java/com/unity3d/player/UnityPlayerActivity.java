// Stand-in for the Unity host's activity (the Unity engine is not here): a plain Activity,
// so the game's MainActivity can be created by Android (Robolectric) as it would on a device.
package com.unity3d.player;

import android.app.Activity;

/**
 * Nothing is overridden, so no player view is made, unlike Unity's activity, whose onCreate builds
 * a UnityPlayer and sets it as the content view.
 */
public class UnityPlayerActivity extends Activity {
}
