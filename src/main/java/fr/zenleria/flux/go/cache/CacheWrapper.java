/*
 * Pairs a value with the epoch-millisecond time it was stored, so cached data carries its age; two
 * wrappers are equal only when both time and value match.
 */
package fr.zenleria.flux.go.cache;

import java.io.Serializable;

/**
 * Wraps data together with the date it was cached.
 */
public final class CacheWrapper<T> implements Serializable {
    private boolean fromCache;

    private long cachedDate;

    private T data;

    public T getData() {
        return data;
    }

    /**
     * Leaves cachedDate at 0 and data null.
     */
    public CacheWrapper() {
    }

    public CacheWrapper(T data) {
        this(System.currentTimeMillis(), data);
    }

    public CacheWrapper(long cachedDate, T data) {
        this.cachedDate = cachedDate;
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !CacheWrapper.class.equals(o.getClass())) return false;

        CacheWrapper<?> that = (CacheWrapper<?>) o;

        // fromCache is left out, so it never affects equality or hashing.
        return cachedDate == that.cachedDate && (data != null ? data.equals(that.data) : that.data == null);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit time into an int by XOR of its high and low halves, consistent with
        // equals.
        int result = (int) (cachedDate ^ cachedDate >>> 32);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CacheWrapper{" +
                "fromCache=" + fromCache +
                ", cachedDate=" + cachedDate +
                ", data=" + data +
                '}';
    }
}
