/*
 * Talks to the remote app endpoint through XML queries: each static call builds an XMLQueryBuilder
 * for one action, adds any escaped data elements, posts it with QueryExecutor and hands the result
 * to an optional listener. IAPProduct holds one product from the server and, once attached, its
 * store SkuDetails for the price. Sign-up and login also post Will events before the request and
 * Did events after the answer on the default EventBus; IAPService listens for the Did events to
 * restore purchases. The calls are independent of one another, and callers decide their order.
 */
package com.renvinia.android.util;

import android.content.Context;
import android.text.TextUtils;

import com.renvinia.android.iaputils.Purchase;
import com.renvinia.android.iaputils.SkuDetails;
import com.ximpleware.NavException;
import com.ximpleware.VTDNav;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;

public class CLZAppCommunicator {
    private static final String CLZAPPURLSTRING = "https://connect.vendor.example/app";

    /**
     * Server fields come from getProductsForXML or the setters; mSkuDetails stays null until
     * setSkuDetails is called, and getPrice returns null until then.
     */
    public static class IAPProduct {

        // info from clz api
        private String mTitle;
        private String mProductID;
        private String mDetail;
        private String mIconURLString;
        private String mIconURLStringAlt;
        private int mLevel;

        //iap
        private SkuDetails mSkuDetails;


        /**
         * Walks data, then products, then each product element below the root. Returns an empty
         * list when the XML can't be navigated or any of those three elements is missing; on a
         * NavException the products read so far are kept.
         */
        public static List<IAPProduct> getProductsForXML(String xml) {
            List<IAPProduct> products = new ArrayList<IAPProduct>();

            VTDNav vn = VTDHelp.navigatorInRootForXMLString(xml);
            if (vn != null) {
                try {
                    if (vn.toElement(VTDNav.FC, "data")) {
                        if (vn.toElement(VTDNav.FC, "products")) {
                            if (vn.toElement(VTDNav.FC, "product")) {
                                // The loop advances with VTDNav.NS from the current cursor, so it
                                // reaches every product only if the tag reads leave the cursor on
                                // the product element.
                                do {
                                    IAPProduct product = new IAPProduct();
                                    product.mTitle = VTDHelp.textForTag(vn, "title");
                                    product.mProductID = VTDHelp.textForTag(vn, "code");
                                    product.mDetail = VTDHelp.textForTag(vn, "description");
                                    product.mLevel = VTDHelp.intForTag(vn, "level");
                                    product.mIconURLString = VTDHelp.textForTag(vn, "url");
                                    product.mIconURLStringAlt = VTDHelp.textForTag(vn, "url_alt");
                                    products.add(product);
                                } while (vn.toElement(VTDNav.NS));
                            }
                        }
                    }
                } catch (NavException e) {
                    e.printStackTrace();
                }
            }
            return products;
        }

        /**
         * Null input gives an empty list; products with a null or empty ID are skipped, while
         * order and duplicates are kept: IDs a, empty, a give [a, a].
         */
        public static List<String> skuListForProducts(List<IAPProduct> products) {
            List<String> skus = new ArrayList<>();
            for (IAPProduct product : ListUtils.emptyIfNull(products)) {
                if(!TextUtils.isEmpty(product.mProductID)) {
                    skus.add(product.mProductID);
                }
            }
            return skus;
        }

        public String getIconURLStringAlt() {
            return mIconURLStringAlt;
        }

        public SkuDetails getSkuDetails() {
            return mSkuDetails;
        }

        public void setSkuDetails(SkuDetails skuDetails) {
            mSkuDetails = skuDetails;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            this.mTitle = title;
        }

        public String getProductID() {
            return mProductID;
        }

        public void setProductID(String productID) {
            this.mProductID = productID;
        }

        public String getDetail() {
            return mDetail;
        }

        public void setDetail(String detail) {
            this.mDetail = detail;
        }

        public int getLevel() {
            return mLevel;
        }

        public void setLevel(int level) {
            this.mLevel = level;
        }

        public String getIconURLString() {
            return mIconURLString;
        }

        public void setIconURLString(String iconURLString) {
            this.mIconURLString = iconURLString;
        }

        public String getPrice() {
            return mSkuDetails != null ? mSkuDetails.getPrice() : null;
        }
    }

    public interface GetProductsCallBack {
        void callBack(List<IAPProduct> products, CLZResponse response);
    }

    /**
     * The true argument shows progress for this call. The body is parsed even when the response
     * reports an error, so callers must check the response themselves; the callback may be null.
     */
    public static void getIAPProducts(Context context, XMLQueryBuilder.XMLQueryBuilderVars builderVars, final GetProductsCallBack callBack) {
        String queryString = new XMLQueryBuilder(builderVars, "fetch_products_all").queryString();

        QueryExecutor.executeQuery(context, CLZAPPURLSTRING, queryString, QueryExecutor.QueryType.POST, true, new QueryExecutor.QueryExecutorCallback() {
            @Override
            public void didExecuteQuery(String xmlString, CLZResponse response) {
                List<IAPProduct> products = IAPProduct.getProductsForXML(xmlString);
                if (callBack != null) {
                    callBack.callBack(products, response);
                }
            }
        });
    }

    public interface OnBuyProductListener  {
        void didBuyProduct(CLZResponse clzResponse);
    }

    /**
     * Appends the receipt JSON, signature and order ID, all XML-escaped, in that order; purchase
     * must be non-null. Price and currency are added only when the product has SkuDetails. The
     * listener gets the raw response; the reply body is not parsed.
     */
    public static void buyProduct(Context context, Purchase purchase, IAPProduct product, XMLQueryBuilder.XMLQueryBuilderVars builderVars, boolean showProgress, final OnBuyProductListener listener) {
        XMLQueryBuilder builder = new XMLQueryBuilder(builderVars, "buy_limit_pack");

        String receipt = "<receipt>" + StringEscapeUtils.escapeXml(purchase.getOriginalJson()) + "</receipt>";
        builder.appendToDataSection(receipt);

        String signature = "<signature>" + StringEscapeUtils.escapeXml(purchase.getSignature()) + "</signature>";
        builder.appendToDataSection(signature);

        String transActionIdentifier = "<transactionidentifier>" + StringEscapeUtils.escapeXml(purchase.getOrderId()) + "</transactionidentifier>";
        builder.appendToDataSection(transActionIdentifier);

        if(product != null && product.getSkuDetails() != null) {
            // Store prices are in micros: 1990000 becomes 1.99 and 5000000 becomes 5.0, written
            // with Java's double formatting and left unescaped as a number.
            double priceAmountMicros = ((double) product.getSkuDetails().getPriceAmountMicros());
            double priceAmount = priceAmountMicros/(1000*1000);
            String price = "<price>" + priceAmount + "</price>";
            builder.appendToDataSection(price);

            String currencyCode = "<currencycode>" + StringEscapeUtils.escapeXml(product.getSkuDetails().getPriceCurrencyCode()) + "</currencycode>";
            builder.appendToDataSection(currencyCode);
        }

        QueryExecutor.executeQuery(context, CLZAPPURLSTRING, builder.queryString(), QueryExecutor.QueryType.POST, showProgress, new QueryExecutor.QueryExecutorCallback() {
            @Override
            public void didExecuteQuery(String xmlString, CLZResponse response) {
                if (listener != null) {
                    listener.didBuyProduct(response);
                }
            }
        });
    }

    public interface OnBindPurchaseListener {
        void didBindProduct(CLZResponse clzResponse);
    }

    /**
     * Sends a single transaction ID under the verify_limit_pack action; as with buyProduct, only
     * the response reaches the listener.
     */
    public static void bindPurchase(Context context, String transactionID, XMLQueryBuilder.XMLQueryBuilderVars builderVars, boolean showProgress, final OnBindPurchaseListener listener) {
        XMLQueryBuilder builder = new XMLQueryBuilder(builderVars, "verify_limit_pack");

        String transActionIdentifier = "<transactionidentifier>" + StringEscapeUtils.escapeXml(transactionID) + "</transactionidentifier>";
        builder.appendToDataSection(transActionIdentifier);

        QueryExecutor.executeQuery(context, CLZAPPURLSTRING, builder.queryString(), QueryExecutor.QueryType.POST, showProgress, new QueryExecutor.QueryExecutorCallback() {
            @Override
            public void didExecuteQuery(String xmlString, CLZResponse response) {
                if (listener != null) {
                    listener.didBindProduct(response);
                }
            }
        });
    }

    public static class WillSignUpEvent {

    }
    public static class DidSignUpEvent {
        /**
         * Carries the user name and password read from the reply, plus the email the caller sent.
         */
        public final String mUserName;
        public final String mPassword;
        public final String mEmailAddress;
        public final CLZResponse mResponse;

        public DidSignUpEvent(String userName, String password, String emailAddress, CLZResponse response) {
            mUserName = userName;
            mPassword = password;
            mEmailAddress = emailAddress;
            mResponse = response;
        }
    }
    public interface OnSignUpListener {
        void didSignUp(String userName, String password, CLZResponse clzResponse);
    }

    /**
     * Posts WillSignUpEvent before building the request. The response passed back must be
     * non-null, since isError is called on it.
     */
    public static void signUp(Context context, String emailAddress, XMLQueryBuilder.XMLQueryBuilderVars builderVars, boolean showProgress, final OnSignUpListener listener) {
        EventBus.getDefault().post(new WillSignUpEvent());
        XMLQueryBuilder builder = new XMLQueryBuilder(builderVars, "signup");
        builder.appendToDataSection("<email>" + StringEscapeUtils.escapeXml(emailAddress) + "</email>");

        final String finalEmail = emailAddress;
        QueryExecutor.executeQuery(context, CLZAPPURLSTRING, builder.queryString(), QueryExecutor.QueryType.POST, showProgress, new QueryExecutor.QueryExecutorCallback() {
            @Override
            public void didExecuteQuery(String xmlString, CLZResponse response) {
                // User name and password stay null unless the response is not an error and the
                // reply holds a data element.
                String userName = null;
                String password = null;
                if(!response.isError()) {
                    VTDNav vn = VTDHelp.navigatorInRootForXMLString(xmlString);
                    if (vn != null) {
                        try {
                            if(vn.toElement(VTDNav.FC, "data")) {
                                userName = VTDHelp.textForTag(vn, "username");
                                password = VTDHelp.textForTag(vn, "password");
                            }
                        } catch (NavException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The listener runs before the bus event, and both fire even for an error
                // response; the event carries the email passed in, not one from the reply.
                if (listener != null) {
                    listener.didSignUp(userName, password, response);
                }
                EventBus.getDefault().post(new DidSignUpEvent(userName, password, finalEmail, response));
            }
        });
    }

    public static class WillLoginEvent {}
    public static class DidLoginEvent {
        public final CLZResponse mCLZResponse;

        public DidLoginEvent(CLZResponse CLZResponse) {
            mCLZResponse = CLZResponse;
        }
    }

    public interface OnLoginListener {
        void didLogin(CLZResponse clzResponse);
    }

    /**
     * Fetches subscriptions as the login check and appends no data elements of its own.
     * WillLoginEvent goes out before the request, DidLoginEvent after the listener, whatever the
     * response.
     */
    public static void login(Context context, XMLQueryBuilder.XMLQueryBuilderVars builderVars, boolean showProgress, final OnLoginListener listener) {
        EventBus.getDefault().post(new WillLoginEvent());
        XMLQueryBuilder builder = new XMLQueryBuilder(builderVars, "fetch_subscriptions");
        QueryExecutor.executeQuery(context, CLZAPPURLSTRING, builder.queryString(), QueryExecutor.QueryType.POST, showProgress, new QueryExecutor.QueryExecutorCallback() {
            @Override
            public void didExecuteQuery(String xmlString, CLZResponse response) {
                if (listener != null) {
                    listener.didLogin(response);
                }
                EventBus.getDefault().post(new DidLoginEvent(response));
            }
        });
    }
}
