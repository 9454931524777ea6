/*
 * Builds the prompt shown when a search result being added already has a collection status. The
 * title and message name the old status, and the buttons let the user move the item to the new
 * status, add it as a new entry, or cancel. Each button marks the input as processed and forwards
 * an Answer to the AddSearchResultsService. A checked checkbox widens YES or NO to the matching
 * to-all answer. oldStatus and newStatus are read whenever the title, message and buttons are
 * produced, so they need setting beforehand.
 */
package com.renvinia.android.add;

import android.content.DialogInterface;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.enums.CollectionStatus;

public final class MoveOrAddAsNewDialogFragment extends QueryFragment {
  /**
   * Status the item already has; it drives the wording of the title and message.
   */
  private CollectionStatus oldStatus;
  /**
   * Status the user is adding with; it labels the change-status button.
   */
  private CollectionStatus newStatus;

  public MoveOrAddAsNewDialogFragment() {
  }

  @Override
  public String getMessage(CoreSearchResult searchResult) {
    // The search result's progress string becomes the subject of the sentence.
    String progressString = searchResult != null ? searchResult.getAddAutoProgressString() : null;
    String emptyString = "";
    progressString = emptyString + progressString;
    String statusText = emptyString;
    if (this.oldStatus != null) {
      switch (this.oldStatus) {
        case IN_COLLECTION:
          statusText = "in your collection";
          break;
        case FOR_SALE:
          statusText = "for sale";
          break;
        case ON_WISH_LIST:
          statusText = "on your wish list";
          break;
        case ON_ORDER:
          statusText = "on order";
          break;
        case NOT_IN_COLLECTION:
          statusText = "marked as not in collection";
          break;
        case SOLD:
          statusText = "sold";
          break;
        default:
          statusText = emptyString;
      }
    }

    // For example, a FOR_SALE old status and progress string "Issue 5" give "Issue 5 is for sale."
    // followed by a line break and the question.
    return "" + progressString + " is " + statusText + ".\nWhat would you like to do?";
  }

  @Override
  public String getTitle() {
    String title = "";
    // A null or unlisted old status leaves the title empty.
    if (this.oldStatus != null) {
      switch (this.oldStatus) {
        case IN_COLLECTION:
          title = "Already in collection";
          break;
        case FOR_SALE:
          title = "Already for sale";
          break;
        case ON_WISH_LIST:
          title = "Already on wish list";
          break;
        case ON_ORDER:
          title = "Already on order";
          break;
        case NOT_IN_COLLECTION:
          title = "Already not in collection";
          break;
        case SOLD:
          title = "Already sold";
          break;
        default:
          title = "";
      }
    }

    return title;
  }

  @Override
  public void configureButtons(AlertDialog.Builder builder) {
    CollectionStatus status = this.newStatus;
    String statusName = "";
    // Builds a quoted label for the new status; for instance, ON_ORDER gives "On Order" in quotes,
    // and a null or unlisted status gives an empty label.
    statusName = statusName + (this.newStatus == CollectionStatus.IN_COLLECTION ? "\"In Collection\"" : (this.newStatus == CollectionStatus.FOR_SALE ? "\"For Sale\"" : (this.newStatus == CollectionStatus.ON_WISH_LIST ? "\"On Wish List\"" : (this.newStatus == CollectionStatus.ON_ORDER ? "\"On Order\"" : (status == CollectionStatus.NOT_IN_COLLECTION ? "\"Not in Collection\"" : (status == CollectionStatus.SOLD ? "\"Sold\"" : ""))))));
    // When the statuses match there is nothing to change, so only the add-as-new and neutral
    // buttons appear.
    if (this.oldStatus != this.newStatus) {
      builder.setPositiveButton("Change status to " + statusName, new DialogInterface.OnClickListener() {
        public final void onClick(DialogInterface dialog, int which) {
          MoveOrAddAsNewDialogFragment.this.setMDidProcessUserInput(true);
          // A checked checkbox turns the answer into YES_TO_ALL; an unchecked or absent checkbox
          // gives YES.
          boolean applyToAll = false;
          CompoundButton checkBox = MoveOrAddAsNewDialogFragment.this.getMCheckBox();
          if (checkBox != null) {
            applyToAll = checkBox.isChecked();
          }

          AddSearchResultsService searchResultsService = MoveOrAddAsNewDialogFragment.this.getSearchResultsService();
          // Without a service the click is still marked as processed but is not forwarded.
          if (searchResultsService != null) {
            searchResultsService.onMoveToStatusDialogClicked(MoveOrAddAsNewDialogFragment.this, applyToAll ? Answer.YES_TO_ALL : Answer.YES);
          }

        }
      });
    }

    builder.setNegativeButton("Add as new", new DialogInterface.OnClickListener() {
      public final void onClick(DialogInterface dialog, int which) {
        MoveOrAddAsNewDialogFragment.this.setMDidProcessUserInput(true);
        // Same checkbox rule, choosing between NO_TO_ALL and NO.
        boolean applyToAll = false;
        CompoundButton checkBox = MoveOrAddAsNewDialogFragment.this.getMCheckBox();
        if (checkBox != null) {
          applyToAll = checkBox.isChecked();
        }

        AddSearchResultsService searchResultsService = MoveOrAddAsNewDialogFragment.this.getSearchResultsService();
        if (searchResultsService != null) {
          searchResultsService.onMoveToStatusDialogClicked(MoveOrAddAsNewDialogFragment.this, applyToAll ? Answer.NO_TO_ALL : Answer.NO);
        }

      }
    });
    builder.setNeutralButton("", new DialogInterface.OnClickListener() {
      public final void onClick(DialogInterface dialog, int which) {
        // Cancels through the service without consulting the checkbox.
        MoveOrAddAsNewDialogFragment.this.setMDidProcessUserInput(true);
        AddSearchResultsService searchResultsService = MoveOrAddAsNewDialogFragment.this.getSearchResultsService();
        if (searchResultsService != null) {
          searchResultsService.onCancelClicked();
        }

      }
    });
  }

  public final CollectionStatus getOldStatus() {
    return this.oldStatus;
  }

  public final void setOldStatus(CollectionStatus oldStatus) {
    this.oldStatus = oldStatus;
  }

  public final CollectionStatus getNewStatus() {
    return this.newStatus;
  }

  public final void setNewStatus(CollectionStatus newStatus) {
    this.newStatus = newStatus;
  }
}
