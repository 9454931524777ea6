/*
 * Builds XML text by appending to one StringBuilder, and every method returns this so calls can be
 * chained. Output follows the order of the calls, and callers must balance open and close tags
 * themselves. Only some methods escape content through ESCAPE_XML; the plain append overloads and
 * all tag and attribute names are written verbatim. toString returns whatever has been accumulated
 * so far.
 */
package com.renvinia;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

import java.math.BigDecimal;
import java.util.List;

public class XMLStringBuilder {

    /**
     * A single buffer for the life of the instance; it is never cleared.
     */
    private StringBuilder sb;

    public XMLStringBuilder() {
        sb = new StringBuilder();
    }

    /**
     * Text goes in verbatim with no escaping, so content that may hold < or & should go through
     * appendEscaped or an escaping tag method instead.
     */
    public XMLStringBuilder append(Object str) {
        sb.append(str);
        return this;
    }

    public XMLStringBuilder append(String str) {
        sb.append(str);
        return this;
    }

    public XMLStringBuilder append(char[] str) {
        sb.append(str);
        return this;
    }

    public XMLStringBuilder append(char[] str, int offset, int len) {
        sb.append(str, offset, len);
        return this;
    }

    public XMLStringBuilder append(boolean b) {
        sb.append(b);
        return this;
    }

    public XMLStringBuilder append(char c) {
        sb.append(c);
        return this;
    }

    public XMLStringBuilder append(int i) {
        sb.append(i);
        return this;
    }

    public XMLStringBuilder append(long lng) {
        sb.append(lng);
        return this;
    }

    public XMLStringBuilder append(float f) {
        sb.append(f);
        return this;
    }

    public XMLStringBuilder append(double d) {
        sb.append(d);
        return this;
    }

    /**
     * ESCAPE_XML replaces the XML special characters with entities, for example "A&B" becomes
     * "A&amp;B".
     */
    public XMLStringBuilder appendEscaped(String str) {
        sb.append(StringEscapeUtils.ESCAPE_XML.translate(str));
        return this;
    }

    /**
     * A null or empty value yields an empty element such as <title></title>. Only the value is
     * escaped, not the tag name.
     */
    public XMLStringBuilder appendWithTagName(String value, String tagName) {
        sb.append("<").append(tagName).append(">");
        if (StringUtils.isNotEmpty(value)) {
            sb.append(StringEscapeUtils.ESCAPE_XML.translate(value));
        }
        sb.append("</").append(tagName).append(">");
        return this;
    }

    /**
     * Each entry becomes a lookup element. For example, ["x"], "genres", "genre" gives
     * <genres><genre><displayname>x</displayname></genre></genres>. An empty list gives
     * <genres></genres>, and a null list fails in the for-each loop.
     */
    public XMLStringBuilder appendWithTagName(List<String> value, String tagName, String displayNameAttribute) {
        sb.append("<").append(tagName).append(">");
        for (String s : value) {
            appendLookUpWithTagName(s, displayNameAttribute);
        }
        sb.append("</").append(tagName).append(">");
        return this;
    }

    public XMLStringBuilder appendWithTagName(int value, String tagName) {
        sb.append("<").append(tagName).append(">").append(value).append("</").append(tagName).append(">");
        return this;
    }
    
    public XMLStringBuilder appendWithTagName(long value, String tagName) {
        sb.append("<").append(tagName).append(">").append(value).append("</").append(tagName).append(">");
        return this;
    }
    
    /**
     * Only strictly positive amounts are written; zero, negative and null all give an empty
     * element. toPlainString avoids exponent notation, so 1E+3 is written as 1000.
     */
    public XMLStringBuilder appendWithTagName(BigDecimal bigDecimal, String tagName) {
        if (bigDecimal != null && bigDecimal.compareTo(BigDecimal.ZERO) > 0) {
            return appendWithTagName(bigDecimal.toPlainString(), tagName);
        } else {
            return appendOpenTag(tagName).appendCloseTag(tagName);
        }
    }

    /**
     * key is the element name and value is the attribute name; both the attribute value and the
     * content are escaped. For example, ("Ann", "person", "id", "7") gives <person
     * id="7">Ann</person>.
     */
    public XMLStringBuilder appendWithTagName(String content, String key, String value, String displayname) {
        sb.append("<").append(key).append(" ").append(value).append("=\"").append(StringEscapeUtils.ESCAPE_XML.translate(displayname)).append("\">").append(StringEscapeUtils.ESCAPE_XML.translate(content)).append("</").append(key).append(">");
        return this;
    }

    /**
     * Writes only the opening tag, so the caller must later call appendCloseTag with the same tag.
     */
    public XMLStringBuilder appendOpenTagWithAttr(String tag, String attr, String displayname) {
        sb.append("<").append(tag).append(" ").append(attr).append("=\"").append(StringEscapeUtils.ESCAPE_XML.translate(displayname)).append("\"").append(">");
        return this;
    }
    
    /**
     * true with "read" gives <read boolvalue="1">Yes</read>, and false gives boolvalue="0" with
     * No.
     */
    public XMLStringBuilder appendYesNoWithTagName(boolean boolValue, String tagName) {
        sb.append("<").append(tagName).append(" boolvalue=\"").append(boolValue?"1":"0").append("\">")
            .append(boolValue?"Yes":"No").append("</").append(tagName).append(">");
        return this;
    }
    
    /**
     * 1000 with "added" gives <added><timestamp>1000</timestamp></added>.
     */
    public XMLStringBuilder appendUnixEpoch(long unixEpochTime, String tagName) {
        appendOpenTag(tagName).appendWithTagName(unixEpochTime, "timestamp").appendCloseTag(tagName);
        return this;
    }

    /**
     * A shared helper for the open and close forms; close adds the slash, as in </tag>.
     */
    private XMLStringBuilder appendTag(String tag, boolean close) {
        sb.append("<");

        if (close) {
            sb.append("/");
        }

        sb.append(tag);
        sb.append(">");

        return this;
    }

    /**
     * A non-empty value is wrapped in a displayname child; a null or empty value leaves the
     * element empty.
     */
    public XMLStringBuilder appendLookUpWithTagName(String value, String tagName) {
        appendTag(tagName, false);

        if (StringUtils.isNotEmpty(value)) {
            appendWithTagName(value, "displayname");
        }

        appendTag(tagName, true);

        return this;
    }

    public XMLStringBuilder appendOpenTag(String tagName) {
        return appendTag(tagName, false);
    }

    public XMLStringBuilder appendCloseTag(String tagName) {
        return appendTag(tagName, true);
    }
    
    /**
     * true with "flag" gives <flag>1</flag>.
     */
    public XMLStringBuilder appendOneZeroWithTagName(boolean bool, String tagName) {
        return appendOpenTag(tagName)
            .append(bool ? "1" : "0")
            .appendCloseTag(tagName);
    }

    /**
     * The value is XML-escaped even inside CDATA, so & is emitted as &amp; and readers see the
     * escaped form. Empty values yield no CDATA section.
     */
    public XMLStringBuilder appendCdataEscapedWithTagName(String value, String tagName) {
        appendTag(tagName, false);

        if (StringUtils.isNotEmpty(value)) {
            append("<![CDATA[");
            append(StringEscapeUtils.ESCAPE_XML.translate(value));
            append("]]>");
        }

        appendTag(tagName, true);

        return this;
    }

    /**
     * Components that are zero or negative are omitted. The date child uses the longest leading
     * set of positive parts, year first. For example, 2020, 5, 0 emits year and month plus
     * <date>2020-05</date>. A month or day without a year emits no date child.
     */
    public XMLStringBuilder appendDate(int year, int month, int day, String tagName) {
        appendOpenTag(tagName);

        if (year > 0) {
            appendOpenTag("year");
            appendWithTagName(year, "displayname");
            appendCloseTag("year");
        }

        if (month > 0) {
            appendWithTagName(month, "month");
        }
        if (day > 0) {
            appendWithTagName(day, "day");
        }

        if (year > 0 && month > 0 && day > 0) {
            appendWithTagName(String.format("%04d-%02d-%02d", year, month, day), "date");
        } else if (year > 0 && month > 0) {
            appendWithTagName(String.format("%04d-%02d", year, month), "date");
        } else if (year > 0) {
            appendWithTagName(String.format("%04d", year), "date");
        }

        appendCloseTag(tagName);

        return this;
    }

    /**
     * Writes the date and displaydate children from identical localizedDate calls, whatever the
     * component values are, unlike appendDate, which skips the date when the year is missing.
     */
    public XMLStringBuilder appendDateForTemplateXml(int year, int month, int day, String tagName) {
        appendOpenTag(tagName);

        if (year > 0) {
            appendOpenTag("year");
            appendWithTagName(year, "displayname");
            appendCloseTag("year");
        }

        if (month > 0) {
            appendWithTagName(month, "month");
        }
        if (day > 0) {
            appendWithTagName(day, "day");
        }

        appendWithTagName(CLZStringUtils.localizedDate(year, month, day, true), "date");
        appendWithTagName(CLZStringUtils.localizedDate(year, month, day, true), "displaydate");
        appendCloseTag(tagName);

        return this;
    }

    /**
     * An XML declaration is only valid at the very start of a document, so this must be the first
     * append.
     */
    public XMLStringBuilder appendDeclaration() {
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
        return this;
    }

    /**
     * "br" gives <br />.
     */
    public XMLStringBuilder appendEmptyTag(String emptyTag) {
        append("<").append(emptyTag).append(" />");
        return this;
    }

    /**
     * Reading the text does not reset the buffer, so later appends continue after it.
     */
    @Override
    public String toString() {
        return sb.toString();
    }
}
