/*
 * Connects the in-app billing helper to the app's own server. Products are fetched from the server
 * once and cached in mIAPProducts, and their SKU details are then filled in from a store inventory
 * query. A purchase may log in first, then runs the store purchase flow, verifies the purchase
 * with the server, marks the account unlimited and binds the order ID to the user. Binding runs on
 * a background thread and reports back through a Handler made on the calling thread, so bind calls
 * need a thread with a Looper. The buy, verify and bind methods check isSetupDone first and report
 * a setup error through their listener.
 */
package com.renvinia.android.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.renvinia.CLZStringUtils;
import com.renvinia.android.AppConstants;
import com.renvinia.android.AppPermissionsManager;
import com.renvinia.android.iaputils.IabHelper;
import com.renvinia.android.iaputils.IabResult;
import com.renvinia.android.iaputils.Inventory;
import com.renvinia.android.iaputils.Purchase;
import com.renvinia.android.util.CLZAppCommunicator.IAPProduct;
import com.renvinia.android.util.CLZAppCommunicator.OnBindPurchaseListener;
import com.renvinia.android.util.XMLQueryBuilder.XMLQueryBuilderVars;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.ListUtils;

public class CLZIabHelper extends IabHelper {

	private final static String LOG = "CLZIabHelper";
	private static final String ERR_MSG_SETUP_NOT_DONE = "In-App purchases not available. Make sure the Play Store is installed on your device and you are logged in with a valid Google account.";
	
	/**
	 * Cached server product list. Null means not fetched yet, so fetchServerProducts goes to the
	 * server. It is only set from a response that is not an error, and clearCachedProducts resets
	 * it.
	 */
	private List<IAPProduct> mIAPProducts;
	
	@Inject
	private Application mApplication;
	
	@Inject
	private AppConstants mAppConstants;
	
	@Inject
	private Prefs mPrefs;

	@Inject
	private AppPermissionsManager mPermissionsManager;

	public CLZIabHelper(Context context, String base64PublicKey) {
		super(context, base64PublicKey);
		
		enableDebugLogging(true, "CLZIabHelper"); 
	}

	/**
	 * Mutable holder so the worker loop and the bind callbacks can share the first failing
	 * response through a final local.
	 */
	private static final class Error {
		public CLZResponse mErrorResponse = null;
	}
	
	public interface StringReturner {
		void onStringReturn(String theString);
	}

	public interface OnServerProductFetchListener {
		void didFetchProducts(List<IAPProduct> inIAPProducts, CLZResponse theQueryResponse);
	}
	
	public interface OnBuyProductListener {
		void didBuyProduct(CLZResponse theBuyResponse);
	}
	
	public interface OnVerifyPurchaseListener {
		void didVerifyPurchase(CLZResponse theVerifyResponse);
	}
	
	/**
	 * With a cached list, answers at once with a generic success and contacts neither the server
	 * nor the store. Otherwise a server error is passed on with the still-null list. On success
	 * the list is cached, and then, if setup is done, SKU details are loaded before the listener
	 * is called with the server response.
	 */
	public void fetchServerProducts(final OnServerProductFetchListener inListener) {
		if (mIAPProducts == null) {
			CLZAppCommunicator.getIAPProducts(mApplication, new XMLQueryBuilderVars("renvinia",mAppConstants.getConnectUtilAppName(), mPrefs.getClzUserName(), mPrefs.getClzPassword(), ContextUtils.threeNumberAppVersionString(mApplication)), new CLZAppCommunicator.GetProductsCallBack() {
	
				@Override
				public void callBack(List<IAPProduct> theProducts, final CLZResponse response) {
					if (response.isError() == false) {
						mIAPProducts = theProducts;
						// The list is already cached at this point, so a later call returns it as
						// a success even though its SKU details were never loaded.
						if (!isSetupDone()) {
							inListener.didFetchProducts(mIAPProducts, new CLZResponse(true, -1, ERR_MSG_SETUP_NOT_DONE));
							return;
						}
						// Passing true asks the inventory query to also fetch SKU details for the
						// product IDs in the list.
						queryInventoryAsync(true, IAPProduct.skuListForProducts(mIAPProducts), new QueryInventoryFinishedListener() {
	
							@Override
							public void onQueryInventoryFinished(IabResult result, Inventory inv) {
								// If the store query fails, the products are still reported with
								// the server's success response but without SKU details, and the
								// store error is dropped.
								if (result.isSuccess()) {
									for (IAPProduct lProduct : ListUtils.emptyIfNull(mIAPProducts)) {
										lProduct.setSkuDetails(inv.getSkuDetails(lProduct.getProductID()));
									}
								}
								if (inListener != null) {
									inListener.didFetchProducts(mIAPProducts, response);
								}
							}
						});
					} else {
						if (inListener != null) {
							inListener.didFetchProducts(mIAPProducts, response);
						}
					}
				}	
			});
		} else {
			if (inListener != null) {
				inListener.didFetchProducts(mIAPProducts, CLZResponse.genericSuccessfulResponse());
			}
		}
	}
	
	/**
	 * The listener is called once for each product whose ID equals the unlimited pack ID. It is
	 * not called at all when the fetch fails or nothing matches, and it is called twice if the ID
	 * appears twice.
	 */
	public void fetchUnlimitedPackPrice(final StringReturner inListener) {
		fetchServerProducts(new OnServerProductFetchListener() {
			
			@Override
			public void didFetchProducts(List<IAPProduct> inIAPProducts, CLZResponse theQueryResponse) {
				for (IAPProduct lProduct : ListUtils.emptyIfNull(inIAPProducts)) {
					if (mAppConstants.getUnlimitedPackProductID().equals(lProduct.getProductID())) {
						inListener.onStringReturn(lProduct.getPrice());
					}
				}
			}
		});
		
	}
	
	/**
	 * When a user name is stored, logs in with the stored credentials first. A login error goes
	 * straight to the listener and no purchase starts. With no user name, the purchase starts
	 * directly.
	 */
	public void buyLimitPack(final Activity activity, IAPProduct aProduct, final OnBuyProductListener listener) {
		if (!isSetupDone()) {
			listener.didBuyProduct(new CLZResponse(true, -1, ERR_MSG_SETUP_NOT_DONE));
			return;
		}
		
		if (!TextUtils.isEmpty(mPrefs.getClzUserName())) {
			CLZAppCommunicator.login(activity, new XMLQueryBuilderVars("renvinia",mAppConstants.getConnectUtilAppName(), mPrefs.getClzUserName(), mPrefs.getClzPassword(), ContextUtils.threeNumberAppVersionString(activity)), true, new CLZAppCommunicator.OnLoginListener() {
				
				@Override
				public void didLogin(CLZResponse response) {
					if (!response.isError()) {
						doPurchase(activity, aProduct, listener);
					} else {
						listener.didBuyProduct(response);
					}
				}
			});
		} else {
			doPurchase(activity, aProduct, listener);
		}
		
	}
	
	/**
	 * Request code for launchPurchaseFlow. The activity result handed back to the helper must
	 * carry this same code.
	 */
	private static final int RC_REQUEST = 1337;
	/**
	 * A successful store purchase is only reported after verifyPurchase finishes. A store failure
	 * becomes an error response that carries the store's response code and message.
	 */
	private void doPurchase(final Activity activity, IAPProduct aProduct, final OnBuyProductListener listener) {
		launchPurchaseFlow(activity, aProduct.getProductID(), RC_REQUEST, new OnIabPurchaseFinishedListener() {
			
			@Override
			public void onIabPurchaseFinished(IabResult result, Purchase info) {
				if (result.isSuccess()) {
					verifyPurchase(activity, info, new CLZAppCommunicator.OnBuyProductListener() {
						
						@Override
						public void didBuyProduct(CLZResponse theBuyResponse) {
							listener.didBuyProduct(theBuyResponse);
						}
					});
				} else {
					listener.didBuyProduct(new CLZResponse(true, result.getResponse(), result.getMessage()));
				}
			}
		});
	}
	
	/**
	 * Has three paths, chosen by two saved flags that are not tied to any one purchase. If the
	 * purchase is not yet verified, products are fetched (from the cache when present) and the
	 * purchase is sent to the server, then bound. If it is verified but not yet bound, it is only
	 * bound. If both flags are set, it succeeds at once without contacting the server.
	 */
	public void verifyPurchase(final Context context, final Purchase purchase, final CLZAppCommunicator.OnBuyProductListener buyProductVerifiedListener) {
		if (!isSetupDone()) {
			buyProductVerifiedListener.didBuyProduct(new CLZResponse(true, -1, ERR_MSG_SETUP_NOT_DONE));
			return;
		}
		
		// verify with server
		if (!mPrefs.didVerifyPurchaseUnlimited()) {
			fetchServerProducts(new OnServerProductFetchListener() {
				
				@Override
				public void didFetchProducts(List<IAPProduct> inIAPProducts, CLZResponse theQueryResponse) {
					if (!theQueryResponse.isError()) {
						// Stays null when no product ID equals the purchase SKU, and is then
						// passed to buyProduct as null.
						IAPProduct lIAPProduct = null;
						for (IAPProduct lProduct : ListUtils.emptyIfNull(mIAPProducts)) {
							if (CLZStringUtils.equals(purchase.getSku(), lProduct.getProductID())) {
								lIAPProduct = lProduct;
								break;
							}
						}
						XMLQueryBuilderVars varsb = new XMLQueryBuilderVars("renvinia",mAppConstants.getConnectUtilAppName(), mPrefs.getClzUserName(), mPrefs.getClzPassword(), ContextUtils.threeNumberAppVersionString(context));
						CLZAppCommunicator.buyProduct(context, purchase, lIAPProduct, varsb, true, new CLZAppCommunicator.OnBuyProductListener() {
							
							@Override
							public void didBuyProduct(CLZResponse theBuyResponse) {
								if (!theBuyResponse.isError()) {
									// The flag is saved before binding. So if the bind fails, a
									// later call skips server verification and only retries the
									// bind.
									mPrefs.setDidVerifyPurchaseUnlimited(true);
									mPermissionsManager.setUnlimited();
									
									List<Purchase> purchases = new ArrayList<Purchase>();
									purchases.add(purchase);
									
									bindPurchases(context, purchases, new OnVerifyPurchaseListener() {
										
										@Override
										public void didVerifyPurchase(CLZResponse theVerifyResponse) {
											buyProductVerifiedListener.didBuyProduct(theVerifyResponse);
										}
									});
								} else {
									buyProductVerifiedListener.didBuyProduct(theBuyResponse);
								}
							}
						});
					} else {
						buyProductVerifiedListener.didBuyProduct(theQueryResponse);
					}
				}
			});
		} else {
			if (!mPrefs.didBindPurchaseUnlimited()) {
				List<Purchase> purchases = new ArrayList<Purchase>();
				purchases.add(purchase);
				bindPurchases(context, purchases, new OnVerifyPurchaseListener() {
						
					@Override
					public void didVerifyPurchase(CLZResponse theVerifyResponse) {
						buyProductVerifiedListener.didBuyProduct(theVerifyResponse);
					}
				});
			} else {
				buyProductVerifiedListener.didBuyProduct(CLZResponse.genericSuccessfulResponse());
			}
		}
	}
	
	/**
	 * Binds each ID in list order on a worker thread and stops after the first recorded failure. A
	 * missing user name and an empty list are both reported with isError false, so callers see
	 * them as non-errors.
	 */
	public void bindPurchaseTransactionIDs(final Context context, final List<String> transactionIDs, final OnVerifyPurchaseListener listener) {
		if (!isSetupDone()) {
			listener.didVerifyPurchase(new CLZResponse(true, -1, ERR_MSG_SETUP_NOT_DONE));
			return;
		}
		
		if (TextUtils.isEmpty(mPrefs.getClzUserName())) {
			listener.didVerifyPurchase(new CLZResponse(false, -1, "No user name"));
			return;
		}
		if (ListUtils.emptyIfNull(transactionIDs).size() == 0) {
			listener.didVerifyPurchase(new CLZResponse(false, -1, "No transaction ids"));
			return;
		}
		
		// Made on the calling thread, so the final listener call runs there and not on the worker
		// thread.
		final Handler handler = new Handler();
		final Error error = new Error();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				for (final String transactionID : ListUtils.emptyIfNull(transactionIDs)) {
					// Only sees errors from callbacks that have already run. IDs bound before the
					// failure stay bound, and they have already been removed from the stored
					// transaction IDs.
					if (error.mErrorResponse != null) {
						break;
					}
					XMLQueryBuilderVars varsb = new XMLQueryBuilderVars("renvinia", mAppConstants.getConnectUtilAppName(), mPrefs.getClzUserName(), mPrefs.getClzPassword(), ContextUtils.threeNumberAppVersionString(context));
	
					CLZAppCommunicator.bindPurchase(context, transactionID, varsb, false, new OnBindPurchaseListener() {
	
						@Override
						public void didBindProduct(CLZResponse theResponse) {
							if (!theResponse.isError()) {
								mPrefs.removeTransactionID(transactionID);
								// Set after any single ID binds, even if a later ID then fails.
								mPrefs.setDidBindPurchaseUnlimited(true);
							} else {
								error.mErrorResponse = theResponse;
							}
						}
					});
				}
				handler.post(new Runnable() {

					@Override
					public void run() {
						// Reports the first recorded error. If no error was recorded, for example
						// when every bind succeeded, it reports a generic success.
						CLZResponse lResponse = error.mErrorResponse;
						if (lResponse == null) {
							lResponse = CLZResponse.genericSuccessfulResponse();
						}
						listener.didVerifyPurchase(lResponse);
					}
				});
			}
		}).start();
	}
	
	/**
	 * Works like bindPurchaseTransactionIDs, but takes Purchase objects and sends each one's order
	 * ID as the transaction ID. That order ID is also what gets removed from the stored
	 * transaction IDs.
	 */
	public void bindPurchases(final Context context, final List<Purchase> transactionIDs, final OnVerifyPurchaseListener listener) {
		if (!isSetupDone()) {
			listener.didVerifyPurchase(new CLZResponse(true, -1, ERR_MSG_SETUP_NOT_DONE));
			return;
		}
		
		if (TextUtils.isEmpty(mPrefs.getClzUserName())) {
			listener.didVerifyPurchase(new CLZResponse(false, -1, "No user name"));
			return;
		}
		if (ListUtils.emptyIfNull(transactionIDs).size() == 0) {
			listener.didVerifyPurchase(new CLZResponse(false, -1, "No transaction ids"));
			return;
		}
		
		final Handler handler = new Handler();
		final Error error = new Error();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				for (final Purchase purchase : ListUtils.emptyIfNull(transactionIDs)) {
					if (error.mErrorResponse != null) {
						break;
					}
					XMLQueryBuilderVars varsb = new XMLQueryBuilderVars("renvinia", mAppConstants.getConnectUtilAppName(), mPrefs.getClzUserName(), mPrefs.getClzPassword(), ContextUtils.threeNumberAppVersionString(context));
	
					CLZAppCommunicator.bindPurchase(context, purchase.getOrderId(), varsb, false, new OnBindPurchaseListener() {
	
						@Override
						public void didBindProduct(CLZResponse theResponse) {
							if (!theResponse.isError()) {
								mPrefs.removeTransactionID(purchase.getOrderId());
								mPrefs.setDidBindPurchaseUnlimited(true);
							} else {
								error.mErrorResponse = theResponse;
							}
						}
					});
				}
				handler.post(new Runnable() {

					@Override
					public void run() {
						CLZResponse lResponse = error.mErrorResponse;
						if (lResponse == null) {
							lResponse = CLZResponse.genericSuccessfulResponse();
						}
						listener.didVerifyPurchase(lResponse);
					}
				});
			}
		}).start();
	}
	
	/**
	 * Makes the next fetchServerProducts query the server and the store again.
	 */
	public void clearCachedProducts() {
		mIAPProducts = null;
	}
}
