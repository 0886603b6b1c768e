// Stand-in for the spatial audio engine's file manager (not served by any registry): keeps the
// AssetManager the engine reads app assets from.
package com.cybera.TBAudioEngine;

import android.content.res.AssetManager;

public class TBFileManager {
    static AssetManager assetManager;

    public static void setAssetManager(AssetManager manager) {
        assetManager = manager;
    }
}
