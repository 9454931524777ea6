/*
 * Base entity for named lookup values stored in ORMLite tables. Each row holds an id, a display
 * name, an optional sort name and normalized copies of both names for searching and sorting.
 * setDisplayNameAndSortName recomputes the normalized columns. getGeneratedSortName lazily caches
 * a sort key taken from the sort name or, failing that, the display name, and compareTo orders
 * items by that key. Static helpers write single items or lists into an XMLStringBuilder in three
 * formats (core submit, connect and template), and each format writes a null item or list
 * differently. loadFromXML fills the id and names from a VTD-XML bookmark.
 */
package com.renvinia.android.entity;

import android.text.TextUtils;

import com.renvinia.AlphaNumComparator;
import com.renvinia.CLZStringUtils;
import com.renvinia.XMLStringBuilder;
import com.renvinia.android.lookupitempicker.ILookupItem;
import com.renvinia.android.util.FilePathHelper;
import com.renvinia.android.util.VTDHelp;
import com.j256.ormlite.field.DatabaseField;
import com.ximpleware.BookMark;
import com.ximpleware.NavException;
import com.ximpleware.VTDNav;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LookUpItem implements Comparable<LookUpItem>, ILookupItem
{
    private static final String LOG = LookUpItem.class.getName();

    /**
     * Immutable pair of a display name and a sort name, set once in the constructor.
     */
    public static class TempItem
    {
        private final String mDisplayName;
        private final String mSortName;

        public TempItem(String displayName, String sortName)
        {
            mDisplayName = displayName;
            mSortName = sortName;
        }

        public String getDisplayName()
        {
            return mDisplayName;
        }

        public String getSortName()
        {
            return mSortName;
        }
    }

    /**
     * One static comparator instance serves every compareTo call.
     */
    private static final AlphaNumComparator mAlphaNumComparator = new AlphaNumComparator();

    /**
     * These name constants serve both as database column names and, in the export methods, as XML
     * tag names.
     */
    public static final String ID_FIELD_NAME = "id";

    public static final String DISPLAY_NAME_FIELD_NAME = "displayname";
    public static final String SORT_NAME_FIELD_NAME   = "sortname";

    public static final String NORMALIZED_DISPLAY_NAME_FIELD_NAME = "normalizedDisplayname";
    public static final String NORMALIZED_SORT_NAME_FIELD_NAME    = "normalizedSortname";

    /**
     * Declared with id = true rather than generatedId, so the id must be assigned before the row
     * is inserted.
     */
    @DatabaseField(columnName = ID_FIELD_NAME, id = true)
    protected Integer id;

    @DatabaseField(columnName = DISPLAY_NAME_FIELD_NAME, index = true)
    protected String displayName;

    /**
     * Derived from displayName by generateNormalizedDisplayNameAndSortName and not meant to be set
     * directly.
     */
    @DatabaseField(columnName = NORMALIZED_DISPLAY_NAME_FIELD_NAME)
    protected String normalizedDisplayName;

    @DatabaseField(columnName = SORT_NAME_FIELD_NAME, index = true)
    protected String sortName;

    @DatabaseField(columnName = NORMALIZED_SORT_NAME_FIELD_NAME)
    protected String normalizedSortName;

    /**
     * Not a database column, so the value is lost on reload. An empty value means it is not yet
     * computed, and getGeneratedSortName fills it.
     */
    @Deprecated
    private String mCachedSortName;

    /**
     * Use this setter rather than assigning the fields, so the normalized columns stay in step
     * with the raw names.
     */
    @Override
    public void setDisplayNameAndSortName(String displayName, String sortName)
    {
        this.displayName = displayName;
        this.sortName = sortName;

        generateNormalizedDisplayNameAndSortName();
    }

    /**
     * The display name is always normalized through the NotNull variant. The sort name is
     * normalized only when it is non-empty.
     */
    public void generateNormalizedDisplayNameAndSortName()
    {
        normalizedDisplayName = CLZStringUtils.normalizeForSearchingAndSortingNotNull(this.displayName);

        if (TextUtils.isEmpty(sortName) == false)
        {
            normalizedSortName = CLZStringUtils.normalizeForSearchingAndSortingNotNull(sortName);
        }
        else
        {
            // With sortName null or "", normalizedSortName becomes the same string as
            // normalizedDisplayName, so sorting on that column falls back to the display name.
            normalizedSortName = normalizedDisplayName;
        }
    }

    @Override
    public int getId()
    {
        // Unboxes the Integer field, so id must already be set by setId, loadFromXML or a database
        // load.
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    @Override
    public String getDisplayName()
    {
        return displayName;
    }

    /**
     * Computes the key once, preferring the raw sort name, then the display name, then "". Once
     * the cached value is non-empty, it is returned without looking at the current names.
     */
    @Override
    public String getGeneratedSortName()
    {
        if (TextUtils.isEmpty(mCachedSortName))
        {
            if (TextUtils.isEmpty(sortName) == false)
            {
                mCachedSortName = CLZStringUtils.normalizeForSorting(sortName);
            }
            else if (TextUtils.isEmpty(displayName) == false)
            {
                mCachedSortName = CLZStringUtils.normalizeForSorting(displayName);
            }
            else
            {
                // When both names are empty, the cache stays "", so each later call runs these
                // checks again.
                mCachedSortName = "";
            }
        }

        return mCachedSortName;
    }

    @Override
    public String getNormalizedDisplayName()
    {
        return normalizedDisplayName;
    }

    @Override
    public String getRawSortName()
    {
        return sortName;
    }

    public void prepareForDelete(FilePathHelper fileHelper)
    {
        // override
    }

    @Override
    public int compareTo(LookUpItem comparable)
    {
        // Both sides go through getGeneratedSortName, which fills each item's sort-name cache as a
        // side effect.
        return mAlphaNumComparator.compare(getGeneratedSortName(), comparable.getGeneratedSortName());
    }

    //////////////////////////////////
    // region functions   equals functions
    //////////////////////////////////

    public static boolean isEqual(LookUpItem object1, LookUpItem object2)
    {
        // Two null references count as equal.
        if (object1 == object2)
        {
            return true;
        }

        if (object1 == null || object2 == null)
        {
            // Exactly one null is unequal, so equals is never called on null.
            return false;
        }

        return object1.equals(object2);
    }

    @Override
    public boolean equals(Object object)
    {
        if (this == object)
        {
            return true;
        }

        if (object instanceof LookUpItem)
        {
            LookUpItem lookUpItem = (LookUpItem) object;

            // A null id is compared as 0, so an unsaved item with id null equals one with id 0
            // when both names also match. StringUtils.equals treats two null names as equal.
            if (((id == null ? 0 : id) == (lookUpItem.id == null ? 0 : lookUpItem.id)))

                if ((StringUtils.equals(displayName, lookUpItem.displayName))
                        && (StringUtils.equals(sortName, lookUpItem.sortName)))
                {
                    return true;
                }
        }

        return false;
    }

    /**
     * A null item still produces an empty open and close tag pair, so the element is always
     * present.
     */
    public static <T extends LookUpItem> XMLStringBuilder exportToCoreSubmitXml(XMLStringBuilder stringBuilder, T item, String tagName)
    {
        if (item != null)
        {
            item.exportToCoreSubmitXml(stringBuilder, tagName);
        }
        else
        {
            stringBuilder.appendOpenTag(tagName);
            stringBuilder.appendCloseTag(tagName);
        }

        return stringBuilder;
    }

    public XMLStringBuilder exportToCoreSubmitXml(XMLStringBuilder stringBuilder, String tagName)
    {
        stringBuilder.appendOpenTag(tagName);

        stringBuilder.appendWithTagName(displayName, DISPLAY_NAME_FIELD_NAME);
        // Writes the raw sortName field, not the generated sort key.
        stringBuilder.appendWithTagName(getRawSortName(), SORT_NAME_FIELD_NAME);

        stringBuilder.appendCloseTag(tagName);

        return stringBuilder;
    }

    public static <T extends LookUpItem> XMLStringBuilder exportToCoreSubmitXml(XMLStringBuilder stringBuilder, List<T> items, String tagName,String singleItemTagName)
    {
        stringBuilder.appendOpenTag(tagName);

        // A null list is treated as empty, so the wrapper tags are still written with nothing
        // inside.
        for (T item : items != null ? items : Collections.<T>emptyList())
        {
            item.exportToCoreSubmitXml(stringBuilder, singleItemTagName);
        }

        stringBuilder.appendCloseTag(tagName);

        return stringBuilder;
    }

    public static <T extends LookUpItem> XMLStringBuilder exportToConnectXML(XMLStringBuilder xmlBuilder, T type, String fieldName)
    {
        // Connect export without the sortname element.
        return exportToConnectXML(xmlBuilder, type, fieldName, false);
    }

    /**
     * A null item writes an empty element pair, while a non-null item with an empty display name
     * writes nothing at all.
     */
    public static <T extends LookUpItem> XMLStringBuilder exportToConnectXML(XMLStringBuilder xmlBuilder, T type, String fieldName, boolean addSortName)
    {
        if (type != null)
        {
            if (addSortName)
            {
                type.toConnectXMLWithSortName(xmlBuilder, fieldName);
            }
            else
            {
                type.toConnectXML(xmlBuilder, fieldName);
            }
        }
        else
        {
            xmlBuilder.appendOpenTag(fieldName);
            xmlBuilder.appendCloseTag(fieldName);
        }

        return xmlBuilder;
    }

    public XMLStringBuilder toConnectXML(XMLStringBuilder xmlBuilder, String fieldName)
    {
        // The element is skipped entirely when displayName is null or empty.
        if (displayName != null && displayName.length() > 0)
        {
            xmlBuilder.append("<").append(fieldName).append(">");

            xmlBuilder.appendWithTagName(displayName, "displayname");

            xmlBuilder.append("</").append(fieldName).append(">");
        }
        return xmlBuilder;
    }

    public static <T extends LookUpItem> XMLStringBuilder exportToConnectXML(XMLStringBuilder xmlBuilder, List<T> items, String itemsFieldName, String itemFieldName)
    {
        return exportToConnectXML(xmlBuilder, items, itemsFieldName, itemFieldName, false);
    }

    public static <T extends LookUpItem> XMLStringBuilder exportToConnectXML(XMLStringBuilder xmlBuilder, List<T> items, String itemsFieldName, String itemFieldName, boolean addSortName)
    {
        // Unlike the core-submit list export, a null list writes nothing, not even the wrapper
        // tags.
        if (items == null)
        {
            return xmlBuilder;
        }

        xmlBuilder.appendOpenTag(itemsFieldName);

        for (T item : items)
        {
            // Each entry goes through the null-handling single-item overload, so a null entry
            // writes an empty element.
            exportToConnectXML(xmlBuilder, item, itemFieldName, addSortName);
        }

        xmlBuilder.appendCloseTag(itemsFieldName);

        return xmlBuilder;
    }

    public XMLStringBuilder toConnectXMLWithSortName(XMLStringBuilder xmlBuilder, String fieldName)
    {
        if (displayName != null && displayName.length() > 0)
        {
            xmlBuilder.append("<").append(fieldName).append(">");

            xmlBuilder.appendWithTagName(displayName, "displayname");
            // Writes the raw sortName field, not the generated key.
            xmlBuilder.appendWithTagName(getRawSortName(), "sortname");

            xmlBuilder.append("</").append(fieldName).append(">");
        }

        return xmlBuilder;
    }

    public XMLStringBuilder toTemplateXML(XMLStringBuilder xmlBuilder, String fieldName)
    {
        // Writes nothing when displayName is null or empty.
        if (displayName != null && displayName.length() > 0)
        {
            xmlBuilder.append("<").append(fieldName).append(">");
            xmlBuilder.appendWithTagName(displayName, "displayname");
            xmlBuilder.append("</").append(fieldName).append(">");
        }
        return xmlBuilder;
    }

    public static XMLStringBuilder exportToTemplateXML(XMLStringBuilder xmlBuilder, LookUpItem type, String fieldName)
    {
        // A null item writes nothing, unlike exportToConnectXML, which writes an empty element
        // pair.
        if (type != null)
        {
            type.toTemplateXML(xmlBuilder, fieldName);
        }

        return xmlBuilder;
    }

    public static XMLStringBuilder toTemplateXMLAsBoolean(XMLStringBuilder xmlBuilder, LookUpItem lookUpItem, String fieldName)
    {
        if(lookUpItem != null)
        {
            lookUpItem.toTemplateXMLAsBoolean(xmlBuilder, fieldName);
        }

        return xmlBuilder;
    }

    public XMLStringBuilder toTemplateXMLAsBoolean(XMLStringBuilder xmlBuilder, String fieldName)
    {
        if (displayName != null && displayName.length() > 0)
        {
            // Only "yes" or "1", in any letter case, give true. For example, "YES" gives
            // boolvalue='1', while "no" or "true" give '0'.
            boolean value = displayName.equalsIgnoreCase("yes") || displayName.equalsIgnoreCase("1") ? true : false;
            // The flag goes in a boolvalue attribute, and the original text is still written as a
            // displayname child.
            xmlBuilder.append("<").append(fieldName).append(" boolvalue='").append((value ? "1" : "0")).append("'").append(">");

            xmlBuilder.appendWithTagName(displayName, "displayname");

            xmlBuilder.append("</").append(fieldName).append(">");
        }

        return xmlBuilder;
    }

    public static <T extends LookUpItem> XMLStringBuilder exportToTemplateXML(XMLStringBuilder xmlBuilder, List<T> items, String itemsFieldName, String itemFieldName)
    {
        // A null list writes nothing, not even the wrapper tags.
        if (items == null)
        {
            return xmlBuilder;
        }

        xmlBuilder.appendOpenTag(itemsFieldName);

        for (T item : items)
        {
            exportToTemplateXML(xmlBuilder, item, itemFieldName);
        }

        xmlBuilder.appendCloseTag(itemsFieldName);

        return xmlBuilder;
    }

    public static <T extends LookUpItem> List<String> getDisplayStringList(List<T> items)
    {
        // Always returns a new list, which is empty when items is null.
        List<String> strings = new ArrayList<String>();

        if (items != null)
        {
            for (LookUpItem lookUpItem : items)
            {
                // Items with a null or empty display name are left out, so the result can be
                // shorter than the input. The input order is kept.
                if (StringUtils.isNotEmpty(lookUpItem.displayName))
                {
                    strings.add(lookUpItem.displayName);
                }
            }
        }

        return strings;
    }

    public static String safeGetDisplayName(LookUpItem item)
    {
        String display = null;

        if (item != null)
        {
            display = item.getDisplayName();
        }

        return display;
    }

    public static String safeGetSortName(LookUpItem item)
    {
        String sort = null;

        if (item != null)
        {
            // Returns the generated sort key, not the raw sortName, and fills that item's cache.
            sort = item.getGeneratedSortName();
        }

        return sort;
    }

    /**
     * Copies the varargs into a new, modifiable ArrayList, in order.
     */
    public static <T> List<T> asList(T ... values)
    {
        ArrayList<T> list = new ArrayList<T>();

        for (T value : values)
        {
            list.add(value);
        }

        return list;
    }

    public void loadFromXML(BookMark bookMark)
    {
        // The navigator starts at the bookmarked element, whose children hold id, displayname and
        // sortname.
        VTDNav vtdNav = VTDHelp.getNavigatorAtBookMark(bookMark);

        try
        {
            // FC moves to the first child with this tag. If no child matches, the field keeps its
            // current value.
            if (vtdNav.toElement(VTDNav.FC, "id"))
            {
                int index = vtdNav.getText();
                // getText returns -1 when the element has no text, and the field is then left
                // unchanged.
                if (index != -1)
                {
                    String idString = vtdNav.toString(index);
                    // Only NavException is caught below, so a non-numeric id text throws
                    // NumberFormatException to the caller.
                    id = Integer.parseInt(idString);
                }
            }
            // A successful toElement leaves the cursor on the child. Restoring the bookmark lets
            // the next lookup search the parent's children again instead of the id element's.
            bookMark.setCursorPosition();

            if (vtdNav.toElement(VTDNav.FC, "displayname"))
            {
                int index = vtdNav.getText();
                if (index != -1)
                {
                    String name = vtdNav.toString(index);
                    // Turns XML entities back into characters, for example "&amp;" into "&".
                    displayName = StringEscapeUtils.UNESCAPE_XML.translate(name);
                }
            }
            bookMark.setCursorPosition();

            if (vtdNav.toElement(VTDNav.FC, "sortname"))
            {
                int index = vtdNav.getText();
                if (index != -1)
                {
                    String sortNameString = vtdNav.toString(index);
                    sortName = StringEscapeUtils.UNESCAPE_XML.translate(sortNameString);
                }
            }
        }
        catch (NavException e)
        {
            // Any field assigned before the failing step keeps its new value.
            e.printStackTrace();
        }
    }
}
