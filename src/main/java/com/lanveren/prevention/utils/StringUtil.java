/*
 * deleteHtml turns HTML into plain text: it removes script and style blocks, then all tags, then
 * decodes a few entities.
 */
package com.lanveren.prevention.utils;

import java.util.regex.Pattern;

/**
 * Text helpers.
 */
public class StringUtil {

    private static final Pattern SCRIPT = Pattern.compile("<script[^>]*?>[\\s\\S]*?</script>", Pattern.CASE_INSENSITIVE);
    private static final Pattern STYLE = Pattern.compile("<style[^>]*?>[\\s\\S]*?</style>", Pattern.CASE_INSENSITIVE);
    private static final Pattern TAG = Pattern.compile("<[^>]+>");

    private StringUtil() {
    }

    /**
     * Strips HTML tags (with script and style contents) and decodes the common entities; null
     * gives "".
     */
    public static String deleteHtml(String html) {
        if (html == null) {
            return "";
        }
        // Script and style blocks go first, while their tags still enclose the contents; the
        // generic tag pattern alone would leave that contents behind.
        String text = SCRIPT.matcher(html).replaceAll("");
        text = STYLE.matcher(text).replaceAll("");
        text = TAG.matcher(text).replaceAll("");
        // &amp; is decoded last, so "&amp;lt;" becomes "&lt;" rather than "<".
        text = text.replace("&nbsp;", " ")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&amp;", "&");
        return text.trim();
    }
}
