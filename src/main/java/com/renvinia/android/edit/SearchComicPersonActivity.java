/*
 * Fixes the people-suggestion search URL: AppConstants.getServerBaseUrl() followed by
 * /suggest/people.php, built once per instance.
 */
package com.renvinia.android.edit;

public abstract class SearchComicPersonActivity extends SearchCorePersonActivity {
   private final String searchUrl = com.renvinia.android.AppConstants.getServerBaseUrl() + "/suggest/people.php";
   public String getSearchUrl() {
      return this.searchUrl;
   }
}
