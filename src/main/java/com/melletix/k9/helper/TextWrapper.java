/*
 * Splits the text into lines, then cuts each line at spaces until the rest fits within width.
 */
package com.melletix.k9.helper;

/**
 * Word wrapping of plain text.
 */
public class TextWrapper {

    /**
     * Breaks each line at spaces so that no line is longer than width, where the words allow; a
     * word longer than width stays whole on a line of its own. Existing line breaks are kept.
     */
    public static String wrap(String text, int width) {
        StringBuilder result = new StringBuilder(text.length() + 16);
        // The -1 limit keeps trailing empty lines, so "a\n\n" still ends in two breaks.
        String[] lines = text.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                result.append('\n');
            }
            String line = lines[i];
            while (line.length() > width) {
                // A space at index width is allowed, since the kept part then has exactly width
                // characters: "aa bb cc" with width 5 becomes "aa bb\ncc".
                int breakAt = line.lastIndexOf(' ', width);
                if (breakAt <= 0) {
                    // The search goes forward when no space lies in range or the only one found is
                    // at index 0.
                    breakAt = line.indexOf(' ', width);
                }
                if (breakAt <= 0) {
                    break;
                }
                result.append(line, 0, breakAt).append('\n');
                // Only the one space at the break is dropped; any further spaces start the next
                // line.
                line = line.substring(breakAt + 1);
            }
            result.append(line);
        }
        return result.toString();
    }
}
