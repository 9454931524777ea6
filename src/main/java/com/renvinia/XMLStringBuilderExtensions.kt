package com.renvinia

import org.apache.commons.lang3.StringEscapeUtils

/**
 * Opens tagName with one attribute per pair, in list order; attribute values are escaped, names are
 * written as given.
 */
fun XMLStringBuilder.appendOpenTag(tagName: String, attributes: List<Pair<String, String>>): XMLStringBuilder {
    append("<").append(tagName)
    for ((name, value) in attributes) {
        // Only values are escaped, so a quote or & inside a value cannot end the attribute or
        // break the XML.
        append(" ").append(name).append("=\"").append(StringEscapeUtils.ESCAPE_XML.translate(value)).append("\"")
    }
    return append(">")
}
