/*
 * Shows one search result in a WebView and lets the user add it to the collection. A result passed
 * to setCoreSearchResult is rendered off the main thread: its preview XML is run through the
 * preview XSL transformer, and the HTML is loaded with the preview templates folder as base URL.
 * If the view does not exist yet, loading waits until onViewCreated. Link clicks, the add button
 * and the add-options button become listener calls or outside intents. The button's collection
 * status follows the prefs and is refreshed whenever a ChangeAddModeEvent arrives on the default
 * event bus.
 */
package com.renvinia.android.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.renvinia.R;
import com.renvinia.android.CLZApplication;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.add.AddAutoAddButton;
import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.util.CLZResponse;
import com.renvinia.android.util.FilePathHelper;
import com.renvinia.android.util.Prefs;
import com.renvinia.android.util.PreviewTemplateXSLTransformer;
import com.renvinia.android.view.ResizableController;
import com.renvinia.android.view.Size;
import com.google.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddAutoDetailFragment<CSR extends CoreSearchResult> extends RoboORMSherlockFragment implements CoreSearchResult.CoreSearchResultDetailListener, ResizableController
{
    private static final String LOG = "AddAutoDetailFragment";

    private static final String FRAGMENT_TAG_SHOW_COVER = "FRAGMENT_TAG_SHOW_COVER";

    @Inject private FilePathHelper mFilePathHelper;
    @Inject private Prefs mPrefs;
    @Inject private PreviewTemplateXSLTransformer mPreviewTemplateXSLTransformer;

    protected WebView mWebView;
    private LoadWebViewTask mLoadWebViewTask;
    protected AddAutoAddButton mAddAutoAddButton;
    private FrameLayout mRootFrameLayout;
    private View mExpandView;

    protected CSR mCoreSearchResult;
    /**
     * Passed to generatePreviewTemplateXML on the background thread, so a change only affects
     * results loaded afterwards.
     */
    private boolean mIsLargeLayout = false;
    /**
     * Makes the add button pulse only once per result: set in onResume, cleared whenever a new
     * result is set.
     */
    private boolean mDidPulseAddButton = false;
    protected EventBus mEventBus = EventBus.getDefault();
    private boolean mHideAddButton = false;
    private Toolbar mBottomToolbar;
    private AddAutoDetailFragmentListener mAddAutoDetailFragmentListener;
    /**
     * Records a result set before the view exists, so onViewCreated can load it once the WebView
     * is there.
     */
    private boolean shouldLoadCoreSearchResultOnViewCreated = false;

    public void setAddAutoDetailFragmentListener(AddAutoDetailFragmentListener addAutoDetailFragmentListener)
    {
        mAddAutoDetailFragmentListener = addAutoDetailFragmentListener;
    }

    public void setHideAddButton(boolean hideAddButton)
    {
        mHideAddButton = hideAddButton;
    }

    public CSR getCoreSearchResult()
    {
        return mCoreSearchResult;
    }

    public void setCoreSearchResult(CSR coreSearchResult)
    {
        // Clearing the flag lets the next onResume pulse the button again for this new result.
        mDidPulseAddButton = false;

        mCoreSearchResult = coreSearchResult;
        // mWebView is only assigned in onViewCreated, so before then the load is deferred instead
        // of run.
        if (mWebView != null)
        {
            loadIntoWebView(coreSearchResult);
        }
        else
        {
            shouldLoadCoreSearchResultOnViewCreated = true;
        }
        updateAddButtonVisibility();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(getLayoutResourceId(), container, false);
        return v;
    }

    protected int getLayoutResourceId()
    {
        return R.layout.fragment_addauto_details;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        mWebView = (WebView)view.findViewById(R.id.addauto_details_webview);
        mAddAutoAddButton = (AddAutoAddButton)view.findViewById(R.id.addAutoAddButton);
        mRootFrameLayout = (FrameLayout) view.findViewById(R.id.detailFrameLayout);
        mBottomToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setSupportZoom(false);

        // Every link click is handled in code; returning true keeps the WebView from navigating,
        // and the return value of handleLinkUrl is ignored here.
        mWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                handleLinkUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url)
            {

                // Returning null lets the WebView load every resource itself.
                return null;
            }
        });

        mAddAutoAddButton.setAddButtonListener(new AddAutoAddButton.AddAutoAddButtonInterface()
        {
            @Override
            public void addButtonPushed(AddAutoAddButton button)
            {
                // The listener is checked first, so when both are missing the toast shows code 3;
                // code 4 means only the result is missing.
                if (mAddAutoDetailFragmentListener == null || mCoreSearchResult == null)
                {
                    if (mAddAutoDetailFragmentListener == null)
                    {
                        Toast.makeText(getContext(), "Error while adding: Code 3", Toast.LENGTH_LONG).show();
                    }
                    else if (mCoreSearchResult == null)
                    {
                        Toast.makeText(getContext(), "Error while adding: Code 4", Toast.LENGTH_LONG).show();
                    }
                    return;
                }

                // The collection status comes from the button, which starts from prefs and is
                // updated on each ChangeAddModeEvent.
                mAddAutoDetailFragmentListener.shouldAddSearchResultFromDetailFragment(AddAutoDetailFragment.this, getCoreSearchResult(), button.getCollectionStatus());
            }

            @Override
            public void addButtonOptionButtonPushed()
            {
                if (mAddAutoDetailFragmentListener == null || mAddAutoAddButton == null)
                {
                    return;
                }

                mAddAutoDetailFragmentListener.shouldShowAddAutoCollectionStatusDialogFragment(mAddAutoAddButton);
            }
        });

        // Starts from the status saved in prefs; the button text is then built for that status.
        mAddAutoAddButton.setCollectionStatus(mPrefs.getAddAutoCollectionStatus());
        updateAddButtonText();

        updateAddButtonVisibility();

        // Registered here and unregistered in onDestroyView, so events only arrive while the view
        // exists.
        mEventBus.register(this);

        // Consumes the flag set by setCoreSearchResult before the view existed.
        if (shouldLoadCoreSearchResultOnViewCreated)
        {
            shouldLoadCoreSearchResultOnViewCreated = false;
            loadIntoWebView(mCoreSearchResult);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (!mDidPulseAddButton)
        {
            mDidPulseAddButton = true;
            mAddAutoAddButton.pulse();
        }
    }

    @Override
    public void coreDetailSearchDidStart(CoreSearchResult coreSearchResult)
    {

    }

    @Override
    public void coreDetailSearchDidFinish(CoreSearchResult coreSearchResult, CLZResponse clzResponse)
    {
        // Renders the result handed to this callback through a fresh load task, cancelling any
        // task still running.
        loadIntoWebView(coreSearchResult);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        if (mCoreSearchResult != null)
        {
            // Asks the current result to stop its own loading when the view goes away.
            mCoreSearchResult.cancelLoading();
        }

        mEventBus.unregister(this);
    }

    public void setLargeLayout(boolean isLargeLayout)
    {
        mIsLargeLayout = isLargeLayout;
    }

    /**
     * Returns true when the URL is handled here. The fixed cover URL is swallowed without action.
     * URLs containing either listed host text anywhere open in an outside app via ACTION_VIEW,
     * with an error dialog if no app can open them. Anything else returns false.
     */
    protected boolean handleLinkUrl(String url)
    {
        if (url.equals("http://searchcover.html/"))
        {
            return true;
        }
        else if (url.contains("imdb.com"))
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data = Uri.parse(url);
            intent.setData(data);

            try
            {
                startActivity(intent);
            }
            catch (ActivityNotFoundException ex)
            {
                ex.printStackTrace();
                ThreeButtonDialogFragment.newInstance("Error", "The IMDb-url is invalid.").show(getChildFragmentManager());
            }

            return true;
        }
        else if (url.contains("pricecharting.com") || url.contains("redir.vendor.example"))
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data = Uri.parse(url);
            intent.setData(data);

            try
            {
                startActivity(intent);
            }
            catch (ActivityNotFoundException ex)
            {
                ex.printStackTrace();
                ThreeButtonDialogFragment.newInstance("Error", "The pricecharting-url is invalid.").show(getChildFragmentManager());
            }

            return true;
        }

        return false;
    }

    protected void showImageFullScreen(String imagePath)
    {
        // Does nothing without a listener, and TextUtils.isEmpty also rejects a null path.
        if (mAddAutoDetailFragmentListener != null && !TextUtils.isEmpty(imagePath))
        {
            mAddAutoDetailFragmentListener.shouldShowImageFullScreenFromDetailFragment(this, imagePath);
        }
    }

    /**
     * A null result clears the page with empty HTML. Otherwise a running load task is cancelled
     * and a new one is started, so the newest request is the one shown.
     */
    private void loadIntoWebView(CoreSearchResult coreSearchResult)
    {
        if (coreSearchResult == null)
        {
            String filePathHelperPath = mFilePathHelper.getPreviewTemplatesPath();
            String urlPrefix = "file://" + filePathHelperPath;
            // The base URL points into the preview templates folder, so relative paths in the HTML
            // resolve there; null data leaves an empty page.
            mWebView.loadDataWithBaseURL(urlPrefix, null, "text/html", null, null);
        }
        else
        {
            if (mLoadWebViewTask != null)
            {
                // cancel(false) lets a running transform finish, but AsyncTask then skips
                // onPostExecute for it, so an older result cannot overwrite a newer one.
                mLoadWebViewTask.cancel(false);
            }

            mLoadWebViewTask = new LoadWebViewTask();
            mLoadWebViewTask.execute(coreSearchResult);
        }
    }

    private void updateAddButtonVisibility()
    {
        // setCoreSearchResult may call this before onViewCreated has found the toolbar, hence the
        // null check.
        if (mBottomToolbar == null)
            return;

        // For example, a set result with mHideAddButton false shows the toolbar, while a null
        // result or the hide flag hides it.
        mBottomToolbar.setVisibility((mCoreSearchResult == null || mHideAddButton) ? View.GONE : View.VISIBLE);
    }

    protected void updateAddButtonText()
    {
        if (mAddAutoAddButton != null)
        {
            CollectionStatus collectionStatus = mAddAutoAddButton.getCollectionStatus();
            // The detail page holds exactly one result, so the text is built for a single row.
            int numberOfSelectedRows = 1;

            String buttonText = AddAutoAddButton.getDefaultAddAutoButtonStringFor(numberOfSelectedRows, collectionStatus);
            mAddAutoAddButton.setButtonText(buttonText);
        }
    }

    /**
     * Re-reads the status from prefs so this button matches an add-mode change made elsewhere.
     */
    @Subscribe
    public void onEvent(AddAutoAddButton.ChangeAddModeEvent changeAddModeEvent)
    {
        if(mAddAutoAddButton != null && mPrefs != null)
        {
            mAddAutoAddButton.setCollectionStatus(mPrefs.getAddAutoCollectionStatus());
            updateAddButtonText();
        }
    }

    public interface AddAutoDetailFragmentListener {
        void shouldAddSearchResultFromDetailFragment(AddAutoDetailFragment detailFragment, CoreSearchResult coreSearchResult, CollectionStatus collectionStatus);
        void shouldShowImageFullScreenFromDetailFragment(AddAutoDetailFragment detailFragment, String imageUrl);
        void shouldShowAddAutoCollectionStatusDialogFragment(View anchorView);
    }

    private class LoadWebViewTask extends AsyncTask<CoreSearchResult, Void, String> {

        @Override
        protected void onPreExecute()
        {
            // When DEBUG is set, the WebView cache, disk files included, is cleared before each
            // load.
            if (CLZApplication.DEBUG)
            {
                mWebView.clearCache(true);
            }
        }

        @Override
        protected String doInBackground(CoreSearchResult... params)
        {
            // With no usable result this returns null, and onPostExecute then loads an empty page.
            if (params != null && params.length > 0)
            {

                CoreSearchResult coreSearchResult = params[0];
                if (coreSearchResult != null)
                {
                    // Both XML generation and the XSL transform run here, off the main thread.
                    String previewXML = coreSearchResult.generatePreviewTemplateXML(mIsLargeLayout);
                    String result = mPreviewTemplateXSLTransformer.transformXML(previewXML);
                    return result;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            String filePathHelperPath = mFilePathHelper.getPreviewTemplatesPath();
            String urlPrefix = "file://" + filePathHelperPath;
            mWebView.loadDataWithBaseURL(urlPrefix, result, "text/html", null, null);
            // Clearing the field means the next loadIntoWebView has no finished task to cancel.
            mLoadWebViewTask = null;
        }
    }

    @Override
    public View getResizableView() {
        return getView();
    }

    /**
     * Reports 300 by 300 dp as the smallest size for the root view returned by getResizableView.
     */
    @Override
    public Size getMinimumSizeDp() {
        return new Size(300, 300);
    }
}
