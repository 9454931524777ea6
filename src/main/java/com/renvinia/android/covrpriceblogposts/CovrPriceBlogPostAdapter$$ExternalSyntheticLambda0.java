/*
 * Routes a view click to one of two handlers, passing along the stored target and argument with
 * the clicked view.
 */
package com.renvinia.android.covrpriceblogposts;

import android.view.View;

import com.renvinia.android.lookupitempicker.ILookupItem;
import com.renvinia.android.lookupitempicker.LookUpItemPickerFragment;

// Shared click listener; classId selects which handler receives the click.
public final class CovrPriceBlogPostAdapter$$ExternalSyntheticLambda0 implements View.OnClickListener {
    /**
     * 0 sends the click to CovrPriceBlogPostAdapter.onItemClick, and any other value goes to the
     * LookUpItemPickerFragment view-holder handler.
     */
    public final int classId;
    public final Object target;
    public final Object argument;

    public CovrPriceBlogPostAdapter$$ExternalSyntheticLambda0(int classId, Object target, Object argument) {
        this.classId = classId;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        // Target and argument are cast to the types that the chosen case expects, so a mismatched
        // pair throws ClassCastException only when the view is clicked.
        switch (classId) {
            case 0 :
                CovrPriceBlogPostAdapter.onItemClick((CovrPriceBlogPostAdapter)target,(CovrPriceBlogPost)argument,view);
            break;
            default:
                LookUpItemPickerFragment.LookUpItemViewHolder.$r8$lambda$T_916RAOL0ZuP5gh4DytokQ_47g((LookUpItemPickerFragment)target,(ILookupItem)argument,view);
        }
    }
}
