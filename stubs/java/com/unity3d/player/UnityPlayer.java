// Stand-in for the Unity host's player (the Unity engine is not here). UnitySendMessage is how
// the Java side talks to the game's scripts: each call is recorded so tests and examples can read it.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    /** Each message as "object.method(text)", in the order sent. */
    public static final List<String> messages = new ArrayList<String>();

    /**
     * The call is only recorded here, where Unity would run the named method on the named game
     * object.
     */
    public static synchronized void UnitySendMessage(String object, String method, String text) {
        messages.add(object + "." + method + "(" + text + ")");
    }
}
