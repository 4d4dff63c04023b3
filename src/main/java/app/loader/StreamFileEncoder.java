/*
 * Glide encoder that copies an InputStream into a file, returning true on success and false after
 * any IOException. The copy buffer is borrowed from the ArrayPool and handed back in the finally
 * block on every path.
 */
package app.loader;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

/**
 * Writes an InputStream to a File on disk.
 */
public class StreamFileEncoder implements Encoder {

    private final ArrayPool pool;

    public StreamFileEncoder(ArrayPool pool) {
        this.pool = pool;
    }

    @Override
    public boolean encode(Object data, File file, Options options) {
        return writeStream((InputStream) data, file, options);
    }

    public boolean writeStream(InputStream is, File file, Options options) {
        OutputStream os = null;

        // 65536 bytes, i.e. 64 KiB at a time; the pool may supply a larger array, and each read
        // fills up to its length.
        byte[] buffer = (byte[]) pool.get(65536, byte[].class);
        boolean success = false;

        try {
            os = new FileOutputStream(file);
            for (int bytesRead; (bytesRead = is.read(buffer)) != -1; ) {
                os.write(buffer, 0, bytesRead);
            }
            // Closing inside the try makes a failing close count as failure; the close in finally
            // then has nothing left to do.
            os.close();
            success = true;
        } catch (IOException e) {
            // Failures are logged only when the "StreamEncoder" tag is enabled at debug level.
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // Do nothing.
                }
            }

            // Return the buffer to the pool for reuse.
            pool.put(buffer);
        }
        return success;
    }
}
