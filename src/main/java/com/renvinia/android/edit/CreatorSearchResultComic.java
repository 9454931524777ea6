package com.renvinia.android.edit;

import com.renvinia.android.enums.Role;

/**
 * Creator search result that adds the Role held and a score to PersonSearchResult's id, display
 * name and sort name.
 */
public final class CreatorSearchResultComic extends PersonSearchResult {
    private final Role role;
    private final int score;

    public CreatorSearchResultComic(int id, String displayName, String sortName, Role role, int score) {
        super(id, displayName, sortName);
        this.role = role;
        this.score = score;
    }

    public final Role getRole() {
        return this.role;
    }

    public final int getScore() {
        return this.score;
    }

}
