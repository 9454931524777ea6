/*
 * Parses covers for series entries. Front cover, back cover and poster come from the item element,
 * while the backdrop tag and the backdropimage urls are read from its mainsection/series child.
 * Two BookMarks coordinate the cursor: the one passed in, and a second one saved at the
 * navigator's starting element. The second one undoes the descent into mainsection before
 * previewartimage is looked up. shouldDownloadBackdropForSyncXML looks the series up by display
 * name and asks for a backdrop unless one is stored on disk.
 */
package com.renvinia.android.sync;

import android.text.TextUtils;

import com.renvinia.android.database.ComicDatabase;
import com.renvinia.android.entity.Series;
import com.renvinia.android.util.VTDHelp;
import com.ximpleware.BookMark;
import com.ximpleware.NavException;
import com.ximpleware.VTDNav;

import org.apache.commons.lang3.StringUtils;

import java.io.File;

public final class SeriesCoverDownloadDelegate extends CoverDownloadDelegate {

    private final ComicDatabase comicDatabase;

    public SeriesCoverDownloadDelegate(final ComicDatabase paramDatabase) {
        super();

        comicDatabase = paramDatabase;
    }

    public final ComicDatabase getComicDatabase() {
        return comicDatabase;
    }

    @Override
    public CoreSearchImageUrls parseCoverUrls(final BookMark bookMark) {
        VTDNav nav = VTDHelp.getNavigatorAtBookMark(bookMark);

        // Records the navigator's starting element so the descent into mainsection/series below
        // can be undone.
        BookMark mainSectionSeriesBookMark = new BookMark(nav);

        // The simple child tags are read through nav2; unlike the base class, there is no
        // coverback2 fallback.
        VTDNav nav2 = VTDHelp.getNavigatorAtBookMark(bookMark);

        String coverUrl = VTDHelp.textForTag(nav2, "coverfront");
        if (coverUrl == null) {
            coverUrl = "";
        }

        long coverDate = VTDHelp.attributeLongForNameAtChild(nav2, "coverfront", "modified");

        String coverBackUrl = VTDHelp.textForTag(nav2, "coverback");
        if (coverBackUrl == null) {
            coverBackUrl = "";
        }

        String posterUrl = VTDHelp.textForTag(nav2, "poster");
        if (posterUrl == null) {
            posterUrl = "";
        }

        // Unlike the base class, the backdrop comes from a backdrop tag under mainsection/series
        // rather than from backdropurl. It stays empty when either element is missing.
        String backdropUrl = "";

        String backdropHorizontalUrl = "";
        String backdropHorizontalMediumUrl = "";

        try {
            if (nav.toElement(VTDNav.FIRST_CHILD, "mainsection")) {
                if (nav.toElement(VTDNav.FIRST_CHILD, "series")) {

                    backdropUrl = VTDHelp.textForTag(nav, "backdrop");
                    if (backdropUrl == null) {
                        backdropUrl = "";
                    }

                    // backdropimage is searched as a child of series. Its children are scanned as
                    // in the base class, with a later large or medium match replacing an earlier
                    // one.
                    if (nav.toElement(VTDNav.FIRST_CHILD, "backdropimage")) {
                        if (nav.toElement(VTDNav.FIRST_CHILD, "url")) {
                            do {
                                int attributeValueIndex = nav.getAttrVal("size");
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
                    // Moves nav from the url level back to the starting element once the series
                    // subtree is done.
                    mainSectionSeriesBookMark.setCursorPosition();
                }
            }
        } catch (NavException e) {
            e.printStackTrace();
        }

        // Repeated outside the try so the cursor is also reset when mainsection exists but series
        // does not, or when a NavException stopped the walk midway.
        mainSectionSeriesBookMark.setCursorPosition();

        String previewArtUrl = "";
        try {
            // previewartimage is searched as a child of the starting element, not of series.
            if (nav.toElement(VTDNav.FIRST_CHILD, "previewartimage")) {
                if (nav.toElement(VTDNav.FIRST_CHILD, "url")) {
                    do {
                        int attributeValueIndex = nav.getAttrVal("size");
                        if (attributeValueIndex != -1) {
                            String size = nav.toString(attributeValueIndex);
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

        // Restores the navigator bound to the caller's bookmark to its saved position before
        // returning.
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

    @Override
    public boolean shouldDownloadBackdropForSyncXML(final BookMark bookMark) {
        VTDNav nav = VTDHelp.getNavigatorAtBookMark(bookMark);
        // A null navigator skips the lookup and requests a backdrop.
        if (nav != null) {
            VTDHelp.toFC(nav, "mainsection");
            VTDHelp.toFC(nav, "series");
            String displayName = VTDHelp.textForTag(nav, "displayname");
            Series series = comicDatabase.getHelper().getSeriesForName(displayName);
            if (series != null) {
                // A download is requested when no series matches the display name, when it has no
                // backdrop path, or when no file exists at that path. For example, a stored path
                // whose file is present returns false.
                if (!TextUtils.isEmpty(series.getBackdropPath())) {
                    return !new File(series.getBackdropPath()).exists();
                }
            }
        }
        return true;
    }

}
