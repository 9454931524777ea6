/*
 * Base RecyclerView view holder that keeps a reference to the PartialResult bound to it and
 * requires subclasses to redraw their background for selection and for highlight.
 */
package com.renvinia.android.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renvinia.android.database.PartialResult;

public abstract class ThumbViewHolderBase extends RecyclerView.ViewHolder {
	
	abstract public void updateBackgroundForSelection();
	abstract public void updateBackgroundForHighlight();
	
	/**
	 * Null until setBoundPartialResult is first called.
	 */
	private PartialResult boundPartialResult;
	
	public ThumbViewHolderBase(View itemView) {
		super(itemView);
	}
	
	public final PartialResult getBoundPartialResult() {
		return boundPartialResult;
	}
	
	public final void setBoundPartialResult(PartialResult boundPartialResult) {
		this.boundPartialResult = boundPartialResult;
	}
	
}
