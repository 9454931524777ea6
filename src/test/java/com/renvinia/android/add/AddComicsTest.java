/*
 * Runs the add screen under Robolectric with native graphics and checks each way of adding a comic
 * from the online catalogue. These are a series title search, an issue search, a typed barcode, a
 * barcode picture fed to the scanner, a queue of several barcodes, and a barcode with no match.
 * Each test taps and types through the UI and waits for fragments or counts to reach an expected
 * state. It then reloads the stored comic to check its barcode, issue number, series and cover.
 * BarcodePicture draws a UPC-A code with a 5-digit add-on into a PNG, and PictureFrame turns that
 * PNG into a one-plane camera frame for the scanner's first decoder.
 */
package com.renvinia.android.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.entity.Comic;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 4: adding comics from the online catalogue (the stand-in server) on the add screen, by
 * series title, by a typed barcode and by a scanned barcode picture; a barcode the catalogue lacks
 * leads to the "not found" screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddComicsTest extends AddTestSupport {

    @Test
    public void seriesTitleSearchListsSeriesAndIssuesAndAddsOneWithDetailsAndCover() {
        AddAutoActivityComics activity = startAddScreen();
        // Tab position 2 is the series title tab; showTab returns the fragment of the given class
        // shown there.
        AddAutoSeriesTabFragment seriesTab = showTab(activity, 2, AddAutoSeriesTabFragment.class);

        EditText searchBar = seriesTab.requireView().findViewById(com.renvinia.R.id.searchBar);
        searchBar.setText("sentinel");
        // Sending IME_ACTION_SEARCH to the field starts the search just as the keyboard's search
        // key would.
        searchBar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TitleSearchFragment titleSearch = (TitleSearchFragment) seriesTab.getChildFragmentManager().findFragmentByTag("FRAGMENT_TAG_SEARCH");
        // The results stay null until the search returns, so this waits for the answer and not for
        // a given count.
        waitFor("series results", () -> titleSearch.searchResultsFragment.getSearchResults() != null);
        List<String> titles = new ArrayList<>();
        for (com.renvinia.android.CoreSearchResultComics r : titleSearch.searchResultsFragment.getSearchResults()) {
            titles.add(r.getSeriesTitle());
        }
        // Sorting the titles makes the check independent of the order in which the results arrive.
        assertEquals(List.of("Night Sentinel", "Night Sentinel Returns"), titles.stream().sorted().toList());

        RecyclerView seriesList = titleSearch.searchResultsFragment.requireView().findViewById(com.renvinia.R.id.recyclerView);
        // On the default screen the search bar sits at the top of the tab and the first result
        // shows whole below it.
        View firstResult = seriesList.getChildAt(0);
        assertNotNull("no result row laid out", firstResult);
        int[] bar = new int[2];
        int[] result = new int[2];
        searchBar.getLocationInWindow(bar);
        firstResult.getLocationInWindow(result);
        // The bar's bottom edge (top plus height) must not pass the first result's top edge.
        assertTrue("the search bar is not above the results", bar[1] + searchBar.getHeight() <= result[1]);
        // The first result's bottom edge must lie within the window's decor view, so the row is
        // fully on screen.
        assertTrue("the first result is off the screen", result[1] + firstResult.getHeight() <= activity.getWindow().getDecorView().getHeight());
        tap(row(seriesList, v -> v instanceof TextView && "Night Sentinel".contentEquals(((TextView) v).getText())));
        // Waits until all five issues of the chosen series are loaded into the thumbnails
        // fragment.
        AddAutoIssueThumbsFragment issues = waitForFragment(seriesTab.getChildFragmentManager(), AddAutoIssueThumbsFragment.class,
                f -> f.getIssueResults().size() == 5);

        RecyclerView issueList = (RecyclerView) find(issues.requireView(), v -> v instanceof RecyclerView);
        View issueOne = row(issueList, v -> v instanceof TextView && "#1".contentEquals(((TextView) v).getText()));
        View checkBox = issueOne.findViewById(com.renvinia.R.id.checkBoxImageView);
        // Some rows have a separate check box; when this one has none, the row itself is tapped.
        tap(checkBox != null ? checkBox : issueOne);
        // Settling the list after the selection lets the add button reflect it before it is looked
        // up and tapped.
        settle(issueList);
        tap(find(issues.requireView(), v -> v instanceof AddAutoAddButton).findViewById(android.R.id.button1));

        // The last added ID stays at 0 or below until the add finishes, so a positive ID marks
        // completion.
        waitFor("the comic to be added", () -> activity.getLastAddedID() > 0);
        Comic comic = TestAppStore.reload(activity.getLastAddedID());
        assertEquals("76194120001900111", comic.getBarcode());
        assertEquals("1", comic.getIssueNumber());
        assertEquals("Night Sentinel", comic.getMSeries().getDisplayName());
        assertTrue(comic.hasFrontCover());
        // Exactly one collectible in the database shows the add stored the comic once.
        assertEquals(1, app().getDatabase().getHelper().getTotalNumberOfCollectibles());

        // The "Comic added" pop-up: "Add more comics" keeps the add screen open.
        View popUp = waitForPopUp(activity);
        tap(find(popUp, v -> v instanceof TextView && "Add more comics".contentEquals(((TextView) v).getText())));
        // After "Add more comics" the pop-up's tag no longer resolves and the activity is not
        // finishing.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_AFTER_ADDING"));
        assertFalse(activity.isFinishing());

        // The main screen lists the added comic's series.
        com.renvinia.android.activity.MainComic main = Robolectric.buildActivity(com.renvinia.android.activity.MainComic.class).setup().get();
        // Each poll settles the layout first; the series row must exist, be shown and have height,
        // not merely be bound.
        waitFor("the series on the main screen", () -> {
            settle(main.getWindow().getDecorView());
            Fragment folderList = main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_FOLDER_LIST");
            RecyclerView rows = folderList.requireView().findViewById(com.renvinia.javamobile.android.comics.R.id.listRecyclerView);
            View row = findOrNull(rows, v -> v instanceof TextView && ((TextView) v).getText().toString().contains("Night Sentinel"));
            return row != null && row.isShown() && row.getHeight() > 0;
        });
    }

    @Test
    public void issueSearchBySeriesAndNumberFindsTheIssueAndAddsIt() {
        AddAutoActivityComics activity = startAddScreen();
        // Tab position 3 is the issue search tab.
        AddAutoIssueSearchFragmentComics issueTab = showTab(activity, 3, AddAutoIssueSearchFragmentComics.class);
        EditText searchBar = issueTab.requireView().findViewById(com.renvinia.R.id.searchBar);
        // The query names the series and the issue number together, and the list shows the match
        // as "Moonlit Tales #2".
        searchBar.setText("Moonlit Tales 2");
        searchBar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView issueList = issueTab.requireView().findViewById(com.renvinia.R.id.recyclerView);
        waitFor("the issue search", () -> issueList.getAdapter().getItemCount() > 0);
        tap(row(issueList, v -> v instanceof TextView && "Moonlit Tales #2".contentEquals(((TextView) v).getText())));

        // The predicate accepts any instance, so this only waits for the detail sheet to appear.
        ComicDetailBottomSheet sheet = waitForFragment(issueTab.getChildFragmentManager(), ComicDetailBottomSheet.class, f -> true);
        tap(find(sheet.requireView(), v -> v instanceof AddAutoAddButton).findViewById(android.R.id.button1));
        waitFor("the comic to be added", () -> activity.getLastAddedID() > 0);
        Comic comic = TestAppStore.reload(activity.getLastAddedID());
        assertEquals("Moonlit Tales", comic.getMSeries().getDisplayName());
        assertEquals("2", comic.getIssueNumber());
        // The stored barcode must match the catalogue's record for issue 20032.
        assertEquals(server.catalogue().issue("20032").barcode, comic.getBarcode());

        // "View my comics" on the "Comic added" pop-up goes back to the collection.
        tap(find(waitForPopUp(activity), v -> v instanceof TextView && "View my comics".contentEquals(((TextView) v).getText())));
        // isFinishing() being true shows "View my comics" closes the add screen and returns to the
        // collection.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void typedBarcodeFindsAndAddsItsComic() {
        AddAutoActivityComics activity = startAddScreen();
        AddByBarcodeFragmentComics barcodeTab = barcodeTab(activity);
        // The 17 digits are the 12 UPC digits "761941200019" followed by the 5 add-on digits
        // "00211", the same split BarcodePicture.write takes.
        typeBarcode(barcodeTab, "76194120001900211");

        addFoundComicFromQueue(activity, barcodeTab, "76194120001900211");
        Comic comic = TestAppStore.reload(activity.getLastAddedID());
        assertEquals("2", comic.getIssueNumber());
        assertEquals("Night Sentinel", comic.getMSeries().getDisplayName());

        // The screen turns with the "Comic added" pop-up open: "View my comics" still goes back.
        waitForPopUp(activity);
        // The pop-up is awaited before and after turning, so the second waitForPopUp shows it was
        // restored on the new instance.
        AddAutoActivityComics turned = turnScreen();
        tap(find(waitForPopUp(turned), v -> v instanceof TextView && "View my comics".contentEquals(((TextView) v).getText())));
        assertTrue(turned.isFinishing());
    }

    @Test
    public void scannedBarcodePictureFindsAndAddsItsComic() throws Exception {
        AddAutoActivityComics activity = startAddScreen();
        AddByBarcodeFragmentComics barcodeTab = barcodeTab(activity);
        BarcodeScanFragmentComics scanner = waitForFragment(barcodeTab.getChildFragmentManager(), BarcodeScanFragmentComics.class, f -> true);

        // The camera stand-in: a picture file of the comic's barcode (UPC-A with its 5-digit add-on)
        // becomes one camera frame for the scanner's own decoders.
        File picture = BarcodePicture.write("761941200019", "00311", new File(app().getCacheDir(), "barcode.png"));
        // The frame goes straight to the scanner's first decoder, and true from onImageAvailable
        // means it read a barcode from the picture.
        assertTrue(scanner.getDecoders().get(0).onImageAvailable(PictureFrame.of(picture), 0));

        // The decoded barcode is the UPC and add-on written into the picture, joined into 17
        // digits.
        addFoundComicFromQueue(activity, barcodeTab, "76194120001900311");
        Comic comic = TestAppStore.reload(activity.getLastAddedID());
        assertEquals("3", comic.getIssueNumber());
    }

    @Test
    public void scannerKeyboardButtonOpensTypingAndTheScanTabBringsTheScannerBack() {
        AddAutoActivityComics activity = startAddScreen();
        AddByBarcodeFragmentComics barcodeTab = barcodeTab(activity);
        BarcodeScanFragmentComics scanner = waitForFragment(barcodeTab.getChildFragmentManager(), BarcodeScanFragmentComics.class, f -> true);
        TabLayout subTabs = (TabLayout) find(barcodeTab.requireView(), v -> v instanceof TabLayout);

        // The keyboard button hides the scanner and selects sub-tab 1, the typing sub-tab.
        tap(scanner.requireView().findViewById(com.renvinia.R.id.manualInputImageButton));
        settle(subTabs);
        assertFalse(scanner.requireView().isShown());
        assertEquals(1, subTabs.getSelectedTabPosition());

        // Tapping sub-tab 0 shows the scanner again.
        tap(subTabs.getTabAt(0).view);
        settle(subTabs);
        assertTrue(scanner.requireView().isShown());
    }

    @Test
    public void inQueueModeScannedAndTypedBarcodesWaitAndAreAddedTogether() throws Exception {
        AddAutoActivityComics activity = startAddScreen();
        AddByBarcodeFragmentComics barcodeTab = barcodeTab(activity);
        BarcodeScanFragmentComics scanner = waitForFragment(barcodeTab.getChildFragmentManager(), BarcodeScanFragmentComics.class, f -> true);
        View queueButton = scanner.requireView().findViewById(com.renvinia.R.id.toggleQueueButton);
        // Queue mode is on once the toggle is selected; found comics then wait in the queue
        // instead of opening a detail sheet.
        tap(queueButton);
        assertTrue(queueButton.isSelected());

        File picture = BarcodePicture.write("761941200019", "00311", new File(app().getCacheDir(), "barcode.png"));
        assertTrue(scanner.getDecoders().get(0).onImageAvailable(PictureFrame.of(picture), 0));
        typeBarcode(barcodeTab, "76194120001900211");

        // Waits until both barcodes are in the queue and neither is still being searched.
        CoreSearchFragmentComics queue = waitForFragment(barcodeTab.getChildFragmentManager(), CoreSearchFragmentComics.class,
                f -> f.getCoreItems().size() == 2 && f.getCoreItems().stream().noneMatch(c -> c.isSearching()));
        // The found comics wait in the queue: no detail sheet, nothing added yet.
        assertEquals(null, barcodeTab.getChildFragmentManager().findFragmentByTag("ModalBottomSheet"));
        assertEquals(0, TestAppStore.count());
        Button add = queue.requireView().findViewById(com.renvinia.R.id.addbutton).findViewById(android.R.id.button1);
        // The add button's label counts the queued comics, here "Add 2".
        assertEquals("Add 2 to Collection", add.getText().toString());
        tap(add);
        waitFor("both comics to be added", () -> TestAppStore.count() == 2);
        // Adding clears the queue once both comics are stored.
        waitFor("the queue to empty", () -> queue.getCoreItems().isEmpty());
    }

    @Test
    public void barcodeTheCatalogueLacksOpensTheNotFoundScreen() {
        AddAutoActivityComics activity = startAddScreen();
        AddByBarcodeFragmentComics barcodeTab = barcodeTab(activity);
        // The catalogue has no comic with this barcode.
        typeBarcode(barcodeTab, "12345678901299999");

        // peekNextStartedActivity leaves the intent in place for getNextStartedActivity to take on
        // the next line.
        waitFor("the not-found screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MissingBarcodeActivityComics.class.getName(), next.getComponent().getClassName());
        // The not-found activity is built from the captured intent, so it starts with whatever
        // extras the add screen sent.
        MissingBarcodeActivityComics notFound = Robolectric.buildActivity(MissingBarcodeActivityComics.class, next).setup().get();
        assertEquals("Barcode not found", notFound.getSupportActionBar().getTitle());
        // Nothing is stored for a barcode without a match.
        assertEquals(0, app().getDatabase().getHelper().getTotalNumberOfCollectibles());
    }

    // ---------------------------------------------------------------------------------------------

    private static AddByBarcodeFragmentComics barcodeTab(AddAutoActivityComics activity) {
        // Tab position 1 is the barcode tab, which holds the scan and typing sub-tabs and the
        // queue.
        return showTab(activity, 1, AddByBarcodeFragmentComics.class);
    }

    /** The window of the "Comic added" pop-up, once it shows. */
    private static View waitForPopUp(AddAutoActivityComics activity) {
        waitFor("the pop-up", () -> activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_AFTER_ADDING") != null);
        DialogFragment popUp = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_AFTER_ADDING");
        // The pop-up's window is settled before it is returned, so its buttons are laid out for
        // find() and tap().
        settle(popUp.getDialog().getWindow().getDecorView());
        return popUp.getDialog().getWindow().getDecorView();
    }

    /** Waits for the barcode's search in the tab's queue, opens its result and adds it. */
    private static void addFoundComicFromQueue(AddAutoActivityComics activity, AddByBarcodeFragmentComics barcodeTab, String barcode) {
        // Waits for exactly one queued item whose search has finished with results set, not merely
        // started.
        CoreSearchFragmentComics queue = waitForFragment(barcodeTab.getChildFragmentManager(), CoreSearchFragmentComics.class,
                f -> f.getCoreItems().size() == 1 && !f.getCoreItems().get(0).isSearching()
                        && f.getCoreItems().get(0).getCoreSearchResults() != null);
        // The barcode must match one catalogue comic, which the sheet below then shows.
        assertEquals(1, queue.getCoreItems().get(0).getCoreSearchResults().size());
        // Outside queue mode the tab opens the single result's detail sheet itself.
        ComicDetailBottomSheet sheet = waitForFragment(barcodeTab.getChildFragmentManager(), ComicDetailBottomSheet.class, f -> true);
        tap(find(sheet.requireView(), v -> v instanceof AddAutoAddButton).findViewById(android.R.id.button1));
        waitFor("the comic to be added", () -> activity.getLastAddedID() > 0);
        Comic comic = TestAppStore.reload(activity.getLastAddedID());
        assertEquals(barcode, comic.getBarcode());
        // The stored comic must carry the cover downloaded with its details.
        assertTrue(comic.hasFrontCover());
    }

    /** A picture of a UPC-A barcode (drawn by zxing's writer) with its 5-digit add-on. */
    static final class BarcodePicture {
        /**
         * One seven-module pattern per digit value, indexed by the digit, '1' for a bar; used for
         * the add-on digits.
         */
        private static final String[] L = {"0001101", "0011001", "0010011", "0111101", "0100011", "0110001", "0101111", "0111011", "0110111", "0001011"};
        /**
         * Indexed by the add-on's check value; bit 4 - i of the entry tells whether digit i uses
         * the G pattern (1) or the L pattern (0).
         */
        private static final int[] PARITY = {0x18, 0x14, 0x12, 0x11, 0x0C, 0x06, 0x03, 0x0A, 0x09, 0x05};

        static File write(String upc, String addOn, File file) throws Exception {
            // Twenty blank modules lead the code.
            StringBuilder modules = new StringBuilder("0".repeat(20));
            // A leading "0" turns the 12-digit UPC-A into the 13-digit form EAN13Writer encodes;
            // each boolean is one module, true for a bar.
            for (boolean bar : new com.google.zxing.oned.EAN13Writer().encode("0" + upc)) {
                modules.append(bar ? '1' : '0');
            }
            // Nine blank modules separate the main code from the add-on, whose patterns follow the
            // "1011" start.
            modules.append("0".repeat(9)).append("1011");
            int[] d = addOn.chars().map(c -> c - '0').toArray();
            // For "00311": d is 0,0,3,1,1, so 3 * (0 + 3 + 1) + 9 * (0 + 1) = 21, and 21 % 10 = 1.
            int check = (3 * (d[0] + d[2] + d[4]) + 9 * (d[1] + d[3])) % 10;
            for (int i = 0; i < 5; i++) {
                // With check 1, PARITY[1] is 0x14, binary 10100, so digits 0 and 2 use G and
                // digits 1, 3 and 4 use L.
                boolean g = ((PARITY[check] >> (4 - i)) & 1) == 1;
                String l = L[d[i]];
                // G codes are the L codes' complement read backwards.
                String code = g ? new StringBuilder(l.replace('0', 'x').replace('1', '0').replace('x', '1')).reverse().toString() : l;
                modules.append(code);
                if (i < 4) {
                    // "01" separates add-on digits, with none after the fifth.
                    modules.append("01");
                }
            }
            // Twenty blank modules close the code.
            modules.append("0".repeat(20));
            int scale = 3;
            // Each module is 3 pixels wide; for example 191 modules give an image 573 pixels wide
            // and 80 high.
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(modules.length() * scale, 80, java.awt.image.BufferedImage.TYPE_BYTE_GRAY);
            for (int x = 0; x < image.getWidth(); x++) {
                // Every pixel column takes the module x / scale, black for a bar and white
                // otherwise, down the full height.
                int rgb = modules.charAt(x / scale) == '1' ? 0x000000 : 0xFFFFFF;
                for (int y = 0; y < image.getHeight(); y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            // The picture is written as PNG, which PictureFrame.of reads back.
            javax.imageio.ImageIO.write(image, "png", file);
            return file;
        }
    }

    /** One camera frame (luminance plane only) made from a picture file. */
    static final class PictureFrame extends android.media.Image {
        private final int width;
        private final int height;
        /**
         * One gray byte per pixel, row after row with no padding, matching the plane's strides
         * below.
         */
        private final java.nio.ByteBuffer luminance;

        static PictureFrame of(File picture) throws Exception {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(picture);
            java.nio.ByteBuffer buffer = java.nio.ByteBuffer.allocate(image.getWidth() * image.getHeight());
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    int rgb = image.getRGB(x, y);
                    // Each pixel's gray level is the mean of its red, green and blue values: 0 for
                    // black and (255 + 255 + 255) / 3 = 255 for white.
                    buffer.put((byte) (((rgb >> 16 & 0xff) + (rgb >> 8 & 0xff) + (rgb & 0xff)) / 3));
                }
            }
            // The puts left the position at the end, so it is rewound for readers to start at the
            // first pixel.
            buffer.rewind();
            return new PictureFrame(image.getWidth(), image.getHeight(), buffer);
        }

        private PictureFrame(int width, int height, java.nio.ByteBuffer luminance) {
            this.width = width;
            this.height = height;
            this.luminance = luminance;
        }

        /**
         * Reports the camera's YUV_420_888 format, while getPlanes() below hands back just the one
         * gray plane.
         */
        @Override public int getFormat() { return android.graphics.ImageFormat.YUV_420_888; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public long getTimestamp() { return 0; }
        public int getTransform() { return 0; }
        public int getScalingMode() { return 0; }
        /**
         * The frame holds only a heap buffer, so closing it has nothing to release.
         */
        @Override public void close() { }

        @Override
        public Plane[] getPlanes() {
            // Row stride equal to the width and pixel stride 1 place pixel (x, y) at byte y *
            // width + x of the buffer.
            return new Plane[] {new Plane() {
                @Override public int getRowStride() { return width; }
                @Override public int getPixelStride() { return 1; }
                @Override public java.nio.ByteBuffer getBuffer() { return luminance; }
            }};
        }
    }

    /** Types the barcode on the barcode tab's typing sub-tab and searches it. */
    private static void typeBarcode(AddByBarcodeFragmentComics barcodeTab, String barcode) {
        // The first TabLayout inside the barcode tab is the scan/typing sub-tab bar.
        TabLayout subTabs = (TabLayout) find(barcodeTab.requireView(), v -> v instanceof TabLayout);
        // Sub-tab 1 is the typing sub-tab; settling lets its field be laid out before it is looked
        // up.
        tap(subTabs.getTabAt(1).view);
        settle(subTabs);
        EditText input = (EditText) find(barcodeTab.requireView(), v -> v.getId() == com.renvinia.R.id.searchEditText);
        input.setText(barcode);
        // Sending IME_ACTION_SEARCH searches the typed barcode, as the keyboard's search key
        // would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
