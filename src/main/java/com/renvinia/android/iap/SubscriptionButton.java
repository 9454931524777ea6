/*
 * Subscription option view that inflates its own layout into itself and then shows a title, a
 * price, and an active or inactive look. Child views are looked up by id on first use and cached,
 * so every getter must run after inflateFromXml has added the layout. Each constructor inflates
 * the layout, and inflation ends with setIsActive(false), so a new button starts inactive with its
 * check mark hidden.
 */
package com.renvinia.android.iap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvinia.R;
import com.renvinia.android.view.RoundedFrameLayout;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class SubscriptionButton extends RoundedFrameLayout {

    /**
     * Field initializers run after the superclass constructor returns and before the constructor
     * body, so these Lazy holders exist by the time inflateFromXml uses them. A null result from
     * the first lookup is cached as well.
     */
    private final Lazy topTextViewLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, () -> (TextView) this.findViewById(R.id.title));
    private final Lazy priceTextViewLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, () -> (TextView) this.findViewById(R.id.price));
    private final Lazy checkedImageViewLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, () -> (ImageView) this.findViewById(R.id.checkedImageView));
    private final Lazy rootViewLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, () -> (RoundedFrameLayout) this.findViewById(R.id.rootView));

    public SubscriptionButton(Context context) {
        super(context);
        inflateFromXml(context);
    }

    private final ImageView getCheckedImageView() {
        return (ImageView) checkedImageViewLazy.getValue();
    }

    private final TextView getPriceTextView() {
        return (TextView) priceTextViewLazy.getValue();
    }

    private final RoundedFrameLayout getRootFrameLayout() {
        return (RoundedFrameLayout) rootViewLazy.getValue();
    }

    private final TextView getTopTextView() {
        return (TextView) topTextViewLazy.getValue();
    }

    private final void inflateFromXml(Context context) {
        // attachToRoot is true, so the layout's views become children of this button and
        // findViewById can reach them.
        LayoutInflater.from(context).inflate(R.layout.subscriptionbutton, this, true);
        setIsActive(false);
    }

    /**
     * The active state shows the check mark; the inactive state removes it from layout with GONE.
     * If the check-mark view is missing, only the visibility change is skipped and the background
     * still switches.
     */
    public final void setIsActive(boolean isActive) {
        if (isActive) {
            getRootFrameLayout().setBackgroundResource(R.drawable.background_clz_button_active);
            ImageView checkedImageView = getCheckedImageView();
            if (checkedImageView != null) {
                checkedImageView.setVisibility(View.VISIBLE);
                return;
            }
        } else {
            getRootFrameLayout().setBackgroundResource(R.drawable.background_clz_button);
            ImageView checkedImageView = getCheckedImageView();
            if (checkedImageView != null) {
                checkedImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing when the layout has no price view.
     */
    public final void setPriceText(String priceText) {
        TextView textView = getPriceTextView();
        if (textView != null) {
            textView.setText(priceText);
        }
    }

    public final void setTitleText(String titleText) {
        TextView textView = getTopTextView();
        if (textView != null) {
            textView.setText(titleText);
        }
    }

    public SubscriptionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateFromXml(context);
    }

    public SubscriptionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateFromXml(context);
    }

}
