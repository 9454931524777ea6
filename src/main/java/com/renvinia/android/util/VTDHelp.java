/*
 * Reads XML with the VTD-XML library and turns child elements into strings, numbers, booleans,
 * decimals, dates and lookup items. Callers parse a string or file into a BookMark or VTDNav at
 * the document root, then pass that navigator to the tag helpers, which search the direct children
 * of the current element. Most helpers record the cursor in a BookMark on entry and restore it
 * before returning, so several children of one parent can be read in a row without repositioning.
 * Navigation and parse errors are printed, and the helper falls back to null, zero, false or an
 * empty list.
 */
package com.renvinia.android.util;

import android.text.TextUtils;
import android.util.Log;

import com.renvinia.CloudResult;
import com.renvinia.android.database.Database;
import com.renvinia.android.database.SimpleLookupItem;
import com.renvinia.android.entity.LookUpItem;
import com.ximpleware.BookMark;
import com.ximpleware.EOFException;
import com.ximpleware.EncodingException;
import com.ximpleware.EntityException;
import com.ximpleware.NavException;
import com.ximpleware.ParseException;
import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class VTDHelp
{
    /**
     * Log tag for the message written when an <id> appears in lookup item XML.
     */
    private static final String LOG = VTDHelp.class.getSimpleName();

    /**
     * Holds the year, month and day of a date, where zero or negative means that part is absent,
     * plus the raw text of a <date> element when one was read.
     */
    public static class ParsedDate
    {
        private final int mYear;
        private final int mMonth;
        private final int mDay;
        private final String mPlainDate;

        public ParsedDate(int year, int month, int day, String plainDate)
        {
            mYear = year;
            mMonth = month;
            mDay = day;
            mPlainDate = plainDate;
        }

        /**
         * True when at least one part is positive, so year 0, month 3, day 0 still counts as
         * having a value.
         */
        public boolean hasDateValue()
        {
            return mYear > 0 || mMonth > 0 || mDay > 0;
        }

        public int getYearInt()
        {
            return mYear;
        }

        public String getYearString()
        {
            return dateToString(mYear);
        }

        public int getMonthInt()
        {
            return mMonth;
        }

        public String getMonthString()
        {
            return dateToString(mMonth);
        }

        public int getDayInt()
        {
            return mDay;
        }

        public String getDayString()
        {
            return dateToString(mDay);
        }

        public String getPlainDate()
        {
            return mPlainDate;
        }

        /**
         * A positive part becomes a plain decimal string with no padding, so month 7 gives "7".
         * Zero or negative gives null, which lets callers tell a missing part from a real one.
         */
        private String dateToString(int date)
        {
            if (date > 0) {
                return Integer.toString(date);
            } else {
                return null;
            }
        }
    }

    /**
     * Returns a navigator at the root element of the parsed string. Returns null when the string
     * is null or empty or fails to parse.
     */
    public static VTDNav navigatorInRootForXMLString(String xmlString)
    {
        BookMark root = rootBookmarkForXMLString(xmlString);
        if (root != null) {
            return getNavigatorAtBookMark(root);
        } else {
            return null;
        }
    }

    /**
     * Reads the <timestamp> text inside the named child as a long. Returns 0 when the child or the
     * timestamp is missing or the text is not a whole number, so "17.0" also gives 0.
     */
    public static long parseUnixEpoch(VTDNav navigator, String elementName)
    {
        long value = 0;
        BookMark bookmark = new BookMark(navigator);
        bookmark.setCursorPosition();
        try {
            if (navigator.toElement(VTDNav.FC, elementName)) {
                String timeStamp = VTDHelp.textForTag(navigator, "timestamp");
                try {
                    value = Long.parseLong(timeStamp);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } catch (NavException e) {
            e.printStackTrace();
        }
        // The restore matters because a successful toElement leaves the cursor inside the named
        // child.
        bookmark.setCursorPosition();
        return value;
    }

    public static ParsedDate parseDesktopImportDateForTag(VTDNav navigator, String elementName)
    {
        // Takes the year from <year><displayname> and the month and day from the text of <month>
        // and <day>; the plain date is always null. A missing or non-numeric part stays 0, so
        // <month>07</month> gives 7 and <month>July</month> gives 0.
        BookMark tagBookmark = new BookMark(navigator);
        int year = 0;
        int month = 0;
        int day = 0;

        try {
            if (navigator.toElement(VTDNav.FC, elementName)) {
                // Marks the named element so the month and day searches can start from it again.
                // After the year lookup the cursor may sit on <year> or on its <displayname>.
                BookMark yearBookmark = new BookMark(navigator);
                // <year><displayname>
                if (navigator.toElement(VTDNav.FC, "year") && navigator.toElement(VTDNav.FC, "displayname")) {
                    int pos = navigator.getText();
                    if (pos != -1) {
                        try {
                            year = Integer.parseInt(navigator.toString(pos));
                        } catch (NumberFormatException e) {
                            year = 0;
                        }
                    }
                }
                // Without this reset, month would be searched among the children of <year> or
                // <displayname> and would not be found.
                yearBookmark.setCursorPosition();
                if (navigator.toElement(VTDNav.FC, "month")) {
                    int pos = navigator.getText();
                    if (pos != -1) {
                        try {
                            month = Integer.parseInt(navigator.toString(pos));
                        } catch (NumberFormatException ignored) {
                            month = 0;
                        }
                    }
                }
                yearBookmark.setCursorPosition();
                if (navigator.toElement(VTDNav.FC, "day")) {
                    int pos = navigator.getText();
                    if (pos != -1) {
                        try {
                            day = Integer.parseInt(navigator.toString(pos));
                        } catch (NumberFormatException e) {
                            // ignore
                        }
                    }
                }
            }

        } catch (NavException e) {
            e.printStackTrace();
        }

        // Puts the cursor back on the caller's element whether or not the named child existed.
        tagBookmark.setCursorPosition();

        return new ParsedDate(year, month, day, null);
    }

    /**
     * Parses the <year>, <month>, <day> and <date> children of the given tag.
     */
    public static ParsedDate parseDateForTag(VTDNav navigator, String elementName)
    {
        // When the named child is missing, or navigation throws, the result has every part at 0
        // and a null plain date. Each part is read on its own, so an unparseable year still lets
        // month and day be filled.
        BookMark tagBookmark = new BookMark(navigator);
        int year = 0;
        int month = 0;
        int day = 0;
        String date = null;

        try {
            if (navigator.toElement(VTDNav.FC, elementName)) {
                BookMark yearBookmark = new BookMark(navigator);
                if (navigator.toElement(VTDNav.FC, "year")) {
                    int pos = navigator.getText();
                    if (pos != -1) {
                        try {
                            year = Integer.parseInt(navigator.toString(pos));
                        } catch (NumberFormatException e) {
                            year = 0;
                        }
                    }
                }
                yearBookmark.setCursorPosition();
                if (navigator.toElement(VTDNav.FC, "month")) {
                    int pos = navigator.getText();
                    if (pos != -1) {
                        try {
                            month = Integer.parseInt(navigator.toString(pos));
                        } catch (NumberFormatException ignored) {
                            month = 0;
                        }
                    }
                }
                yearBookmark.setCursorPosition();
                if (navigator.toElement(VTDNav.FC, "day")) {
                    int pos = navigator.getText();
                    if (pos != -1) {
                        try {
                            day = Integer.parseInt(navigator.toString(pos));
                        } catch (NumberFormatException e) {
                            // ignore
                        }
                    }
                }
                // textForTag restores the cursor itself, but this reset is still needed because
                // the day search may have moved into <day>.
                yearBookmark.setCursorPosition();
                date = textForTag(navigator, "date");
            }
        } catch (NavException e) {
            e.printStackTrace();
        }

        tagBookmark.setCursorPosition();
        return new ParsedDate(year, month, day, date);
    }

    /**
     * Like parseDateForTag, but reads the year from <year><displayname>.
     */
    public static ParsedDate parseConnectSyncDateForTag(VTDNav navigator, String elementName)
    {
        // Differs from parseDesktopImportDateForTag only in also reading the <date> text as the
        // plain date.
        BookMark tagBookmark = new BookMark(navigator);
        int year = 0;
        int month = 0;
        int day = 0;
        String date = null;

        try {
            if (navigator.toElement(VTDNav.FC, elementName)) {
                BookMark yearBookmark = new BookMark(navigator);
                // Both moves must succeed. If <year> exists without <displayname>, the year stays
                // 0 and the cursor stays on <year> until the reset below.
                if (navigator.toElement(VTDNav.FC, "year") && navigator.toElement(VTDNav.FC, "displayname")) {
                    int pos = navigator.getText();
                    if (pos != -1) {
                        try {
                            year = Integer.parseInt(navigator.toString(pos));
                        } catch (NumberFormatException e) {
                            year = 0;
                        }
                    }
                }
                yearBookmark.setCursorPosition();
                if (navigator.toElement(VTDNav.FC, "month")) {
                    int pos = navigator.getText();
                    if (pos != -1) {
                        try {
                            month = Integer.parseInt(navigator.toString(pos));
                        } catch (NumberFormatException ignored) {
                            month = 0;
                        }
                    }
                }

                yearBookmark.setCursorPosition();
                if (navigator.toElement(VTDNav.FC, "day")) {
                    int pos = navigator.getText();
                    if (pos != -1) {
                        try {
                            day = Integer.parseInt(navigator.toString(pos));
                        } catch (NumberFormatException e) {
                            // ignore
                        }
                    }
                }
                yearBookmark.setCursorPosition();
                date = textForTag(navigator, "date");
            }

        } catch (NavException e) {
            e.printStackTrace();
        }

        tagBookmark.setCursorPosition();
        return new ParsedDate(year, month, day, date);
    }

    /**
     * Collects the <displayname> text of each item. The loop starts at the first child named
     * itemTag, but toElement(NS) moves to the next sibling element of any name, so later siblings
     * are read whatever their tag. Items whose display name is null or empty are skipped. A
     * missing list or item gives an empty list.
     */
    public static List<String> parseConnectLookUpItemListForTag(VTDNav navigator, String listTag, String itemTag)
    {
        BookMark tagBookmark = new BookMark(navigator);
        List<String> lookUpItems = new ArrayList<>();

        try {
            if (navigator.toElement(VTDNav.FC, listTag)) {
                if (navigator.toElement(VTDNav.FC, itemTag)) {
                    do {
                        // textForTag restores the cursor to the current item, so the NS step below
                        // moves on from the item and not from inside it.
                        String name = textForTag(navigator, "displayname");
                        if (!StringUtils.isEmpty(name)) {
                            lookUpItems.add(name);
                        }
                    } while (navigator.toElement(VTDNav.NS));
                }
            }
        } catch (NavException e) {
            e.printStackTrace();
        }

        tagBookmark.setCursorPosition();
        return lookUpItems;
    }

    /**
     * Walks the siblings the same way as parseConnectLookUpItemListForTag, but resolves each item
     * through parseLookUpItem against the database. Items with no display name come back null and
     * are left out.
     */
    public static <T extends LookUpItem> List<T> lookupItemListForTag(VTDNav navigator, String listTag, String itemTag, Class<T> clz, Database database)
    {
        BookMark tagBookmark = new BookMark(navigator);
        List<T> lookUpItems = new ArrayList<>();

        try {
            if (navigator.toElement(VTDNav.FC, listTag)) {
                if (navigator.toElement(VTDNav.FC, itemTag)) {
                    do {
                        T item = parseLookUpItem(navigator, clz, database);
                        if (item != null) {
                            lookUpItems.add(item);
                        }
                    } while (navigator.toElement(VTDNav.NS));
                }
            }
        } catch (NavException e) {
            e.printStackTrace();
        }

        tagBookmark.setCursorPosition();
        return lookUpItems;
    }

    /**
     * Resolves the single child named tag through the database. Returns null when that child or
     * its display name is missing.
     */
    public static <T extends LookUpItem> T lookupItemForTag(VTDNav navigator, String tag, Class<T> classType, Database database)
    {
        BookMark tagBookmark = new BookMark(navigator);
        T item = null;

        try {
            if (navigator.toElement(VTDNav.FC, tag)) {
                item = parseLookUpItem(navigator, classType, database);
            }
        } catch (NavException e) {
            e.printStackTrace();
        }

        tagBookmark.setCursorPosition();
        return item;
    }

    /**
     * Works on the current element: it reads the <displayname> and <sortname> text and passes both
     * to database.getOrInsertLookUpItem. That call is made only when the display name is
     * non-empty, so a nameless item touches no database. The sort name may be null. An <id> child
     * with text is only logged and is not applied.
     */
    public static <T extends LookUpItem> T parseLookUpItem(VTDNav navigator, Class<T> classType, Database database)
    {
        BookMark tagBookmark = new BookMark(navigator);
        T lookUpItem = null;

        String displayName = null;
        String sortName = null;

        try {
            // Text here comes from navigator.toString alone, without the extra unescaping step
            // that textForTag applies.
            if (navigator.toElement(VTDNav.FC, "displayname")) {
                int pos = navigator.getText();
                if (pos != -1) {
                    displayName = navigator.toString(pos);
                }
            }
            // Each lookup starts by going back to the item element, because a successful toElement
            // leaves the cursor on the child it found.
            tagBookmark.setCursorPosition();
            if (navigator.toElement(VTDNav.FC, "sortname")) {
                int pos = navigator.getText();
                if (pos != -1) {
                    sortName = navigator.toString(pos);
                }
            }

            if (StringUtils.isNotEmpty(displayName)) {
                lookUpItem = database.getOrInsertLookUpItem(classType, displayName, sortName);
            }

            tagBookmark.setCursorPosition();
            if (navigator.toElement(VTDNav.FC, "id")) {
                int pos = navigator.getText();
                if (pos != -1) {
                    Log.e(LOG, "Found id in lookup item XML. Ignoring it");
                }
            }
        } catch (NavException e) {
            e.printStackTrace();
        }

        tagBookmark.setCursorPosition();
        return lookUpItem;
    }

    /**
     * Moves to the named child and reads its <id> as an int. Only a positive id creates an
     * instance through the class's no-argument constructor and sets that id. An id of 0, a
     * negative or non-numeric id, or a missing child gives null.
     */
    public static <T extends LookUpItem> T parseLookUpItem(VTDNav navigator, String listTagName, Class<T> clz)
    {
        BookMark tagBookmark = new BookMark(navigator);
        T lookUpItem = null;

        try {
            if (navigator.toElement(VTDNav.FC, listTagName)) {
                int id = intForTag(navigator, "id");
                if (id > 0) {
                    try {
                        lookUpItem = clz.newInstance();
                    } catch (IllegalAccessException | InstantiationException e) {
                        e.printStackTrace();
                    }
                    lookUpItem.setId(id);
                }
            }
        } catch (NavException e) {
            e.printStackTrace();
        }

        tagBookmark.setCursorPosition();
        return lookUpItem;
    }

    /**
     * Builds items straight from the XML without the database. Returns an empty list, with the
     * cursor untouched, when either tag is null or empty or the class is null. Every item is kept,
     * including nameless ones.
     */
    public static <T extends LookUpItem> List<T> parseLookupItemList(VTDNav navigator, String listTag, String itemTag, Class<T> clz)
    {
        BookMark tagBookmark = new BookMark(navigator);
        List<T> lookUpItems = new ArrayList<>();

        if (!StringUtils.isEmpty(listTag) && !StringUtils.isEmpty(itemTag) && clz != null) {
            try {
                if (navigator.toElement(VTDNav.FC, listTag) && navigator.toElement(VTDNav.FC, itemTag)) {
                    do {
                        BookMark itemBookmark = new BookMark(navigator);
                        try {
                            T item = clz.newInstance();
                            // A missing or non-numeric <id> becomes 0, and a decimal id such as
                            // "42.9" becomes 42 through intForTag.
                            item.setId(intForTag(navigator, "id"));
                            item.setDisplayNameAndSortName(textForTag(navigator, "displayname"), textForTag(navigator, "sortname"));
                            // Resets to the item element before the NS step, so the loop advances
                            // from the item itself.
                            itemBookmark.setCursorPosition();
                            lookUpItems.add(item);
                        } catch (IllegalAccessException | InstantiationException e) {
                            e.printStackTrace();
                            // If any instance cannot be created, the whole call returns null
                            // rather than a partial list.
                            return null;
                        }
                    } while (navigator.toElement(VTDNav.NS));
                }
            } catch (NavException e) {
                e.printStackTrace();
            }
            tagBookmark.setCursorPosition();
        }
        return lookUpItems;
    }

    /**
     * Returns "" when the named child is missing, but null when the child exists without
     * <displayname> text, so callers must handle both.
     */
    public static String parseConnectLookUpItemForTag(VTDNav navigator, String listTagName)
    {
        BookMark tagBookmark = new BookMark(navigator);
        String lookUpItem = "";

        try {
            if (navigator.toElement(VTDNav.FC, listTagName)) {
                lookUpItem = textForTag(navigator, "displayname");
            }
        } catch (NavException e) {
            e.printStackTrace();
        }

        tagBookmark.setCursorPosition();
        return lookUpItem;
    }

    /**
     * Gives the same "" or null results as parseConnectLookUpItemForTag.
     */
    public static String parseDisplayNameForLookUpItem(VTDNav navigator, String listTagName)
    {
        BookMark tagBookmark = new BookMark(navigator);
        String lookUpItem = "";

        try {
            if (navigator.toElement(VTDNav.FC, listTagName)) {
                lookUpItem = VTDHelp.textForTag(navigator, "displayname");
            }
        } catch (NavException e) {
            e.printStackTrace();
        }

        tagBookmark.setCursorPosition();
        return lookUpItem;
    }

    /**
     * Uses the toFC wrapper, so a navigation error gives a null result instead of a printed
     * exception inside this method. A SimpleLookupItem is built only when the display name is
     * non-empty, and its sort name may be null.
     */
    public static SimpleLookupItem getParsedLookUpItemForConnectXml(VTDNav navigator, String listTagName)
    {
        BookMark tagBookmark = new BookMark(navigator);
        SimpleLookupItem lookupItem = null;

        if (toFC(navigator, listTagName)) {
            String displayName = textForTag(navigator, "displayname");
            if (!TextUtils.isEmpty(displayName)) {
                lookupItem = new SimpleLookupItem(displayName, textForTag(navigator, "sortname"));
            }
        }
        tagBookmark.setCursorPosition();
        return lookupItem;
    }

    /**
     * Starts at the first siblingTag child and walks every following sibling element through
     * toNextSibling, keeping those with a non-empty display name. Returns an empty list when
     * either child is missing.
     */
    public static List<SimpleLookupItem> getParsedLookUpItemsForConnectXml(VTDNav navigator, String listTagName, String siblingTag)
    {
        BookMark listBookmark = new BookMark(navigator);
        List<SimpleLookupItem> list = new ArrayList<>();

        if (toFC(navigator, listTagName) && toFC(navigator, siblingTag)) {
            do {
                String displayName = textForTag(navigator, "displayname");
                if (!TextUtils.isEmpty(displayName)) {
                    list.add(new SimpleLookupItem(displayName, textForTag(navigator, "sortname")));
                }
            } while (toNextSibling(navigator));
        }

        listBookmark.setCursorPosition();
        return list;
    }

    /**
     * Parses a server response and reads code, message and iserror from the <response> child of
     * the root element. Any failure, including malformed XML, is printed and the defaults are
     * kept: code -1, a null message and iserror false. A <response> without <code> gives code 0,
     * not -1. Only an iserror value that truncates to 1 counts as an error, so "1.0" is an error
     * while "2" and "true" are not. The raw XML always goes into the CloudResult.
     */
    public static CloudResult parseResultXML(String xml)
    {
        VTDGen parser = new VTDGen();
        parser.setDoc(xml.getBytes());

        boolean iserror = false;
        int code = -1;
        String message = null;

        try {
            // The false argument turns namespace awareness off.
            parser.parse(false);
            VTDNav navigator = parser.getNav();

            // After getNav the cursor sits on the root element, so FC looks for <response> among
            // the root's children and not at the root itself.
            if (navigator.toElement(VTDNav.FC, "response")) {
                code = VTDHelp.intForTag(navigator, "code");
                message = VTDHelp.textForTag(navigator, "message");
                int isError = VTDHelp.intForTag(navigator, "iserror");
                if (isError == 1) {
                    iserror = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new CloudResult(iserror, message, code, xml);
    }

    /**
     * Reads the whole file into a string and parses it. When the file cannot be opened or read,
     * the string stays null and rootBookmarkForXMLString returns null.
     */
    public static BookMark rootBookMarkForXmlFile(File file)
    {
        String xml = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            xml = IOUtils.toString(inputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // closeQuietly accepts a null stream, which is what it gets when opening the file failed.
        IOUtils.closeQuietly(inputStream);

        return rootBookmarkForXMLString(xml);
    }

    /**
     * Parses the string as UTF-8 with namespaces off and returns a BookMark holding the new
     * navigator. Null or empty input returns null at once, and parse errors are printed and also
     * give null.
     */
    public static BookMark rootBookmarkForXMLString(String string)
    {
        BookMark bm = null;
        if (StringUtils.isEmpty(string)) {
            return null;
        }

        try {
            VTDGen vg = new VTDGen();

            try {
                byte[] stringBytes = string.getBytes("UTF-8");
                vg.setDoc(stringBytes);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            vg.parse(false);
            VTDNav vn = vg.getNav();
            // The navigator starts at the root element, so the bookmark records that position for
            // getNavigatorAtBookMark to restore.
            bm = new BookMark(vn);
        } catch (EntityException e) {
            e.printStackTrace();
        } catch (EOFException e) {
            e.printStackTrace();
        } catch (EncodingException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return bm;
    }

    /**
     * Moves the navigator back to the recorded position before returning it, so each call through
     * the same bookmark starts again from that point. Null in gives null out.
     */
    public static VTDNav getNavigatorAtBookMark(BookMark bookMark)
    {
        if (bookMark != null) {
            bookMark.setCursorPosition();
            return bookMark.getNav();
        }
        return null;
    }

    /**
     * Jumps to the document's root element and returns false on a navigation error.
     */
    public static boolean toRoot(VTDNav navigator)
    {
        try {
            return navigator.toElement(VTDNav.ROOT);
        } catch (NavException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Searches the direct children of the current element for the first one named elementName. On
     * a hit the cursor moves there, and on a miss it stays where it was. A null navigator gives
     * false.
     */
    public static boolean toFC(VTDNav navigator, String elementName)
    {
        try {
            if (navigator == null) {
                return false;
            }

            return navigator.toElement(VTDNav.FC, elementName);
        } catch (NavException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Moves to the next sibling element of any name. Returns false at the last sibling or on an
     * error, leaving the cursor where it was.
     */
    public static boolean toNextSibling(VTDNav navigator)
    {
        try {
            return navigator.toElement(VTDNav.NS);
        } catch (NavException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the first text token of the first child named tag, or null when that child is
     * missing or has no text. The cursor is restored on every path.
     */
    public static String textForTag(VTDNav navigator, String tag)
    {
        String text = null;
        BookMark bookMark = new BookMark(navigator);
        try {
            if (navigator.toElement(VTDNav.FC, tag)) {
                int pos = navigator.getText();
                if (pos != -1) {
                    text = navigator.toString(pos);
                    // Unescape XML entities in the text.
                    text = StringEscapeUtils.UNESCAPE_XML.translate(text);
                }
            }
        } catch (NavException e) {
            e.printStackTrace();
        }
        bookMark.setCursorPosition();
        return text;
    }

    /**
     * Reads the current element's own text without moving the cursor, so no bookmark is needed.
     * Returns null when the element has no text.
     */
    public static String text(VTDNav navigator)
    {
        String text = null;
        int status = navigator.getText();
        if (status != -1) {
            try {
                text = navigator.toString(status);
                // Unescape XML entities in the text.
                text = StringEscapeUtils.UNESCAPE_XML.translate(text);
            } catch (NavException e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    /**
     * Keeps only what comes before the first dot and then parses it, so "12.75" gives 12, "-3.9"
     * gives -3, and ".5" gives 0 because the part before the dot is empty. A missing tag gives
     * null text, which Integer.parseInt rejects with NumberFormatException, so the result is 0.
     * Values outside int range also give 0.
     */
    public static int intForTag(VTDNav navigator, String tag)
    {
        int value = 0;
        String text = textForTag(navigator, tag);
        if (text != null && text.contains(".")) {
            String[] parts = text.split("\\.");
            if (parts != null && parts.length > 0) {
                text = parts[0];
            }
        }
        try {
            value = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            value = 0;
        }
        return value;
    }

    /**
     * Truncates the same way as intForTag but with long range, so "4294967296.0" gives 4294967296
     * where intForTag would give 0.
     */
    public static long longForTag(VTDNav navigator, String tag)
    {
        long value = 0;
        String text = textForTag(navigator, tag);
        if (text != null && text.contains(".")) {
            String[] parts = text.split("\\.");
            if (parts != null && parts.length > 0) {
                text = parts[0];
            }
        }
        try {
            value = Long.parseLong(text);
        } catch (NumberFormatException e) {
            value = 0;
        }
        return value;
    }

    /**
     * Any nonzero integer is true, such as "2" or "-1". "0.9" truncates to 0 and is false.
     */
    public static boolean boolForTag(VTDNav navigator, String tag)
    {
        int value = intForTag(navigator, tag);
        return value != 0;
    }

    /**
     * Reads the boolvalue attribute on the named child, not its text. Only 1 is true. A missing
     * child or attribute, or a non-numeric value, prints a stack trace and returns false. "2" is
     * false here, though boolForTag would treat it as true.
     */
    public static boolean boolvalueForTag(VTDNav navigator, String tag)
    {
        String result = attributeForNameAtChild(navigator, tag, "boolvalue");
        int intValue;
        try {
            intValue = Integer.parseInt(result);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }

        return (intValue == 1);
    }

    /**
     * Uses a scale of 2 by default.
     */
    public static BigDecimal decimalValueForTag(VTDNav navigator, String tag)
    {
        return decimalValueForTag(navigator, tag, 2);
    }

    /**
     * A missing tag or empty text is passed on as "" rather than null. The conversion, with the
     * given scale, is left to PriceStringUtils.toDecimalRemoveCommas.
     */
    public static BigDecimal decimalValueForTag(VTDNav navigator, String tag, int scale)
    {
        String text = VTDHelp.textForTag(navigator, tag);
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        return PriceStringUtils.toDecimalRemoveCommas(text, scale);
    }

    /**
     * Reads the tag at scale 2 and hands the decimal to PriceStringUtils.getCentsForDecimal.
     */
    public static int getCentsForDecimalString(VTDNav navigator, String tag)
    {
        return PriceStringUtils.getCentsForDecimal(decimalValueForTag(navigator, tag));
    }

    /**
     * Moves to the named child, reads one attribute there and restores the cursor. Returns null
     * when the child or the attribute is missing.
     */
    public static String attributeForNameAtChild(VTDNav navigator, String childName, String attributeName)
    {
        BookMark bookMark = new BookMark(navigator);

        String value = null;
        try {
            if (navigator.toElement(VTDNav.FC, childName)) {
                value = getStringForAttribute(navigator, attributeName);
            }
        } catch (NavException e) {
            e.printStackTrace();
        }

        bookMark.setCursorPosition();
        return value;
    }

    /**
     * A missing child or attribute, or a value like "3.5", gives 0, since unlike intForTag nothing
     * is cut off at a dot.
     */
    public static int attributeIntForNameAtChild(VTDNav navigator, String childName, String attribute)
    {
        String value = VTDHelp.attributeForNameAtChild(navigator, childName, attribute);
        int iValue;
        try {
            iValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            iValue = 0;
        }
        return iValue;
    }

    /**
     * Works like attributeIntForNameAtChild with long range, so "3.5" still gives 0.
     */
    public static long attributeLongForNameAtChild(VTDNav navigator, String childName, String attribute)
    {
        String value = VTDHelp.attributeForNameAtChild(navigator, childName, attribute);
        long lValue;
        try {
            lValue = Long.parseLong(value);
        } catch (NumberFormatException e) {
            lValue = 0;
        }
        return lValue;
    }

    /**
     * Reads an attribute of the current element without moving the cursor. Returns null for a null
     * navigator, a null or empty name, or an absent attribute.
     */
    public static String getStringForAttribute(VTDNav navigator, String attributeName)
    {
        String value = null;
        if (navigator != null && StringUtils.isNotEmpty(attributeName)) {
            try {
                int index = navigator.getAttrVal(attributeName);
                if (index != -1) {
                    value = navigator.toString(index);
                }
            } catch (NavException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Returns 0 when the attribute is absent or is not a whole number.
     */
    public static int getIntForAttribute(VTDNav navigator, String attributeName)
    {
        String value = getStringForAttribute(navigator, attributeName);
        int intValue;
        try {
            intValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            intValue = 0;
        }

        return intValue;
    }
}
