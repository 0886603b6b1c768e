/*
 * Holds one menu item's file name in a public, mutable field.
 */
package com.obvirio.liquidcinemasdk.events;

public class MenuItemHolder {
    public String fileName;
}
