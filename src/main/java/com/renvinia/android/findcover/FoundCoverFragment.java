/*
 * Fragment pane that shows one cover image. It inflates fragment_foundcover, and it reports 100 by
 * 100 dp as its minimum size and its root view as the view to resize. showCover loads a URL
 * through Picasso into coverImageView.
 */
package com.renvinia.android.findcover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvinia.R;
import com.renvinia.android.fragment.RoboORMSherlockFragment;
import com.renvinia.android.view.ResizableController;
import com.renvinia.android.view.Size;
import com.squareup.picasso.Picasso;

public final class FoundCoverFragment extends RoboORMSherlockFragment implements ResizableController {

    @NonNull
    @Override
    public Size getMinimumSizeDp() {
        return new Size(100, 100);
    }

    @Override
    public View getResizableView() {
        return getView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's host attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_foundcover, container, false);
    }

    /** Shows the picked cover large. */
    public void showCover(String coverUrl) {
        // requireView throws IllegalStateException if the view is not yet created or is already
        // destroyed. Picasso fills the ImageView asynchronously.
        Picasso.get().load(coverUrl).into((ImageView) requireView().findViewById(R.id.coverImageView));
    }
}
