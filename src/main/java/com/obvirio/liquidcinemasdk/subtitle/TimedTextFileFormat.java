/*
 * Subtitle format contract: parseFile reads a stream into ParsedSubtitles, and toFile converts
 * them back.
 */
package com.obvirio.liquidcinemasdk.subtitle;

import java.io.IOException;
import java.io.InputStream;

public interface TimedTextFileFormat {
    Object toFile(ParsedSubtitles subtitles);

    ParsedSubtitles parseFile(String type, InputStream fileStream) throws IOException, SubtitleParseException;
}
