package com.renvinia.android.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Plot and notes of one collectible, kept in their own row so that the long texts are only read
 * when asked for.
 */
@DatabaseTable(tableName = PlotNoteBase.TABLE_NAME)
public class PlotNoteBase {

	public static final String TABLE_NAME = "plotnote";

	/**
	 * Public so that queries and updates can name these columns. Renaming one changes the table
	 * schema.
	 */
	public static final String COLUMN_NAME_PLOT = "plot";
	public static final String COLUMN_NAME_NOTE = "note";

	@DatabaseField(generatedId = true)
	protected int id;

	/**
	 * This is null when the row has no plot stored, and the same holds for the note.
	 */
	@DatabaseField(columnName = COLUMN_NAME_PLOT)
	private String mPlot;

	@DatabaseField(columnName = COLUMN_NAME_NOTE)
	private String mNote;

	public int getId() {
		return id;
	}

	public String getPlot() {
		return mPlot;
	}

	public void setPlot(String plot) {
		this.mPlot = plot;
	}

	public String getNote() {
		return mNote;
	}

	public void setNote(String note) {
		this.mNote = note;
	}

}
