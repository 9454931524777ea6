/*
 * Counts outstanding loading requests, showing the loading screen on the first request and hiding
 * it only when the last one ends.
 */
package com.renvinia.android.interf;

public abstract class LoadingListener {
    
    private int mLoadingRequests = 0;
    
    protected abstract void hideLoadingScreen();
    protected abstract void showLoadingScreen();
    /**
     * Each call must pair with an earlier shouldShowLoading, so two shows followed by one hide
     * leave the screen visible.
     */
    public void               shouldHideLoading() { if (--mLoadingRequests == 0) hideLoadingScreen(); }
    public void               shouldShowLoading() { if (mLoadingRequests == 0) showLoadingScreen(); mLoadingRequests++; }
}
