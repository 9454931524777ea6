/*
 * Receives presses of the menu and select-all buttons from a SeriesFolderListComic; the menu press
 * also passes the pressed Button.
 */
package com.renvinia.android.main;

import android.widget.Button;

import org.jetbrains.annotations.NotNull;

public interface SelectionModeListener {
    void menuButtonPushed(@NotNull SeriesFolderListComic seriesFolderList, @NotNull Button menuButton);

    void selectAllButtonPushed(@NotNull SeriesFolderListComic seriesFolderList);
}
