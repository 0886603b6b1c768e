package ch.couleur3.android.utils;

/**
 * Empty message class signalling an internet connection.
 */
public class ConnectedToInternetMessage {}
