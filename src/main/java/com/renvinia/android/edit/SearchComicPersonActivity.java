package com.renvinia.android.edit;

public abstract class SearchComicPersonActivity extends SearchCorePersonActivity {
   /**
    * Endpoint that person-name suggestion queries are sent to.
    */
   private final String searchUrl = "https://people-suggest.example/suggest.php";
   public String getSearchUrl() {
      return this.searchUrl;
   }
}
