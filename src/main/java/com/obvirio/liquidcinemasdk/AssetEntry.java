/*
 * Mutable pair of an asset path and the key it is reported under.
 */
package com.obvirio.liquidcinemasdk;

final class AssetEntry {
    String path;
    String assetKey;

    private AssetEntry() {
    }

    AssetEntry(byte unused) {
        this();
    }
}
