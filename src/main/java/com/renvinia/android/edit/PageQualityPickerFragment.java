/*
 * A dialog that lists page qualities in the order given by PageQuality's ORDERED list, with an
 * extra first row for choosing no quality. onStart gives the lazily found RecyclerView a linear
 * layout manager, a divider decoration and the adapter. A tapped row is reported to the listener
 * together with this fragment. The fragment does not dismiss itself on a pick, so any listener
 * that wants it closed must do so. With no listener set, taps do nothing.
 */
package com.renvinia.android.edit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvinia.R;
import com.renvinia.android.enums.PageQuality;
import com.renvinia.android.fragment.OptionalFullscreenDialogFragment;
import com.renvinia.android.view.DividerItemDecoration;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PageQualityPickerFragment extends OptionalFullscreenDialogFragment {
  private PageQualityPickerFragment.Listener listener;
  /**
   * The RecyclerView is found once, through getViewForID, on first access, and then reused.
   */
  private final Lazy recyclerView$delegate = LazyKt.lazy(() -> findRecyclerView(this));
  private final List<PageQuality> pageQualities;

  private final RecyclerView getRecyclerView() {
    return (RecyclerView)this.recyclerView$delegate.getValue();
  }

  private static final RecyclerView findRecyclerView(PageQualityPickerFragment fragment) {
    return (RecyclerView)fragment.getViewForID(R.id.recyclerview);
  }

  public final PageQualityPickerFragment.Listener getListener() {
    return this.listener;
  }

  public final void setListener(final PageQualityPickerFragment.Listener value) {
    this.listener = value;
  }

  public PageQualityPickerFragment() {
    // The list is fixed when the fragment is built; the adapter indexes into it with a one-row
    // offset.
    this.pageQualities = PageQuality.Companion.getORDERED();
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

  public int getLayoutResourceID() {
    return R.layout.recyclerview_layout;
  }

  public boolean onBackPressed() {
    // Dismisses the dialog and returns true so the back press goes no further.
    this.dismiss();
    return true;
  }

  public String windowTitle() {
    return "Pick Page Quality";
  }

  public void onStart() {
    super.onStart();
    RecyclerView recyclerView = this.getRecyclerView();
    if (recyclerView != null) {
      recyclerView.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager(this.getContext())));
    }

    recyclerView = this.getRecyclerView();
    if (recyclerView != null) {
      recyclerView.addItemDecoration((RecyclerView.ItemDecoration)(new DividerItemDecoration(this.getContext(), 1, 2)));
    }

    recyclerView = this.getRecyclerView();
    if (recyclerView != null) {
      recyclerView.setAdapter((RecyclerView.Adapter)(new PageQualityPickerFragment.MyAdapter()));
    }
  }

  public interface Listener {
    void didPickPageQuality(PageQualityPickerFragment fragment, PageQuality pageQuality);
  }

  public final class MyAdapter extends RecyclerView.Adapter<PageQualityPickerFragment.MyViewHolder> {
    @Override
    public PageQualityPickerFragment.MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
      View view;
      // View type 0 is only the "No Page Quality" row, which gets the bigger item layout.
      if (viewType == 0) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.clz_simple_list_item_1_bigger, parent, false);
        return new PageQualityPickerFragment.MyViewHolder(view);
      } else {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.clz_simple_list_item_1, parent, false);
        return new PageQualityPickerFragment.MyViewHolder(view);
      }
    }

    public int getItemViewType(int position) {
      // Only the first row differs, so two view types are enough.
      return position == 0 ? 0 : 1;
    }

    public void onBindViewHolder(PageQualityPickerFragment.MyViewHolder holder, final int position) {
      // The first row clears the page quality, the rest map to pageQualities shifted by one
      if (position == 0) {
        TextView textView = holder.getTextView();
        if (textView != null) {
          textView.setText("No Page Quality");
        }

        holder.itemView.setOnClickListener(view -> onNoPageQualityClicked(PageQualityPickerFragment.this, view));
      } else {
        // Rows start at 1 for real entries; with four qualities, row 3 shows pageQualities.get(2).
        PageQuality pageQuality = PageQualityPickerFragment.this.pageQualities.get(position - 1);
        TextView textView = holder.getTextView();
        if (textView != null) {
          textView.setText(pageQuality.getDisplayName());
        }

        // The quality is captured per bind, so a recycled holder reports the quality of its
        // current row.
        holder.itemView.setOnClickListener(view -> onPageQualityClicked(PageQualityPickerFragment.this, pageQuality, view));
      }

    }

    private static final void onNoPageQualityClicked(PageQualityPickerFragment fragment, View view) {
      PageQualityPickerFragment.Listener listener = fragment.getListener();
      if (listener != null) {
        // A null quality tells the listener that the page quality is to be cleared.
        listener.didPickPageQuality(fragment, (PageQuality)null);
      }

    }

    private static final void onPageQualityClicked(
        PageQualityPickerFragment fragment,
        PageQuality pageQuality,
        View view
    ) {
      PageQualityPickerFragment.Listener listener = fragment.getListener();
      if (listener != null) {
        listener.didPickPageQuality(fragment, pageQuality);
      }

    }

    public int getItemCount() {
      // One extra row for the "No Page Quality" entry; an empty list still shows that row.
      return PageQualityPickerFragment.this.pageQualities.size() + 1;
    }
  }

  public final class MyViewHolder extends RecyclerView.ViewHolder {
    private TextView textView;

    public MyViewHolder(final View itemView) {
      super(itemView);
      // Both item layouts are expected to contain android.R.id.text1; binding skips the text when
      // it is absent.
      this.textView = (TextView)itemView.findViewById(android.R.id.text1);
    }

    public final TextView getTextView() {
      return this.textView;
    }

    public final void setTextView(final TextView textView) {
      this.textView = textView;
    }
  }
}
