/*
 * Comics remove-collection fragment: turns the move option on and returns a new comics
 * move-collection fragment on each request.
 */
package com.renvinia.android.managecollections;

public final class RemoveCollectionFragmentComic extends RemoveCollectionFragment {
    @Override
    public boolean shouldShowMoveOption() {
        return true;
    }

    @Override
    public MoveCollectionFragment getNewMoveCollectionFragment() {
        return new MoveCollectionFragmentComic();
    }
}
