/*
 * Persisted subcollection record identified by a hash string, with a display name, an integer sort
 * rank and a database-generated numeric id. getOrInsertFromCloudXml reads a synced entry from
 * VTD-XML, looks up or inserts the row by hash and overwrites its name and rank. It then lets
 * subclasses read extra fields through parseAdditionalSyncFields and saves the row.
 * exportToConnectXml writes the same three values under the tags that the import reads, with the
 * rank under sortid.
 */
package com.renvinia.android.entity;

import android.text.TextUtils;

import com.renvinia.XMLStringBuilder;
import com.renvinia.android.ConnectExportable;
import com.renvinia.android.database.Database;
import com.renvinia.android.database.StringIdentifyableDBObject;
import com.renvinia.android.util.VTDHelp;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ximpleware.VTDNav;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

@DatabaseTable(tableName = SubCollectionBase.TABLE_NAME)
public class SubCollectionBase implements StringIdentifyableDBObject, ConnectExportable
{
    public static final String TABLE_NAME = "subcollection";

    public static final String DEFAULT_COLLECTION_HASH = "CLZ-0000";
    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_DISPLAY_NAME = "displayname";
    public static final String COLUMN_NAME_SORT_RANK = "sortrank";
    public static final String COLUMN_NAME_HASH = "hash";

    /**
     * generatedId means the database assigns this value on insert.
     */
    @DatabaseField(generatedId = true, columnName = COLUMN_NAME_ID)
    private int mId;

    @DatabaseField(columnName = COLUMN_NAME_DISPLAY_NAME)
    private String mDisplayName;

    @DatabaseField(columnName = COLUMN_NAME_SORT_RANK, index = true)
    private int mSortRank;

    @DatabaseField(columnName = COLUMN_NAME_HASH, index = true)
    private String mHash;

    public static int getHighestSortRank(List<SubCollectionBase> subCollections)
    {
        // Starting at -1 makes a null or empty list return -1. For ranks 0, 3 and 1 the result is
        // 3.
        int highestSortRank = -1;
        for (SubCollectionBase subCollection : (subCollections != null ? subCollections : Collections.<SubCollectionBase>emptyList()))
        {
            highestSortRank = Math.max(highestSortRank, subCollection.getSortRank());
        }

        return highestSortRank;
    }

    public static <T extends SubCollectionBase> T getOrInsertFromCloudXml(VTDNav vtdNav, Database database, Class<T> clazz)
    {
        String identifier = VTDHelp.textForTag(vtdNav, COLUMN_NAME_HASH);
        // Entries without a hash are skipped, and null is returned without touching the database.
        if (TextUtils.isEmpty(identifier))
        {
            return null;
        }

        T subCollection = database.getOrInsertDBObject(clazz, COLUMN_NAME_HASH, identifier);

        subCollection.setDisplayName(VTDHelp.textForTag(vtdNav, COLUMN_NAME_DISPLAY_NAME));
        // The rank is read from the sortid tag, matching the tag exportToConnectXml writes.
        subCollection.setSortRank(VTDHelp.intForTag(vtdNav, "sortid"));
        // The hook runs before the update, so fields that subclasses set from the XML are saved in
        // the same write.
        subCollection.parseAdditionalSyncFields(vtdNav);

        try
        {
            database.getDaoForClass(clazz).update(subCollection);
        }
        catch (SQLException e)
        {
            // A failed update is only printed, and the object is still returned with its in-memory
            // changes.
            e.printStackTrace();
        }

        return subCollection;
    }

    public void parseAdditionalSyncFields(VTDNav vtdNav)
    {
        // override
    }

    public void setValuesForDefaultCollection()
    {
        // The default collection gets rank 0 and the fixed DEFAULT_COLLECTION_HASH as its
        // identifier.
        setSortRank(0);
        setIdentifier(DEFAULT_COLLECTION_HASH);
    }

    public int getId()
    {
        return mId;
    }

    public String getDisplayName()
    {
        return mDisplayName;
    }

    public void setDisplayName(String displayName)
    {
        mDisplayName = displayName;
    }

    public int getSortRank()
    {
        return mSortRank;
    }

    public void setSortRank(int sortRank)
    {
        mSortRank = sortRank;
    }

    public String getHash()
    {
        return mHash;
    }

    public void setHash(String hash)
    {
        mHash = hash;
    }

    @Override
    public void exportToConnectXml(XMLStringBuilder xmlBuilder)
    {
        xmlBuilder.appendWithTagName(getDisplayName(), COLUMN_NAME_DISPLAY_NAME);
        xmlBuilder.appendWithTagName(getSortRank(), "sortid");
        xmlBuilder.appendWithTagName(getHash(), COLUMN_NAME_HASH);
    }

    public int getCollectionTypeId()
    {
        return 0;
    }

    public int getCollectionPickerIconResId()
    {
        return 0;
    }

    @Override
    public void setIdentifier(String identifier)
    {
        // The identifier is the hash column, so this has the same effect as setHash.
        mHash = identifier;
    }
}
