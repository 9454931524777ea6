/*
 * A search response that carries the success flag, status code and messages handled by
 * CLZResponse, plus the list of person results.
 */
package com.renvinia.android.edit;

import com.renvinia.android.util.CLZResponse;

import java.util.List;

public final class ImdbPersonSearchResponse extends CLZResponse {
  private final List<PersonSearchResult> results;

  public ImdbPersonSearchResponse(
      boolean success,
      int statusCode,
      String debugMessage,
      String userMessage,
      List<? extends PersonSearchResult> results
  ) {
    super(success, statusCode, debugMessage, userMessage);
    // The list is cast, not copied, so getResults returns the same list object the caller passed
    // in.
    this.results = (List<PersonSearchResult>)results;
  }

  public final List<PersonSearchResult> getResults() {
    return this.results;
  }
}
