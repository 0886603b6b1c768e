// Stand-in for TagCommander's com.tagcommander.lib.core.TCDebug: keeps the SDK's log level.
package com.tagcommander.lib.core;

public class TCDebug {

    private static int debugLevel;

    public static void setDebugLevel(int level) {
        // Stored only; nothing logs by it, unlike the SDK.
        debugLevel = level;
    }
}
