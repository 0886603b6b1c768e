/*
 * Wraps the list of configured modules, each carrying only an id, a title and a URN.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

import java.util.List;

/**
 * Configured modules (events) of a business unit.
 */
public class ModuleConfigList {
  public List<ModuleConfig> moduleConfigList;

  public static class ModuleConfig {
    public String id;
    public String title;
    public String urn;
  }
}
