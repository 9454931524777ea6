/*
 * Shows the app's purchase status and its in-app products in a list, and runs the buy, restore and
 * already-bought flows. The fragment binds to IAPService in onCreate. On connection it clears
 * cached products and fetches them again. Event bus events from the service and the permissions
 * manager then show or hide a single progress dialog and rebuild the list through compileCellInfo.
 * Purchases go through buyProduct to the bound service, and onActivityResult forwards the activity
 * result back to it.
 */
package com.renvinia.android.fragment;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvinia.R;
import com.renvinia.android.AppConstants;
import com.renvinia.android.AppPermissionsManager;
import com.renvinia.android.database.Database;
import com.renvinia.android.enums.CollectionStatusFilter;
import com.renvinia.android.roboguice.AppThemeProvider;
import com.renvinia.android.service.IAPService;
import com.renvinia.android.util.CLZAppCommunicator;
import com.renvinia.android.util.CLZResponse;
import com.renvinia.android.util.Prefs;
import com.google.inject.Inject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import roboguice.inject.InjectView;

public class IAPFragment extends RoboORMSherlockFragment {

	private static final String FRAGMENT_TAG_DIALOG_ALREADYHAVE = "FRAGMENT_TAG_DIALOG_ALREADYHAVE";
	private static final String FRAGMENT_TAG_PROGRESS = "FRAGMENT_TAG_PROGRESS";

	private EventBus mBus = EventBus.getDefault();
	@InjectView(tag = "recyclerview")
	private RecyclerView mRecyclerView;
	@Inject private Prefs mPrefs;
	@Inject
	private AppConstants mAppConstants;
	@Inject private Database mDatabase;
	@Inject private AppPermissionsManager mPermissionsManager;

	/**
	 * Tracks the one progress dialog this fragment shows; after recreation it is found again by
	 * FRAGMENT_TAG_PROGRESS.
	 */
	private ProgressDialogFragment mProgressDialogFragment;
	/**
	 * Holds the last list from DidFetchProductsEvent; compileCellInfo reads it on every rebuild,
	 * including rebuilds after permission refreshes.
	 */
	private List<CLZAppCommunicator.IAPProduct> mIAPProductList = new ArrayList<CLZAppCommunicator.IAPProduct>();
	private IAPAdapter mIAPAdapter;
	/**
	 * Null until the service connection completes and again after disconnection; each use checks
	 * for null, so buy, restore and activity results are skipped while unbound.
	 */
	private IAPService mIAPService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_iap, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mBus.register(this);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// Starts empty; cells appear only once a fetch, permission or restore event rebuilds the
		// dataset.
		mIAPAdapter = new IAPAdapter(new ArrayList<CellInfo>());
		mRecyclerView.setAdapter(mIAPAdapter);
		mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
				super.onDraw(c, parent, state);
			}
		});

		// Only a fresh start refreshes permissions; after recreation the existing progress dialog
		// is looked up by tag so hideProgress can still dismiss it.
		if(savedInstanceState == null) {
			mPermissionsManager.refreshAppPermissions(null);
		} else {
			mProgressDialogFragment = (ProgressDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_PROGRESS);
		}

		// A dialog restored by the fragment manager comes back without this fragment's listener,
		// so the listener is attached again here.
		ThreeButtonDialogFragment dialogFragment = (ThreeButtonDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_DIALOG_ALREADYHAVE);
		if(dialogFragment != null) {
			dialogFragment.setOnButtonClickListener(mAlreadyHavePackDialogListener);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the bind in onCreate, at the other end of the fragment's lifetime.
		getActivity().unbindService(iapServiceConnection);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent serviceIntent = new Intent(getActivity(), IAPService.class);
		// Flags of 0 leave out BIND_AUTO_CREATE, so onServiceConnected fires only while the
		// service exists because something else started or created it.
		getActivity().bindService(serviceIntent, iapServiceConnection, 0);
	}

	@Override
	public void onDestroyView() {
		mBus.unregister(this);
		super.onDestroyView();
	}

	/**
	 * Only the positive button acts; it opens the account dialog.
	 */
	private ThreeButtonDialogFragment.OnButtonClickListener mAlreadyHavePackDialogListener = new ThreeButtonDialogFragment.OnButtonClickListener() {
		@Override
		public void onPositiveButtonClicked(ThreeButtonDialogFragment dialog) {
			AccountDialogFragment accountDialogFragment = new AccountDialogFragment();
			accountDialogFragment.show(getFragmentManager(), "FRAGMENT_TAG_ACCOUNT_DIALOG");
		}

		@Override
		public void onNegativeButtonClicked(ThreeButtonDialogFragment dialog) { }

		@Override
		public void onNeutralButtonClicked(ThreeButtonDialogFragment dialog) { }
	};

	/**
	 * Dismisses and drops any dialog still showing before it creates a new one, so overlapping
	 * Will events leave one dialog that a single hideProgress can close.
	 */
	private void showProgress(String message, String progress) {
		if(mProgressDialogFragment != null) {
			mProgressDialogFragment.isAdded();
			mProgressDialogFragment.dismiss();
			mProgressDialogFragment = null;
		}
		mProgressDialogFragment = ProgressDialogFragment.newInstance(message, progress, 0, false, false, null);
		mProgressDialogFragment.show(getActivity().getSupportFragmentManager(), FRAGMENT_TAG_PROGRESS);
	}

	/**
	 * Has no effect when no dialog is tracked, so an extra Did event does nothing.
	 */
	private void hideProgress() {
		if(mProgressDialogFragment != null) {
			mProgressDialogFragment.dismiss();
			mProgressDialogFragment = null;
		}
	}

	/**
	 * Example: a non-premium user with two products gets four cells: status, product, product and
	 * already-bought. With no products, or as a premium user, only the status cell is returned.
	 */
	private List<CellInfo> compileCellInfo() {
		List<CellInfo> cellInfos = new ArrayList<CellInfo>();
		cellInfos.add(new CellInfo(CellType.DATABASE_LIMIT, null));

		// A limit of -1 is the premium state, which the status cell shows as Purchased.
		boolean isPremium = mPermissionsManager.getCurrentDatabaseLimit() == -1;
		if(!isPremium) {
			for(CLZAppCommunicator.IAPProduct product : mIAPProductList) {
				cellInfos.add(new CellInfo(CellType.IAP, product));
			}
			if(mIAPProductList.size() > 0) {
				cellInfos.add(new CellInfo(CellType.ALREADY_BOUGHT, null));
			}
		}
		return cellInfos;
	}

	@SuppressWarnings("unused")
	@Subscribe
	public void onEvent(IAPService.WillFetchProductsEvent event) {
		showProgress(null, "Loading...");
	}

	@SuppressWarnings("unused")
	@Subscribe
	public void onEvent(IAPService.DidFetchProductsEvent event) {
		hideProgress();

		// Products are stored before the rebuild so that compileCellInfo sees them. The list is
		// shown even when the response is an error, and the error dialog then opens on top.
		mIAPProductList = event.getIAPProductList();
		mIAPAdapter.mDataset = compileCellInfo();
		mIAPAdapter.notifyDataSetChanged();

		if(event.getResponse().isError()) {
			ThreeButtonDialogFragment.newInstance("Error", event.getResponse().getResponseMessage()).show(getActivity().getSupportFragmentManager(), "errrrroooro");
		}
	}

	@SuppressWarnings("unused")
	@Subscribe
	public void onEvent(AppPermissionsManager.WillRefreshDBLimitEvent event) {
		showProgress(null, "Loading...");
	}

	@SuppressWarnings("unused")
	@Subscribe
	public void onEvent(AppPermissionsManager.DidRefreshDBLimitEvent event) {
		hideProgress();

		// Products are unchanged here; the new limit can change only the status cell and whether
		// product cells appear.
		mIAPAdapter.mDataset = compileCellInfo();
		mIAPAdapter.notifyDataSetChanged();
	}

	@SuppressWarnings("unused")
	@Subscribe
	public void onEvent(IAPService.WillBuyProductsEvent event) {
		showProgress(null, "Loading...");
	}

	@SuppressWarnings("unused")
	@Subscribe
	public void onEvent(IAPService.DidBuyProductsEvent event) {
		hideProgress();

		// Only a successful purchase refreshes permissions. When that refresh completes, the list
		// scrolls back to position 0, where the status cell sits.
		if(!event.mCLZResponse.isError()) {
			mPermissionsManager.refreshAppPermissions(new AppPermissionsManager.AppPermissionsManagerRefreshCallback() {
				@Override
				public void didCompleteRefresh(CLZResponse response) {
					if(mRecyclerView != null) {
						mRecyclerView.post(new Runnable() {
							@Override
							public void run() {
								mRecyclerView.scrollToPosition(0);
							}
						});
					}
				}
			});
		}

		// Response code 7: restore purchases instead of showing a dialog
		if(event.mCLZResponse.getResponseCode() == 7) {
			// With no bound service the restore is skipped, and no dialog appears either.
			if(mIAPService != null) {
				mIAPService.restorePurchases(new IAPService.OnRestorePurchasesListener() {
					@Override
					public void didRestorePurchases() {
						// Reload the UI
						mIAPAdapter.mDataset = compileCellInfo();
						mIAPAdapter.notifyDataSetChanged();
					}
				});
			}
		} else {

			String title;
			String message;

			// Both outcomes use the same dialog and differ only in title and message.
			if(event.mCLZResponse.isError()) {
				title = "Error";
				message = "Error during purchase: " + event.mCLZResponse.getResponseMessage();
			} else {
				title = "In-App Purchase";
				message = "Thanks for your purchase!";
			}

			AlertDialog dialog = new AlertDialog.Builder(getActivity())
			.setTitle(title)
			.setMessage(message)
			.setCancelable(true)
			.create();
			dialog.show();
		}
	}

	private ServiceConnection iapServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Clearing the cache before fetching makes each connection fetch again rather than
			// reuse cached products.
			mIAPService = ((IAPService.IAPServiceBinder) service).getService();
			mIAPService.clearCachedProducts();
			mIAPService.fetchServerProducts();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mIAPService = null;
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With no bound service the result is passed only to super.
		if(mIAPService != null) {
			mIAPService.handleActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The ordinals double as RecyclerView view types: getItemViewType returns them and
	 * onCreateViewHolder compares against them.
	 */
	private enum CellType {
		DATABASE_LIMIT,
		IAP,
		ALREADY_BOUGHT
	}

	private static class CellInfo {
		public CellType type;
		public CLZAppCommunicator.IAPProduct product;

		public CellInfo(CellType type, CLZAppCommunicator.IAPProduct product) {
			this.type = type;
			this.product = product;
		}
	}

	/**
	 * The event handlers replace mDataset wholesale and must call notifyDataSetChanged afterwards,
	 * because getItemCount and binding read it directly.
	 */
	private class IAPAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		List<CellInfo> mDataset = new ArrayList<CellInfo>();

		public IAPAdapter(List<CellInfo> products) {
			mDataset = products;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Any view type not matched here, IAP included, gets the product cell layout.
			if(viewType == CellType.DATABASE_LIMIT.ordinal()) {
				View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_iap_dblimit, parent, false);
				return new DBLitmitCellViewHolder(v);
			} else if(viewType == CellType.ALREADY_BOUGHT.ordinal()) {
				View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_iap_already_bought, parent, false);
				return new AlreadyBoughtViewHolder(v);
			} else {
				View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_iap, parent, false);
				return new IAPCellViewHolder(v);
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// The holder casts below rely on onCreateViewHolder having built each holder from this
			// same cell's type through getItemViewType.
			CellInfo cellInfo = mDataset.get(position);

			if(cellInfo.type == CellType.DATABASE_LIMIT) {
				DBLitmitCellViewHolder dbLitmitCellViewHolder = (DBLitmitCellViewHolder) holder;

				int dbLimit = mPermissionsManager.getCurrentDatabaseLimit();
				// A limit of 100 shows trial mode and -1 shows Purchased. Any other limit shows
				// its size and the room left: a limit of 500 with 120 collectibles reads "500
				// <plural name> (380 left)".
				if(dbLimit == 100) {
					dbLitmitCellViewHolder.mTitle.setText("Your " + mAppConstants.getAppPrettyName() + " app status:");
					dbLitmitCellViewHolder.mDetail.setText("Trial mode");
					dbLitmitCellViewHolder.mDetail.setTextColor(Color.rgb(0xFF, 0x82, 0x2B));
				} else if(dbLimit == -1) {
					dbLitmitCellViewHolder.mTitle.setText("Your " + mAppConstants.getAppPrettyName() + " app status:");
					dbLitmitCellViewHolder.mDetail.setText("Purchased");
					dbLitmitCellViewHolder.mDetail.setTextColor(Color.rgb(0x33, 0xD7, 0x00));
				} else {
					dbLitmitCellViewHolder.mTitle.setText("Current database limit:");

					// Counts every collectible in the database each time this cell is bound.
					int itemCount = mDatabase.countCollectibles(CollectionStatusFilter.ALL, null);
					dbLitmitCellViewHolder.mDetail.setText(dbLimit + " " + mAppConstants.getCollectibleNamePlural() + " (" + (dbLimit-itemCount) + " left)");
					dbLitmitCellViewHolder.mDetail.setTextColor(Color.rgb(0x33, 0xD7, 0x00));
				}
			} else if(cellInfo.type == CellType.IAP) {
				IAPCellViewHolder viewHolder = (IAPCellViewHolder) holder;
				// Declared final so the click listener below can capture it.
				final CLZAppCommunicator.IAPProduct product = cellInfo.product;

				// The dark theme tint loads the main icon URL; every other tint loads the
				// alternate one.
				if(mPrefs.getCurrentTheme().getThemeTint() == AppThemeProvider.ThemeTint.DARK) {
					Picasso.with(getContext()).load(product.getIconURLString()).into(viewHolder.mImageView);
				} else {
					Picasso.with(getContext()).load(product.getIconURLStringAlt()).into(viewHolder.mImageView);
				}
				viewHolder.mTitleView.setText(product.getTitle());
				viewHolder.mDetailView.setText(product.getDetail());
				// Products without SKU details show Unavailable in place of a price.
				if(product.getSkuDetails() != null) {
					viewHolder.mBuyButton.setText(product.getSkuDetails().getPrice());
				} else {
					viewHolder.mBuyButton.setText("Unavailable");
				}
				viewHolder.mBuyButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						buyProduct(product);
					}
				});
			} else if(cellInfo.type == CellType.ALREADY_BOUGHT) {
				AlreadyBoughtViewHolder viewHolder = (AlreadyBoughtViewHolder) holder;

				viewHolder.mTitle.setText("Already purchased " + mAppConstants.getAppPrettyName() + "?");
				viewHolder.mDetail.setText("Login to retrieve your purchase");

				viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AccountDialogFragment accountDialogFragment = new AccountDialogFragment();
						// Sign-up is skipped, so the dialog is for logging in. Dismissing it in
						// any way refreshes permissions, so the status can change after a login.
						accountDialogFragment.setSkipSignUp(true);
						accountDialogFragment.setOnDismissListener(new RoboORMSherlockDialogFragment.OnDismissListener() {
							@Override
							public void dialogDidDismiss(RoboORMSherlockDialogFragment fragment) {
								mPermissionsManager.refreshAppPermissions(null);
							}
						});
						accountDialogFragment.show(getChildFragmentManager(), "FRAGMENT_TAG_ACCOUNT_DIALOG");
					}
				});
			}
		}

		@Override
		public int getItemViewType(int position) {
			return mDataset.get(position).type.ordinal();
		}

		@Override
		public int getItemCount() {
			return mDataset.size();
		}
	}

	/**
	 * Does nothing while the service is unbound.
	 */
	private void buyProduct(CLZAppCommunicator.IAPProduct product) {
		if(mIAPService != null) {
			mIAPService.buyProduct(getActivity(), product);
		}
	}

	private static class DBLitmitCellViewHolder extends RecyclerView.ViewHolder {
		public TextView mTitle, mDetail;

		DBLitmitCellViewHolder(View itemView) {
			super(itemView);

			mTitle = (TextView)itemView.findViewById(R.id.title);
			mDetail = (TextView)itemView.findViewById(R.id.detail);
		}
	}

	private static class IAPCellViewHolder extends RecyclerView.ViewHolder {
		public ImageView mImageView;
		public TextView  mTitleView, mDetailView;
		public Button    mBuyButton;

		public IAPCellViewHolder(View itemView) {
			super(itemView);

			mImageView  = (ImageView)itemView.findViewById(R.id.image);
			mTitleView  = (TextView)itemView.findViewById(R.id.title);
			mDetailView = (TextView)itemView.findViewById(R.id.detail);
			mBuyButton  = (Button)itemView.findViewById(R.id.button);
		}
	}

	private class AlreadyBoughtViewHolder extends RecyclerView.ViewHolder {
		TextView mTitle, mDetail;

		AlreadyBoughtViewHolder(View itemView) {
			super(itemView);

			mTitle = (TextView)itemView.findViewById(R.id.title);
			mDetail = (TextView)itemView.findViewById(R.id.detail);

			// ORing in the underline flag keeps the view's other paint flags.
			mDetail.setPaintFlags(mDetail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}
	}
}
