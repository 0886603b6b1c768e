/*
 * Message carrying the index of the page whose top bar was clicked.
 */
package ch.couleur3.android.pages;

public class ClickedOnTopBarMessage {
    private int page;

    public ClickedOnTopBarMessage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
