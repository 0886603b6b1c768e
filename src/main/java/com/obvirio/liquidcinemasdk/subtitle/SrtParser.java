/*
 * parseFile keeps one current line and a line counter for the error log. Each pass of its loop
 * either skips a blank line, discards a malformed block or builds one cue, and always leaves the
 * reader on a blank line or at end of input. toFile and format do the reverse, renumbering cues
 * from 1 in the order the cue map yields them.
 */
package com.obvirio.liquidcinemasdk.subtitle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads SubRip (.srt) files: blocks of an index line, a "start --> end" time line and text lines,
 * separated by blank lines. Text lines of a cue are joined with "<br />"; the cues are keyed by
 * their start time in milliseconds. A malformed block is skipped and noted in the error log.
 */
public class SrtParser implements TimedTextFileFormat {
    /**
     * Hours take any number of digits, minutes and seconds one or two, and milliseconds one to
     * three after a comma or dot; text after the end time is allowed. The fraction is read as a
     * plain number, so ",5" means 5 ms, not 500.
     */
    private static final Pattern TIME_LINE = Pattern.compile(
            "(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})\\s*-->\\s*(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3}).*");

    @Override
    public ParsedSubtitles parseFile(String type, InputStream fileStream) throws IOException, SubtitleParseException {
        ParsedSubtitles subtitles = new ParsedSubtitles();
        BufferedReader reader = new BufferedReader(new InputStreamReader(fileStream, StandardCharsets.UTF_8));
        String line = reader.readLine();
        int lineNumber = 1;
        while (line != null) {
            // Removes any byte order mark, which would otherwise stop the first line from
            // matching.
            line = line.replace("\uFEFF", "").trim();
            if (line.isEmpty()) {
                line = reader.readLine();
                lineNumber++;
                continue;
            }
            int blockStart = lineNumber;
            // The index line is optional; the time line is what opens a cue.
            if (!line.contains("-->")) {
                line = reader.readLine();
                lineNumber++;
            }
            // line is null when the file ends right after an index line, and that block counts as
            // malformed.
            Matcher m = line == null ? null : TIME_LINE.matcher(line.trim());
            if (m == null || !m.matches()) {
                subtitles.errorCount++;
                subtitles.errorLog += "Cue at line " + blockStart + " has no valid time line, skipped\n";
                // Skips the rest of the bad block so its text lines are not read as an index.
                while (line != null && !line.trim().isEmpty()) {
                    line = reader.readLine();
                    lineNumber++;
                }
                continue;
            }
            SubtitleCue cue = new SubtitleCue();
            // Groups 1 to 4 hold the start and 5 to 8 the end; e.g. 00:01:02,500 gives 0 + 60000 +
            // 2000 + 500 = 62500 ms.
            cue.start = new SubtitleTime(toMillis(m, 1));
            cue.end = new SubtitleTime(toMillis(m, 5));
            StringBuilder text = new StringBuilder();
            line = reader.readLine();
            lineNumber++;
            while (line != null && !line.trim().isEmpty()) {
                // Every line, the last included, is followed by "<br />", so "Hi" and "there"
                // become "Hi<br />there<br />".
                text.append(line.trim()).append("<br />");
                line = reader.readLine();
                lineNumber++;
            }
            cue.text = text.toString();
            int key = cue.start.time;
            // Cues that share a start time get the next free key, e.g. two at 62500 are stored
            // under 62500 and 62501, so neither is lost.
            while (subtitles.cues.containsKey(key)) {
                key++;
            }
            subtitles.cues.put(key, cue);
        }
        return subtitles;
    }

    private static int toMillis(Matcher m, int group) {
        return Integer.parseInt(m.group(group)) * 3600000 + Integer.parseInt(m.group(group + 1)) * 60000
                + Integer.parseInt(m.group(group + 2)) * 1000 + Integer.parseInt(m.group(group + 3));
    }

    /** Writes the cues back as SRT text. */
    @Override
    public Object toFile(ParsedSubtitles subtitles) {
        StringBuilder out = new StringBuilder();
        int index = 1;
        for (SubtitleCue cue : subtitles.cues.values()) {
            out.append(index++).append('\n')
                    .append(format(cue.start.time)).append(" --> ").append(format(cue.end.time)).append('\n')
                    .append(cue.text.replace("<br />", "\n"));
            // Parsed text already ends in "<br />", which becomes the line break; any other text
            // gets one added, so a blank line always separates cues.
            if (!cue.text.endsWith("<br />")) {
                out.append('\n');
            }
            out.append('\n');
        }
        return out.toString();
    }

    private static String format(int ms) {
        return String.format(java.util.Locale.ROOT, "%02d:%02d:%02d,%03d",
                ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
    }
}
