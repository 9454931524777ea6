/*
 * Hosts a DetailWebView and a backdrop image taken from the inflated layout, and passes settings,
 * the record to show and load-done events between the caller and the web view. Options set before
 * inflation are kept in fields and pushed to the web view in onFinishInflate. Options set after
 * inflation go to it at once. load shows or hides the backdrop from the template, then blocks the
 * calling thread while the web view takes the stored partial result.
 */
package com.renvinia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renvinia.R;
import com.renvinia.android.Template;
import com.renvinia.android.database.PartialResult;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

public class DetailFrameLayout extends FrameLayout {
	
	public interface OnLoadListener {
		void onDidLoad(DetailFrameLayout detailFrameLayout);
	}
	
	/**
	 * Null until onFinishInflate runs; the setters check for this, but setOnLinkClickListener,
	 * resetScroll and stopLoading need inflation to have happened first.
	 */
	private DetailWebView mDetailWebView;
	private ImageView mBackdropImageView;
	private OnLoadListener mOnLoadListener;
	private DetailWebView.OnYoutubeFullscreenListener mYoutubeFullscreenListener;
	private DetailWebView.XmlBuilderExtraOptions mXmlBuilderExtraOptions;
	private boolean mAddBottomPaddingInHtml;

	private PartialResult mPartialResult;

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		mOnLoadListener = onLoadListener;
	}
	
	public void setYoutubeFullscreenListener(DetailWebView.OnYoutubeFullscreenListener youtubeFullscreenListener) {
		mYoutubeFullscreenListener = youtubeFullscreenListener;

		if (mDetailWebView != null) {
			mDetailWebView.setYoutubeFullscreenListener(mYoutubeFullscreenListener);
		}
	}

	public void setXmlBuilderExtraOptions(DetailWebView.XmlBuilderExtraOptions xmlBuilderExtraOptions) {
		mXmlBuilderExtraOptions = xmlBuilderExtraOptions;

		if (mDetailWebView != null) {
			mDetailWebView.setXmlBuilderExtraOptions(mXmlBuilderExtraOptions);
		}
	}

	public DetailFrameLayout(Context context) {
		super(context);
	}

	public DetailFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetailFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		mDetailWebView = (DetailWebView) findViewById(R.id.detailframelayout_webview);
		mDetailWebView.setOnDetailWebViewLoadListener(mOnDetailWebViewLoadListener);
		mDetailWebView.setYoutubeFullscreenListener(mYoutubeFullscreenListener);
		mDetailWebView.setAddBottomPaddingInHtml(mAddBottomPaddingInHtml);
		mDetailWebView.setXmlBuilderExtraOptions(mXmlBuilderExtraOptions);

		mBackdropImageView = (ImageView) findViewById(R.id.detailframelayout_backdrop);
	}

	public void setAddBottomPaddingInHtml(boolean addBottomPaddingInHtml) {
		mAddBottomPaddingInHtml = addBottomPaddingInHtml;
		
		if (mDetailWebView != null) {
			mDetailWebView.setAddBottomPaddingInHtml(addBottomPaddingInHtml);
		}
	}
	
	/**
	 * Only stores the record; nothing reaches the web view until the next load call.
	 */
	public void setCollectible(PartialResult pr) {
		mPartialResult = pr;
	}
	
	/**
	 * The web view looks the collectible up by id on every call, so a changed record is picked up;
	 * with no partial result set, the web view gets null.
	 */
	public void load(Template template) {
		// The backdrop shows only when the template gives a resource id above zero and also forces
		// the fixed backdrop; otherwise the image is cleared and the view set to GONE so it takes
		// no space.
		if (template.getStaticBackdropResID() > 0 && template.isForceFixedBackdrop()) {
			mBackdropImageView.setImageResource(template.getStaticBackdropResID());
			mBackdropImageView.setVisibility(VISIBLE);
		} else {
			mBackdropImageView.setImageDrawable(null);
			mBackdropImageView.setVisibility(GONE);
		}

		// runBlocking runs the suspending setCollectible to completion on this thread, so load
		// returns only after the web view has taken the record; an interrupt is printed and load
		// returns normally.
		try {
			BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> mDetailWebView.setCollectible(mPartialResult, continuation));
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A field initializer runs before any constructor body, so this exists when onFinishInflate
	 * registers it; only the done event is forwarded to mOnLoadListener.
	 */
	private DetailWebView.OnDetailWebViewLoadListener mOnDetailWebViewLoadListener = new DetailWebView.OnDetailWebViewLoadListener() {
		@Override
		public void onWebViewLoadDone(DetailWebView detailWebView) {
			if (mOnLoadListener != null) {
				mOnLoadListener.onDidLoad(DetailFrameLayout.this);
			}
		}
		
		@Override
		public void onWebViewLoadStart(DetailWebView detailWebView) {
		}
	};

	public void setOnLinkClickListener(DetailWebView.Listener onLinkClickListener) {
		mDetailWebView.setListener(onLinkClickListener);
	}
	
	public void resetScroll() {
		mDetailWebView.scrollTo(0, 0);
	}

	public void stopLoading() {
		mDetailWebView.stopLoading();
	}
	
	/**
	 * Unlike resetScroll and stopLoading, this tolerates a layout that has not been inflated yet.
	 */
	public void stopYoutubePlayback() {
		if (mDetailWebView != null) {
			mDetailWebView.stopYoutubePlayback();
		}
	}
}
