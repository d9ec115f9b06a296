/*
 * Stores CacheWrapper values in Paper's default book. The constructor registers Kryo serializers
 * for four threeten time types before initializing Paper, so it must finish before any other call.
 * read, write and clear use the book directly, while trimOldFiles and size work on the files in
 * the book's directory. Only write, trimOldFiles and clear are synchronized.
 */
package fr.zenleria.flux.go.cache.storage;

import android.content.Context;

import fr.zenleria.flux.go.app.FileUtilsKt;
import fr.zenleria.flux.go.cache.CacheWrapper;
import fr.zenleria.flux.go.cache.time.DurationSerializer;
import fr.zenleria.flux.go.cache.time.LocalDateSerializer;
import fr.zenleria.flux.go.cache.time.LocalDateTimeSerializer;
import fr.zenleria.flux.go.cache.time.OffsetDateTimeSerializer;

import io.paperdb.Book;
import io.paperdb.Paper;

import java.io.File;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Objects;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

import org.threeten.bp.Duration;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.OffsetDateTime;

public final class PaperCacheStorage implements CacheStorage {
    private final Context context;

    /**
     * Fetches the default book on each call rather than holding one in a field.
     */
    private final Book openBook() {
        return Paper.book();
    }

    @Override
    public <T> CacheWrapper<T> read(String key) {
        // Unchecked cast: T is whatever the caller asks for, so a wrong type fails later, where
        // the caller uses the data.
        return (CacheWrapper<T>) this.openBook().read(key);
    }

    @Override
    public synchronized <T> void write(String key, CacheWrapper<T> wrapper) {
        Book book = this.openBook();
        // A null wrapper throws NullPointerException here, before anything is written.
        Objects.requireNonNull(wrapper);
        book.write(key, wrapper);
    }

    // Deletes the oldest third of the cache files
    @Override
    public synchronized void trimOldFiles() {
        File root = new File(this.openBook().getPath());
        File[] files = root.listFiles();
        if (files != null) {
            // Integer division: 10 files gives 3 deletions, and fewer than 3 files deletes
            // nothing.
            int filesToDeleteSize = files.length / 3;
            Iterator iterator = CollectionsKt.take(ArraysKt.sortedWith(files, new PaperCacheStorage.LastModifiedComparator()), filesToDeleteSize).iterator();
            while (iterator.hasNext()) {
                ((File) iterator.next()).delete();
            }
        }
    }

    @Override
    public synchronized void clear() {
        this.openBook().destroy();
    }

    @Override
    public long size() {
        File root = new File(this.openBook().getPath());
        return FileUtilsKt.getDirectorySize(root);
    }

    public PaperCacheStorage(Context context) {
        super();
        this.context = context;
        Paper.addSerializer(LocalDate.class, new LocalDateSerializer());
        Paper.addSerializer(LocalDateTime.class, new LocalDateTimeSerializer());
        Paper.addSerializer(Duration.class, new DurationSerializer());
        Paper.addSerializer(OffsetDateTime.class, new OffsetDateTimeSerializer());
        Paper.init(this.context);
    }

    /**
     * Orders files by ascending last-modified time, so the oldest come first and take picks them.
     */
    private static final class LastModifiedComparator<T> implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            return ComparisonsKt.compareValues(((File) first).lastModified(), ((File) second).lastModified());
        }
    }
}
