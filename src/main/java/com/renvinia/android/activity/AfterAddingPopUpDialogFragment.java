/*
 * A pop-up dialog, built on PopUpDialogFragment, that reports how many items were just added and
 * offers two ways to go on. The count is kept in the fragment's arguments, so it comes back when
 * the fragment is recreated. The listener is a plain field and does not come back. onViewCreated
 * fills each text from the subclass's abstract getters using that count. Each button closes the
 * dialog first and then tells the listener which choice was made.
 */
package com.renvinia.android.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvinia.android.fragment.PopUpDialogFragment;
import com.renvinia.databinding.AddautoAfteraddingPopupBinding;

/**
 * Shown on the add screen after items were added: says how many, and lets the user go to the
 * collection or stay and add more. Ticking "don't show this again" is passed to the listener with
 * either choice. Subclasses give the wording for their kind of item.
 */
public abstract class AfterAddingPopUpDialogFragment extends PopUpDialogFragment {

    /**
     * Both calls arrive after the dialog has been dismissed. Each carries the checkbox state at
     * the moment of the tap.
     */
    public interface AfterAddingPopUpListener {
        void viewMyCollectiblesPushed(AfterAddingPopUpDialogFragment fragment, boolean dontShowAgain);
        void addMoreCollectiblesPushed(AfterAddingPopUpDialogFragment fragment, boolean dontShowAgain);
    }

    private static final String ARG_NUM_COLLECTIBLES = "ARG_NUM_COLLECTIBLES";

    private AfterAddingPopUpListener mListener;

    public abstract String getAddMoreCollectiblesText();

    public abstract String getTitleTextForNumCollectibles(int n);

    public abstract String getTopTextForNumCollectibles(int n);

    public abstract String getViewMyText();

    public void setNumberOfCollectibles(int numberOfCollectibles) {
        // Reuses any arguments already set, so their other entries are kept. This must run before
        // the fragment's state is saved, because setArguments refuses after that.
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        arguments.putInt(ARG_NUM_COLLECTIBLES, numberOfCollectibles);
        setArguments(arguments);
    }

    public int getNumberOfCollectibles() {
        // With no arguments, or no entry for the count, the count is 0.
        return getArguments() != null ? getArguments().getInt(ARG_NUM_COLLECTIBLES, 0) : 0;
    }

    public void setListener(AfterAddingPopUpListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return AddautoAfteraddingPopupBinding.inflate(inflater, container, false).getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AddautoAfteraddingPopupBinding binding = AddautoAfteraddingPopupBinding.bind(view);

        int numberOfCollectibles = getNumberOfCollectibles();
        binding.titleTextView.setText(getTitleTextForNumCollectibles(numberOfCollectibles));
        binding.topTextView.setText(getTopTextForNumCollectibles(numberOfCollectibles));
        binding.viewMyTextView.setText(getViewMyText());
        binding.addMoreCollectiblesTextView.setText(getAddMoreCollectiblesText());

        // A tap anywhere on the row toggles the checkbox, not only a tap on the box itself.
        binding.dontShowThisAgainContainer.setOnClickListener(v -> binding.dontShowThisAgainCheckBox.toggle());

        binding.viewMyCollectiblesButton.setOnClickListener(v -> {
            // dismissAllowingStateLoss does not throw when the activity has already saved its
            // state. When no listener is set, as after a recreation, the button only closes the
            // dialog.
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.viewMyCollectiblesPushed(this, binding.dontShowThisAgainCheckBox.isChecked());
            }
        });
        binding.addMoreCollectiblesButton.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.addMoreCollectiblesPushed(this, binding.dontShowThisAgainCheckBox.isChecked());
            }
        });
    }
}
