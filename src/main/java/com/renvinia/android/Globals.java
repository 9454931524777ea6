/*
 * Holds fixed web addresses for the legal pages, password reset, the shop and the cloud base, plus
 * one relative path. The private constructor makes INSTANCE the only instance.
 */
package com.renvinia.android;

public final class Globals {
  public final static String TERMS_OF_USE_URL_STRING      = "https://www.app-vendor.example/terms-of-use";
  public final static String PRIVACY_POLICY_URL_STRING    = "https://www.app-vendor.example/privacy-policy";
  public final static String FORGOT_PASSWORD_URL_STRING   = "https://my.vendor-account.example/password";

  /**
   * This is only a path with a leading slash and no scheme or host, so it has to be joined to a
   * host before it can be requested.
   */
  public final static String FINDCOVER_URL                = "/xml/findcover_v2.php";
  public final static String PUBLIC_CONNECT_BASE_URL      = "https://cloud.app-vendor.example";
  public final static String SHOP_URL                     = "https://validate.app-vendor-net.example/mobile/app";

  public static final Globals INSTANCE = new Globals();

  private Globals() {}
}
