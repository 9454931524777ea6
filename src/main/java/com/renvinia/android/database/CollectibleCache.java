/*
 * An ORMLite object cache that holds objects of a single class, chosen with setCollectibleClass,
 * in one ConcurrentHashMap keyed by id. Every per-class method compares the given class to that
 * class by identity and, for any other class, does nothing or answers null or zero. Until
 * setCollectibleClass is called the stored class is null, so every lookup with a real class
 * misses.
 */
package com.renvinia.android.database;

import com.j256.ormlite.dao.ObjectCache;

import java.util.concurrent.ConcurrentHashMap;

public class CollectibleCache implements ObjectCache {
      
      private ConcurrentHashMap<Object, Object> mMap = new ConcurrentHashMap<Object, Object>();
      
      private Class mCollectibleClass;
      
      public <T, ID> T get(Class<T> clazz, ID id) {
            // Identity comparison, so a subclass of the collectible class is treated as a
            // different class and never cached.
            if ( clazz != mCollectibleClass ) {
                  return( null );
            }
            return( (T)mMap.get(id) );
      }
      
      public <T, ID> void put(Class<T> clazz, ID id, T data) {
            if ( clazz != mCollectibleClass ) {
                  return;
            }
            // ConcurrentHashMap rejects null keys and values, so a null id or null data throws
            // NullPointerException here.
            mMap.put(id, data);
      }
      
      public <T, ID> void remove(Class<T> clazz, ID id) {
            if ( clazz != mCollectibleClass ) {
                  return;
            }
            mMap.remove(id);
      }
      
      public <T, ID> T updateId(Class<T> clazz, ID oldId, ID newId) {
            if ( clazz != mCollectibleClass ) {
                  return( null );
            }
            // The entry is moved rather than copied; if oldId is absent nothing is stored under
            // newId and null is returned.
            final Object item = mMap.remove(oldId);
            if ( item == null ) {
                  return( null );
            }
            mMap.put( newId, item);
            return( (T)item );
      }
      
      /**
       * Intentionally empty: the only class filter is the one set through setCollectibleClass.
       */
      public <T> void registerClass(Class<T> clazz) {     
      }
      
      public <T> void clear(Class<T> clazz) {
            if ( clazz != mCollectibleClass ) {
                  return;
            }
            mMap.clear();
      }
      
      /**
       * Ignores the class filter and empties the single map, the same effect as clear on the
       * collectible class.
       */
      public void clearAll() {
            mMap.clear();
      }
      
      public <T> int size(Class<T> clazz) {
            if ( clazz != mCollectibleClass ) {
                  return( 0 );
            }
            return( mMap.size() );
      }
      
      public int sizeAll() {
            return( mMap.size() );
      }

      public void setCollectibleClass(Class collectibleClass) {
            mCollectibleClass = collectibleClass;
      }
}
