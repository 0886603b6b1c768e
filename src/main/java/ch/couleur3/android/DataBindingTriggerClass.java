/*
 * Declares an empty public class; it has no fields or methods.
 */
package ch.couleur3.android;

@SuppressWarnings("unused")
public class DataBindingTriggerClass {
}
