/*
 * Dialog fragment that lists slab labels in a RecyclerView, with a "No Label" row first, and
 * reports the tapped choice to a Listener. The constructor captures the ordered label list, and
 * onStart puts a linear layout manager, a divider decoration and a MyAdapter on the RecyclerView,
 * which is looked up lazily. The adapter maps row 0 to a null label and any later row n to
 * slabLabels.get(n - 1), so positions and the list must stay in step. The click handlers only call
 * the listener and do not dismiss the dialog; the back button does.
 */
package com.renvinia.android.edit;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvinia.R;
import com.renvinia.android.enums.SlabLabel;
import com.renvinia.android.fragment.OptionalFullscreenDialogFragment;
import com.renvinia.android.view.DividerItemDecoration;

import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class SlabLabelPickerFragment extends OptionalFullscreenDialogFragment {
  public interface Listener {
    /**
     * Receives null when the "No Label" row is tapped, otherwise the chosen label.
     */
    void didPickSlabLabel(SlabLabelPickerFragment fragment, SlabLabel slabLabel);
  }

  public final class MyViewHolder extends RecyclerView.ViewHolder {
    private TextView textView;

    public MyViewHolder(View itemView) {
      super(itemView);
      textView = itemView.findViewById(android.R.id.text1);
    }

    public final TextView getTextView() {
      return textView;
    }

    public final void setTextView(TextView textView) {
      this.textView = textView;
    }
  }

  public final class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
    @Override
    public int getItemCount() {
      // One extra row for the "No Label" entry ahead of the labels, so an empty label list still
      // shows that single row.
      return (1 + slabLabels.size());
    }

    @Override
    public int getItemViewType(int position) {
      // Only position 0 gets the none-selected type, and onCreateViewHolder picks which layout to
      // inflate from this value.
      if (position == 0) {
        return TYPE_NONE_SELECTED;
      }

      return TYPE_SELECTION;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int y) {
      View itemView = holder.itemView;
      if (y == 0) {
        //-- none label
        TextView textView = holder.getTextView();
        if (textView != null) {
          textView.setText("No Label");
        }

        // The listener is read at click time, so one set after binding is still used, and with
        // none set the tap is ignored.
        itemView.setOnClickListener(v -> {
          Listener listener = getListener();
          if (listener != null) {
            listener.didPickSlabLabel(SlabLabelPickerFragment.this, null);
          }
        });
      } else {
        // Shifts by one to skip the "No Label" row: position 3 binds slabLabels.get(2).
        final SlabLabel slabLabel = slabLabels.get(y - 1);

        TextView textView = holder.getTextView();
        if (textView != null) {
          textView.setText(slabLabel.getDisplayName());
        }

        itemView.setOnClickListener(v -> {
          Listener listener = getListener();
          if (listener != null) {
            listener.didPickSlabLabel(SlabLabelPickerFragment.this, slabLabel);
          }
        });

        // Shades the row from the label's left gradient colour to its right one; the "No Label"
        // row uses its own view type and gets no gradient.
        holder.itemView.setBackgroundDrawable(
          new GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            new int[] { slabLabel.getGradientLeft(), slabLabel.getGradientRight() }
          )
        );
      }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      if (viewType == TYPE_NONE_SELECTED) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.clz_simple_list_item_1_bigger, parent, false);
        return new MyViewHolder(Objects.requireNonNull(v));
      }

      View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.clz_simple_list_item_1_black_text, parent, false);
      return new MyViewHolder(Objects.requireNonNull(v));
    }
  }

  private final int TYPE_NONE_SELECTED = 0;
  private final int TYPE_SELECTION = 1;

  private Listener listener;
  private final List<SlabLabel> slabLabels;
  /**
   * Finds the RecyclerView by ID on first access and reuses that result afterwards; SYNCHRONIZED
   * makes that first lookup run once even across threads.
   */
  private final Lazy recyclerViewLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, () -> (RecyclerView)getViewForID(R.id.recyclerview));


  public SlabLabelPickerFragment() {
    // Captured once at construction; the adapter indexes into this list for every row and its size
    // drives the row count.
    slabLabels = SlabLabel.Companion.getORDERED();
  }

  private final RecyclerView getRecyclerView() {
    return (RecyclerView)recyclerViewLazy.getValue();
  }

  @Override
  public int desiredDialogHeightDP() {
    return 800;
  }

  @Override
  public int desiredDialogWidthDP() {
    return 400;
  }

  @Override
  public boolean dismissOnTouchOutside() {
    return true;
  }

  @Override
  public int getLayoutResourceID() {
    return R.layout.recyclerview_layout;
  }

  public final Listener getListener() {
    return listener;
  }

  @Override
  public boolean onBackPressed() {
    // Back always closes the dialog and returns true.
    dismiss();
    return true;
  }

  @Override
  public void onStart() {
    super.onStart();

    // Each getRecyclerView call returns the same cached lazy value.
    RecyclerView recyclerView = getRecyclerView();
    if (recyclerView != null) {
      recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    recyclerView = getRecyclerView();
    if (recyclerView != null) {
      recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1, 2));
    }

    recyclerView = getRecyclerView();
    if (recyclerView != null) {
      // A new adapter is attached on every onStart.
      recyclerView.setAdapter(new MyAdapter());
    }
  }

  public final void setListener(Listener listener) {
    this.listener = listener;
  }

  @Override
  public String windowTitle() {
    return "Pick Label Type";
  }
}
