/*
 * Final entity mapped to UdfDefinitionBase's table, adding nothing to its base class.
 */
package com.renvinia.android.entity;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = UdfDefinitionBase.TABLE_NAME)
public final class UdfDefinition extends UdfDefinitionBase
{
}
