// Stand-in for the spatial audio engine's quaternion type (not served by any registry).
package com.cybera.TBAudioEngine;

public class TBQuat {
    public float x;
    public float y;
    public float z;
    public float w = 1f;
}
