/*
 * Holds the project-type names as string constants, plus one public, mutable, static error code
 * that starts at zero.
 */
package com.obvirio.liquidcinemasdk.json;

public final class ProjectTypes {
    public static final String PROJECT_TYPE_DEFAULT = "default";
    public static final String PROJECT_TYPE_LIVE = "live";
    public static final String PROJECT_TYPE_VIMEO = "vimeo";

    public static int PARSE_JSON_ERROR_CODE;
}
