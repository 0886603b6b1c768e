/*
 * Holds no logic; renaming any field, Heigth included, breaks readers that look the fields up by
 * name.
 */
package com.obvirio.liquidcinemasdk;

/**
 * A GL texture handed to the renderer under a name (the native side reads these fields by name).
 */
public class TextureInterface {
    public String Name;
    public int TexId;
    public int Width;
    public int Heigth;
}
