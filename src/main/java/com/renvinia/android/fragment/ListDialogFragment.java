/*
 * Shows a dialog holding a vertical list of strings and reports which row the user tapped. Callers
 * set the title, options and listener through the setters; onStart then wires a RecyclerView with
 * a divider and an adapter that reads mOptions each time rows are counted or bound. Tapping a row
 * passes its position to the listener, if one is set, and then dismisses the dialog.
 */
package com.renvinia.android.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvinia.R;
import com.renvinia.android.view.DividerItemDecoration;

import java.util.Collections;
import java.util.List;

public class ListDialogFragment extends OptionalFullscreenDialogFragment {
  /**
   * Null until setTitle is called; windowTitle returns it as is.
   */
  private String mTitle;
  /**
   * Held by reference rather than copied, and read only when the adapter counts or binds rows;
   * null shows an empty list.
   */
  private List<String> mOptions;
  private OnOptionPickListener mOnOptionPickListener;


  @Override
  public int desiredDialogWidthDP() { return ViewGroup.LayoutParams.WRAP_CONTENT; }

  @Override
  public int desiredDialogHeightDP() { return ViewGroup.LayoutParams.WRAP_CONTENT; }

  @Override
  public boolean onBackPressed() {
    return false;
  }

  @Override
  public boolean dismissOnTouchOutside() {
    return true;
  }

  @Override
  public int getLayoutResourceID() { return R.layout.recyclerview_layout; }

  @Override
  public String windowTitle() {
    return mTitle;
  }

  @Override
  public void onStart() {
    super.onStart();

    RecyclerView recyclerView = (RecyclerView)getViewForID(R.id.recyclerview);

    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(layoutManager);

    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, 2);
    recyclerView.addItemDecoration(dividerItemDecoration);

    // A new adapter is made on each onStart, so it reads whatever options were set before the
    // dialog became visible.
    recyclerView.setAdapter(new MyAdapter());
  }

  public class MyViewHolder extends RecyclerView.ViewHolder {
    private TextView mTextView;

    public MyViewHolder(View itemView) {
      super(itemView);

      mTextView = (TextView)itemView.findViewById(android.R.id.text1);
    }
  }

  public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // Uses the platform's selectable list item layout, whose text view has the id text1 that
      // MyViewHolder looks up.
      View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_selectable_list_item, parent, false);
      return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int pos) {
      holder.mTextView.setText(mOptions.get(pos));

      // The listener captures pos, so a tap reports the position the row had when it was last
      // bound; the lint suppression on the parameter covers that capture.
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The listener is optional; without one, a tap only dismisses the dialog.
          if (mOnOptionPickListener != null) {
            mOnOptionPickListener.onOptionPicked(ListDialogFragment.this, pos);
          }

          // Dismissal runs after the callback, so the listener sees the fragment before it closes.
          dismiss();
        }
      });
    }

    @Override
    public int getItemCount() {
      // Null options count as zero rows, for example before setOptions is called.
      return (mOptions == null ? Collections.emptyList() : mOptions).size();
    }
  }


  public interface OnOptionPickListener {
    void onOptionPicked(ListDialogFragment fragment, int index);
  }

  public void setTitle(String title) {
    mTitle = title;
  }

  public void setOptions(List<String> options) {
    mOptions = options;
  }

  public void setOnOptionPickListener(OnOptionPickListener onOptionPickListener) {
    mOnOptionPickListener = onOptionPickListener;
  }
}
