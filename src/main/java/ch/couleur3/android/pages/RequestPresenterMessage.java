package ch.couleur3.android.pages;

import ch.couleur3.android.BaseView;

/**
 * Carries the view that asks for a presenter, so the receiver knows whom to answer.
 */
public class RequestPresenterMessage {

    private final BaseView caller;

    public RequestPresenterMessage(BaseView caller) {
        this.caller = caller;
    }

    public BaseView getCaller() {
        return caller;
    }

}
