/*
 * Holds one subtitle parse result: cues, a count of non-fatal errors, a fatal-error flag and a
 * text error log.
 */
package com.obvirio.liquidcinemasdk.subtitle;

import java.util.Hashtable;
import java.util.TreeMap;

final public class ParsedSubtitles {
    /**
     * Being a TreeMap, cues are iterated in ascending key order.
     */
    public TreeMap<Integer, SubtitleCue> cues;
    public int errorCount = 0;
    public boolean hasFatalError = false;
    public String errorLog;

    protected ParsedSubtitles() {
        new Hashtable<>();
        new Hashtable<>();
        cues = new TreeMap<>();
        errorLog = "List of non fatal errors produced during parsing:\n\n";
    }
}
