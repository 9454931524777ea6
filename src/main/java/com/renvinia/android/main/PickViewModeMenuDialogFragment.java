/*
 * Builds a menu of three view-mode choices (List, Cards, Images), each tied to a
 * CollectibleListFragment.ViewMode, and hands them to the MenuDialogFragment base through
 * getMenuOptions. A tap on an option passes this menu and that option's mode to the Listener set
 * at that moment. With no listener the tap does nothing. The listener is read when a tap happens,
 * not when the options are built, so setListener may be called after construction.
 */
package com.renvinia.android.main;

import android.content.Context;
import android.view.View;

import com.renvinia.R;
import com.renvinia.android.fragment.CollectibleListFragment;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PickViewModeMenuDialogFragment extends MenuDialogFragment {

    private final MenuDialogFragment.MenuOption listOption;
    private final MenuDialogFragment.MenuOption cardOption;
    private final MenuDialogFragment.MenuOption thumbOption;
    private final List<View> menuOptions;
    private Listener listener;

    public PickViewModeMenuDialogFragment(@NotNull final Context context) {
        this.listOption = new MenuDialogFragment.MenuOption(context, "List", R.drawable.ic_view_list);
        // The field is copied to a local so that the null check and the call use the same
        // listener.
        listOption.setOnClickListener(view -> {
            Listener listener = this.listener;
            if (listener != null)
                listener.onOptionPicked(this, CollectibleListFragment.ViewMode.LIST);
        });

        this.cardOption = new MenuDialogFragment.MenuOption(context, "Cards", R.drawable.ic_view_cards);
        cardOption.setOnClickListener(view -> {
            Listener listener = this.listener;
            if (listener != null)
                listener.onOptionPicked(this, CollectibleListFragment.ViewMode.CARDVIEW);
        });

        this.thumbOption = new MenuDialogFragment.MenuOption(context, "Images", R.drawable.ic_view_thumbs);
        thumbOption.setOnClickListener(view -> {
            Listener listener = this.listener;
            if (listener != null)
                listener.onOptionPicked(this, CollectibleListFragment.ViewMode.COVERWALL);
        });

        // The list is built once in the order List, Cards, Images, so every getMenuOptions call
        // returns the same views in that order.
        this.menuOptions = CollectionsKt.listOf(listOption, cardOption, thumbOption);
    }

    @Nullable
    public final Listener getListener() {
        return listener;
    }

    @NotNull
    @Override
    public String getMenuTitle() { return ""; }

    @NotNull
    @Override
    public List<View> getMenuOptions() {
        return menuOptions;
    }

    public final void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    /**
     * Called with the menu itself and the mode of the tapped option.
     */
    public interface Listener {

        void onOptionPicked(@NotNull MenuDialogFragment menu, @NotNull CollectibleListFragment.ViewMode viewMode);
    }
}
