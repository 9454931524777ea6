/*
 * ORMLite entity for the crossover table, with all columns taken from LookUpItem.
 */
package com.renvinia.android.entity;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "crossover")
public class Crossover extends LookUpItem {

    public static final String TABLE_NAME = "crossover";

}
