/*
 * Comics move-collection fragment that adds nothing to MoveCollectionFragment.
 */
package com.renvinia.android.managecollections;

public final class MoveCollectionFragmentComic extends MoveCollectionFragment {
}
