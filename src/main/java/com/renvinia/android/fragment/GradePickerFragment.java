/*
 * Shows a list of grades in a dialog. The adapter puts a "- none -" row at position 0 and the
 * grades, highest first, after it. A tap on a row calls the listener with the grade, or with null
 * for "none", and leaves the dialog open. Back and a touch outside do close it. The list is set up
 * in onStart, once a view exists.
 */
package com.renvinia.android.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvinia.R;
import com.renvinia.android.enums.Grade;

/**
 * Dialog listing a "- none -" row and then every grade, highest first. A tap reports the choice to
 * the listener; the listener closes the dialog.
 */
public class GradePickerFragment extends OptionalFullscreenDialogFragment {

	private GradePickerFragmentListener listener;

	/**
	 * Read once when the fragment is created; the adapter maps its positions onto this array.
	 */
	private final Grade[] grades = Grade.Companion.getGradesHighToLow();

	public GradePickerFragmentListener getListener() {
		return listener;
	}

	public void setListener(GradePickerFragmentListener listener) {
		this.listener = listener;
	}

	private static class GradeViewHolder extends RecyclerView.ViewHolder {
		final TextView textView;

		GradeViewHolder(View view) {
			super(view);
			textView = view.findViewById(android.R.id.text1);
		}
	}

	private class GradeAdapter extends RecyclerView.Adapter<GradeViewHolder> {
		@Override
		public int getItemCount() {
			// position 0 is the "none" row
			return 1 + grades.length;
		}

		@NonNull
		@Override
		public GradeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.clz_simple_list_item_1, parent, false);
			return new GradeViewHolder(v);
		}

		@Override
		public void onBindViewHolder(@NonNull GradeViewHolder holder, int position) {
			// Position 0 is null, and every later row is shifted by one: position 1 is grades[0],
			// the highest grade.
			final Grade grade = position == 0 ? null : grades[position - 1];
			holder.textView.setText(grade == null ? "- none -" : grade.getDisplayName());
			// With no listener set, a tap does nothing.
			holder.itemView.setOnClickListener(v -> {
				if (listener != null) {
					listener.didPickGrade(GradePickerFragment.this, grade);
				}
			});
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		RecyclerView recyclerView = getViewForID(R.id.recyclerview);
		// onStart runs again each time the dialog comes back, so the list is only set up while it
		// has no adapter yet. A second divider and adapter are never added.
		if (recyclerView != null && recyclerView.getAdapter() == null) {
			recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
			recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
			recyclerView.setAdapter(new GradeAdapter());
		}
	}

	@Override
	public int getLayoutResourceID() {
		return R.layout.recyclerview_layout;
	}

	@Override
	public String windowTitle() {
		return "Pick Grade";
	}

	@Override
	public boolean dismissOnTouchOutside() {
		return true;
	}

	@Override
	public boolean onBackPressed() {
		// Back closes the dialog without a pick, and returning true marks the key as consumed.
		dismiss();
		return true;
	}

	@Override
	public int desiredDialogWidthDP() {
		// These are the sizes the dialog asks for in dp, 400 wide and 800 high.
		return 400;
	}

	@Override
	public int desiredDialogHeightDP() {
		return 800;
	}
}
