/*
 * Holds the version and message fields that IlGeneralService.getInformation parses.
 */
package ch.srg.dataProvider.integrationlayer.model;

/**
 * General information about the service.
 */
public class Information {
    public String version;
    public String message;
}
