/*
 * Base fragment for showing a search result. Setting a result at once asks the subclass to load
 * it. A listener receives requests for backdrop and cover pop-ups, plus notice of layout changes.
 * The layout listener is attached in onViewCreated, so layout notices begin only once the view
 * exists.
 */
package com.renvinia.android.add;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renvinia.android.CoreSearchResult;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public abstract class SearchResultFragment extends Fragment {

    public enum Cover {
        FRONT,
        BACK;

        private static final EnumEntries<Cover> ENTRIES = EnumEntriesKt.enumEntries(values());

        @NonNull
        public static EnumEntries<Cover> getEntries() {
            return ENTRIES;
        }
    }

    @Nullable
    private CoreSearchResult searchResult;

    public abstract void loadSearchResult();

    @Nullable
    public final CoreSearchResult getSearchResult() {
        return this.searchResult;
    }

    /**
     * loadSearchResult runs on every set, including null, a repeat of the same result, and a set
     * made before the view exists.
     */
    public final void setSearchResult(@Nullable CoreSearchResult value) {
        this.searchResult = value;
        loadSearchResult();
    }

    @Nullable
    private Listener listener;

    public interface Listener {
        void shouldLoadBackdrop(@NonNull String url);
        void shouldShowCoverPopUp(@NonNull String url);
        void didUpdateLayout(@NonNull View view);
    }

    @Nullable
    public final Listener getListener() {
        return this.listener;
    }

    /**
     * The listener is read again at each layout change, so replacing or clearing it takes effect
     * from the next change.
     */
    public final void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.addOnLayoutChangeListener(this::handleLayoutChange);
    }

    // Notifies the listener only when the view's bounds actually changed.
    private void handleLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (top != oldTop || left != oldLeft || right != oldRight || bottom != oldBottom) {
            Listener listener = this.listener;
            if (listener != null) {
                listener.didUpdateLayout(view);
            }
        }
    }
}
