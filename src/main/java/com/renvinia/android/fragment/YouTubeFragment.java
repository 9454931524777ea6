/*
 * Shows an externally supplied view inside the fragment's root FrameLayout and keeps the
 * WebChromeClient callback that goes with it. The view is attached as soon as both it and the root
 * exist: in setYoutubeView when the layout is already built, otherwise on the next onResume.
 * onStop notifies the callback, empties the root and drops both references, so a view must be set
 * again after every stop.
 */
package com.renvinia.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.renvinia.R;

public class YouTubeFragment extends RoboORMSherlockFragment {

    private static final String LOG = "YouTubeFragment";

    private FrameLayout rootView;
    private View mYoutubeView;
    private WebChromeClient.CustomViewCallback mYoutubeCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_youtube, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = (FrameLayout) view.findViewById(R.id.youtubefragment_rootview);
    }

    @Override
    public void onResume() {
        super.onResume();
        rootView.setFocusableInTouchMode(false);
        if (mYoutubeView != null) {
            mYoutubeView.setFocusableInTouchMode(false);
        }
        if (rootView != null && mYoutubeView != null) {
            // addView throws if the view already has a parent, so the view is added only when it
            // is detached.
            if (mYoutubeView.getParent() == null) {
                rootView.addView(mYoutubeView);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The callback hears that the custom view is hidden before that view is removed and
        // forgotten.
        if (mYoutubeCallback != null) {
            mYoutubeCallback.onCustomViewHidden();
        }
        rootView.removeAllViews();
        mYoutubeCallback = null;
        mYoutubeView = null;
    }

    /**
     * If this runs before onViewCreated, rootView is still null, so only the reference is kept and
     * onResume attaches the view later.
     */
    public void setYoutubeView(View mYoutubeView) {
        this.mYoutubeView = mYoutubeView;
        if (rootView != null) {
            if (this.mYoutubeView.getParent() == null) {
                rootView.addView(mYoutubeView);
            }
        }
    }

    public void setYoutubeCallback(WebChromeClient.CustomViewCallback mYoutubeCallback) {
        this.mYoutubeCallback = mYoutubeCallback;
    }
}
