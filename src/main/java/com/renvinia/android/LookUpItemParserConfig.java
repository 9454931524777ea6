/*
 * Pairs a lookup entity class with the outer and inner tag names of its XML elements.
 * LookUpItemImportTask joins the two names into an XPath and instantiates clazz once for each
 * matching element. The fields are package-private and are read directly by that task.
 */
package com.renvinia.android;

import com.renvinia.android.entity.LookUpItem;
import com.j256.ormlite.dao.Dao;

public class LookUpItemParserConfig<T extends LookUpItem> {
    private static final String LOG = LookUpItemParserConfig.class.getName();

    String mainTagName;
    String subTagName;
    Class<T> clazz;
    Dao<? extends LookUpItem, Integer> dao;


    public LookUpItemParserConfig(String mainTagName, String subTagName, Class<T> clazz) {
        this.mainTagName = mainTagName;
        this.subTagName = subTagName;
        this.clazz = clazz;
    }

    public Class<T> getClazz() {
        return clazz;
    }

    public String getMainTagName() {
        return mainTagName;
    }

    public String getSubTagName() {
        return subTagName;
    }
}
