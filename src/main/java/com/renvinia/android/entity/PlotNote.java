package com.renvinia.android.entity;

public class PlotNote extends PlotNoteBase
{
    /**
     * Throws a NullPointerException when the object is not a PlotNote.
     */
    public static PlotNote downCast(PlotNoteBase plotNote)
    {
        PlotNote downCastValue;
        if (plotNote instanceof PlotNote)
        {
            downCastValue = (PlotNote) plotNote;
        }
        else
        {
            throw new NullPointerException("downcast failed");
        }
        return downCastValue;
    }
}
