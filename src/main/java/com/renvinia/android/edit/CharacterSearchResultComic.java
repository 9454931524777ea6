/*
 * Character search result that adds a real name, a name and a score to the id, display name and
 * sort name held by PersonSearchResult.
 */
package com.renvinia.android.edit;

public final class CharacterSearchResultComic extends PersonSearchResult {
    private final String realName;
    private final String name;
    private final int score;

    /**
     * Only id, displayName and sortName go to the superclass. realName sits between them in the
     * parameter list but is stored here.
     */
    public CharacterSearchResultComic(int id, String displayName, String realName, String sortName, String name, int score) {
        super(id, displayName, sortName);
        this.realName = realName;
        this.name = name;
        this.score = score;
    }

    public final String getName() {
        return this.name;
    }

    public final String getRealName() {
        return this.realName;
    }

    public final int getScore() {
        return this.score;
    }

}
