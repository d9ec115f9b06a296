package fr.zenleria.flux.go.app;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.CollectionsKt;

public final class FileUtilsKt {

	/**
	 * Returns the size in bytes of a file, or the total size of everything under a directory.
	 */
	public static final long getDirectorySize(File file) {
		long size;
		if (file.isDirectory()) {
			// Recursion adds only file lengths; directories contribute nothing of their own.
			File[] files = file.listFiles();
			// A directory that can't be listed gives null and counts as empty.
			if (files == null) files = new File[0];
			Collection<Long> childSizes = new ArrayList<>(files.length);
			for (File child : files) {
				childSizes.add(getDirectorySize(child));
			}
			size = CollectionsKt.sumOfLong(childSizes);
		} else {
			// A path that does not exist has length 0.
			size = file.length();
		}
		return size;
	}
}
