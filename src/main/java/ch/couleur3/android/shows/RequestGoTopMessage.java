/*
 * Declares an empty class with no fields or methods of its own.
 */
package ch.couleur3.android.shows;

public class RequestGoTopMessage {

}
