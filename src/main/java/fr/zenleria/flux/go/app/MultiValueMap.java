/*
 * A HashMap that maps each key to a list of values; get and put simply defer to HashMap.
 */
package fr.zenleria.flux.go.app;

import java.util.HashMap;
import java.util.List;

public class MultiValueMap<K, V> extends HashMap<K, List<V>> {
    @Override
    public List<V> get(Object key) {
        return (List<V>) super.get(key);
    }

    @Override
    public List<V> put(K key, List<V> value) {
        return (List<V>) super.put(key, value);
    }
}
