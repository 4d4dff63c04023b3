package decode;

import java.io.File;

import load.Decoder;
import load.Options;

import values.ValueProvider;

public class FileDecoder implements Decoder<File, ValueProvider> {

    @Override
    public boolean handles(File file, Options options) {
        return acceptFile(file, options);
    }

    /**
     * Accepts every file whatever the options; subclasses can narrow this.
     */
    public boolean acceptFile(File file, Options options) {
        return true;
    }

    @Override
    public ValueProvider decode(File file, int width, int height, Options options) {
        return decodeFile(file, width, height, options);
    }

    /**
     * Wraps the file without reading it; width, height and options are ignored.
     */
    public ValueProvider decodeFile(File file, int width, int height, Options options) {
        return new FileValueProvider(file);
    }
}
