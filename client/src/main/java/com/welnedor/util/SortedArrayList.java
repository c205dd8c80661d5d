package com.welnedor.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.ListIterator;

/**
 * A Simple Sorted ArrayList.
 */
public class SortedArrayList extends ArrayList {
	/**
	 * Every ordering operation depends on this comparator; it is never null in the default
	 * constructor.
	 */
	private Comparator		comp;
	

	public SortedArrayList() {
        super();
		// By default elements are ordered by their toString values, ignoring case.
		comp = new 	StandardStringComparator();
	}
        
        /**
         * Constructs an empty list with the specified initial capacity and
         * a custom comparator.
         *
         * @param   initialCapacity   the initial capacity of the list.
         * @exception IllegalArgumentException if the specified initial capacity
         *              is negative
         * @param   c comparator used to sort elements.
         */
	public SortedArrayList(int initialCapacity, Comparator c) {
        // A null comparator fails only at the first comparison.
        super(initialCapacity);
		comp = c;
	}
        
        /**
         * Constructs a list containing the elements of the specified
         * collection, sorted according to the specified comparator.
         *
         * @param   initialCapacity   the initial capacity of the list.
         * @param   c the collection whose elements are to be placed into this
         * 		list.
         * @param co comparator used to sort elements. This is to be used after c is
         *      added to the list.
         * @exception NullPointerException if the specified collection is null.
         */
	public SortedArrayList(int initialCapacity, Collection c, Comparator co) {
        super(initialCapacity);
		comp = co;
		// ArrayList.addAll appends without going through add(Object), so the elements arrive
		// unsorted and need the sort that follows.
		addAll(c);
		sort();
	}

	/**
	 * Inserting at the first index of an equal run places a new element before its equals. Only
	 * this add keeps order; the inherited add(int, Object), set and addAll do not, and sort() must
	 * be called after them.
	 */
	public boolean add(Object element) {
    	int idx = binarySearch(element);
    	add(idx,element);
		return true;
	}
        
        /**
         * Sorts an ArrayList
         */
    public void sort() {
        Object a[] = this.toArray();
        // Object sorting is stable, so elements that compare equal keep their relative order.
        Arrays.sort(a, 0, a.length, comp);
        ListIterator i = listIterator(0);
        for (int j=0; j<a.length; j++) {
            i.next();
            i.set(a[j]);
        }
    }
    
    /**
     * Returns the first equal index, else the index before the first greater element (0 if that is
     * the first), else size(). E.g. for [b, d] and c it returns 0, where binarySearch returns 1.
     */
    public int linearSearch( Object element) {
        for (int i=0; i<size(); i++) {
            int res = comp.compare(element, get(i));
            if (res == 0)
                return i;
                
            if (res < 0){
                return (i == 0)? i :i - 1;
            }
        }
        return size();
    }
	
	/**
	 * Returns the first index whose element compares equal, else the insertion point; an empty
	 * list gives 0. E.g. [a, c, c, e] gives 1 for c and 3 for d.
	 */
	public int binarySearch(Object item) {
		int low = 0;
        int high = size()-1;
		while (low <= high) {
		    int mid = (low + high) / 2;
		    Object midVal = get(mid);
		    int res = comp.compare(item, midVal);
		    if (res == 0){
		        // Walks left over the run of equals so the lowest such index is returned.
		        while(mid > 0 && comp.compare(item, get(mid-1)) == 0){
		            mid--;
		        }
		        return mid;
		    }
		    else if (res < 0){
		        high = mid - 1;
		    }
		    else{
		        low = mid + 1;
		    }
		}
		return low;
	}
	
    public boolean remove(Object obj) {
        int i = binarySearch(obj);
        // Starting at the comparator match, equals picks the exact element, e.g. "a" rather than
        // "A". If none is equal, the scan runs to the end and false is returned.
        for (; i < size(); i++) {
            if (obj.equals(get(i))) {
                remove(i);
                return true;
            }
        }   
        return false;
    }
	
	
	/**
	 * Serializable because the list is serializable and stores its comparator in a field. A null
	 * element throws NullPointerException here.
	 */
	public static class StandardStringComparator implements Comparator, Serializable {
		public int compare(Object o1, Object o2) {
			String s1 = o1.toString();
			String s2 = o2.toString();
				
			return s1.compareToIgnoreCase(s2);
		}
    }

}
