// Stand-in for the spatial audio engine's vector type (not served by any registry): three floats
// that the engine's natives read.
package com.cybera.TBAudioEngine;

public class TBVector {
    public float x;
    public float y;
    public float z;

    public TBVector(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
