// Stand-in for the TagCommander analytics SDK (com.tagcommander.lib.TagCommander). No analytics
// server is reached: addData collects the variables of the next hit, sendData keeps that hit in the
// list of hits sent and starts a new one.
package com.tagcommander.lib;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagCommander {

    private final int siteId;
    private final int containerId;
    private Map<String, String> data = new HashMap<>();
    private final List<Map<String, String>> sentHits = new ArrayList<>();

    /**
     * Context is ignored and the ids go unused; the SDK uses them to send hits.
     */
    public TagCommander(int siteId, int containerId, Context context) {
        this.siteId = siteId;
        this.containerId = containerId;
    }

    public synchronized void addData(String key, String value) {
        data.put(key, value);
    }

    public synchronized void sendData() {
        sentHits.add(Collections.unmodifiableMap(data));
        data = new HashMap<>();
    }

    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(sentHits);
    }
}
