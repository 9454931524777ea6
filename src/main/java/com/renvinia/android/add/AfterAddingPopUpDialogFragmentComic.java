/*
 * Supplies comic wording for the after-adding popup, using singular text only when the count is
 * exactly 1, so 0 reads as plural. For n = 3 the top text is "You've just added 3 comics to your
 * collection!" followed by a line asking what to do next, and the title is "Comics added".
 */
package com.renvinia.android.add;

import com.renvinia.android.activity.AfterAddingPopUpDialogFragment;

public final class AfterAddingPopUpDialogFragmentComic extends AfterAddingPopUpDialogFragment
{
    private final String addMoreCollectiblesText;
    private final String viewMyText;

    public AfterAddingPopUpDialogFragmentComic() {
        super();
        this.viewMyText = "View my comics";
        this.addMoreCollectiblesText = "Add more comics";
    }

    public String getAddMoreCollectiblesText() {
        return this.addMoreCollectiblesText;
    }

    public String getTitleTextForNumCollectibles(int n) {
        String text;
        if (n == 1) {
            text = "Comic";
        }
        else {
            text = "Comics";
        }
        return text + " added";
    }

    public String getTopTextForNumCollectibles(int n) {
        final StringBuilder sb = new StringBuilder();
        sb.append("You've just added ");
        sb.append(n);
        sb.append(" ");
        String text;
        if (n == 1) {
            text = "comic";
        }
        else {
            text = "comics";
        }
        sb.append(text);
        sb.append(" to your collection!\n");
        sb.append("What do you want to do next?");
        return sb.toString();
    }

    public String getViewMyText() {
        return this.viewMyText;
    }
}
