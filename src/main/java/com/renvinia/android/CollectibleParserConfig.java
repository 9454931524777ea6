package com.renvinia.android;

import com.j256.ormlite.dao.Dao;
import com.renvinia.android.entity.Collectible;

/**
 * Tells the collectible import which entity class to build and which DAO stores it.
 */
public class CollectibleParserConfig<T extends Collectible> {
    /**
     * The DAO must store clazz: the import builds clazz instances and saves them through it.
     */
    private final Class<T> clazz;
    private final Dao<T, Integer> dao;

    public CollectibleParserConfig(Class<T> clazz, Dao<T, Integer> dao) {
        this.clazz = clazz;
        this.dao = dao;
    }

    public Class<T> getClazz() {
        return clazz;
    }

    public Dao<T, Integer> getDao() {
        return dao;
    }
}
