package com.renvinia.android;

import com.renvinia.android.database.ComicDatabase;
import com.renvinia.android.database.DatabaseHelper;
import com.renvinia.android.database.DatabaseHelperComics;
import com.renvinia.android.db.CustomLabel;
import com.renvinia.android.entity.Collectible;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.entity.Series;
import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.enums.Role;
import com.renvinia.android.util.FilePathHelperComics;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * Seeds the collection through the app's own classes, as the add and edit code store a comic:
 * Database.insertNewCollectible() makes the row, the Comic setters fill it (lookup items are
 * looked up or inserted by the database), and DatabaseHelper.saveCollectibleChanges() writes it
 * with its search fields. Use from a test that extends TestApp (the app must be running).
 *
 * <pre>
 *   Comic c = TestAppStore.addComic("Batman", "12", "The Cult");
 *   Comic d = TestAppStore.comic("Saga", "1").publisher("Image")
 *           .creator("Brian K. Vaughan", Role.WRITER).character("Alana")
 *           .status(CollectionStatus.ON_WISH_LIST).store();
 * </pre>
 */
public final class TestAppStore {
    private TestAppStore() {
    }

    /**
     * Closes and forgets ORMLite's process-wide helper (OpenHelperManager keeps it in a static
     * field, which outlives the Application Robolectric makes for each test, so the next test would
     * read the previous test's database). Call after each test; safe to call twice.
     */
    public static void releaseDatabase() {
        try {
            // OpenHelperManager's private static fields "helper" and "instanceCount" are reached
            // by name.
            Field helperField = OpenHelperManager.class.getDeclaredField("helper");
            helperField.setAccessible(true);
            Object helper = helperField.get(null);
            // On a second call the helper is already null, so nothing is closed twice.
            if (helper != null) {
                ((OrmLiteSqliteOpenHelper) helper).close();
                helperField.set(null, null);
            }
            Field countField = OpenHelperManager.class.getDeclaredField("instanceCount");
            countField.setAccessible(true);
            // The count is reset even without a helper, so the next test's first getHelper starts
            // from 0.
            countField.setInt(null, 0);
        } catch (ReflectiveOperationException e) {
            // The checked reflection errors become unchecked, so callers such as an @After method
            // need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** The app's one database object (bound as Database and ComicDatabase). */
    public static ComicDatabase db() {
        // The running Application must be CLZApplicationComics, or this cast throws.
        return ((CLZApplicationComics) RuntimeEnvironment.getApplication()).getDatabase();
    }

    public static DatabaseHelperComics helper() {
        return db().getHelper();
    }

    /** Stores a comic in the collection with series, issue number and title; returns it as read back. */
    public static Comic addComic(String series, String issueNr, String title) {
        return comic(series, issueNr).title(title).store();
    }

    /** Same, with a collection status (IN_COLLECTION, ON_WISH_LIST, FOR_SALE, SOLD, ...). */
    public static Comic addComic(String series, String issueNr, String title, CollectionStatus status) {
        return comic(series, issueNr).title(title).status(status).store();
    }

    /** Starts a comic to store; call store() at the end. */
    public static ComicData comic(String series, String issueNr) {
        return new ComicData().series(series).issueNr(issueNr);
    }

    /** Reads a comic back from the database with all columns (a new instance). */
    public static Comic reload(int comicId) {
        // FULL reads every column, so the returned comic shows all that was stored.
        return (Comic) db().getHelper().getCollectible(comicId, Collectible.DataLevel.FULL);
    }

    public static long count() {
        return db().getHelper().getTotalNumberOfCollectibles();
    }

    /**
     * Makes the given custom labels known to the app (they are read from customlabels.xml in the
     * app's files folder, as the catalogue download leaves it). Each label: {identifier, displayName}.
     */
    public static void useCustomLabels(String[]... labels) {
        CLZApplicationComics app = (CLZApplicationComics) RuntimeEnvironment.getApplication();
        FilePathHelperComics paths = app.getFilePathHelper();
        File file = new File(paths.getCustomLabelsXmlPath());
        // If the folder cannot be made, the FileOutputStream below fails, and that becomes a
        // RuntimeException.
        file.getParentFile().mkdirs();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<customlabels>\n");
        int id = 1;
        // Ids run from 1 in argument order, so two labels get ids 1 and 2. Identifiers and names
        // are written as given, so they must be plain text without '<' or '&'.
        for (String[] label : labels) {
            xml.append("<customlabel id=\"").append(id++).append("\" labelidentifier=\"").append(label[0])
                    .append("\"><displayname>").append(label[1]).append("</displayname></customlabel>\n");
        }
        xml.append("</customlabels>\n");
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            w.write(xml.toString());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // This runs after the file is closed, so CustomLabel reads the labels just written.
        CustomLabel.init(paths, app);
    }

    /** The fields a test may set; store() writes them through the Comic setters. */
    public static final class ComicData {
        private String series;
        private String seriesSortName;
        private String issueNr;
        private String title;
        private String publisher;
        private String customLabelIdentifier;
        /**
         * By default a comic is in the collection, with quantity 1.
         */
        private CollectionStatus status = CollectionStatus.IN_COLLECTION;
        private int quantity = 1;
        private String currentValue;
        private Integer index;
        private final List<CreatorRole> creators = new ArrayList<>();
        private final List<EditCharacter> characters = new ArrayList<>();

        public ComicData series(String series) { this.series = series; return this; }
        /** A sort name for the series, stored with it as the pick-list editor stores one. */
        public ComicData seriesSortName(String sortName) { this.seriesSortName = sortName; return this; }
        public ComicData issueNr(String issueNr) { this.issueNr = issueNr; return this; }
        public ComicData title(String title) { this.title = title; return this; }
        public ComicData publisher(String publisher) { this.publisher = publisher; return this; }
        public ComicData status(CollectionStatus status) { this.status = status; return this; }
        public ComicData quantity(int quantity) { this.quantity = quantity; return this; }
        /** A decimal string such as "12.50". */
        public ComicData currentValue(String currentValue) { this.currentValue = currentValue; return this; }
        /** The collection index; by default the next free one. */
        public ComicData index(int index) { this.index = index; return this; }
        /** A label identifier made known with useCustomLabels. */
        public ComicData customLabel(String identifier) { this.customLabelIdentifier = identifier; return this; }
        public ComicData creator(String displayName, Role role) {
            creators.add(new CreatorRole(displayName, null, 0, role, 0));
            return this;
        }
        public ComicData character(String name) {
            characters.add(new EditCharacter(null, null, 0, name));
            return this;
        }

        /** Stores the comic and returns it as read back from the database. */
        public Comic store() {
            ComicDatabase db = db();
            Comic comic;
            try {
                // A full database throws DatabaseLimitException, which surfaces here as an
                // unchecked failure.
                comic = (Comic) db.insertNewCollectible();
            } catch (DatabaseHelper.DatabaseLimitException e) {
                throw new IllegalStateException(e);
            }
            if (comic == null) {
                throw new IllegalStateException("insertNewCollectible returned null");
            }
            // With a sort name, the series lookup item is fetched or inserted with that sort name.
            // Without one, the comic is given the series by name only.
            if (seriesSortName != null) {
                comic.setSeries(db.getOrInsertLookUpItem(Series.class, series, seriesSortName, true));
            } else {
                comic.setSeries(series);
            }
            comic.setIssueNumber(issueNr);
            comic.setTitle(title);
            // in the current collection, as the add screens put a new comic
            comic.setSubCollection(db.getHelper().getSubCollectionForHashSynchronous(
                    ((CLZApplicationComics) RuntimeEnvironment.getApplication()).getPrefs().getCurrentCollectionHash()));
            if (publisher != null) {
                comic.setPublisher(publisher);
            }
            // A null status keeps the status insertNewCollectible gave the row.
            if (status != null) {
                comic.setCollectionStatus(status);
            }
            comic.setQuantity(quantity);
            if (currentValue != null) {
                comic.setCurrentValueDecimal(new java.math.BigDecimal(currentValue));
            }
            // The default index is the highest one stored plus 1: with 7 highest, the comic gets
            // 8. Each store reads the highest again, so comics stored in a row get consecutive
            // indexes.
            comic.setIndex(index != null ? index : db.getHelper().getHighestIndexNumberInDatabase() + 1);
            if (customLabelIdentifier != null) {
                comic.setCustomLabel(CustomLabel.getCustomLabelForLabelIdentifier(customLabelIdentifier));
            }
            // Empty lists leave the comic's creators and characters as inserted.
            if (!creators.isEmpty()) {
                comic.setCreators(creators);
            }
            if (!characters.isEmpty()) {
                comic.setCharacters(characters);
            }
            comic.setDirty(true);
            db.getHelper().saveCollectibleChanges(comic);
            // A new instance read back shows what the database holds, including resolved lookup
            // items, not the object set above.
            return reload(comic.getId());
        }
    }
}
