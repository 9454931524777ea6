/*
 * Supplies the character-specific rows for a folder-item list. The fragment's factory methods pick
 * a row type for each folder item, and each row type names its layout. The character row binds a
 * character's name, real name and collectible count into a view holder. The holder keeps the bound
 * folder item so a tap can report it to the fragment's listener. Items that are not characters
 * fall back to the generic FolderItemListItem row.
 */
package com.renvinia.android.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvinia.android.database.FolderItemCharacter;
import com.renvinia.android.folder.Folder;
import com.renvinia.android.folder.FolderItem;
import com.renvinia.android.fragment.FolderItemFragment;
import com.renvinia.javamobile.android.comics.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.ExpandableViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class FolderItemFragmentCharacters extends FolderItemFragment {

    /**
     * Holds the views of one character row and the folder item last bound to it; the setters let
     * those views be replaced after construction.
     */
    public final class CharacterFolderItemViewHolder extends ExpandableViewHolder {

        @NotNull private TextView nameTextView;
        @NotNull private TextView realNameTextView;
        @NotNull private TextView collectibleCountTextView;
        @NotNull private ImageView icon;
        /**
         * Null until the first bind, so a tap on an unbound holder reports nothing.
         */
        private FolderItem folderItem;

        public CharacterFolderItemViewHolder(@NotNull View view, @NotNull FlexibleAdapter flexibleAdapter) {
            super(view, flexibleAdapter, false);

            // The icon ID comes from the com.renvinia resources, the count view uses a platform
            // ID, and the rest come from this app's R.
            icon = view.findViewById(com.renvinia.R.id.folderitemview_icon);
            nameTextView = view.findViewById(R.id.nameTextView);
            realNameTextView = view.findViewById(R.id.realNameTextView);
            collectibleCountTextView = view.findViewById(android.R.id.text2);
        }

        @Override
        public void onClick(@Nullable View view) {
            super.onClick(view);

            // The pick is reported only when an item is bound and a listener exists; the base
            // click handling runs either way.
            if (folderItem != null) {
                final FolderItemFragmentListener listener = getFolderItemFragmentListener();
                if (listener != null) {
                    listener.onFolderItemPicked(FolderItemFragmentCharacters.this, folderItem);
                }
            }
        }

        @NotNull
        public final TextView getCollectibleCountTextView() {
            return collectibleCountTextView;
        }

        @Nullable
        public final FolderItem getFolderItem() {
            return folderItem;
        }

        @NotNull
        public final ImageView getIcon() {
            return icon;
        }

        @NotNull
        public final TextView getNameTextView() {
            return nameTextView;
        }

        @NotNull
        public final TextView getRealNameTextView() {
            return realNameTextView;
        }

        public final void setCollectibleCountTextView(@NotNull TextView textView) {
            collectibleCountTextView = textView;
        }

        public final void setFolderItem(@Nullable FolderItem folderItem) {
            this.folderItem = folderItem;
        }

        public final void setIcon(@NotNull ImageView imageView) {
            icon = imageView;
        }

        public final void setNameTextView(@NotNull TextView textView) {
            nameTextView = textView;
        }

        public final void setRealNameTextView(@NotNull TextView textView) {
            realNameTextView = textView;
        }
    }

    public final class AllCollectiblesListItemCharacter extends AllCollectiblesListItem {

        public AllCollectiblesListItemCharacter(SectionHeaderItem headerItem) {
            super(headerItem);
        }

        @Override
        public int getLayoutRes() {
            // Uses the same layout as NoneListItemCharacter.
            return R.layout.folderitemgroupview_character_allcollectibles;
        }

    }

    public final class NoneListItemCharacter extends NoneListItem {

        public NoneListItemCharacter(
                @NotNull FolderItem folderItem,
                @NotNull SectionHeaderItem headerItem) {
            super(folderItem, headerItem);
        }

        @Override
        public int getLayoutRes() {
            return R.layout.folderitemgroupview_character_allcollectibles;
        }

        @NotNull
        @Override
        public FolderItemViewHolder createViewHolder(@NotNull View view, @NotNull FlexibleAdapter flexibleAdapter) {
            // The Kotlin base takes the adapter typed; the cast picks its override.
            return super.createViewHolder(view, (FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) flexibleAdapter);
        }
    }

    /**
     * Row for a FolderItemCharacter; getFolderItemListItemFor creates it only for such items.
     */
    public final class CharacterFolderItemItem extends FolderItemListItemBase<CharacterFolderItemViewHolder> {

        public CharacterFolderItemItem(FolderItem folderItem, SectionHeaderItem headerItem) {
            super(folderItem, headerItem);
        }

        @Override
        public int getLayoutRes() {
            return R.layout.folderitemgroupview_character;
        }

        @NotNull
        @Override
        @SuppressWarnings("rawtypes")
        public CharacterFolderItemViewHolder createViewHolder(
                @NotNull View view,
                @NotNull FlexibleAdapter flexibleAdapter) {
            return new CharacterFolderItemViewHolder(view, flexibleAdapter);
        }

        @Override
        public void bindViewHolder(
                @NotNull final FlexibleAdapter<IFlexible> flexibleAdapter,
                @NotNull CharacterFolderItemViewHolder folderItemViewHolder,
                int position,
                @NotNull List<Object> list) {

            // The item is stored before the type check, so taps still report it when it is not a
            // character and nothing else is bound.
            folderItemViewHolder.setFolderItem(getFolderItem());

            final FolderItem fi = getFolderItem();
            FolderItemCharacter character = (fi instanceof FolderItemCharacter ? (FolderItemCharacter)fi : null);

            // For non-characters the views are left as they are, so a recycled holder keeps the
            // text of its earlier row.
            if (character == null) {
                return;
            }

            final Folder folder = FolderItemFragmentCharacters.this.getFolder();
            // A missing folder counts as having no sort names.
            boolean folderHasSortNames = (folder != null ? folder.folderItemsHaveSortNames() : false);

            // The sort title is shown only when all three hold: the preference is on, the title is
            // non-empty, and the folder reports sort names; otherwise the plain name is used.
            if (get_showSortNames() && !TextUtils.isEmpty(character.getSortTitle()) && folderHasSortNames) {
                folderItemViewHolder.getNameTextView().setText(character.getSortTitle());
            } else {
                folderItemViewHolder.getNameTextView().setText(character.getName());
            }

            // A non-empty real name is shown; a null or empty one is set to empty text, and the
            // view is visible in both cases.
            if ((character.getRealName() != null && character.getRealName().length() != 0)) {
                folderItemViewHolder.getRealNameTextView().setText(character.getRealName());
                folderItemViewHolder.getRealNameTextView().setVisibility(View.VISIBLE);
            } else {
                folderItemViewHolder.getRealNameTextView().setText("");
                folderItemViewHolder.getRealNameTextView().setVisibility(View.VISIBLE);
            }

            // String concatenation turns the count into text, so 12 becomes "12".
            folderItemViewHolder.getCollectibleCountTextView().setText("" + character.numberOfCollectibles());
            folderItemViewHolder.getIcon().setVisibility(View.VISIBLE);
        }

        @Override
        public boolean equals(Object obj) {
            // Identity equality: two rows for the same folder item are not equal, so the adapter
            // matches only this exact instance; the inherited hashCode agrees with this.
            return this == obj;
        }
    }

    @NotNull
    @Override
    public AllCollectiblesListItem getAllCollectiblesItem(SectionHeaderItem headerItem) {
        return new AllCollectiblesListItemCharacter(headerItem);
    }

    @NotNull
    @Override
    public NoneListItem getNoneListItem(
            @NotNull FolderItem folderItem, @NotNull SectionHeaderItem headerItem) {
        return new NoneListItemCharacter(folderItem, headerItem);
    }

    /**
     * Picks the row for each item: characters get CharacterFolderItemItem, and any other item gets
     * the generic FolderItemListItem.
     */
    @NotNull
    @Override
    public final FolderItemListItemBase<?> getFolderItemListItemFor(@NotNull FolderItem folderItem, SectionHeaderItem headerItem) {

        if (folderItem instanceof FolderItemCharacter) {
            return new CharacterFolderItemItem(folderItem, headerItem);
        } else {
            return new FolderItemListItem(folderItem, headerItem);
        }
    }
}
