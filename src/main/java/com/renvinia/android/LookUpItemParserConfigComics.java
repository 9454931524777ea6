/*
 * Lists the comic lookup tables to import, each as an outer tag, an inner tag and an entity class.
 * Each call builds a new list. LookUpItemImportTask processes the entries in list order and stops
 * at the first failure, so the entries after a failing one are not imported on that run.
 */
package com.renvinia.android;

import com.renvinia.android.entity.Age;
import com.renvinia.android.entity.Color;
import com.renvinia.android.entity.Condition;
import com.renvinia.android.entity.Country;
import com.renvinia.android.entity.CreditPerson;
import com.renvinia.android.entity.Crossover;
import com.renvinia.android.entity.Edition;
import com.renvinia.android.entity.Format;
import com.renvinia.android.entity.Genre;
import com.renvinia.android.entity.Imprint;
import com.renvinia.android.entity.Language;
import com.renvinia.android.entity.Location;
import com.renvinia.android.entity.Owner;
import com.renvinia.android.entity.Publisher;
import com.renvinia.android.entity.Series;
import com.renvinia.android.entity.Store;
import com.renvinia.android.entity.StoryArc;
import com.renvinia.android.entity.Tag;
import com.renvinia.android.roboguice.LookUpItemParserConfigInterface;

import java.util.ArrayList;
import java.util.List;

public class LookUpItemParserConfigComics implements LookUpItemParserConfigInterface {
    private static final String LOG = LookUpItemParserConfigComics.class.getName();

    @Override
    public List<LookUpItemParserConfig> getLookUpItemParserConfigs() {
        // A new list is created on every call, so callers may change it without affecting later
        // calls.
        List<LookUpItemParserConfig> configs = new ArrayList<>();

        // The first argument names the container element and the second names each repeated child
        // under it. Both must match the tag names in the file exactly, because they form an XPath.
        configs.add(new LookUpItemParserConfig("series","serie", Series.class));
        configs.add(new LookUpItemParserConfig("publishers","publisher", Publisher.class));
        configs.add(new LookUpItemParserConfig("imprints","imprint", Imprint.class));
        configs.add(new LookUpItemParserConfig("crossovers","crossover", Crossover.class));
        configs.add(new LookUpItemParserConfig("storyarcs","storyarc", StoryArc.class));
        configs.add(new LookUpItemParserConfig("editions","edition", Edition.class));
        configs.add(new LookUpItemParserConfig("formats","format", Format.class));
        configs.add(new LookUpItemParserConfig("ages","age", Age.class));
        configs.add(new LookUpItemParserConfig("owners","owner", Owner.class));
        configs.add(new LookUpItemParserConfig("stores","store", Store.class));
        configs.add(new LookUpItemParserConfig("credits","credit", CreditPerson.class));
        // The class is fully qualified because the simple name Character would resolve to
        // java.lang.Character, which is not a LookUpItem.
        configs.add(new LookUpItemParserConfig("characters","character", com.renvinia.android.entity.Character.class));
        configs.add(new LookUpItemParserConfig("locations","location", Location.class));
        configs.add(new LookUpItemParserConfig("conditions","condition", Condition.class));
        configs.add(new LookUpItemParserConfig("tags","tag", Tag.class));
        configs.add(new LookUpItemParserConfig("colors","color", Color.class));
        configs.add(new LookUpItemParserConfig("countries","country", Country.class));
        configs.add(new LookUpItemParserConfig("languages","language", Language.class));
        // The last entry. A new table is added by appending another config, with its class
        // imported above.
        configs.add(new LookUpItemParserConfig("genres","genre", Genre.class));

        return configs;
    }
}
