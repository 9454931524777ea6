/*
 * A deprecated list row that colors its title text from a ConnectSyncItem's sync type.
 * onFinishInflate reapplies whatever item was stored earlier. setConnectSyncItem ignores the call,
 * and keeps nothing, when either the item or the title view is null.
 */
package com.renvinia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvinia.android.ConnectSyncItem;

@Deprecated
public class ConnectChangeListViewItem extends LinearLayout {
    private static final String LOG = ConnectChangeListViewItem.class.getSimpleName();

    private ConnectSyncItem mConnectSyncItem;
    private ImageView mImageView;
    private TextView mTitleTextView;

    public ConnectChangeListViewItem(Context context) {
        super(context);


    }

    public ConnectChangeListViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Replays the stored item once inflation is complete; while that item is still null, the
        // call returns at once.
        setConnectSyncItem(mConnectSyncItem);
    }

    /**
     * The item is stored only after both null checks pass. A call that arrives while the title
     * view is null is therefore dropped rather than kept for later.
     */
    public void setConnectSyncItem(ConnectSyncItem aConnectSyncItem) {
        if (aConnectSyncItem == null || mTitleTextView == null) {
            return;
        }

        mConnectSyncItem = aConnectSyncItem;

        mTitleTextView.setTextColor(mConnectSyncItem.getConnectSyncType().getTextColor());
        mTitleTextView.setText("hoi");
    }
}
