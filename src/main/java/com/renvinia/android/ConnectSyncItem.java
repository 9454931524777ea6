/*
 * Base for one pending sync entry between the local database and the cloud. Each entry holds its
 * type, direction, checked flag, a hash or ID linking it to a collectible, and a list of field
 * differences. Subclasses parse an XML item node in init(BookMark) and fill the change list
 * through the eq helpers. Those helpers add a ConnectSyncChange only when the two values differ.
 * COMPARATOR_LIST sorts entries by type and then by sort name. The public two-argument init stores
 * the raw XML before delegating to the subclass parser.
 */
package com.renvinia.android;

import android.graphics.Color;

import com.renvinia.AlphaNumComparator;
import com.renvinia.CLZStringUtils;
import org.apache.commons.collections4.comparators.ComparatorChain;
import com.renvinia.android.database.Database;
import com.renvinia.android.entity.Collectible;
import com.google.inject.Inject;
import com.ximpleware.BookMark;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

@Deprecated
public abstract class ConnectSyncItem {

	private static final String LOG = ConnectSyncItem.class.getSimpleName();

	/**
	 * Sorts by sync type first and uses the alphanumeric sort-name comparison only to break ties,
	 * so every INSERT comes before any UPDATE whatever the names.
	 */
	public static final Comparator<ConnectSyncItem> COMPARATOR_LIST;

	static {
		AlphaNumComparator alphaNumComparator = new AlphaNumComparator();

		Comparator<ConnectSyncItem> typeComparator = new Comparator<ConnectSyncItem>() {
			@Override
			public int compare(ConnectSyncItem left, ConnectSyncItem  right) {
				// The ordinal difference follows declaration order, so INSERT (1) sorts before
				// DELETE (3).
				return left.mConnectSyncType.ordinal() - right.mConnectSyncType.ordinal();
			}
		};
		Comparator<ConnectSyncItem> nameComparator = new Comparator<ConnectSyncItem>() {
			@Override
			public int compare(ConnectSyncItem left, ConnectSyncItem  right) {
				return alphaNumComparator.compare(left.getSortName(), right.getSortName());
			}
		};

		ComparatorChain<ConnectSyncItem> comp = new ComparatorChain<ConnectSyncItem>();
		comp.addComparator(typeComparator);
		comp.addComparator(nameComparator);

		COMPARATOR_LIST = comp;
	}

	/**
	 * One field difference between the local and cloud values; an empty or null side is stored as
	 * the placeholder so both sides stay printable.
	 */
	public static class ConnectSyncChange {

		private static final String EMPTY = "<Empty>";

		public final String mFieldName;
		public final String mLocalValue;
		public final String mCloudValue;

		public ConnectSyncChange(String fieldName, String localValue, String cloudValue) {
			mFieldName = fieldName;
			mLocalValue = StringUtils.isNotEmpty(localValue) ? localValue : EMPTY;
			mCloudValue = StringUtils.isNotEmpty(cloudValue) ? cloudValue : EMPTY;
		}

		public String getLogString() {
			return mFieldName + " - Local: " + mLocalValue + " Cloud: " + mCloudValue;
		}
	}

	/**
	 * Each type carries a text colour that is parsed once, when the enum loads.
	 */
	public enum ConnectSyncType {

		UNKNOWN(Color.parseColor("#FFFFFF")),
		INSERT(Color.parseColor("#7DD91A")),
		UPDATE(Color.parseColor("#F0942B")),
		DELETE(Color.parseColor("#FF4444")),
		COVER(Color.parseColor("#FFFFFF")),
		COVER_UPLOAD(Color.parseColor("#FFFFFF")),
		;

		private int mTextColor;

		ConnectSyncType(int textColor) {
			mTextColor = textColor;
		}

		public int getTextColor() {
			return mTextColor;
		}
	}

	/**
	 * Selection flag, set directly or flipped by toggleChecked.
	 */
	protected boolean 					mIsChecked;
	protected ConnectSyncType 			mConnectSyncType;
	protected ConnectSyncDirection 		mConnectSyncDirection;
	/**
	 * The hash and mCollectibleID are the two keys getAssociatedCollectible tries, hash first.
	 */
	protected String 					mConnectHash;
	protected int 						mCollectibleID;
	private String 						mXMLString;
	/**
	 * Filled by subclasses through the eq helpers.
	 */
	protected List<ConnectSyncChange> 	mChangeList;

	protected boolean mShouldDownloadCustomCover = false;

	/**
	 * Filled by Guice field injection; getAssociatedCollectible needs it to be set.
	 */
	@Inject
	private Database mDatabase;

	public ConnectSyncItem() {
		mChangeList = new ArrayList<>();
	}

	public abstract String getDisplayName();
	public abstract void setDisplayName(String displayName);
	public abstract String getSortName();

	public abstract String getDetailsString();
	/**
	 * Subclass parser for one item node, reached through the public init, which stores the raw XML
	 * first.
	 */
	protected abstract void init(BookMark itemNodeBM);
	public abstract boolean equalsCollectible(Collectible collectible);
	public abstract void readDisplayStringsFromCollectible(Collectible collectible);
	public abstract String getCustomFrontCoverURLLarge();

	public void setCollectibleID(int collectibleID) {
		mCollectibleID = collectibleID;
	}

	public List<ConnectSyncChange> getChangeList() {
		return mChangeList;
	}

	public String getXMLString() {
		return mXMLString;
	}

	/**
	 * An empty or null side becomes "<empty>", so ("title", "", "X") gives "title local: <empty>
	 * connect X".
	 */
	public static String changeString(String tagName, String localStr, String cloudStr) {
		if (StringUtils.isEmpty(localStr)) { localStr = "<empty>"; }
		if (StringUtils.isEmpty(cloudStr)) { cloudStr = "<empty>"; }

		return tagName + " local: " + localStr + " connect " + cloudStr;
	}

	/**
	 * Uses the most complete pattern the parts allow: (2020,3,5) gives "2020/03/05", (2020,3,0)
	 * gives "2020/03", (0,3,5) gives "/03/05" and (2020,0,5) gives "2020". A month with neither
	 * year nor day, such as (0,3,0), gives null.
	 */
	public static String connectDateString(int year, int month, int day) {
		String connectDateString;
		if (year > 0 && month > 0 && day > 0) {
			connectDateString = String.format("%d/%02d/%02d", year, month, day);
		} else if (year > 0 && month > 0) {
			connectDateString = String.format("%d/%02d", year, month);
		} else if (month > 0 && day > 0) {
			connectDateString = String.format("/%02d/%02d", month, day);
		} else if (year > 0) {
			connectDateString = Integer.toString(year);
		} else {
			connectDateString = null;
		}
		return connectDateString;
	}

	public boolean isChecked() {
		return mIsChecked;
	}

	public String getConnectHash() {
		return mConnectHash;
	}

	public void setConnectHash(String connectHash) {
		mConnectHash = connectHash;
	}

	public void init(BookMark itemNodeBM, String xmlString) {
		mXMLString = xmlString;
		init(itemNodeBM);
	}

	public ConnectSyncType getConnectSyncType() {
		return mConnectSyncType;
	}

	public void setConnectSyncType(ConnectSyncType connectSyncType) {
		mConnectSyncType = connectSyncType;
	}

	public ConnectSyncDirection getConnectSyncDirection() {
		return mConnectSyncDirection;
	}

	public void setConnectSyncDirection(ConnectSyncDirection direction) {
		mConnectSyncDirection = direction;
	}

	public void setIsChecked(boolean checked) {
		mIsChecked = checked;
	}

	public void toggleChecked() {
		mIsChecked = !mIsChecked;
	}

	public boolean shouldDownloadCustomCover() {
		return mShouldDownloadCustomCover;
	}

	/**
	 * Rewrites the host and the /original/ path segment to their large-image forms; replace
	 * changes every match, and a null url throws.
	 */
	public static String convertOriginalImageURLToLarge(String url) {
		url = url.replace("originals.images.example", "www.images.example");
		url = url.replace("/original/", "/large/");
		return url;
	}

	/**
	 * Looks up by hash when one is set and by ID only when the hash is empty and the ID is
	 * positive; otherwise it returns null.
	 */
	public Collectible getAssociatedCollectible() {
		if (StringUtils.isNotEmpty(mConnectHash)) {
			return mDatabase.getCollectibleForConnectHash(mConnectHash);
		} else if (mCollectibleID > 0) {
			return mDatabase.getCollectible(mCollectibleID);
		}

		return null;
	}

	/**
	 * Like every eq overload, it changes the list only when the two values differ.
	 */
	protected static void eq(String left, String right, String tagName, List<ConnectSyncChange> mChangeList) {
		if (!CLZStringUtils.equals(left, right)) {
			mChangeList.add(new ConnectSyncChange(tagName, left, right));
		}
	}

	/**
	 * Set equality ignores order, so the joined text follows each set's iteration order.
	 */
	protected static void eq(Set<String> left, Set<String> right, String tagName, List<ConnectSyncChange> mChangeList) {
		if (!left.equals(right)) {
			mChangeList.add(new ConnectSyncChange(tagName, StringUtils.join(left, ", "), StringUtils.join(right, ", ")));
		}
	}

	/**
	 * List equality depends on order, so ["a","b"] against ["b","a"] records a change.
	 */
	protected static void eq(List<String> left, List<String> right,String tagName, List<ConnectSyncChange> mChangeList) {
		if (!left.equals(right)) {
			mChangeList.add(new ConnectSyncChange(tagName, StringUtils.join(left, ", "), StringUtils.join(right, ", ")));
		}
	}

	protected static void eq(int left, int right, String tagName, List<ConnectSyncChange> mChangeList) {
		if (left != right) {
			mChangeList.add(new ConnectSyncChange(tagName, Integer.toString(left), Integer.toString(right)));
		}
	}

	protected static void eq(boolean left, boolean right, String tagName, List<ConnectSyncChange> mChangeList) {
		if (left != right) {
			// Booleans are recorded as yes or no.
			mChangeList.add(new ConnectSyncChange(tagName, left ? "yes" : "no", right ? "yes" : "no"));
		}
	}

	/**
	 * Each direction carries an action string, read through getXMLActionString.
	 */
	public enum ConnectSyncDirection {
		UPSYNC("fetchup"),
		DOWNSYNC("fetchdown"),
		;

		private String mXMLActionString;

		ConnectSyncDirection(String xmlActionString) {
			mXMLActionString = xmlActionString;
		}

		public String getXMLActionString() {
			return mXMLActionString;
		}
	}
}
