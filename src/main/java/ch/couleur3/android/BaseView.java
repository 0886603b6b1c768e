/*
 * Lets a view receive its presenter of type T and report whether it is active.
 */
package ch.couleur3.android;

public interface BaseView<T> {

    void setPresenter(T presenter);

    boolean isActive();
}
