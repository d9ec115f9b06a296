/*
 * Keyed store of CacheWrapper values that can also be trimmed, cleared and measured.
 */
package fr.zenleria.flux.go.cache.storage;

import fr.zenleria.flux.go.cache.CacheWrapper;

public interface CacheStorage {
    <T> CacheWrapper<T> read(String key);

    <T> void write(String key, CacheWrapper<T> wrapper);

    void trimOldFiles();

    void clear();

    long size();
}
