/*
 * Helpers that build paths for a download and its ".temp" partner inside a directory, and write
 * byte ranges into a random-access file.
 */
package utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public abstract class FileUtils {

    /**
     * If the prefix path is a regular file, it is deleted so the directory can be created.
     */
    public static File getTempFile(String prefix, String fileName) {
        File file = new File(prefix);
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, fileName + ".temp");
    }

    /**
     * Prefers the finished file's size and falls back to the temp file; returns 0 when neither
     * exists.
     */
    public static long getDownloadedLength(String prefix, String fileName) {
        File file = getFile(prefix, fileName);
        if (file.exists()) {
            return file.length();
        }
        file = getTempFile(prefix, fileName);
        if (file.exists()) {
            return file.length();
        }
        return 0;
    }

    /**
     * Seeks to the byte offset given by chunk, then writes length bytes from the start of the
     * array. An IOException is rethrown unchecked with msg as its message.
     */
    public static void writeBytes(RandomAccessFile accessFile,
                                  byte[] bytes,
                                  int chunk,
                                  int length,
                                  String msg) {
        try {
            long offset = chunk;
            accessFile.seek(offset);
            accessFile.write(bytes, 0, length);
        } catch (IOException e) {
            throw new RuntimeException(msg, e);
        }
    }

    public static File getFile(String prefix, String fileName) {
        File file = new File(prefix);
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, fileName);
    }
}
