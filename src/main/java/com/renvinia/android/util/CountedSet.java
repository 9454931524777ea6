/*
 * Multiset built on a HashMap from element to count: get reads 0 for absent keys, add raises a
 * count, and the collection-style methods act on the key set. Counts only grow through add, and
 * removal goes through the key set or the map methods.
 */
package com.renvinia.android.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class CountedSet<C> extends HashMap<C, Integer> {

	private static final long serialVersionUID = 5092809703906258574L;

	public CountedSet() {}
	
	public CountedSet(Collection<? extends C> c) { this(); addAll(c); }
	
	/**
	 * Example: with "a" at 2, add("a", 3) stores 5 and returns it. Adding 0 to an absent key
	 * returns 0 without storing the key, and a negative count throws.
	 */
	public int add(C k, int count) {
		if(count >= 0) {
			int oldValue = this.get(k);
			int newValue = oldValue + count;
			if(newValue==0) {
				return 0;
			} else {
				this.put(k, newValue);
			}
			return newValue;			
		} else {
			throw new RuntimeException("Negative value "+count);
		}
	}
	
	public boolean add(C k) {
		// True only if the element was already present, since a first add yields a count of 1.
		return this.add(k, 1) > 1;
	}
	
	public boolean addAll(Collection<? extends C> arg0) {
		// Starts true and ANDs in each add, so the result is true only when every element was
		// already present; an empty collection gives true.
		boolean changed = true;
		for(C key : arg0) {
			 changed = add(key) && changed;
		}
		return changed;		
	}
		
	public boolean contains(Object key) {
		Integer count = this.get(key);
		// Absent keys read as 0 through the overridden get, giving false.
		return count > 0;
	}
	
	public boolean containsAll(Collection<?> keys) {
		return super.keySet().containsAll(keys);
	}
	
	public Integer get(Object key) {
		Integer value = super.get(key);
		return value == null ? 0 : value;
	}
	
	public Iterator<C> iterator() {
		return super.keySet().iterator();
	}
	
	public boolean removeAll(Collection<?> keys) {
		return super.keySet().removeAll(keys);
	}
	
	public boolean retainAll(Collection<?> keys) {
		return super.keySet().retainAll(keys);
	}
	
	public Object[] toArray() {
		return super.keySet().toArray();
	}
	
	public <T> T[] toArray(T[] array) {
		return super.keySet().toArray(array);
	}
	
}
