/*
 * Picker of prefill options that the user can arrange into a favorites list, reading and saving
 * the chosen options through app preferences. The option provider and prefs are taken from the
 * application instance when the fragment is constructed, so that instance must already exist.
 */
package com.renvinia.android.add;

import androidx.annotation.NonNull;

import com.renvinia.android.CLZApplication;
import com.renvinia.android.fragment.DraggableFavoritesFragment;
import com.renvinia.android.prefill.PrefillOptionProvider;
import com.renvinia.android.util.Prefs;
import com.renvinia.android.util.PrefsKtKt;

import java.util.List;

public abstract class QuickFillFieldPickerFragment extends DraggableFavoritesFragment {

    @NonNull
    private final PrefillOptionProvider prefillOptionProvider = CLZApplication.Companion.getInstance().getPrefillOptionProvider();

    @NonNull
    private final Prefs prefs = CLZApplication.Companion.getInstance().getPrefs();

    @NonNull
    @Override
    public List<PrefillOption> getFavorites() {
        return PrefsKtKt.getChosenPrefillOptions(prefs, prefillOptionProvider);
    }

    @NonNull
    @Override
    public List<PrefillOption> getAllPickItems() {
        return prefillOptionProvider.getAllPrefillOptions();
    }

    @Override
    public boolean getSelectionAddsToFavorites() {
        return true;
    }

    /**
     * Writes the given list back to prefs, where getFavorites reads it on its next call.
     */
    @Override
    public void saveFavorites(@NonNull List favorites) {
        PrefsKtKt.setChosenPrefillOptions(prefs, favorites);
    }
}
