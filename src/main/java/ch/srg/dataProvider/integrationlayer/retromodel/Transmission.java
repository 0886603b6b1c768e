/*
 * Broadcast kinds that Channel and Show both carry in their transmission field.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

/**
 * How a channel is broadcast.
 */
public enum Transmission {
  TV,
  RADIO,
  ONLINE
}
