/*
 * Holds one core search result as raw XML plus UI state, and forms a tree in which a result may
 * own sub-results that link back through a parent reference. A detail lookup goes through
 * searchDetails, which builds parameters in the subclass, queries synchronously (on a worker
 * thread in the listener variant), stores the returned XML and calls the subclass hook
 * updateAfterDetailSearch. The XML is parsed lazily into a cached VTDNav, which the cover and
 * bookmark walks reposition; it is also wrapped into a preview document for an XSL template.
 * Database existence info is cached per lookup mode, and the tree is written field by field
 * through Externalizable, after which injectDependecies must restore the injected members.
 */
package com.renvinia.android;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.renvinia.XMLStringBuilder;
import com.renvinia.android.database.Database;
import com.renvinia.android.entity.Collectible;
import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.iap.IapHelper;
import com.renvinia.android.roboguice.AppThemeProvider;
import com.renvinia.android.search.CoreSearchParameters;
import com.renvinia.android.sync.CoreSearchImageUrls;
import com.renvinia.android.sync.CoverDownloadDelegate;
import com.renvinia.android.util.CLZResponse;
import com.renvinia.android.util.FilePathHelper;
import com.renvinia.android.util.Prefs;
import com.renvinia.android.util.PreviewTemplateXSLTransformer;
import com.renvinia.android.util.QueryExecutor;
import com.renvinia.android.util.VTDHelp;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.ximpleware.BookMark;
import com.ximpleware.VTDNav;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.ListUtils;

/**
 * Base class for search results. Contains the generic API for all results.
 */
public abstract class CoreSearchResult implements Externalizable {

    private static final String LOG = CoreSearchResult.class.getSimpleName();

    private static final long serialVersionUID = -5013479524150059999L;

    /**
     * Written first by writeExternal; readExternal reads it back but does not branch on it, so any
     * change to the field order must be made in both methods together.
     */
    private static final int SERIALIZED_VERSION = 1;

    /**
     * Callbacks for the asynchronous searchDetails. Start arrives on the caller's thread before
     * the work begins; finish is posted with the response through a Handler created on that same
     * thread.
     */
    public static interface CoreSearchResultDetailListener {
        void coreDetailSearchDidStart(CoreSearchResult coreSearchResult);
        void coreDetailSearchDidFinish(CoreSearchResult coreSearchResult, CLZResponse clzResponse);
    }

    @Inject
    private CoverDownloadDelegate mCoverDownloadDelegate;
    @Inject protected AppConstants mAppConstants;
    @Inject protected Injector mInjector;
    @Inject private Prefs mPrefs;
    @Inject private FilePathHelper mFilePathHelper;
    @Inject protected PreviewTemplateXSLTransformer mPreviewTemplateXSLTransformer;

    /**
     * In this class the deprecated URL fields are touched only by writeExternal and readExternal.
     */
    @Deprecated protected String mCoverFrontUrlString;
    protected String mCoverLargeUrl;
    @Deprecated protected String mPosterUrlString;
    @Deprecated protected String mBackDropUrlString;
    @Deprecated protected String mBackDropLargeString;
    @Deprecated protected String mBackDropMediumString;
    @Deprecated protected String mPreviewArtString;
    /**
     * Barcode set directly, or pushed down the whole subtree by
     * setOverrideBarcodeWithSearch(String).
     */
    protected String mOverrideBarcode;

    private boolean mIsDetail;
    private boolean mIsLoaded;
    private boolean mIsSelected;
    private boolean mIsCancelled;
    private boolean mHasChildren;
    private boolean mAreChildrenLoaded;

    /**
     * VTDNav object for the xml string
     */
    private VTDNav mXMLNav;
    /**
     * Raw XML for this result; its presence, not mIsLoaded, is what isLoaded reports, and mXMLNav
     * is a parse of it.
     */
    private String mResultXML;

    /**
     * Existing-collectible lookups cached separately for the normal and force-media-id modes; null
     * means not yet queried, and clearExistStatus returns both to null.
     */
    private Database.ExistIds mExistIds;
    private Database.ExistIds mExistIdsForceMedia;
    private DBStatus mExists;
    protected String mThumbURLString;
    private CoreSearch mCoreSearchDetail;
    private CoreSearchResultDetailListener mCoreSearchResultDetailListener;

    /**
     * Set by addSubResult and setSubResults so a child can reach its parent, for example when
     * clearExistStatus walks upward.
     */
    private CoreSearchResult mParentSearchResult;

    private ArrayList<CoreSearchResult> mSubResults = new ArrayList<>();

    public String getCoverLargeUrl() {
        return mCoverLargeUrl;
    }

    public void setCoverLargeUrl(String coverLargeUrl) {
        mCoverLargeUrl = coverLargeUrl;
    }

    public abstract String getPrimaryDetailsString();
    public abstract String getSecondaryDetailsString();

    public abstract String getXMLListTagName();
    public abstract String getXMLCollectibleTagName();

    public abstract void setOverrideBarcodeWithSearch(CoreSearch coreSearch);

    public int getNumberOfCollectiblesToAdd() {
        return 1;
    }

    public abstract String getAddAutoProgressString();

    protected abstract CoreSearchParameters generateCoreSearchParametersForDetails(Context context, IapHelper iapHelper, Prefs prefs);
    protected abstract String postProcessTemplateXML(String templateXML);

    /**
     * Fills the cache for the given mode only; the other mode's cache is left as it is.
     */
    public void updateAllExistInformation(Database database, boolean searchByMediaId, String mediaType) {
        checkExistStatus(database, searchByMediaId, mediaType);
    }

    /**
     * Reads only the cache and never queries the database, so it returns an empty list until
     * updateAllExistInformation or getExistsStatus has run for the same mode.
     */
    public List<Integer> getAllExistingCollectibleIds(boolean byMediaId) {
        if (byMediaId) {
            if (mExistIdsForceMedia != null) {
                return mExistIdsForceMedia.getAllExistingIds();
            }

            return new ArrayList<>();
        }

        if (mExistIds != null) {
            return mExistIds.getAllExistingIds();
        }

        return new ArrayList<>();
    }

    public CoreSearchResult getParentSearchResult() {
        return mParentSearchResult;
    }

    /**
     * Queries the database the first time per mode, then reuses the cached ExistIds; returns null
     * only when the database gave back no ExistIds.
     */
    public CollectionStatus getExistsStatus(Database database, boolean searchByMediaId, String mediaType) {
        checkExistStatus(database, searchByMediaId, mediaType);

        if (searchByMediaId) {
            if (mExistIdsForceMedia != null) {
                return mExistIdsForceMedia.getExistCollectionStatus();
            }
        } else {
            if (mExistIds != null) {
                return mExistIds.getExistCollectionStatus();
            }
        }

        return null;
    }


    /**
     * Clears both caches here and on every ancestor, so the next status request for any of them
     * queries the database again; children keep their caches.
     */
    public void clearExistStatus() {
        mExistIds = null;
        mExistIdsForceMedia = null;

        if (mParentSearchResult != null) {
            mParentSearchResult.clearExistStatus();
        }
    }

    /**
     * Passes this result and the mode flag to the database. A non-null cache is never refreshed
     * here, so it stays as it is until clearExistStatus.
     */
    private void checkExistStatus(Database database, boolean searchByMediaId, String mediaType) {
        if (searchByMediaId) {
            if (mExistIdsForceMedia == null) {
                mExistIdsForceMedia = database.getExistingCollectibleIds(this, true, mediaType);
            }
        } else {
            if (mExistIds == null) {
                mExistIds = database.getExistingCollectibleIds(this, false, mediaType);
            }
        }
    }

    /*
     * GETTERS / SETTERS
     */
    public String getThumbURLString() {
        return mThumbURLString;
    }

    public void setThumbURLString(String thumbURLString) {
        // thumbnails are always loaded over https
        if (!TextUtils.isEmpty(thumbURLString) && thumbURLString.startsWith("http://")) {
            mThumbURLString = thumbURLString.replace("http://", "https://");
        }
        else {
            mThumbURLString = thumbURLString;
        }
    }

    public boolean areChildrenLoaded() {
        return mAreChildrenLoaded;
    }

    public void setAreChildrenLoaded(boolean areChildrenLoaded) {
        mAreChildrenLoaded = areChildrenLoaded;
    }

    public boolean hasChildren() {
        return mHasChildren;
    }

    public void setHasChildren(boolean hasChildren) {
        mHasChildren = hasChildren;
    }

    /**
     * Sets the barcode on this result, then on each descendant depth first; a null sub-result list
     * is treated as empty.
     */
    public void setOverrideBarcodeWithSearch(String barcodeString) {
        mOverrideBarcode = barcodeString;

        for (CoreSearchResult subResult : ListUtils.emptyIfNull(getSubResults())) {
            subResult.setOverrideBarcodeWithSearch(barcodeString);
        }
    }

    /**
     * A VTDNav object is a object created by VTD to navigate through the xml
     * This is a expensive method as it might start the nav from scratch parsing
     * the xml at the time data is needed.
     */
    public VTDNav getXMLNav() {
        // Built once per XML string; searchDetails, cleanUp, reset and freeMemory set mXMLNav to
        // null so the next call reparses. Returns null while there is no XML.
        if (null == mXMLNav && mResultXML != null) {
            mXMLNav = VTDHelp.navigatorInRootForXMLString(mResultXML); //expensive operation, open VTD store
        }
        return mXMLNav;
    }

    @Deprecated
    public CoreSearchImageUrls parseCoverURLS() {

        VTDNav vn = getXMLNav();
        if (null == vn) {
            return null;
        }

        // The nav is shared, so it is rewound to the root before the walk; the bookmark marks the
        // first collectible element under the list element for the cover parser.
        VTDHelp.toRoot(vn);

        if (VTDHelp.toFC(vn, this.getXMLListTagName())) {
            if (VTDHelp.toFC(vn, this.getXMLCollectibleTagName())) {
                BookMark firstComicDataBookMark = new BookMark(vn);
                return mCoverDownloadDelegate.parseCoverUrls(firstComicDataBookMark);
            }
        }

        return null;
    }

    /*
     * PUBLIC METHODS
     */
    public void searchDetails(
        final Context context,
        final IapHelper iapHelper,
        final Prefs prefs,
        final CoreSearchResultDetailListener coreSearchResultDetailListener)
    {
        // All four arguments are required; a null one fails fast with an Error before the listener
        // hears anything.
        if (context == null || iapHelper == null || prefs == null || coreSearchResultDetailListener == null) {
            throw new Error();
        }

        coreSearchResultDetailListener.coreDetailSearchDidStart(this);

        // Created on the calling thread, so that thread needs a Looper; the finish callback runs
        // there, not on the worker.
        final Handler mainHandler = new Handler();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs the blocking query off the caller's thread; this result's fields are
                // therefore written from the worker thread.
                final CLZResponse clzResponse = searchDetailsSynchronously(context, iapHelper, prefs);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        coreSearchResultDetailListener.coreDetailSearchDidFinish(CoreSearchResult.this, clzResponse);
                    }
                });
            }
        }).start();
    }

    public CLZResponse searchDetailsSynchronously(Context context, IapHelper iapHelper, Prefs prefs) {
        // Same as the four-argument searchDetails, with AppConstants looked up from the context.
        return searchDetails(context, iapHelper, prefs, AppConstants.from(context));
    }

    /**
     * Fetches the details of this result and keeps the answer's XML; returns the server's response.
     */
    public CLZResponse searchDetails(Context context, IapHelper iapHelper, Prefs prefs, AppConstants appConstants) {
        // The subclass supplies the URL and the XML query; the response is parsed by
        // CoreSearchResponseParser.
        CoreSearchParameters parameters = generateCoreSearchParametersForDetails(context, iapHelper, prefs);
        CLZResponse clzResponse = QueryExecutor.querySynchronously(context, appConstants.getConnectUtilAppName(), prefs, parameters.getSearchUrlString(), parameters.getXmlQueryString(), new CoreSearch.CoreSearchResponseParser());

        // Marked loaded whatever the response holds; mResultXML then takes the response's result
        // string.
        mIsLoaded = true;

        mResultXML = clzResponse.getResult();
        // Drops the old parse so that getXMLNav reads the new XML instead of the previous one.
        mXMLNav = null;

        updateAfterDetailSearch();

        return clzResponse;
    }

    /**
     * Takes the XML from a search already run elsewhere. Only a non-detail search contributes its
     * result list as children, each of which is re-parented to this result.
     */
    protected void processResultSearch(CoreSearch coreSearch) {
        mResultXML = coreSearch.resultXml;

        if (coreSearch.getCoreSearchResults() != null && coreSearch.isDetailSearch() == false) {
            setSubResults(coreSearch.getCoreSearchResults());
        }

        mIsLoaded = true;

        updateAfterDetailSearch();
    }

    protected abstract void updateAfterDetailSearch();

    public void setIsDetail(boolean detail) {
        mIsDetail = detail;
    }

    public boolean isDetail() {
        return mIsDetail;
    }

    /**
     * Reports whether XML is present; the mIsLoaded flag set by setIsLoaded and by the searches is
     * not consulted here.
     */
    public boolean isLoaded() {
        return mResultXML != null;
    }

    public void setIsLoaded(boolean isLoaded) {
        mIsLoaded = isLoaded;
    }

    /**
     * Appends the child and points its parent link here; the child is not removed from any earlier
     * parent.
     */
    public void addSubResult(CoreSearchResult coreSearchResult) {
        mSubResults.add(coreSearchResult);
        coreSearchResult.mParentSearchResult = this;
    }

    public int getNumberOfSubResults() {
        return mSubResults.size();
    }

    public ArrayList<CoreSearchResult> getSubResults() {
        return mSubResults;
    }

    /**
     * Adopts the given list itself rather than a copy and sets each element's parent; a null list
     * leaves no parent links to set.
     */
    public void setSubResults(ArrayList<CoreSearchResult> subResults) {
        mSubResults = subResults;

        for (CoreSearchResult subResult : ListUtils.emptyIfNull(subResults)) {
            subResult.mParentSearchResult = this;
        }
    }

    /**
     * Returns an empty string when there is no XML. Otherwise it keeps only the span starting at
     * the connect info tag and drops its closing tag. It then rebuilds the document: XML
     * declaration, a stylesheet instruction pointing at the local XSL file, the kept span, a
     * metadata block, localized and template metadata XML, and finally the closing connect tag.
     */
    public String generatePreviewTemplateXML(boolean isTablet) {
        if (TextUtils.isEmpty(mResultXML)) {
            return "";
        }

        String xmlString = mResultXML;
        String connectTag = mAppConstants.getConnectXMLInfoTagString();

        // Example with connect tag T: <a><T><b/></T></a> is cut to <T><b/></T>; if <T> is absent
        // the whole string is kept.
        int connectStartTag = xmlString.indexOf("<" + connectTag + ">");
        if (connectStartTag >= 0) {
            String connectEndTag = "</" + connectTag + ">";
            int connectEndTagIndex = xmlString.indexOf(connectEndTag);
            int countLength = connectEndTag.length();
            int connectEndTagEndIndex = connectEndTagIndex + countLength;
            xmlString = xmlString.substring(connectStartTag, connectEndTagEndIndex);
        }


        // find the closing connect info tag and cut it off
        String endConnectTag = "</" + connectTag + ">";
        // Continuing the example, <T><b/></T> becomes <T><b/>, so the later blocks land inside the
        // connect element before it is closed at the end.
        int endConnectTagLocation = xmlString.indexOf(endConnectTag);
        if (endConnectTagLocation >= 0 ) {
            xmlString = xmlString.substring(0, endConnectTagLocation);
        }

        XMLStringBuilder sb = new XMLStringBuilder();

        // xml version
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");

        // xsl stylesheet
        String styleSheetTag = "<?xml-stylesheet type=\"text/xsl\" href=\"file://";
        styleSheetTag += mPreviewTemplateXSLTransformer.getXSLPathString();
        styleSheetTag += "\"?>\n";
        sb.append(styleSheetTag);

        // connect info tag with xml data
        sb.append(xmlString);

        // <metadata> tags
        sb.appendOpenTag("metadata");

        // load current style sheet
        boolean darkStyleSheetEnabled = mPrefs.getCurrentTheme().getThemeTint() == AppThemeProvider.ThemeTint.DARK;
        String currentTheme;

        // DARK and LIGHT tints each pick their own stylesheet and any other tint gets the plain
        // one, yet app_skin and the template name say light for every non-dark tint.
        if (darkStyleSheetEnabled) {
            currentTheme = "view_item_compact_dark.css";
        }
        else if (mPrefs.getCurrentTheme().getThemeTint() == AppThemeProvider.ThemeTint.LIGHT) {
            currentTheme = "view_item_compact_light.css";
        }
        else {
            currentTheme = "view_item_compact.css";
        }

        sb.appendWithTagName(currentTheme, "stylesheet");
        // base url
        sb.append("<baseurl>file://").append(mFilePathHelper.getPreviewTemplatesPath()).append("/</baseurl>");

        // os
        sb.appendWithTagName("android", "app_os");

        // tablet or phone
        sb.appendWithTagName(isTablet ? "tablet" : "phone", "target_device");

        //dark,light
        sb.appendWithTagName(darkStyleSheetEnabled ? "dark" : "light", "app_skin"); // dark or light

        //clear_dark/clear_light
        String selectedTemplateName = "clear_";
        if (darkStyleSheetEnabled) {
            selectedTemplateName += "dark"; // dark or light
        }
        else {
            selectedTemplateName += "light"; // dark or light
        }

        sb.appendWithTagName(selectedTemplateName, "app_template_name");

        // The value is list_backdrop when the preference is on and an empty string otherwise.
        String prefsHasBackdropString = mPrefs.getShowBackdropOnList() ? "list_backdrop" : "";
        sb.appendWithTagName(prefsHasBackdropString, "list_backdrop");

        sb.appendCloseTag("metadata");

        // append local pref string data
        sb.append(mAppConstants.getLocalizedTemplateXML());

        // append metadata to the xml string.
        sb.append(mAppConstants.getTemplateMetadataXML());

        sb.append("</" + connectTag + ">");

        String outputString = sb.toString();

        // Subclasses receive the complete document for their own final edits.
        outputString = postProcessTemplateXML(outputString);

        return outputString;
    }

    public String getResultXML() {
        return mResultXML;
    }

    public void setResultXML(String resultXML) {
        mResultXML = resultXML;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setIsSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }

    /**
     * Releases only the parse; the XML stays, so getXMLNav can rebuild it.
     */
    public void cleanUp() {
        mXMLNav = null;
    }

    public void cancelLoading() {
        if (mCoreSearchDetail != null) {
            mCoreSearchDetail.cancelSearching();
        }
    }

    /**
     * Returns this result to an unloaded state but leaves selection, children, barcode and
     * existence caches untouched.
     */
    public void reset() {
        mXMLNav = null;
        mIsDetail = false;
        mIsLoaded = false;
        mIsCancelled = false;
        mResultXML = null;
        mCoreSearchResultDetailListener = null;
    }

    /**
     * Frees the XML and the parse across the whole subtree while keeping selection and tree shape;
     * isLoaded then reports false.
     */
    public void freeMemory() {
        mIsLoaded = false;
        mXMLNav = null;
        mResultXML = null;

        for (CoreSearchResult subResult : mSubResults) {
            subResult.freeMemory();
        }
    }

    /**
     * Only leaves count: a node with children contributes its selected descendants, never itself.
     * Example: a parent marked selected with two children, one of them selected, yields just that
     * child.
     */
    public List<CoreSearchResult> getCheckedSearchResults() {
        List<CoreSearchResult> checkedResults = new ArrayList<>();

        if (ListUtils.emptyIfNull(mSubResults).size() > 0) {
            for (CoreSearchResult subResult : mSubResults) {
                checkedResults.addAll(subResult.getCheckedSearchResults());
            }
        }
        else {
            if (mIsSelected) {
                checkedResults.add(this);
            }
        }

        return checkedResults;
    }

    /**
     * Searches descendants by identity, depth first; a result is not counted as containing itself.
     */
    public boolean doesContainResult(CoreSearchResult searchResult) {
        for (CoreSearchResult subResult : ListUtils.emptyIfNull(mSubResults)) {
            if (searchResult == subResult || subResult.doesContainResult(searchResult)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Field order here must match readExternal exactly. mCoverLargeUrl, the injected members,
        // the parent link and the existence caches are not written.
        out.writeInt(SERIALIZED_VERSION);

        out.writeObject(mCoverFrontUrlString);
        out.writeObject(mPosterUrlString);
        out.writeObject(mBackDropUrlString);
        out.writeObject(mBackDropLargeString);
        out.writeObject(mBackDropMediumString);

        out.writeObject(mPreviewArtString);
        out.writeObject(mOverrideBarcode);
        out.writeBoolean(mIsDetail);
        out.writeBoolean(mIsLoaded);
        out.writeBoolean(mIsSelected);
        out.writeBoolean(mIsCancelled);
        out.writeBoolean(mHasChildren);
        out.writeBoolean(mAreChildrenLoaded);
        out.writeObject(mResultXML);
        out.writeObject(mThumbURLString);
        out.writeObject(mExists);

        // The child list is written as one object, so each child serializes through its own
        // writeExternal.
        out.writeObject(mSubResults);
    }

    /**
     * Reads the fields in writeExternal's order and consumes the version int without using it.
     * Children come back without parent links or injected members, so callers need
     * injectDependecies afterwards.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // serialized version
        in.readInt();

        mCoverFrontUrlString = (String) in.readObject();
        mPosterUrlString = (String) in.readObject();
        mBackDropUrlString = (String) in.readObject();
        mBackDropLargeString = (String) in.readObject();
        mBackDropMediumString = (String) in.readObject();

        mPreviewArtString = (String) in.readObject();
        mOverrideBarcode = (String) in.readObject();
        mIsDetail = in.readBoolean();
        mIsLoaded = in.readBoolean();
        mIsSelected = in.readBoolean();
        mIsCancelled = in.readBoolean();
        mHasChildren = in.readBoolean();
        mAreChildrenLoaded = in.readBoolean();
        mResultXML = (String) in.readObject();
        mThumbURLString = (String) in.readObject();
        mExists = (DBStatus) in.readObject();

        // Unchecked cast: the stream must hold the ArrayList written by writeExternal.
        mSubResults = (ArrayList<CoreSearchResult>) in.readObject();
    }

    /**
     * Injects this result, then each descendant; needed after deserialization because injected
     * fields are not stored.
     */
    public void injectDependecies(Injector injector) {
        injector.injectMembers(this);

        for (CoreSearchResult subResult : ListUtils.emptyIfNull(mSubResults)) {
            subResult.injectDependecies(injector);
        }
    }

    public void deSelectAll() {
        setIsSelected(false);

        for (CoreSearchResult subResult : ListUtils.emptyIfNull(mSubResults)) {
            subResult.deSelectAll();
        }
    }

    /**
     * Moves the shared nav from the root to the first list element and records a bookmark at each
     * collectible sibling in document order. The list is empty when there is no XML or no matching
     * element.
     */
    public List<BookMark> getCollectibleBookMarks() {
        List<BookMark> bookMarkList = new ArrayList<>();

        VTDNav vn = getXMLNav();

        if (null == vn) {
            return bookMarkList;
        }

        VTDHelp.toRoot(vn);

        if (VTDHelp.toFC(vn, this.getXMLListTagName()) ) {
            if (VTDHelp.toFC(vn, this.getXMLCollectibleTagName())) {
                do {
                    BookMark bookMark = new BookMark(vn);
                    bookMarkList.add(bookMark);
                } while (VTDHelp.toNextSibling(vn));
            }
        }

        return bookMarkList;
    }

    /**
     * Returns true when there are no children at all, since the loop never runs.
     */
    public boolean areAllSubResultsSelected() {
        for (CoreSearchResult subResult : getSubResults()) {
            if (subResult.isSelected() == false) {
                return false;
            }
        }

        return true;
    }

    public String getOverrideBarcode() {
        return mOverrideBarcode;
    }

    public void setOverrideBarcode(String overrideBarcode) {
        mOverrideBarcode = overrideBarcode;
    }

    /**
     * Empty hook that subclasses can override to adjust a collectible built from this result.
     */
    public void postProcessCollectible(Collectible collectible, FilePathHelper mFilePathHelper) {
    }

    public Database.ExistIds getExistIds(boolean searchByMediaId) {
        return mExistIds;
    }


    @Deprecated
    public static enum DBStatus {

    }
}
