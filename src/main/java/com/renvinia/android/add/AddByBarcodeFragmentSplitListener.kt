/*
 * Split-view listener whose start, drag and end callbacks all have empty bodies, so drags cause no
 * action through this listener.
 */
package com.renvinia.android.add

import com.renvinia.android.view.DraggableSplitView
import com.renvinia.android.view.DraggableSplitViewListener

class AddByBarcodeFragmentSplitListener : DraggableSplitViewListener {
    override fun onDraggableSplitViewDidStartDragging(draggableSplitView: DraggableSplitView) {}
    override fun onDraggableSplitViewDidDrag(draggableSplitView: DraggableSplitView) {}
    override fun onDraggableSplitViewDidEndDragging(draggableSplitView: DraggableSplitView) {}
}
