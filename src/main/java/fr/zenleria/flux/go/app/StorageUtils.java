package fr.zenleria.flux.go.app;

import timber.log.Timber;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * This handles the storage of different files required by the application
 * such as the cached assets.
 */
public final class StorageUtils {

    public static final StorageUtils INSTANCE = new StorageUtils();

    private static final String ASSETS_FOLDER = "assets";

    private StorageUtils() {
    }

    public final String formatFileSize(long sizeInBytes) {
        if (sizeInBytes <= 0) return "0 o";
        // Example: 1536 bytes gives log1024 ≈ 1.05, so group 1 and 1536/1024 = 1.5 with units[1].
        // Zero or negative input never reaches the logarithm.
        int digitGroups = (int) (Math.log10(sizeInBytes) / Math.log10(1024));
        DecimalFormat df = new DecimalFormat("#,##0.#");
        return df.format(sizeInBytes / Math.pow(1024, digitGroups)) + " " + FileSizeUnits.Companion.getUnits()[digitGroups];
    }

    /**
     * Convenience method that combines the getAssetsDir method and appends
     * the given filename onto it.
     */
    public final File getCacheFile(Context context, String filename) {
        // Calls getAssetsDir, so the folder is created as a side effect.
        return new File(getAssetsDir(context).getAbsolutePath() + "/" + filename);
    }

    /**
     * Returns the path this application stores cache files in.
     * This will also create the assets folder if it does not already exist.
     */
    public final File getAssetsDir(Context context) {
        File directory = new File(context.getFilesDir(), ASSETS_FOLDER);
        // mkdir creates one level only, under the files dir. Failure throws an unchecked exception
        // instead of returning a missing folder.
        if (!directory.exists() && !directory.mkdir())
            throw new RuntimeException("Couldn't create assets folder for cache" + directory.getAbsolutePath());
        return directory;
    }

    /**
     * Returns null when the file is missing or unreadable, and the stream is closed in every case.
     */
    public final String readAssetFile(String path) {
        File file = new File(path);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            return IoUtils.INSTANCE.readToString(fis);
        } catch (IOException e) {
            Timber.e("Error on read asset file", e);
            return null;
        } finally {
            IoUtils.INSTANCE.closeQuietly(fis);
        }
    }
}
