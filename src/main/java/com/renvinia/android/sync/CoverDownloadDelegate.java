/*
 * Reads the image URLs for one item out of a VTD-XML sync document and packs them into a
 * CoreSearchImageUrls value. Whether a backdrop needs fetching is left to subclasses.
 * parseCoverUrls starts from the element saved in the given BookMark and reads simple child tags.
 * It then walks the children of backdropimage and previewartimage and picks URLs by their size
 * attribute. Each tag read through textForTag that comes back null is replaced with an empty
 * string.
 */
package com.renvinia.android.sync;

import com.renvinia.android.util.VTDHelp;
import com.ximpleware.BookMark;
import com.ximpleware.NavException;
import com.ximpleware.VTDNav;

import org.apache.commons.lang3.StringUtils;

public abstract class CoverDownloadDelegate {
    /**
     * Each subclass decides, from the element at the bookmark, whether that item's backdrop should
     * be fetched.
     */
    public abstract boolean shouldDownloadBackdropForSyncXML(BookMark bookMark);

    public CoreSearchImageUrls parseCoverUrls(final BookMark bookMark) {
        VTDNav nav = VTDHelp.getNavigatorAtBookMark(bookMark);

        String coverUrl = VTDHelp.textForTag(nav, "coverfront");
        if (coverUrl == null) {
            coverUrl = "";
        }

        long coverDate = VTDHelp.attributeLongForNameAtChild(nav, "coverfront", "modified");

        String coverBackUrl = VTDHelp.textForTag(nav, "coverback");
        if (coverBackUrl == null) {
            coverBackUrl = "";
        }
        // Falls back to coverback2 only when coverback is absent or empty, so a non-empty
        // coverback wins even if coverback2 is also present.
        if (coverBackUrl.length() == 0) {
            coverBackUrl = VTDHelp.textForTag(nav, "coverback2");
            if (coverBackUrl == null) {
                coverBackUrl = "";
            }
        }

        String posterUrl = VTDHelp.textForTag(nav, "poster");
        if (posterUrl == null) {
            posterUrl = "";
        }

        String backdropUrl = VTDHelp.textForTag(nav, "backdropurl");
        if (backdropUrl == null) {
            backdropUrl = "";
        }

        // Both stay empty unless a child with size large or medium is found below backdropimage.
        String backdropHorizontalUrl = "";
        String backdropHorizontalMediumUrl = "";

        try {
            if (nav.toElement(VTDNav.FIRST_CHILD, "backdropimage")) {
                if (nav.toElement(VTDNav.FIRST_CHILD, "url")) {
                    // NEXT_SIBLING without a name visits every following sibling element, and each
                    // is checked for a size attribute. A later match overwrites an earlier one:
                    // with two large urls, the second one's text ends up in backdropHorizontalUrl.
                    do {
                        int attributeValueIndex = nav.getAttrVal("size");
                        // getAttrVal returns -1 when the attribute is missing, so elements without
                        // size are skipped; getText likewise returns -1 when the element has no
                        // text.
                        if (attributeValueIndex != -1) {
                            String size = nav.toString(attributeValueIndex);
                            if (StringUtils.equals(size, "large")) {
                                int textIndex = nav.getText();
                                if (textIndex != -1) {
                                    backdropHorizontalUrl = nav.toString(textIndex);
                                }
                            } else if (StringUtils.equals(size, "medium")) {
                                int textIndex = nav.getText();
                                if (textIndex != -1) {
                                    backdropHorizontalMediumUrl = nav.toString(textIndex);
                                }
                            }
                        }
                    } while (nav.toElement(VTDNav.NEXT_SIBLING));
                }
            }
        } catch (NavException e) {
            // A navigation error keeps whatever URLs were already found and falls through to the
            // cursor reset.
            e.printStackTrace();
        }

        // The loop leaves the cursor on a url child, so the bookmark's navigator is moved back to
        // its saved element before previewartimage is searched as a child of it.
        bookMark.setCursorPosition();

        String previewArtUrl = "";
        try {
            if (nav.toElement(VTDNav.FIRST_CHILD, "previewartimage")) {
                if (nav.toElement(VTDNav.FIRST_CHILD, "url")) {
                    do {
                        int attributeValueIndex = nav.getAttrVal("size");
                        if (attributeValueIndex != -1) {
                            String size = nav.toString(attributeValueIndex);
                            // Only the large preview image is kept; other sizes are ignored.
                            if (StringUtils.equals(size, "large")) {
                                int textIndex = nav.getText();
                                if (textIndex != -1) {
                                    previewArtUrl = nav.toString(textIndex);
                                }
                            }
                        }
                    } while (nav.toElement(VTDNav.NEXT_SIBLING));
                }
            }
        } catch (NavException e) {
            e.printStackTrace();
        }
        // Restores the saved position again, so the navigator is left where the bookmark recorded
        // it.
        bookMark.setCursorPosition();

        return new CoreSearchImageUrls(
                coverUrl,
                posterUrl,
                backdropUrl,
                backdropHorizontalUrl,
                backdropHorizontalMediumUrl,
                previewArtUrl,
                coverBackUrl,
                coverDate
        );
    }
}
