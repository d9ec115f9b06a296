package fr.zenleria.flux.go.app;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Utility methods for working with IO.
 */
public final class IoUtils {

    public static final IoUtils INSTANCE = new IoUtils();

    private IoUtils() {
    }

    /**
     * A null closeable is ignored, and any exception thrown while closing is swallowed.
     */
    public final void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Copies the data from the reader to the writer.
     * The {@code Reader} classes are not buffered inside this function, therefore, to improve performance,
     * pass in instances of {@code BufferedReader} and {@code BufferedWriter} into this method.
     *
     * @param reader the reader to copy the data from.
     * @param writer the writer to copy data to.
     * @return the number of characters written
     */
    public final long copy(Reader reader, Writer writer) throws IOException {
        // Reads up to 4096 chars at a time until read reports -1 at end of input.
        char[] buffer = new char[4096];
        long total = 0;
        while (true) {
            int read = reader.read(buffer);
            if (read != -1) {
                writer.write(buffer, 0, read);
                total += read;
            } else {
                // The total counts characters, not bytes.
                return total;
            }
        }
    }

    public final String readToString(InputStream stream) throws IOException {
        // A null stream gives null instead of throwing.
        if (stream == null) {
            return null;
        }
        InputStreamReader reader = null;
        try {
            // No charset is given, so the platform default charset decodes the bytes.
            reader = new InputStreamReader(stream);
            StringWriter stringWriter = new StringWriter();
            copy(reader, stringWriter);
            return stringWriter.toString();
        } finally {
            // Closing the reader also closes the wrapped stream.
            closeQuietly(reader);
        }
    }
}
