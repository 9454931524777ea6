/*
 * Series lookup entity that adds an external series id, a backdrop image path, three flags and a
 * normalized quick-search title. Changing names through setDisplayNameAndSortName also refreshes
 * the quick-search title, so all derived name columns stay in step. setBackdrop copies or moves an
 * image into the backdrop folder under a random file name, deletes the old file and writes the row
 * back. prepareForDelete removes the backdrop file. The connect and template XML add the three
 * flags as yes/no elements, under different tag names in each format.
 */
package com.renvinia.android.entity;

import android.text.TextUtils;

import com.renvinia.CLZStringUtils;
import com.renvinia.XMLStringBuilder;
import com.renvinia.android.database.Database;
import com.google.inject.Inject;
import com.renvinia.android.enums.SetCoverMethod;
import com.renvinia.android.util.FilePathHelper;
import com.renvinia.android.util.FilePathHelperComics;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

@DatabaseTable(tableName = Series.TABLE_NAME)
public class Series extends LookUpItem
{
    /**
     * Filled by Guice injection and not stored as columns.
     */
    @Inject
    protected Database mDatabase;
    @Inject
    protected FilePathHelper mFilePathHelper;
    public static final String TABLE_NAME = "series";

    public static final String COLUMN_NAME_IS_COMPLETED = "isCompleted";
    public static final String COLUMN_NAME_IS_ON_PULL_LIST = "isOnPullList";
    public static final String COLUMN_NAME_IGNORE_MISSING_ISSUES = "ignoreMissingIssues";
    public static final String COLUMN_NAME_QUICKSEARCH_TITLE = "quickSearchTitle";
    /**
     * The same string is the column name of mBPSeriesID and the XML tag in toConnectXML.
     */
    public static final String SERIES_ID_FIELD_NAME = "bpseriesid";
    public static final String SERIES_BACKDROP_FIELD_NAME = "backdropPath";

    @DatabaseField(columnName = "bpseriesid")
    private String mBPSeriesID;

    /**
     * Absolute file path of the backdrop image, used directly by new File in prepareForDelete and
     * setBackdrop.
     */
    @DatabaseField(columnName = SERIES_BACKDROP_FIELD_NAME)
    private String mBackdrop;

    @DatabaseField(columnName = COLUMN_NAME_IS_COMPLETED)
    private boolean mIsCompleted;

    @DatabaseField(columnName = COLUMN_NAME_IS_ON_PULL_LIST)
    private boolean mIsOnPullList;

    @DatabaseField(columnName = COLUMN_NAME_IGNORE_MISSING_ISSUES)
    private boolean mIgnoreMissingIssues;

    /**
     * Derived from displayName by syncDuplicateFields and not set by any other method in this
     * class.
     */
    @DatabaseField(columnName = COLUMN_NAME_QUICKSEARCH_TITLE)
    private String mQuickSearchTitle;

    public String getBPSeriesID()
    {
        return mBPSeriesID;
    }

    public boolean isCompleted()
    {
        return mIsCompleted;
    }

    public boolean isOnPullList()
    {
        return mIsOnPullList;
    }

    public boolean ignoreMissingIssues()
    {
        return mIgnoreMissingIssues;
    }

    @Override
    public void prepareForDelete(FilePathHelper fileHelper)
    {
        super.prepareForDelete(fileHelper);

        // The file is deleted only when a path is recorded and the file exists. deleteQuietly does
        // not throw if the deletion fails.
        if(!TextUtils.isEmpty(mBackdrop))
        {
            File image = new File(mBackdrop);
            if(image.exists())
            {
                FileUtils.deleteQuietly(image);
            }
        }
    }

    public char sectionCharacter()
    {
        // Returns the first character of the generated sort key, or the char value 0 when the key
        // is empty.
        return TextUtils.isEmpty(getGeneratedSortName()) == false && getGeneratedSortName().length() > 0 ? getGeneratedSortName().charAt(0)
                : 0;
    }

    public void setBPSeriesID(String bpSeriesID)
    {
        mBPSeriesID = bpSeriesID;
    }

    public void setCompleted(boolean completed)
    {
        mIsCompleted = completed;
    }

    @Override
    public void setDisplayNameAndSortName(String displayName, String sortName)
    {
        // The base call regenerates the normalized names first, and then the quick-search title is
        // rebuilt from the new display name.
        super.setDisplayNameAndSortName(displayName, sortName);
        syncDuplicateFields();
    }

    public void setIgnoreMissingIssues(boolean ignoreMissingIssues)
    {
        mIgnoreMissingIssues = ignoreMissingIssues;
    }

    public void setOnPullList(boolean onPullList)
    {
        mIsOnPullList = onPullList;
    }

    public void syncDuplicateFields()
    {
        // Uses only displayName, never the sort name.
        mQuickSearchTitle = CLZStringUtils.normalizeForSearching(displayName);
    }

    @Override
    public XMLStringBuilder toConnectXML(XMLStringBuilder xmlBuilder, String fieldName)
    {
        if (displayName != null && displayName.length() > 0)
        {
            xmlBuilder.append("<").append(fieldName).append(">");

            xmlBuilder.appendWithTagName(displayName, DISPLAY_NAME_FIELD_NAME);
            // Unlike the template output below, connect XML includes the raw sort name and the
            // series id.
            xmlBuilder.appendWithTagName(getRawSortName(), SORT_NAME_FIELD_NAME);

            xmlBuilder.appendWithTagName(getBPSeriesID(), SERIES_ID_FIELD_NAME);
            // The connect tags are complete, onpulllist and ignoreformissingcomics, while
            // toTemplateXML writes the same flags as iscomplete, isonpulllist and
            // ignoremissingissues.
            xmlBuilder.appendYesNoWithTagName(isCompleted(), "complete");
            xmlBuilder.appendYesNoWithTagName(isOnPullList(), "onpulllist");
            xmlBuilder.appendYesNoWithTagName(ignoreMissingIssues(), "ignoreformissingcomics");

            xmlBuilder.append("</").append(fieldName).append(">");
        }
        return xmlBuilder;
    }

    @Override
    public XMLStringBuilder toTemplateXML(XMLStringBuilder xmlBuilder, String fieldName)
    {
        // Writes nothing when the display name is empty, like the base implementation.
        if(TextUtils.isEmpty(this.getDisplayName()) == false)
        {
            xmlBuilder.appendOpenTag(fieldName);

            xmlBuilder.appendWithTagName(this.displayName, DISPLAY_NAME_FIELD_NAME);
            xmlBuilder.appendYesNoWithTagName(isCompleted(), "iscomplete");
            xmlBuilder.appendYesNoWithTagName(isOnPullList(), "isonpulllist");
            xmlBuilder.appendYesNoWithTagName(ignoreMissingIssues(), "ignoremissingissues");

            xmlBuilder.appendCloseTag(fieldName);
        }

        return xmlBuilder;
    }

    /**
     * The old backdrop is deleted only after the new copy or move succeeds, so a failed copy or move
     * leaves the previous image and path in place.
     */
    public void setBackdrop(File sourceImageFile, boolean thumbnail, FilePathHelperComics fileHelper, Database database, SetCoverMethod setCoverMethod)
    {
        if(sourceImageFile != null && sourceImageFile.exists())
        {
            // A random UUID name keeps each new backdrop from overwriting an earlier file,
            // whatever the source file is called.
            String imageName = UUID.randomUUID().toString() + ".jpg";

            // The folder path and file name are joined directly, so any separator must come from
            // getBackdropImagePath.
            String newBackdrop = fileHelper.getBackdropImagePath() + imageName;
            if(setCoverMethod == SetCoverMethod.COPY)
            {
                try
                {
                    // COPY leaves the source file where it was.
                    FileUtils.copyFile(sourceImageFile, new File(newBackdrop));
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    return;
                }
            }
            else if(setCoverMethod == SetCoverMethod.MOVE)
            {
                try
                {
                    // MOVE removes the source file, so it is gone after this call.
                    FileUtils.moveFile(sourceImageFile, new File(newBackdrop));
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    return;
                }
            }

            if(StringUtils.isNotEmpty(mBackdrop))
            {
                File previousImageFile = new File(mBackdrop);
                FileUtils.deleteQuietly(previousImageFile);
            }

            // The field is changed before the row update, so if the update throws, the in-memory
            // path and the files are already switched and the error is only printed.
            mBackdrop = newBackdrop;

            try
            {
                database.getDaoForClass(Series.class).update(this);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public void setBackdropPath(String backdropPath)
    {
        // Only sets the field, without touching any file or the database.
        mBackdrop = backdropPath;
    }

    public String getBackdropPath()
    {
        return mBackdrop;
    }
}
