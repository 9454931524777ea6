/*
 * Shows a floating action menu for a set of selected collectibles, placed above a source view. The
 * constructor creates all seven option views. Subclasses choose which of them appear through
 * getAvailableOptions, onCreate connects each option to its Listener method, and onCreateView
 * stacks the chosen options, each preceded by a separator as wide as the widest option. Placement
 * is computed again from setSource, onCreateView and onResume, and does nothing until the source,
 * the dialog window and the inflated content all exist. The title shows the selection count unless
 * hideFirstRow is set before the view is created.
 */
package com.renvinia.android.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.renvinia.CLZUtils;
import com.renvinia.R;
import com.renvinia.android.AppConstants;
import com.renvinia.android.database.Database;

import gnu.trove.list.TIntList;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SelectionMenuDialogFragment extends DialogFragment {
    private final Database database;
    private final AppConstants appConstants;
    /**
     * Only the size of this list is read in this class, for the title count.
     */
    private final TIntList selectedCollectibles;
    private final boolean showEbayLinks;
    private final String ebayOptionText;
    private final Listener listener;
    private final SelectionMenuOption editOption;
    private final SelectionMenuOption updateFromCoreOption;
    private final SelectionMenuOption moveToCollectionOption;
    private final SelectionMenuOption duplicateOption;
    private final SelectionMenuOption removeOption;
    private final SelectionMenuOption submitToCoreOption;
    private final SelectionMenuOption ebayOption;
    private TextView titleTextView;
    /**
     * Root of the inflated layout, kept so setDialogPosition can measure it; it is null until
     * onCreateView runs.
     */
    private ViewGroup menuContent;
    /**
     * The view the menu is anchored to; while it is null the window keeps its default position.
     */
    private View source;
    private boolean hideEdit;
    /**
     * Read only in onCreateView, so it must be set before the view is created to take effect.
     */
    private boolean hideFirstRow;

    public SelectionMenuDialogFragment(
            @NotNull Context context,
            @NotNull Database database,
            @NotNull AppConstants appConstants,
            @NotNull TIntList selectedCollectibles,
            boolean showEbayLinks,
            @NotNull String ebayOptionText,
            @Nullable Listener listener) {
        super();

        this.database = database;
        this.appConstants = appConstants;
        this.selectedCollectibles = selectedCollectibles;
        this.showEbayLinks = showEbayLinks;
        this.ebayOptionText = ebayOptionText;
        this.listener = listener;

        // Only the eBay option supplies a subtitle.
        this.editOption = new SelectionMenuOption(context, "Edit", R.drawable.ic_edit, null);
        this.updateFromCoreOption = new SelectionMenuOption(context, "Update from Core", R.drawable.ic_download, null);
        this.moveToCollectionOption = new SelectionMenuOption(context, "Move to other collection", R.drawable.ic_database, null);
        this.duplicateOption = new SelectionMenuOption(context, "Duplicate", R.drawable.ic_outline_content_copy_24, null);
        this.removeOption = new SelectionMenuOption(context, "Remove", R.drawable.ic_delete, null);
        this.submitToCoreOption = new SelectionMenuOption(context, "Submit to Core", R.drawable.ic_upload_24dp, null);
        this.ebayOption = new SelectionMenuOption(context, "Search on eBay", R.drawable.ic_ebay24, "CLZ may be compensated for purchases made");
    }

    @NotNull
    public final AppConstants getAppConstants() {
        return this.appConstants;
    }

    @NotNull
    public final Database getDatabase() {
        return this.database;
    }

    @NotNull
    public final SelectionMenuOption getDuplicateOption() {
        return this.duplicateOption;
    }

    @NotNull
    public final SelectionMenuOption getEbayOption() {
        return this.ebayOption;
    }

    @NotNull
    public final String getEbayOptionText() {
        return this.ebayOptionText;
    }

    @NotNull
    public final SelectionMenuOption getEditOption() {
        return this.editOption;
    }

    public final boolean getHideEdit() {
        return this.hideEdit;
    }

    public final boolean getHideFirstRow() {
        return this.hideFirstRow;
    }

    @Nullable
    public final Listener getListener() {
        return this.listener;
    }

    @NotNull
    public final SelectionMenuOption getMoveToCollectionOption() {
        return this.moveToCollectionOption;
    }

    @NotNull
    public final SelectionMenuOption getRemoveOption() {
        return this.removeOption;
    }

    @NotNull
    public final TIntList getSelectedCollectibles() {
        return this.selectedCollectibles;
    }

    public final boolean getShowEbayLinks() {
        return this.showEbayLinks;
    }

    @Nullable
    public final View getSource() {
        return this.source;
    }

    @NotNull
    public final SelectionMenuOption getSubmitToCoreOption() {
        return this.submitToCoreOption;
    }

    @NotNull
    public String getTopTitleText() {
        // Example: with 3 selected the text is "3 ", the lowercased noun and " selected." followed
        // by a new line and the prompt. The noun comes from collectibleNameForCount for that count
        // and is lowercased with the root locale, so the device language does not change the
        // casing.
        int count = this.selectedCollectibles.size();
        String noun = this.appConstants.collectibleNameForCount(count).toLowerCase(Locale.ROOT);
        return count + " " + noun + " selected.\nSelect your action:";
    }

    @NotNull
    public final SelectionMenuOption getUpdateFromCoreOption() {
        return this.updateFromCoreOption;
    }

    /**
     * Subclasses return the options to show, in display order. onCreateView calls this twice, once
     * to measure and once to add, so both calls must yield the same options in the same order.
     */
    @NotNull
    public abstract List<SelectionMenuOption> getAvailableOptions();

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A menu restored with its screen has lost its selection and listener.
        if (savedInstanceState != null) {
            dismiss();
        }

        // Handlers are attached each time the fragment is created. Each one passes this fragment,
        // so the listener can read the selection and source through the getters.
        this.editOption.setOnClickListener(view -> listener.editMultipleOptionClicked(this));
        this.updateFromCoreOption.setOnClickListener(view -> listener.updateFromCoreOptionClicked(this));
        this.moveToCollectionOption.setOnClickListener(view -> listener.moveToCollectionOptionClicked(this));
        this.duplicateOption.setOnClickListener(view -> listener.duplicateOptionClicked(this));
        this.removeOption.setOnClickListener(view -> listener.removeOptionClicked(this));
        this.submitToCoreOption.setOnClickListener(view -> listener.submitToCoreOptionClicked(this));
        this.ebayOption.setOnClickListener(view -> listener.ebayOptionClicked(this));
    }

    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it, because the dialog attaches the returned view
        // itself.
        View inflatedView = LayoutInflater.from(this.getContext()).inflate(R.layout.selection_menu_popup, container, false);
        ViewGroup v = (ViewGroup)inflatedView;

        this.menuContent = v;

        LinearLayout contentLinearLayout = (LinearLayout)v.findViewById(R.id.contentLinearLayout);

        TextView textView1 = (TextView)v.findViewById(android.R.id.text1);

        this.titleTextView = textView1;

        // The title is chosen once here, so changing hideFirstRow afterwards does not update it.
        if (hideFirstRow) {
            textView1.setText("Select your action:");
        }
        else {
            this.titleTextView.setText(this.getTopTitleText());
        }

        // Widest option determines the separator width
        int actionWidth = 0;
        Iterator<SelectionMenuOption> measureIterator = this.getAvailableOptions().iterator();

        while(measureIterator.hasNext()) {
            SelectionMenuOption option = measureIterator.next();
            // Unspecified specs let each option report its natural width, with no limit from a
            // parent.
            option.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int optionWidth = option.getMeasuredWidth();
            if (optionWidth > actionWidth) {
                actionWidth = optionWidth;
            }
        }

        // Every option gets a separator placed before it, so the stack starts with a separator
        // above the first option.
        Iterator<SelectionMenuOption> addIterator = this.getAvailableOptions().iterator();

        while(addIterator.hasNext()) {
            SelectionMenuOption option = addIterator.next();
            View separator = LayoutInflater.from(this.getContext()).inflate(R.layout.selection_menu_separator, container, false);
            // Separators are one dp tall, as converted by CLZUtils.convertDpToPixel, and as wide
            // as the widest option. For example, options 240 and 310 px wide give 310 px
            // separators.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(actionWidth, CLZUtils.convertDpToPixel(1));
            separator.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            contentLinearLayout.addView(separator);
            contentLinearLayout.addView((View)option);
        }

        // Placing the menu here covers a setSource call made before the content existed, when
        // positioning could not yet measure it.
        this.setDialogPosition();
        return (View)v;
    }

    public void onResume() {
        super.onResume();
        // The position is recomputed on each resume from the source's location at that time.
        this.setDialogPosition();
    }

    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();

        Window window = dialog.getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        // A light dim of 0.2 behind the menu, and a transparent window background so that only the
        // inflated layout draws.
        params.dimAmount = 0.2F;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(R.color.transparent);
    }

    public final void setHideEdit(boolean hideEdit) {
        this.hideEdit = hideEdit;
    }

    public final void setHideFirstRow(boolean hideFirstRow) {
        this.hideFirstRow = hideFirstRow;
    }

    // Places the menu above the source view, aligned to its left edge
    private final void setDialogPosition() {
        View source = this.source;
        // Any missing piece makes this call do nothing; a later call from onCreateView, onResume
        // or setSource places the menu.
        if (source != null) {
            Dialog dialog = this.getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    ViewGroup menuContent = this.menuContent;
                    if (menuContent != null) {
                        int[] sourceLocation = new int[2];
                        source.getLocationInWindow(sourceLocation);
                        window.setGravity(51);
                        WindowManager.LayoutParams layoutParams = window.getAttributes();
                        // The content is measured unconstrained to learn its natural size before
                        // it has been laid out in the window.
                        menuContent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        int sourceWidth = source.getMeasuredWidth();
                        int contentHeight = menuContent.getMeasuredHeight();
                        int contentWidth = menuContent.getMeasuredWidth();
                        // The menu stays on the screen: shifted left where it would pass the right
                        // edge, and at the top where there is no room above the source.
                        layoutParams.x = Math.max(0, Math.min(sourceLocation[0], source.getRootView().getWidth() - contentWidth));
                        // Example: with the source at y 200, a 400 px tall menu plus the 28 dp gap
                        // gives a negative value, so y is clamped to 0.
                        layoutParams.y = Math.max(0, sourceLocation[1] - (contentHeight + CLZUtils.convertDpToPixel(28)));
                        window.setAttributes(layoutParams);
                    }
                }
            }
        }
    }

    /**
     * Stores the anchor and repositions at once if the dialog is already showing; otherwise
     * placement waits for onCreateView.
     */
    public final void setSource(@Nullable View source) {
        this.source = source;
        this.setDialogPosition();
    }

    /**
     * Each method receives this fragment, from which its selection and source can be read through
     * the getters.
     */
    public interface Listener {
        void duplicateOptionClicked(@NotNull SelectionMenuDialogFragment fragment);

        void ebayOptionClicked(@NotNull SelectionMenuDialogFragment fragment);

        void editMultipleOptionClicked(@NotNull SelectionMenuDialogFragment fragment);

        void moveToCollectionOptionClicked(@NotNull SelectionMenuDialogFragment fragment);

        void removeOptionClicked(@NotNull SelectionMenuDialogFragment fragment);

        void submitToCoreOptionClicked(@NotNull SelectionMenuDialogFragment fragment);

        void updateFromCoreOptionClicked(@NotNull SelectionMenuDialogFragment fragment);
    }
}
