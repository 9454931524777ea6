/*
 * Base fragment for collection lists that owns a shared top bar, a header cell with a clickable
 * link, and fade animations for swapping views. Top-bar state is kept in fields so setters can be
 * called before the bar exists. Each setter stores its value and calls refreshTopBar, which pushes
 * all of it to the bar once onActivityCreated has found it. Top-bar button events are relayed to
 * an optional outside listener. Header text is likewise stored first and applied once the header
 * views exist, and subclasses are told through headerViewTextChanged whenever the text actually
 * changes.
 */
package com.renvinia.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvinia.CLZStringUtils;
import com.renvinia.R;
import com.renvinia.android.main.ListTopBar;
import com.renvinia.android.main.ListTopBarListener;

import gnu.trove.list.TIntList;

/**
 * Registers itself as the bar's listener in onActivityCreated, so the bar talks only to this
 * fragment, which relays each event onward.
 */
public abstract class AbstractListFragment extends RoboORMSherlockFragment implements ListTopBarListener{
   
   private static final String LOG = AbstractListFragment.class.getSimpleName();
   
   public static final int LIST_VIEWTYPE_COLLECTIBLE = 0;
   public static final int LIST_VIEWTYPE_ALL_COLLECTIBLES = 1;
   
   /**
    * Notified with a primitive int list of collectible ids once a list has loaded.
    */
   public static interface OnListLoadListener {
      void listDidLoad(TIntList listOfCollectibleIds);
   }
   
   /**
    * Receives the fragment itself when the header link is tapped, so one listener can serve
    * several fragments.
    */
   public static interface HeaderCellLinkListener {
      void onHeaderCellLinkPushed(AbstractListFragment fragment);
   }
   
   /**
    * Each mode pairs a stable identifier string, used for lookup, with a menu icon and a display
    * label.
    */
   public static enum ViewMode {
      LIST("LIST", R.drawable.ic_view_list, "List"),
      CARDVIEW("CARDVIEW", R.drawable.ic_view_cards, "Cards"),
      COVERWALL("COVERWALL", R.drawable.ic_view_thumbs, "Images"),
      ;
      
      private final String mIdentifier;
      private final int mMenuIconResID;
      private final String mDisplayName;
      
      private ViewMode(String identifier, int menuIconResID, String displayName) {
         this.mIdentifier = identifier;
         this.mMenuIconResID = menuIconResID;
         this.mDisplayName = displayName;
      }
      
      /**
       * Compares against LIST, COVERWALL, then CARDVIEW; any other string, including null, falls
       * back to the default, so "GRID" gives LIST.
       */
      public static ViewMode viewModeForIdentifier(String identifier) {
         ViewMode viewMode = null;

         viewMode = LIST;
         if (viewMode.getIdentifier().equals(identifier)) {
            return viewMode;
         }

         viewMode = COVERWALL;
         if (viewMode.getIdentifier().equals(identifier)) {
            return viewMode;
         }

         viewMode = CARDVIEW;
         if (viewMode.getIdentifier().equals(identifier)) {
            return viewMode;
         }
         
         return getDefaultViewMode();
      }
      
      public static ViewMode getDefaultViewMode() {
         return LIST;
      }
      
      public String getIdentifier() {
         return this.mIdentifier;
      }
      
      public int getIconResourceId() {
         return this.mMenuIconResID;
      }
      
      public String getDisplayName() {
         return this.mDisplayName;
      }
   }

   protected ViewMode mViewMode;
   protected int mCurrentSelection = -1;
   
   protected Animation mFadeInAnimation;
   protected Animation mFadeOutAnimation;
   
   /**
    * Targets of the running fades; the animation listeners read them at start and end and clear
    * them afterwards, so each must be set before its matching animation starts.
    */
   protected View mCurrentFadeInView;
   protected View mCurrentFadeOutView;
   
   private ListTopBar mTopBar;

   /**
    * Cached top-bar state, so setters work while mTopBar is still null; refreshTopBar copies all
    * of it across at once.
    */
   private String mTopBarText = "";
   private String mTopBarFolderText = "";
   private String mTopBarFolderCountText = "";
   
   /**
    * The back button starts visible; the other buttons stay hidden until a subclass turns them on.
    */
   private boolean mTopBarBackButtonVisible = true;
   private boolean mTopBarFolderButtonVisible = false;
   private boolean mTopBarChangeViewButtonVisible = false;
   private boolean mTopBarSortingButtonVisible = false;
   
   /**
    * Optional receiver for top-bar events; while it is null, events are dropped.
    */
   private ListTopBarListener mListTopBarListener = null;
   
   protected HeaderCellLinkListener mHeaderCellLinkListener = null;
   
   protected LinearLayout mHeaderCell;
   protected TextView mHeaderCellTextView;
   protected TextView mHeaderCellLinkTextView;
   protected FrameLayout mHeaderSectionCell;
   
   /**
    * Last header text and link flag, kept even while the header views are absent so onResume can
    * apply them again.
    */
   protected String mHeaderText;
   protected boolean mShowHeaderLink;
   
   public void setListTopBarListener(ListTopBarListener listTopBarListener) {
      this.mListTopBarListener = listTopBarListener;
   }
   
   public void setHeaderCellLinkListener(HeaderCellLinkListener headerCellLinkListener) {
      this.mHeaderCellLinkListener = headerCellLinkListener;
   }
   
   public boolean hasHeaderCellData() {
      // Null or empty header text counts as no data.
      return !TextUtils.isEmpty(mHeaderText);
   }
   
   /**
    * Pushes every cached value together; with mTopBar still null, before onActivityCreated, it
    * does nothing and the values wait.
    */
   private void refreshTopBar() {
      if (mTopBar != null) {
         mTopBar.setText(mTopBarText);
         mTopBar.setFolderButtonVisible(mTopBarFolderButtonVisible);
         mTopBar.setChangeViewButtonVisible(mTopBarChangeViewButtonVisible);
         mTopBar.setSortButtonVisible(mTopBarSortingButtonVisible);
         mTopBar.setBackButtonVisible(mTopBarBackButtonVisible);
         mTopBar.setViewMode(mViewMode);
         mTopBar.setFolderText(mTopBarFolderText);
         mTopBar.setFolderCountText(mTopBarFolderCountText);
      }
   }
   
   public void setTopBarBackButtonVisible(boolean visible) {
      mTopBarBackButtonVisible = visible;
      refreshTopBar();
   }
   
   public void setTopBarText(String text) {
      mTopBarText = text;
      refreshTopBar();
   }
   
   public void setTopBarFolderButtonVisible(boolean visible) {
      mTopBarFolderButtonVisible = visible;
      refreshTopBar();
   }
   
   public void setTopBarChangeViewButtonVisible(boolean visible) {
      mTopBarChangeViewButtonVisible = visible;
      refreshTopBar();
   }
   
   public void setTopBarSortButtonVisible(boolean visible) {
      mTopBarSortingButtonVisible = visible;
      refreshTopBar();
   }
   
   public void setTopBarFolderText(String text) {
      mTopBarFolderText = text;
      refreshTopBar();
   }
   
   public void setTopBarFolderCountText(String text) {
      mTopBarFolderCountText = text;
      refreshTopBar();
   }
   
   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      
      // Assumes the fragment layout holds the top-bar view; if it does not, the next line throws.
      mTopBar = (ListTopBar) getView().findViewById(R.id.topBarFragment);
      mTopBar.setListTopBarListener(this);
      
      // Applies any values set before the bar was found.
      refreshTopBar();
      
      mFadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
      mFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
         
         @Override
         public void onAnimationStart(Animation animation) {
            // Fade-in hides its target at the start and shows it at the end, then clears the field
            // so a later run without a new target does nothing.
            if (mCurrentFadeInView != null) {
               Log.d(LOG, mCurrentFadeInView.toString() + "INVISIBLE");
               mCurrentFadeInView.setVisibility(View.INVISIBLE);
            }
         }
         
         @Override
         public void onAnimationRepeat(Animation animation) {
         }
         
         @Override
         public void onAnimationEnd(Animation animation) {
            if (mCurrentFadeInView != null) {
               Log.d(LOG, mCurrentFadeInView.toString() + "VISIBLE");
               
               mCurrentFadeInView.setVisibility(View.VISIBLE);
               mCurrentFadeInView = null;
            }
         }
      });
      
      mFadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
      mFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
         
         @Override
         public void onAnimationStart(Animation animation) {
            // Fade-out does the reverse: the view is shown while it fades, then made invisible and
            // cleared.
            if (mCurrentFadeOutView != null) {
               Log.d(LOG, mCurrentFadeOutView.toString() + "VISIBLE");
               mCurrentFadeOutView.setVisibility(View.VISIBLE);
            }
         }
         
         @Override
         public void onAnimationRepeat(Animation animation) {
         }
         
         @Override
         public void onAnimationEnd(Animation animation) {
            if (mCurrentFadeOutView != null) {
               Log.d(LOG, mCurrentFadeOutView.toString() + "INVISIBLE");
               
               mCurrentFadeOutView.setVisibility(View.INVISIBLE);
               mCurrentFadeOutView = null;
            }
         }
      });
      
      LayoutInflater layoutInflater = getActivity().getLayoutInflater();
      
      // Inflated with no parent, so no container's layout params are applied to the header cell.
      mHeaderCell = (LinearLayout) layoutInflater.inflate(R.layout.list_headerview, null);
      mHeaderCellTextView = (TextView)mHeaderCell.findViewById(R.id.list_headerview_text);
      mHeaderCellLinkTextView = (TextView)mHeaderCell.findViewById(R.id.list_headerview_link);
      
      final String linkText = "Find missing comics";
      
      SpannableString ss = new SpannableString(linkText);
      
      ClickableSpan clickableSpan = new ClickableSpan() {
         
         @Override
         public void onClick(View widget) {
            if (AbstractListFragment.this.mHeaderCellLinkListener != null) {
               mHeaderCellLinkListener.onHeaderCellLinkPushed(AbstractListFragment.this);
            }
         }
      };
      
      // The span covers the whole link text, so a tap anywhere on it reaches the listener.
      ss.setSpan(clickableSpan, 0, linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      mHeaderCellLinkTextView.setText(ss);
      // Without LinkMovementMethod, a ClickableSpan in a TextView receives no taps.
      mHeaderCellLinkTextView.setMovementMethod(LinkMovementMethod.getInstance());
      
      mHeaderSectionCell = new FrameLayout(getActivity());
   }
   
   @Override
   public void onResume() {
      super.onResume();
      
      // Passes the stored values back in, so header views built since the last call show them.
      setListHeaderViewText(mHeaderText, mShowHeaderLink);
   }
   
   /**
    * Stores the values first so a call before onActivityCreated is not lost; once the views exist,
    * it updates the text and link visibility and notifies subclasses only when the text differs
    * from before.
    */
   protected void setListHeaderViewText(String text, boolean showLink) {
      String previousText = mHeaderText;
      mHeaderText = text;
      mShowHeaderLink = showLink;
      
      // Header views are not built yet; onResume applies the stored values later.
      if (mHeaderCellTextView == null) {
         return;
      }
      
      mHeaderCellTextView.setText(text);
      
      if (showLink) {
         mHeaderCellLinkTextView.setVisibility(View.VISIBLE);
      }
      else {
         // GONE rather than INVISIBLE, so the hidden link takes up no space.
         mHeaderCellLinkTextView.setVisibility(View.GONE);
      }
      
      if (!CLZStringUtils.equals(previousText, text)) {
         headerViewTextChanged();
      }
   }
   
   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      
      // On a first creation mTopBar is still null here, because it is only looked up in
      // onActivityCreated.
      refreshTopBar();
   }
   
   @Override
   public void onAttach(Context activity) {
      super.onAttach(activity);
      
      // mTopBar can only be set from an earlier view at this point; invalidate asks for it to be
      // redrawn.
      if (mTopBar != null) {
         mTopBar.invalidate();
      }
   }

   /**
    * Each top-bar callback is passed to the outside listener when one is set and ignored
    * otherwise.
    */
   @Override
   public void onListTopBarBackButtonPushed() {
      if (mListTopBarListener != null) {
         mListTopBarListener.onListTopBarBackButtonPushed();
      }
   }

   @Override
   public void onListTopBarFolderButtonPushed() {
      if (mListTopBarListener != null) {
         mListTopBarListener.onListTopBarFolderButtonPushed();
      }
   }
   
   @Override
   public void onListTopBarViewModeChanged(ViewMode viewMode) {
      if (mListTopBarListener != null) {
         mListTopBarListener.onListTopBarViewModeChanged(viewMode);
      }
   }

   @Override
   public void onListTopBarSortButtonPushed() {
      if (mListTopBarListener != null) {
         mListTopBarListener.onListTopBarSortButtonPushed();
      }
   }

   @Override
   public void onListTopBarChangeViewButtonPushed(View anchorView) {
      if (mListTopBarListener != null) {
         mListTopBarListener.onListTopBarChangeViewButtonPushed(anchorView);
      }
   }
   
   /**
    * Pushes the whole cached state to the bar, not just the mode.
    */
   public void setTopBarViewMode(ViewMode viewMode) {
      mViewMode = viewMode;
      refreshTopBar();
   }
   
   /**
    * Called from setListHeaderViewText after the views are updated, and only when the text has
    * changed.
    */
   public abstract void headerViewTextChanged();

}
