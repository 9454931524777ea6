package com.renvinia.android.entity;

import com.google.firebase.sessions.FirebaseSessions$1$$ExternalSyntheticLambda0;

public class PlotNote extends PlotNoteBase
{
    /**
     * Returns null instead of throwing when the object is not a PlotNote, so callers must check
     * the result.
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
            FirebaseSessions$1$$ExternalSyntheticLambda0.m$1("downcast failed");
            downCastValue = null;
        }
        return downCastValue;
    }
}
