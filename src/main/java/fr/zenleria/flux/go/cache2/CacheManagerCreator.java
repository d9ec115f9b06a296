/*
 * Provides the one-argument function that builds a CacheManager from a Context; super(1) records
 * that arity for Kotlin's Lambda base class.
 */
package fr.zenleria.flux.go.cache2;

import android.content.Context;

import java.io.File;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Builds the manager on the application's cache directory.
final class CacheManagerCreator extends Lambda<CacheManager> implements Function1<Context, CacheManager> {

   public static final CacheManagerCreator INSTANCE = new CacheManagerCreator();

   CacheManagerCreator() {
      super(1);
   }

   @Override
   public final CacheManager invoke(Context context) {
      // Whatever Context is passed, the manager gets the application context's cache directory, so
      // every caller shares that directory.
      Context applicationContext = context.getApplicationContext();
      File cacheDir = applicationContext.getCacheDir();
      return new CacheManager(cacheDir);
   }
}
