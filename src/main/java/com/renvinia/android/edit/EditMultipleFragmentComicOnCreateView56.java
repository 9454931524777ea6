/*
 * A characters field for bulk comic editing. It subclasses an inner class of the comic edit
 * fragment. Saving appends the chosen characters to the comic's existing ones, or clears them when
 * none are chosen.
 */
package com.renvinia.android.edit;

import android.content.Context;

import com.renvinia.android.EditCharacter;
import com.renvinia.android.entity.Comic;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class EditMultipleFragmentComicOnCreateView56 extends EditMultipleFragmentComic.EditMultipleCharacters {
  public EditMultipleFragmentComicOnCreateView56(
    EditMultipleFragmentComic comic,
    Context context,
    EditMultipleFragmentComicOnCreateViewListener1 listener,
    String buttonContentDescription,
    int maxItems
  ) {
    // Java's form for calling an inner superclass constructor, with the given fragment as the
    // enclosing instance.
    comic.super(context, buttonContentDescription, listener, maxItems);
  }

  @Override
  public void saveToCollectible(Comic item) {
    if (getCharacters().isEmpty()) {
        item.setCharacters(CollectionsKt.emptyList());
    } else {
      List<EditCharacter> list = new ArrayList<>();
      // Existing characters go first and new ones after; duplicates are not removed.
      list.addAll(item.getCharacters());
      list.addAll(getCharacters());
        item.setCharacters(list);
    }

    // This runs in both branches, so clearing the characters also marks them as custom.
    item.setHasCustomCharacters(true);
  }
}
