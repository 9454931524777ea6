/*
 * Adds a static helper that writes an opening tag with attributes into an XMLStringBuilder,
 * escaping each value but not names.
 */
package com.renvinia;

import org.apache.commons.lang3.StringEscapeUtils;

import java.util.List;

import kotlin.Pair;

public final class XMLStringBuilderKtKt {
    public static final XMLStringBuilder appendOpenTag(XMLStringBuilder builder, String tag, List<Pair<String, String>> attrs) {
        builder.append("<").append(tag);

        // Attributes follow list order; an empty list gives a bare <tag>, and ("id", "a&b") gives
        // id="a&amp;b".
        for (Pair<String, String> element : attrs) {
            String key = element.getFirst();
            String value = element.getSecond();
            builder.append(" ").append(key).append("=\"").append(StringEscapeUtils.ESCAPE_XML.translate(value)).append("\"");
        }

        return builder.append(">");
    }

}
