// Stand-in for TagCommander's com.tagcommander.lib.TCPredefinedVariables: the variables the SDK
// provides itself; here only the unique identifier of this installation's process.
package com.tagcommander.lib;

import java.util.UUID;

public class TCPredefinedVariables {

    private static TCPredefinedVariables instance;

    private final String uniqueIdentifier = UUID.randomUUID().toString();

    public static synchronized TCPredefinedVariables getInstance() {
        if (instance == null) {
            instance = new TCPredefinedVariables();
        }
        return instance;
    }

    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }
}
