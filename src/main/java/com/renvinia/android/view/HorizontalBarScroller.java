/*
 * A scrolling list that shows one Bar row per HorizontalBarGraphicValue, using a linear layout
 * manager, a fast scroller and 8 dp item spacing. All rows share one maximum value and one right
 * spacing through this view's fields, so the bars are scaled against a common maximum and lined
 * up. setGraphValues recomputes the maximum from the list and asks the adapter to rebind. Binding
 * can only raise the maximum and the spacing.
 */
package com.renvinia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvinia.CLZUtils;
import com.renvinia.R;

import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class HorizontalBarScroller extends RecyclerView
{

    private int desiredRightSpace;
    private int maxValue;

    /**
     * Starts empty, so the adapter reports no items until setGraphValues is called.
     */
    private List<HorizontalBarGraphicValue> graphValues = Collections.emptyList();
    private final Adapter adapter = new Adapter<BarViewHolder>()
    {
        @Override
        public int getItemCount()
        {
            return getGraphValues().size();
        }

        @Override
        public void onBindViewHolder(@NotNull BarViewHolder holder, int position)
        {
            HorizontalBarGraphicValue value = getGraphValues().get(position);
            holder.getBar().setValue(value);

            // maxValue is taken from the whole list when it is set; desiredRightSpace only grows
            // as rows are bound, so earlier-bound bars may use a smaller spacing until rebound.
            if (value.getValue() > getMaxValue())
            {
                setMaxValue(value.getValue());
            }

            // Takes the widest right space any bound bar has asked for, so the spacing never
            // shrinks while the view lives.
            if (holder.getBar().getDesiredRightSpace() > getDesiredRightSpace())
            {
                setDesiredRightSpace(holder.getBar().getDesiredRightSpace());
            }

            holder.getBar().setRightSpacing(getDesiredRightSpace());
            holder.getBar().setMaxValue(getMaxValue());
        }

        @Override
        public BarViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            Context context = Objects.requireNonNull(parent.getContext());
            Bar bar = new Bar(context);
            return new BarViewHolder(bar);
        }
    };

    public HorizontalBarScroller(Context context)
    {
        super(context);
        init();
    }

    private void init()
    {
        setLayoutManager(new LinearLayoutManager(getContext()));
        new RFastScroller(
                this,
                getContext().getColor(R.color.textColorSecondary),
                getContext().getColor(R.color.colorPrimary)
        );

        // Two 8 dp values are converted to pixels for the item decoration.
        addItemDecoration(new SpacesItemDecoration(
                CLZUtils.convertDpToPixel(8),
                CLZUtils.convertDpToPixel(8)
        ));

        setAdapter(adapter);
    }

    public HorizontalBarScroller(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public HorizontalBarScroller(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final int getDesiredRightSpace() {
        return desiredRightSpace;
    }

    public final List<HorizontalBarGraphicValue> getGraphValues() {
        return graphValues;
    }

    public final int getMaxValue() {
        return maxValue;
    }

    public final void setDesiredRightSpace(int desiredRightSpace) {
        this.desiredRightSpace = desiredRightSpace;
    }

    /**
     * maxValue is recomputed from the new list; stored desiredRightSpace is kept, so label widths
     * from an earlier list still affect the spacing.
     */
    public final void setGraphValues(@NonNull List<HorizontalBarGraphicValue> value)
    {
        // The list is kept by reference, so later changes to it are not reflected in maxValue
        // until setGraphValues is called again.
        this.graphValues = value;
        // Example: values 3, 10 and 7 give a maximum of 10, and an empty list gives 0.
        int newMax = 0;
        for (HorizontalBarGraphicValue v : value)
        {
            if (v.getValue() > newMax)
            {
                newMax = v.getValue();
            }
        }
        setMaxValue(newMax);
        adapter.notifyDataSetChanged();
    }

    public final void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public final class BarViewHolder extends RecyclerView.ViewHolder
    {
        @NonNull
        private final Bar bar;

        public BarViewHolder(@NonNull Bar bar)
        {
            super(bar);
            this.bar = bar;
        }

        @NonNull
        public final Bar getBar() {
            return bar;
        }
    }
}
