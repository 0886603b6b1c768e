// Stand-in for the spatial audio engine's asset options (the engine's Java side is not in the
// first commit and no registry serves it): how and from where TBSpatDecoder.loadAsset reads a file.
// The natives receive the ordinals; the engine's own numbering is not known here.
package com.cybera.TBAudioEngine;

public class TBAudioAsset {
    public enum AssetLoadType { DECODED, STREAMING }

    public enum AssetLocation { ASSETS, ABSOLUTE_PATH }
}
