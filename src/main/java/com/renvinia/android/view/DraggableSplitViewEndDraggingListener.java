/*
 * Adapter for listeners that only need the end of a drag: the start and move callbacks are empty,
 * so subclasses implement one method.
 */
package com.renvinia.android.view;

public abstract class DraggableSplitViewEndDraggingListener implements com.renvinia.android.view.DraggableSplitViewListener
{
	@Override public void onDraggableSplitViewDidStartDragging(DraggableSplitView draggableSplitView) {}
	@Override public void onDraggableSplitViewDidDrag(DraggableSplitView draggableSplitView) {}
	@Override
	public abstract void onDraggableSplitViewDidEndDragging(DraggableSplitView draggableSplitView);
}
