/*
 * Receives DraggableSplitView drag events: start on press, drag when a move shifts the split, and
 * end on release.
 */
package com.renvinia.android.view;

public interface DraggableSplitViewListener
{
	void onDraggableSplitViewDidStartDragging(DraggableSplitView draggableSplitView);
	void onDraggableSplitViewDidDrag(DraggableSplitView draggableSplitView);
	void onDraggableSplitViewDidEndDragging(DraggableSplitView draggableSplitView);
}
