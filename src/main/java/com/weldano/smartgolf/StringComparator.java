/*
 * Comparator over String objects in natural, case-sensitive order; non-String arguments fail the
 * cast and null ones throw.
 */
package com.weldano.smartgolf;

import java.util.Comparator;

class StringComparator implements Comparator {

    public int compareStrings(String a, String b) {
        return a.compareTo(b);
    }
    
    @Override
    public int compare(final Object first, final Object second) {
        return this.compareStrings((String)first, (String)second);
    }
}
