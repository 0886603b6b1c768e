/*
 * Mutable record for one checked resource: its labels, URL and a reachability status code.
 */
package com.obvirio.liquidcinemasdk;

public final class AnalysisItem {
    String title;
    String language;
    String itemType;
    String url;
    int foundResult;

    public AnalysisItem() {
    }
}
