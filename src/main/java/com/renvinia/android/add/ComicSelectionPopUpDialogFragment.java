/*
 * Builds a small pop-up menu with three choices, None, No Variants and All, and reports which one
 * is tapped. onCreateView inflates the menu layout and creates one PopUpMenuOption view per
 * choice. It measures each view to find the widest, then adds a separator of that width before
 * each option. Each option's click handler passes this fragment and the matching Option constant
 * to the listener, if one is set; with no listener, a tap does nothing.
 */
package com.renvinia.android.add;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvinia.CLZUtils;
import com.renvinia.R;
import com.renvinia.android.fragment.PopUpDialogFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ComicSelectionPopUpDialogFragment extends PopUpDialogFragment {
   /**
    * Not used while the view is built, only read when a tap happens, so it may be set before or
    * after onCreateView.
    */
   private ComicSelectionPopUpDialogFragment.Listener listener;

   /**
    * The three choices, declared in the same order as the menu shows them.
    */
   public enum Option {
      NONE,
      NO_VARIANTS,
      ALL;

      /**
       * Built once from values(), so getEntries returns the same list on every call.
       */
      private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

      @NotNull
      public static EnumEntries getEntries() {
         return $ENTRIES;
      }
   }

   /**
    * Gets the fragment along with the option, so the receiver can tell which pop-up sent the
    * choice.
    */
   public interface Listener {
      void selectionPopUpDidSelectOption(@NotNull ComicSelectionPopUpDialogFragment fragment, @NotNull ComicSelectionPopUpDialogFragment.Option option);
   }

   @NotNull
   @Override
   public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      Context context = inflater.getContext();
      LayoutInflater layoutInflater = LayoutInflater.from(context);
      // attachToRoot is false: the container only supplies layout params, and the returned view is
      // attached by the fragment machinery.
      ViewGroup rootView = (ViewGroup)layoutInflater.inflate(R.layout.selection_menu_popup, container, false);

      View foundView = rootView.findViewById(android.R.id.text1);
      TextView titleTextView = (TextView)foundView;
      titleTextView.setText((CharSequence)"Select:");
      foundView = rootView.findViewById(R.id.contentLinearLayout);
      LinearLayout contentLinearLayout = (LinearLayout)foundView;
      ComicSelectionPopUpDialogFragment.PopUpMenuOption noneOption = new ComicSelectionPopUpDialogFragment.PopUpMenuOption(Objects.requireNonNull(context), "None");
      // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
      noneOption.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
      ComicSelectionPopUpDialogFragment.PopUpMenuOption noVariantsOption = new ComicSelectionPopUpDialogFragment.PopUpMenuOption(context, "No Variants");
      noVariantsOption.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
      ComicSelectionPopUpDialogFragment.PopUpMenuOption allOption = new ComicSelectionPopUpDialogFragment.PopUpMenuOption(context, "All");
      allOption.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
      int maxWidth = 0;
      List<ComicSelectionPopUpDialogFragment.PopUpMenuOption> options = new ArrayList<>();
      options.add(noneOption);
      options.add(noVariantsOption);
      options.add(allOption);
      Iterator<ComicSelectionPopUpDialogFragment.PopUpMenuOption> iterator = options.iterator();

      // Find the widest option so the separators can match it
      while(iterator.hasNext()) {
         ComicSelectionPopUpDialogFragment.PopUpMenuOption view = iterator.next();
         // Mode 0 is UNSPECIFIED, so each option reports its natural width whatever the parent
         // allows; widths of 40, 90 and 30 pixels would leave maxWidth at 90.
         view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
         maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
      }

      iterator = options.iterator();

      // A separator goes before every option, giving six children: separator, None, separator, No
      // Variants, separator, All, with none after the last.
      while(iterator.hasNext()) {
         ComicSelectionPopUpDialogFragment.PopUpMenuOption option = iterator.next();
         // A new separator is inflated on each pass because one view can have only one parent.
         View separator = LayoutInflater.from(context).inflate(R.layout.selection_menu_separator, container, false);
         // Width is maxWidth in pixels; height is one dp converted to pixels.
         LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(maxWidth, CLZUtils.convertDpToPixel(1));
         separator.setLayoutParams((ViewGroup.LayoutParams)separatorParams);
         contentLinearLayout.addView(separator);
         contentLinearLayout.addView((View)option);
      }

      noneOption.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            // The listener is looked up at click time rather than captured here, so a later
            // setListener call still takes effect.
            ComicSelectionPopUpDialogFragment.Listener currentListener = ComicSelectionPopUpDialogFragment.this.getListener();
            if (currentListener != null) {
               currentListener.selectionPopUpDidSelectOption(ComicSelectionPopUpDialogFragment.this, ComicSelectionPopUpDialogFragment.Option.NONE);
            }

         }
      });
      noVariantsOption.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            ComicSelectionPopUpDialogFragment.Listener currentListener = ComicSelectionPopUpDialogFragment.this.getListener();
            if (currentListener != null) {
               currentListener.selectionPopUpDidSelectOption(ComicSelectionPopUpDialogFragment.this, ComicSelectionPopUpDialogFragment.Option.NO_VARIANTS);
            }

         }
      });
      allOption.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            ComicSelectionPopUpDialogFragment.Listener currentListener = ComicSelectionPopUpDialogFragment.this.getListener();
            if (currentListener != null) {
               currentListener.selectionPopUpDidSelectOption(ComicSelectionPopUpDialogFragment.this, ComicSelectionPopUpDialogFragment.Option.ALL);
            }

         }
      });
      return (View)rootView;
   }

   @Nullable
   public final ComicSelectionPopUpDialogFragment.Listener getListener() {
      return this.listener;
   }

   public final void setListener(@Nullable ComicSelectionPopUpDialogFragment.Listener listener) {
      this.listener = listener;
   }

   /**
    * Shows one menu entry: inflates the text item layout into this frame and puts the given title
    * in its text1 TextView.
    */
   public static final class PopUpMenuOption extends FrameLayout {
      public PopUpMenuOption(@NotNull Context context, @NotNull String title) {
         super(context);
         // attachToRoot is true, so the inflated item becomes a child of this frame and
         // findViewById below can reach it.
         LayoutInflater.from(context).inflate(R.layout.popup_menu_text_item, (ViewGroup)this, true);
         View foundView = this.findViewById(android.R.id.text1);
         TextView titleTextView = (TextView)foundView;
         titleTextView.setText((CharSequence)title);
      }
   }
}
