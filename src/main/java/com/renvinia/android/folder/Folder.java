/*
 * Base type for folder groupings that turn a list of collectible ids into a FolderDataSet. Each
 * subclass supplies the query through getFolderItemDataSetForCollectibleIds, following the Kotlin
 * suspend convention of returning either the result or a suspension marker. The result carries the
 * ids, the sorted items with optional sections, and an optional none item. A name-to-item index
 * over these items is built lazily on the first lookup by name.
 */
package com.renvinia.android.folder;

import com.renvinia.android.activity.NavigationStep;
import com.renvinia.android.database.Database;
import com.google.inject.Injector;
import com.google.inject.Inject;
import com.renvinia.android.fragment.IPickItem;

import gnu.trove.list.TIntList;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Folder implements IPickItem {
    /**
     * Guice injection targets; subclasses that redeclare mDatabase hide this field instead of
     * sharing it.
     */
    @Inject
    protected Database mDatabase;
    @Inject
    protected Injector mInjector;
    /**
     * The four names are final and are set only by the constructors.
     */
    @NotNull
    private final String folderIdentifier;
    @NotNull
    private final String folderTitle;
    @NotNull
    private final String folderItemName;
    @NotNull
    private final String folderItemNamePlural;

    /**
     * Three-name form, in which the title also serves as the singular item name. For example, a
     * title "Grade" gives folderItemName "Grade".
     */
    public Folder(@NotNull String folderIdentifier, @NotNull String folderTitle, @NotNull String folderItemNamePlural) {
        this(folderIdentifier, folderTitle, folderTitle, folderItemNamePlural);
    }

    public Folder(@NotNull String folderIdentifier, @NotNull String folderTitle, @NotNull String folderItemName, @NotNull String folderItemNamePlural) {
        this.folderIdentifier = folderIdentifier;
        this.folderTitle = folderTitle;
        this.folderItemName = folderItemName;
        this.folderItemNamePlural = folderItemNamePlural;
    }

    /**
     * Implementations query for the given ids and return either the FolderDataSet or the
     * suspension marker, resuming the continuation later in the second case. sortAscending,
     * parentFolders and navigationSteps are available as context, and the subclasses forward only
     * some of them.
     */
    @Nullable
    public abstract Object getFolderItemDataSetForCollectibleIds(
            @NotNull Database database,
            boolean sortAscending,
            @NotNull TIntList collectibleIds,
            @NotNull List<? extends Folder> parentFolders,
            @NotNull List<NavigationStep> navigationSteps,
            @NotNull Continuation<? super FolderDataSet> continuation
    );

    /**
     * Defaults to false; subclasses whose items carry sort names override it to return true.
     */
    public boolean folderItemsHaveSortNames() {
        return false;
    }

    @NotNull
    public final String getFolderIdentifier() {
        return this.folderIdentifier;
    }

    @NotNull
    public final String getFolderItemName() {
        return this.folderItemName;
    }

    @NotNull
    public final String getFolderItemNamePlural() {
        return this.folderItemNamePlural;
    }

    @NotNull
    public final String getFolderTitle() {
        return this.folderTitle;
    }

    /**
     * Returns the same value as getFolderIdentifier, and getTitle likewise mirrors getFolderTitle.
     */
    @NotNull
    public String getIdentifier() {
        return this.folderIdentifier;
    }

    @NotNull
    public String getTitle() {
        return this.folderTitle;
    }

    /**
     * Result of one folder query: the sorted items, the ids they were built from and an optional
     * none item, with a name index built on demand.
     */
    public static final class FolderDataSet {
        @Nullable
        private final FolderItem noneFolderItem;
        @NotNull
        private final FolderItemSectionSet folderItemSectionSet;
        @NotNull
        private final TIntList collectibleIds;
        /**
         * Holds the name-to-item map. LazyKt.lazy defaults to synchronized initialization, so the
         * map is built at most once, and later changes to the item list are not reflected in it.
         */
        @NotNull
        private final Lazy folderItemMapLazy;

        /**
         * Stores all three references as given; the map is built only when getFolderItemWithName
         * first needs it.
         */
        public FolderDataSet(@Nullable FolderItem noneFolderItem, @NotNull FolderItemSectionSet folderItemSectionSet, @NotNull TIntList collectibleIds) {
            this.noneFolderItem = noneFolderItem;
            this.folderItemSectionSet = folderItemSectionSet;
            this.collectibleIds = collectibleIds;
            this.folderItemMapLazy = LazyKt.lazy(new Function0() {
                @Override
                @NotNull
                public final Map invoke() {
                    return buildFolderItemMap();
                }
            });
        }

        // Maps display names (null as "") to folder items, including the none folder item
        private final Map<String, FolderItem> buildFolderItemMap() {
            // LinkedHashMap keeps insertion order, and a later put with the same name replaces an
            // earlier one. Sorted items go in first and the none item goes in last. So with items
            // "A" and "" plus a none item named "", looking up "" yields the none item.
            Map map = new LinkedHashMap();
            for (FolderItem folderItem : this.folderItemSectionSet.getSortedFolderItems()) {
                String displayName = folderItem.getDisplayName();
                if (displayName == null) {
                    displayName = "";
                }
                map.put(displayName, folderItem);
            }
            FolderItem noneItem = this.noneFolderItem;
            if (noneItem != null) {
                String noneDisplayName = noneItem.getDisplayName();
                if (noneDisplayName == null) {
                    noneDisplayName = "";
                }
                map.put(noneDisplayName, this.noneFolderItem);
            }
            return map;
        }

        private final Map<String, FolderItem> getFolderItemMap() {
            return (Map)this.folderItemMapLazy.getValue();
        }

        @NotNull
        public final TIntList getCollectibleIds() {
            return this.collectibleIds;
        }

        @Nullable
        public final FolderItem getFirstFolderItemContaining(int collectibleId) {
            // A linear scan in sorted order that returns the first match, so an id held by several
            // items resolves to the earliest one. The none item is not searched, so an id found
            // only there gives null.
            for (FolderItem folderItem : this.folderItemSectionSet.getSortedFolderItems()) {
                if (folderItem.containsCollectible(collectibleId)) {
                    return folderItem;
                }
            }
            return null;
        }

        @NotNull
        public final FolderItemSectionSet getFolderItemSectionSet() {
            return this.folderItemSectionSet;
        }

        @Nullable
        public final FolderItem getFolderItemWithName(@Nullable String name) {
            // A null name returns before the map is built. The empty string is a real key and
            // matches an item whose display name was null or empty.
            if (name == null) {
                return null;
            }
            return getFolderItemMap().get(name);
        }

        @NotNull
        public final List<FolderItem> getFolderItems() {
            return this.folderItemSectionSet.getSortedFolderItems();
        }

        @Nullable
        public final FolderItem getNoneFolderItem() {
            return this.noneFolderItem;
        }

        /**
         * True only when a none item exists and holds at least one collectible; an empty none item
         * counts as absent.
         */
        public final boolean hasNoneFolder() {
            FolderItem folderItem = this.noneFolderItem;
            return folderItem != null && folderItem.numberOfCollectibles() > 0;
        }
    }

    /**
     * Pairs the flat sorted item list with an optional sectioned grouping of the items.
     */
    public static final class FolderItemSectionSet {
        @Nullable
        private final List<FolderItemSection> sectionedFolderItems;
        @NotNull
        private final List<FolderItem> sortedFolderItems;

        /**
         * Both lists are kept by reference; the unchecked cast only widens the element type for
         * reading.
         */
        public FolderItemSectionSet(@Nullable List<FolderItemSection> sectionedFolderItems, @NotNull List<? extends FolderItem> sortedFolderItems) {
            this.sectionedFolderItems = sectionedFolderItems;
            this.sortedFolderItems = (List<FolderItem>) sortedFolderItems;
        }

        @Nullable
        public final List<FolderItemSection> getSectionedFolderItems() {
            return this.sectionedFolderItems;
        }

        @NotNull
        public final List<FolderItem> getSortedFolderItems() {
            return this.sortedFolderItems;
        }
    }

    /**
     * A titled group of folder items within a FolderItemSectionSet.
     */
    public static final class FolderItemSection {
        @NotNull
        private final List<FolderItem> folderItems;
        @NotNull
        private final String sectionTitle;

        public FolderItemSection(@NotNull String sectionTitle, @NotNull List<? extends FolderItem> folderItems) {
            this.sectionTitle = sectionTitle;
            this.folderItems = (List<FolderItem>) folderItems;
        }

        @NotNull
        public final List<FolderItem> getFolderItems() {
            return this.folderItems;
        }

        @NotNull
        public final String getSectionTitle() {
            return this.sectionTitle;
        }
    }
}
