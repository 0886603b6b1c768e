/*
 * Pairs a name with an integer index; both fields stay public and mutable.
 */
package com.obvirio.liquidcinemasdk.events;

public final class NamedIndex {
    public String name;
    public int index;

    public NamedIndex(String name, int index) {
        this.name = name;
        this.index = index;
    }
}
