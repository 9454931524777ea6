/*
 * Runs as a bound Android service that wraps the injected billing helper and relays its results
 * over the default EventBus. Each onStartCommand registers the service on the bus if needed and,
 * while the helper reports setup not done, starts setup. A successful setup restores owned
 * purchases and then refreshes app permissions. Login and sign-up events from the bus trigger the
 * same restore and refresh. Product fetches and purchases announce their start and end as Will/Did
 * events on the bus, and the fetch events also drive the flag that drops overlapping fetch
 * requests.
 */
package com.renvinia.android.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.renvinia.android.AppConstants;
import com.renvinia.android.AppPermissionsManager;
import com.renvinia.android.iaputils.IabHelper;
import com.renvinia.android.iaputils.IabResult;
import com.renvinia.android.iaputils.Inventory;
import com.renvinia.android.iaputils.Purchase;
import com.renvinia.android.util.CLZAppCommunicator;
import com.renvinia.android.util.CLZIabHelper;
import com.renvinia.android.util.CLZResponse;
import com.renvinia.android.util.Prefs;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import roboguice.service.RoboService;

public class IAPService extends RoboService {
    private static final String LOG = IAPService.class.getSimpleName();

    /**
     * One binder serves every client; its getService returns this instance so bound callers can
     * call the public methods directly.
     */
    private final IBinder mIBinder = new IAPServiceBinder();

    private EventBus mBus = EventBus.getDefault();
    /**
     * Only the Will/Did fetch event handlers below change this flag, so it moves only while the
     * service is registered on the bus, which happens in onStartCommand.
     */
    private boolean mIsFetchingProducts = false;

    @Inject private CLZIabHelper mIabHelper;
    @Inject private AppPermissionsManager mAppPermissionsManager;
    @Inject private Prefs mPrefs;
    @Inject private AppConstants mAppConstants;

    public class IAPServiceBinder extends Binder {
        public IAPService getService() {
            return IAPService.this;
        }
    }

    @Override public IBinder onBind(Intent intent) {
        return mIBinder;
    }

    @Override public void onCreate() {
        super.onCreate();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Unregistering stops login, sign-up and fetch events from reaching a destroyed service.
        mBus.unregister(this);
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand can run several times for one instance, and EventBus throws on a second
        // registration of the same subscriber, hence the check.
        if (!mBus.isRegistered(this)) {
            mBus.register(this);
        }

        // On success purchases are restored and permissions refreshed; on failure the message is
        // only logged and nothing retries.
        if (! mIabHelper.isSetupDone()) {
            mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    if (result.isSuccess()) {
                        restorePurchasesAndRefresh();
                    } else {
                        Log.d(LOG, result.getMessage());
                    }
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void clearCachedProducts() {
        if(mIabHelper != null) {
            mIabHelper.clearCachedProducts();
        }
    }

    /**
     * Queries the owned purchases and verifies the first one with the server;
     * without owned purchases, the stored transaction IDs are bound instead.
     * Calls back when done.
     */
    public interface OnRestorePurchasesListener {
        void didRestorePurchases();
    }

    /**
     * The listener is called only after the server answers; if the inventory query fails the
     * message is logged and the listener is never called. With several owned purchases only the
     * first in the inventory's list is verified.
     */
    public void restorePurchases(final OnRestorePurchasesListener listener) {
        mIabHelper.queryInventoryAsync(false, new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                if (result.isSuccess()) {
                    if (inventory.getAllPurchases().size() > 0) {
                        Purchase purchase = inventory.getAllPurchases().get(0);
                        mIabHelper.verifyPurchase(IAPService.this, purchase, new CLZAppCommunicator.OnBuyProductListener() {
                            @Override
                            public void didBuyProduct(CLZResponse clzResponse) {
                                if (listener != null) {
                                    listener.didRestorePurchases();
                                }
                            }
                        });
                    } else {
                        // No purchase is owned here, so the transaction IDs saved in preferences
                        // are sent for binding instead, copied into a list for the helper.
                        Set<String> transId = mPrefs.getTransactionIDs();

                        mIabHelper.bindPurchaseTransactionIDs(getApplicationContext(), new ArrayList<String>(transId), new CLZIabHelper.OnVerifyPurchaseListener() {
                            @Override
                            public void didVerifyPurchase(CLZResponse clzResponse) {
                                if (listener != null) {
                                    listener.didRestorePurchases();
                                }
                            }
                        });
                    }
                } else {
                    Log.d(LOG, result.getMessage());
                }
            }
        });
    }

    /**
     * Restores purchases, then asks the permissions manager to refresh; the refresh result is
     * ignored.
     */
    private void restorePurchasesAndRefresh() {
        restorePurchases(new OnRestorePurchasesListener() {
            @Override
            public void didRestorePurchases() {
                mAppPermissionsManager.refreshAppPermissions(new AppPermissionsManager.AppPermissionsManagerRefreshCallback() {
                    @Override
                    public void didCompleteRefresh(CLZResponse response) {
                        // no op
                    }
                });
            }
        });
    }

    /**
     * When products are fetched this has all the product
     */
    public static class DidFetchProductsEvent  {
        private final List<CLZAppCommunicator.IAPProduct> mIAPProductList;
        private final CLZResponse mResponse;

        public DidFetchProductsEvent(List<CLZAppCommunicator.IAPProduct> IAPProductList, CLZResponse response) {
            // Keeps the list reference it is given rather than a copy.
            mIAPProductList = IAPProductList;
            mResponse = response;
        }

        public CLZResponse getResponse() {
            return mResponse;
        }
        public List<CLZAppCommunicator.IAPProduct> getIAPProductList() {
            return mIAPProductList;
        }
    }

    public static class WillFetchProductsEvent  {

    }

    /**
     * With the default posting delivery this runs on the posting thread before post returns, so
     * the flag is already set when fetchServerProducts goes on to call the helper.
     */
    @Subscribe public void onEvent (IAPService.WillFetchProductsEvent event) {
        mIsFetchingProducts = true;
    }

    @Subscribe public void onEvent (IAPService.DidFetchProductsEvent event) {
        mIsFetchingProducts = false;
    }

    /**
     * While a fetch is running this returns at once; the caller gets no event of its own but will
     * see the DidFetchProductsEvent of the running fetch.
     */
    public void fetchServerProducts() {
        if(mIsFetchingProducts) {
            return;
        }
        mBus.post(new IAPService.WillFetchProductsEvent());
        mIabHelper.fetchServerProducts(new CLZIabHelper.OnServerProductFetchListener() {
            @Override
            public void didFetchProducts(List<CLZAppCommunicator.IAPProduct> products, CLZResponse response) {
                // This event both hands the products to subscribers and, through onEvent above,
                // clears the in-progress flag.
                mBus.post(new IAPService.DidFetchProductsEvent(products, response));
            }
        });
    }

    public static class WillBuyProductsEvent {}
    public static class DidBuyProductsEvent {
        public final CLZResponse mCLZResponse;

        public DidBuyProductsEvent(CLZResponse CLZResponse) {
            mCLZResponse = CLZResponse;
        }
    }

    /**
     * Announces the start on the bus, then runs the helper's purchase flow from the given
     * activity; the outcome, success or error, is logged and posted as DidBuyProductsEvent.
     */
    public void buyProduct(Activity activity, final CLZAppCommunicator.IAPProduct CLZProduct) {
        mBus.post(new IAPService.WillBuyProductsEvent());

        mIabHelper.buyLimitPack(activity, CLZProduct, new CLZIabHelper.OnBuyProductListener() {
            @Override
            public void didBuyProduct(CLZResponse clzResponse) {
                Log.d(LOG, clzResponse.getResponseMessage());
                mBus.post(new IAPService.DidBuyProductsEvent(clzResponse));
            }
        });
    }

    /**
     * Passes the activity result to the helper and returns the helper's answer unchanged.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return mIabHelper.handleActivityResult(requestCode, resultCode, data);
    }

    public interface UnlimitedPackPriceListener {
        void onUnlimitedPackPriceFetch(IAPService service, String price);
    }

    /**
     * The listener gets this service and the price string as the helper returns it; it must be
     * non-null, since it is called without a check.
     */
    public void getUnlimitedPackPrice(final UnlimitedPackPriceListener onPriceResultListener) {
        mIabHelper.fetchUnlimitedPackPrice(new CLZIabHelper.StringReturner() {
            @Override
            public void onStringReturn(String s) {
                onPriceResultListener.onUnlimitedPackPriceFetch(IAPService.this, s);
            }
        });
    }

    /**
     * CLZAppCommunicator posts DidLoginEvent and DidSignUpEvent whatever the response, so a
     * restore and refresh also runs after a failed attempt.
     */
    @Subscribe public void onEvent(CLZAppCommunicator.DidLoginEvent didLoginEvent) {
        restorePurchasesAndRefresh();
    }

    @Subscribe public void onEvent(CLZAppCommunicator.DidSignUpEvent didSignUpEvent) {
        restorePurchasesAndRefresh();
    }
}
