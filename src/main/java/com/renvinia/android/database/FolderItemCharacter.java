/*
 * Folder item that adds a name and a real name to the four strings passed to FolderItem. Both
 * extra fields are stored as given, null included, and never change afterwards.
 */
package com.renvinia.android.database;

import com.renvinia.android.folder.FolderItem;

public final class FolderItemCharacter extends FolderItem {
    private final String name;
    private final String realName;

    public FolderItemCharacter(String pTotal, String pUnread, String pNew, String pNumber, String name, String realName) {
        super(pTotal, pUnread, pNew, pNumber);

        this.name = name;
        this.realName = realName;
    }

    public final String getName() {
        return name;
    }

    public final String getRealName() {
        return realName;
    }
}
