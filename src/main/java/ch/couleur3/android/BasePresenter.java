/*
 * Declares the start and stop pair that presenters implement, with no call order enforced here.
 */
package ch.couleur3.android;

public interface BasePresenter {

    void start();
    void stop();
}
