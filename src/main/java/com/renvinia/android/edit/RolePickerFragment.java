/*
 * A single-select picker of creator roles with favorites, which reports picks and stores favorites
 * through a PickCreatorTypePopUpDialogFragment given by setPickCreatorTypePopUpDialogFragment. The
 * items are Role's ordered list without user roles; nothing is preselected and both static
 * favorite lists are empty. getFavorites reads stored role identifiers from that dialog's prefs
 * and keeps the roles whose identifier is among them, while saveFavorites writes chosen roles back
 * as identifiers. Until the dialog is set, picks are dropped, favorites come back empty and saves
 * do nothing.
 */
package com.renvinia.android.edit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvinia.android.ComicPrefs;
import com.renvinia.android.enums.Role;
import com.renvinia.android.fragment.PickerWithFavoritesFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

public final class RolePickerFragment extends PickerWithFavoritesFragment<Role> {
   private final List<Role> allPickItems = Role.Companion.getORDERED_WITHOUT_USER_ROLES();
   private final List<Role> preSelectedFields = CollectionsKt.emptyList();
   private final List<String> staticFavorites;
   private final List<String> preSelectedStaticFavorites;
   /**
    * Never assigned in this class, so getOverrideLeftIconImageResource returns null.
    */
   private Integer overrideLeftIconImageResource;
   /**
    * Never set in this class, so it stays false and the picker is single-select.
    */
   private boolean isMultiSelect;
   /**
    * The only route to both the pick listener and the prefs; every method that uses it checks it
    * for null first.
    */
   private PickCreatorTypePopUpDialogFragment pickCreatorTypePopUpDialogFragment;
   public RolePickerFragment() {
      List<String> emptyFavorites = CollectionsKt.emptyList();
      this.staticFavorites = emptyFavorites;
      // Both lists share one empty list instance.
      this.preSelectedStaticFavorites = emptyFavorites;
   }
   /**
    * A null item, a missing dialog or a dialog without a listener each make the pick a no-op.
    */
   public void didSelectItem(Role item) {
      if (item != null) {
         PickCreatorTypePopUpDialogFragment dialogFragment;
         if ((dialogFragment = this.pickCreatorTypePopUpDialogFragment) != null) {
            PickCreatorTypePopUpDialogFragment.Listener listener;
            if ((listener = dialogFragment.getListener()) != null)
               listener.onRolePicked(item);
         }
      }
   }
   @NonNull
   public List<Role> getAllPickItems() {
      return this.allPickItems;
   }
   @NonNull
   public List<Role> getFavorites() {
      ComicPrefs prefs = this.pickCreatorTypePopUpDialogFragment != null ? this.pickCreatorTypePopUpDialogFragment.getPrefs() : null;
      Set<String> favoriteIdentifiers = null;
      if (prefs != null)
         favoriteIdentifiers = prefs.getPickEditCreatorRoleFavorites(SetsKt.setOf(Role.WRITER.getRoleIdentifier(), Role.ARTIST.getRoleIdentifier(), Role.COVERDESIGNER.getRoleIdentifier(), Role.INKER.getRoleIdentifier(), Role.COLORIST.getRoleIdentifier(), Role.LETTERER.getRoleIdentifier()));
      // Covers both a missing dialog or prefs and a null result, so the loop below always has a
      // set to test.
      if (favoriteIdentifiers == null)
         favoriteIdentifiers = SetsKt.emptySet();
      List<Role> favorites = new ArrayList<>();
      // Result order follows getAllPickItems, not the stored set; e.g. stored identifiers of INKER
      // and WRITER come back in the order the two appear in that list, and identifiers matching no
      // role are dropped.
      for (Role role : this.getAllPickItems()) {
         if (favoriteIdentifiers.contains(role.getRoleIdentifier()))
            favorites.add(role);
      }
      return favorites;
   }
   @Nullable
   @Override
   public Integer getOverrideLeftIconImageResource() {
      return this.overrideLeftIconImageResource;
   }
   public final PickCreatorTypePopUpDialogFragment getPickCreatorTypePopUpDialogFragment() {
      return this.pickCreatorTypePopUpDialogFragment;
   }
   public List<Role> getPreSelectedFields() {
      return this.preSelectedFields;
   }
   public List<String> getPreSelectedStaticFavorites() {
      return this.preSelectedStaticFavorites;
   }
   public List<String> getStaticFavorites() {
      return this.staticFavorites;
   }
   public boolean isMultiSelect() {
      return this.isMultiSelect;
   }
   public void saveFavorites(Set<? extends Role> newFavorites) {
      PickCreatorTypePopUpDialogFragment dialogFragment;
      if ((dialogFragment = this.pickCreatorTypePopUpDialogFragment) != null) {
         ComicPrefs prefs;
         if ((prefs = dialogFragment.getPrefs()) != null) {
            // collectionSizeOrDefault uses the size of newFavorites as the capacity, or 10 if it
            // is not a Collection.
            List<String> identifiers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(newFavorites, 10));
            for (Role role : newFavorites)
               identifiers.add(role.getRoleIdentifier());
            // toSet drops duplicate identifiers, and the whole stored set is replaced rather than
            // merged.
            prefs.setPickEditCreatorRoleFavorites(CollectionsKt.toSet(identifiers));
         }
      }
   }
   public final void setPickCreatorTypePopUpDialogFragment(PickCreatorTypePopUpDialogFragment pickCreatorTypePopUpDialogFragment) {
      this.pickCreatorTypePopUpDialogFragment = pickCreatorTypePopUpDialogFragment;
   }
}
