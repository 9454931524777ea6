/*
 * Lookup item stored in the storyarc table, inheriting all its behaviour from LookUpItem.
 */
package com.renvinia.android.entity;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = StoryArc.TABLE_NAME)
public class StoryArc extends LookUpItem
{
    public final static String TABLE_NAME = "storyarc";
}
