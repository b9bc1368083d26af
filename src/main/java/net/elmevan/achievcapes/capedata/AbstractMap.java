/*
 * Holds a public HashMap; reset swaps in a new empty map and discards all entries.
 */
package net.elmevan.achievcapes.capedata;

import java.util.HashMap;

public class AbstractMap<T, X> {
    public HashMap<T, X> map = new HashMap<>();

    public void reset() {
        this.map = new HashMap<T, X>();
    }

    public HashMap<T, X> getMap() {
        return map;
    }
}
