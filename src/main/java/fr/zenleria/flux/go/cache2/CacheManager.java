/*
 * Measures and clears two stores of cached data: files under one directory and entries held by
 * ArticleCacheStore. The clear methods target either store or both, and getFormattedSize formats
 * the combined figure from getSize. Companion hands CacheManagerCreator to SynchronizedLazy to
 * build a manager from a Context.
 */
package fr.zenleria.flux.go.cache2;

import android.content.Context;

import fr.zenleria.flux.go.app.FileUtilsKt;
import fr.zenleria.flux.go.app.StorageUtils;
import fr.zenleria.flux.go.lazy.SynchronizedLazy;
import fr.zenleria.flux.go.cache.ArticleCacheStore;

import java.io.File;

import kotlin.io.FilesKt;

public final class CacheManager {

   private final File cacheDir;

   public static final Companion Companion = new Companion();

   public static final class Companion extends SynchronizedLazy<CacheManager, Context> {
      private Companion() {
         super(CacheManagerCreator.INSTANCE);
      }
   }

   public CacheManager(File cacheDir) {
      this.cacheDir = cacheDir;
   }

   public final void clearAll() {
      // deleteRecursively removes the directory itself along with its contents.
      FilesKt.deleteRecursively(cacheDir);
      // Runs after the file deletion, and the two clears do not depend on each other.
      ArticleCacheStore.Companion.clearAll();
   }

   public final void clearFiles() {
      FilesKt.deleteRecursively(cacheDir);
   }

   public final void clearArticles() {
      ArticleCacheStore.Companion.clearArticles();
   }

   public final String getFormattedSize() {
      return StorageUtils.INSTANCE.formatFileSize(this.getSize());
   }

   // Size of the cache directory plus the cached articles.
   public final long getSize() {
      long fileSize = FileUtilsKt.getDirectorySize(cacheDir);
      long articlesSize = ArticleCacheStore.Companion.getSize();
      return fileSize + articlesSize;
   }
}
