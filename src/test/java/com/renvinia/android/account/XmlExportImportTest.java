/*
 * Checks a round trip through the collection XML. A comic is stored with series, issue, title,
 * publisher, quantity, index and current value, then exported with generateConnectXML. The XML is
 * parsed with VTD-XML and read into a freshly inserted collectible by updateWithConnectSyncXml.
 * The reloaded copy must then match the original field by field, including the connect hash. Both
 * Kotlin suspend calls are driven from Java by runBlocking.
 */
package com.renvinia.android.account;

import static org.junit.Assert.assertEquals;

import com.renvinia.android.TestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.entity.Collectible;
import com.renvinia.android.entity.Comic;
import com.ximpleware.BookMark;
import com.ximpleware.VTDGen;
import java.nio.charset.StandardCharsets;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;

/** Job 17: a comic exported to the collection XML the app sends and read back by its import is the same comic. */
public class XmlExportImportTest extends TestApp {

    @Test
    public void exportedComicReadBackByTheImportIsTheSameComic() throws Exception {
        Comic original = TestAppStore.comic("Saga", "7").title("Chapter Seven").publisher("Image")
                .quantity(2).index(12).currentValue("4.50").store();
        // runBlocking hands the lambda a continuation, which goes in as generateConnectXML's last
        // parameter, so the exported XML string comes back here.
        String xml = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, done) -> original.generateConnectXML(app().getFilePathHelper(), done));

        VTDGen gen = new VTDGen();
        gen.setDoc(xml.getBytes(StandardCharsets.UTF_8));
        // Parsed without namespace awareness; the navigator then sits at the root element, which
        // the bookmark records as the element handed to the import.
        gen.parse(false);
        BookMark comicElement = new BookMark(gen.getNav());
        Collectible imported = TestAppStore.db().insertNewCollectible();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, done) -> imported.updateWithConnectSyncXml(comicElement, app().getFilePathHelper(), app().getPrefs(), done));
        TestAppStore.db().getDaoForClass(Comic.class).update((Comic) imported);

        Comic copy = TestAppStore.reload(imported.getId());
        // Two rows are expected, the original and the imported copy, because the import fills a
        // newly inserted collectible instead of touching the original.
        assertEquals(2, TestAppStore.count());
        assertEquals("Chapter Seven", copy.getTitle());
        assertEquals("7", copy.getIssueNumber());
        assertEquals("Saga", copy.getSeriesString());
        assertEquals("Image", copy.getPublisherString());
        assertEquals(2, copy.getQuantity());
        assertEquals(12, copy.getIndex());
        assertEquals(0, original.getCurrentValueDecimal().compareTo(copy.getCurrentValueDecimal()));
        assertEquals(original.getConnectHash(), copy.getConnectHash());
    }
}
