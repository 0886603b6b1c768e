/*
 * Plain mutable record with public fields and no logic; every field defaults to null, 0 or false
 * except the two lists, which start empty.
 */
package com.obvirio.liquidcinemasdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * One project as read from the project JSON: its ids, texts, languages, flags and the resources
 * of its branches.
 */
public class LcProjectInfo {
    /** Languages met in all projects parsed so far. */
    public static Collection<String> availableLang = new LinkedHashSet<>();

    public String id;
    public String titles;
    public String projectUrl;
    public String type;
    public String extraInfo;
    public String projectDescriptionUrl;
    public String geoBlockBlacklist;
    public String geoBlockWhitelist;
    public String thumbnailUrl;
    public String copyright;
    public String date;
    public String languageDefault;
    public String languages;
    public String posterUrls;
    public String projectName;
    public String videoSource;
    /** Total length, formatted for display. */
    public String videoLength;

    public int downloadState;
    public int videoType;
    public int projectionType;
    public int sortOrder;
    public int feature;
    public int priority;
    public int projectFlags;
    public int sourceType;

    public boolean useHeatmap;
    public boolean branchVideo;

    /** The branches (videos) of the project, as parsed. */
    public List<LcResourceInfo> branchVideoInfos = new ArrayList<>();
    /**
     * Starts empty, so callers can iterate over it without a null check as long as nothing assigns
     * null.
     */
    public ArrayList<LcProjectInfo> childProjects = new ArrayList<>();
}
