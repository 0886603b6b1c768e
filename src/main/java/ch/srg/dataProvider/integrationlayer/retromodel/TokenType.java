/*
 * Two constants; NONE marks resources that carry no token protection.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

/**
 * Token protection of a resource; AKAMAI resources need a token before they can be played.
 */
public enum TokenType {
  AKAMAI,
  NONE
}
