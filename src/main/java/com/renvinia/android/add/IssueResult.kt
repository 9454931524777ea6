/*
 * Turns an XML issue list into IssueResult objects, each holding the variants listed under that
 * issue. parseIssueResultXml walks the issue elements with a VTD navigator and bookmarks each
 * issue before reading its child tags. parseVariantResults then goes down into the variant list
 * and puts the cursor back on the bookmarked issue. Putting the cursor back each time lets
 * toNextSibling step from issue to issue. A missing text tag becomes an empty string.
 */
package com.renvinia.android.add

import com.renvinia.CLZStringUtils
import com.renvinia.android.util.VTDHelp
import com.ximpleware.BookMark

data class IssueResult(
   val seriesId: String,
   val seriesTitle: String,
   val seriesSortTitle: String,
   val publisher: String,
   val popularity: Int,
   val variantCount: Int,
   val issueNumber: String,
   val isPartOfNewSeries: Boolean,
   val thumbUrl: String,
   val coverMedium2x: String,
   val frontCoverLargeUrl: String,
   var variantResults: List<VariantResult>
) {

   /**
    * Joins the series id and issue number with a hyphen: series "123" and issue "5A" give
    * "123-5A", and an empty issue number gives "123-".
    */
   val existKey: String = "$seriesId-$issueNumber"

   companion object {

      // Reads the variant list below the bookmarked issue, then moves the navigator back to the issue.
      private fun parseVariantResults(
         bookMark: BookMark,
         seriesTitle: String,
         isPartOfNewSeries: Boolean,
         seriesId: String,
         publisher: String,
      ): List<VariantResult> {
         val vn = bookMark.nav
         // If toFC finds no variantlist child, the issue gets an empty variant list.
         val variantResults = if (VTDHelp.toFC(vn, "variantlist")) {
            val vBookMark = BookMark(vn)
            VariantResult.parseVariantResultListBookMark(
               vBookMark,
               seriesTitle,
               isPartOfNewSeries,
               seriesId,
               publisher
            )
         } else {
            emptyList()
         }
         // toFC may have moved the navigator into the variant list, so it goes back to the issue
         // element here.
         bookMark.setCursorPosition()
         return variantResults
      }

      fun parseIssueResultXml(xml: String): List<IssueResult> {
         val issueResults = ArrayList<IssueResult>()
         val nav = VTDHelp.navigatorInRootForXMLString(xml)
         // Gives an empty list when no navigator is built or there is no issuelist or issue
         // element.
         if (nav != null && VTDHelp.toFC(nav, "issuelist") && VTDHelp.toFC(nav, "issue")) {
            do {
               // Marks the issue element so the cursor can come back to it after reading the
               // variants.
               val bookMark = BookMark(nav)

               val seriesTitle = VTDHelp.textForTag(nav, "title") ?: ""
               val isPartOfNewSeries = VTDHelp.boolvalueForTag(nav, "isnewseries")

               val seriesId = VTDHelp.textForTag(nav, "bpseriesid") ?: ""
               val publisher = VTDHelp.textForTag(nav, "publisher") ?: ""
               val seriesSortTitle = CLZStringUtils.normalizeForSearchingAndSortingNotNull(
                  VTDHelp.textForTag(nav, "titlesort") ?: ""
               )
               val popularity = VTDHelp.intForTag(nav, "popularity")
               val variantCount = VTDHelp.intForTag(nav, "variant_count")
               val issueNumber = VTDHelp.textForTag(nav, "issuenr") ?: ""
               val thumbUrl = VTDHelp.textForTag(nav, "thumb") ?: ""
               val coverMedium2x = VTDHelp.textForTag(nav, "covermedium2x") ?: ""
               val frontCoverLargeUrl = VTDHelp.textForTag(nav, "coverlarge") ?: ""

               // Runs after every scalar tag is read, because it moves the navigator.
               val variantResults = parseVariantResults(
                  bookMark, seriesTitle, isPartOfNewSeries, seriesId, publisher
               )

               val issueResult = IssueResult(
                  seriesId,
                  seriesTitle,
                  seriesSortTitle,
                  publisher,
                  popularity,
                  variantCount,
                  issueNumber,
                  isPartOfNewSeries,
                  thumbUrl,
                  coverMedium2x,
                  frontCoverLargeUrl,
                  variantResults
               )
               issueResults.add(issueResult)
               // Puts the cursor back on the issue so toNextSibling reaches the next issue. The
               // loop ends when there is no sibling.
               bookMark.setCursorPosition()
            } while (VTDHelp.toNextSibling(nav))
         }
         return issueResults
      }
   }
}
