/*
 * Holds the catalogue's custom labels in one static, unmodifiable list that init fills and the two
 * lookups search linearly. init streams the XML with a pull parser, collecting the id, identifier
 * and display name as tags appear and adding a label at each closing customlabel tag. The static
 * list is replaced in a single assignment at the end of init, also after a read error, so labels
 * parsed before the error are kept.
 */
package com.renvinia.android.db;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.renvinia.android.util.FilePathHelper;
import com.renvinia.android.util.FilePathHelperComics;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A custom label as the catalogue knows it: a numeric core id, the label identifier a comic stores
 * (Comic.mCustomLabelId) and a display name. The list is read once from customlabels.xml by init;
 * until then, or when the file is missing, there are no labels and every lookup returns null.
 */
public class CustomLabel {
    private static final String LOG = CustomLabel.class.getName();

    /**
     * Starts empty and immutable, so lookups before init find nothing instead of failing on null.
     */
    private static List<CustomLabel> sCustomLabels = Collections.emptyList();

    private final int mCoreId;
    private final String mLabelIdentifier;
    private final String mDisplayName;

    public CustomLabel(int coreId, String labelIdentifier, String displayName) {
        mCoreId = coreId;
        mLabelIdentifier = labelIdentifier;
        mDisplayName = displayName;
    }

    public int getCoreId() {
        return mCoreId;
    }

    public String getLabelIdentifier() {
        return mLabelIdentifier;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    /**
     * Reads the labels from FilePathHelperComics.getCustomLabelsXmlPath:
     * customlabel elements with the attributes id and labelidentifier and a displayname child.
     */
    public static void init(FilePathHelper filePathHelper, Context context) {
        List<CustomLabel> labels = new ArrayList<>();
        // Only a FilePathHelperComics supplies the path; with any other helper, or no file, init
        // sets the list to empty.
        if (filePathHelper instanceof FilePathHelperComics) {
            File file = new File(((FilePathHelperComics) filePathHelper).getCustomLabelsXmlPath());
            if (file.exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    XmlPullParser parser = Xml.newPullParser();
                    // A null encoding lets the parser detect it from the stream.
                    parser.setInput(in, null);
                    // State of the customlabel element being read; each opening customlabel tag
                    // resets it.
                    int coreId = -1;
                    String labelIdentifier = null;
                    String displayName = null;
                    int event = parser.getEventType();
                    while (event != XmlPullParser.END_DOCUMENT) {
                        if (event == XmlPullParser.START_TAG) {
                            if ("customlabel".equals(parser.getName())) {
                                String id = parser.getAttributeValue(null, "id");
                                // A missing id gives -1. A non-numeric id throws
                                // NumberFormatException, which ends the whole parse in the catch,
                                // keeping the labels read so far.
                                coreId = id == null ? -1 : Integer.parseInt(id.trim());
                                labelIdentifier = parser.getAttributeValue(null, "labelidentifier");
                                displayName = null;
                            } else if ("displayname".equals(parser.getName())) {
                                // nextText also moves the parser to the displayname END_TAG, so
                                // the following next() continues after that element.
                                displayName = parser.nextText();
                            }
                        } else if (event == XmlPullParser.END_TAG && "customlabel".equals(parser.getName())) {
                            // Labels without an identifier are dropped, so every stored label has
                            // a non-null identifier; without a displayname the identifier is
                            // shown, e.g. identifier "A" gives display name "A".
                            if (labelIdentifier != null) {
                                labels.add(new CustomLabel(coreId, labelIdentifier, displayName == null ? labelIdentifier : displayName));
                            }
                        }
                        event = parser.next();
                    }
                } catch (Exception e) {
                    Log.e(LOG, "Could not read custom labels", e);
                }
            }
        }
        sCustomLabels = Collections.unmodifiableList(labels);
    }

    public static List<CustomLabel> getCustomLabels() {
        return sCustomLabels;
    }

    public static CustomLabel getCustomLabelForId(int coreId) {
        // Linear scan; with duplicate core ids the first label in file order wins.
        for (CustomLabel label : sCustomLabels) {
            if (label.mCoreId == coreId) {
                return label;
            }
        }
        return null;
    }

    public static CustomLabel getCustomLabelForLabelIdentifier(String labelIdentifier) {
        // A null argument returns null at once; equals is then called on the non-null argument.
        if (labelIdentifier == null) {
            return null;
        }
        for (CustomLabel label : sCustomLabels) {
            if (labelIdentifier.equals(label.mLabelIdentifier)) {
                return label;
            }
        }
        return null;
    }
}
