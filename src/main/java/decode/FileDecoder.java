/*
 * Glide decoder that returns the source File as its own resource. handles defers to acceptFile,
 * which accepts every file, and decode defers to decodeFile, which wraps the same File in a
 * FileResource and ignores width, height and options. Both public methods can be overridden by a
 * subclass to filter files or change the result.
 */
package decode;

import java.io.File;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.file.FileResource;

public class FileDecoder implements ResourceDecoder<File, File> {

    @Override
    public boolean handles(File file, Options options) {
        return acceptFile(file, options);
    }

    public boolean acceptFile(File file, Options options) {
        return true;
    }

    @Override
    public Resource<File> decode(File file, int width, int height, Options options) {
        return decodeFile(file, width, height, options);
    }

    public Resource<File> decodeFile(File file, int width, int height, Options options) {
        return new FileResource(file);
    }
}
