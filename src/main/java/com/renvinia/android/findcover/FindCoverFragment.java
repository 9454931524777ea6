/*
 * Dialog fragment that shows layout fragment_findcover under the title "Find cover". onStart looks
 * up the split view, the root frame layout and the large_layout boolean resource and keeps them in
 * fields, which stay null or false until the first start. It answers false both for dismissing on
 * an outside touch and for onBackPressed, and its three drag callbacks do nothing.
 */
package com.renvinia.android.findcover;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvinia.R;
import com.renvinia.android.fragment.OptionalFullscreenDialogFragment;
import com.renvinia.android.view.DraggableSplitView;
import com.renvinia.android.view.DraggableSplitViewListener;

public final class FindCoverFragment extends OptionalFullscreenDialogFragment implements DraggableSplitViewListener {

    private DraggableSplitView splitView;
    private FrameLayout frameLayout;
    private boolean isLargeLayout;

    @Override
    public int getLayoutResourceID() {
        return R.layout.fragment_findcover;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The lookups run after super.onStart on every start, so each restart refreshes these
        // fields.
        this.splitView = (DraggableSplitView) this.getViewForID(R.id.splitView);
        this.isLargeLayout = this.getResources().getBoolean(R.bool.large_layout);
        this.frameLayout = (FrameLayout) this.getViewForID(R.id.root_framelayout);
    }

    @Override
    public String windowTitle() {
        return "Find cover";
    }

    @Override
    public boolean dismissOnTouchOutside() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDraggableSplitViewDidEndDragging(@NonNull DraggableSplitView splitView) {
    }

    @Override
    public void onDraggableSplitViewDidDrag(@NonNull DraggableSplitView splitView) {
    }

    @Override
    public void onDraggableSplitViewDidStartDragging(@NonNull DraggableSplitView splitView) {
    }

    @Override
    public int desiredDialogWidthDP() {
        return -10;
    }

    @Override
    public int desiredDialogHeightDP() {
        return -10;
    }
}
