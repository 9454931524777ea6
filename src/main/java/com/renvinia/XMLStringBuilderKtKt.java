package com.renvinia;

import org.apache.commons.lang3.StringEscapeUtils;

import java.util.List;

import kotlin.Pair;

/**
 * Writes an open tag with attributes in list order; only the values are escaped, and keys are
 * written as given.
 */
public final class XMLStringBuilderKtKt {
    public static final XMLStringBuilder appendOpenTag(XMLStringBuilder $this$appendOpenTagWithAttrs, String tag, List<Pair<String, String>> attrs) {
        $this$appendOpenTagWithAttrs.append("<").append(tag);

        for (Pair<String, String> element : attrs) {
            String key = element.getFirst();
            String value = element.getSecond();
            $this$appendOpenTagWithAttrs.append(" ").append(key).append("=\"").append(StringEscapeUtils.ESCAPE_XML.translate(value)).append("\"");
        }

        return $this$appendOpenTagWithAttrs.append(">");
    }

}
