/*
 * Buffered file storage that names each file "sa_<random UUID>_<guid>.tap" and takes its buffer
 * limit from an optional config object.
 */
package unnamed;

import android.content.Context;

import java.util.UUID;

class TapFileStorage extends BufferedFileStorage {
    private static final String FILE_PREFIX = "sa";

    private MapObject config;

    TapFileStorage(Context context, GuidGenerator guidGen, FilesList filesList, FileSink fileSink, int flushSize) {
        super(context, guidGen, filesList, fileSink, flushSize);
    }

    TapFileStorage(Context context, GuidGenerator guidGen, FilesList filesList, FileSink fileSink) {
        // Uses a default flush size of 100.
        this(context, guidGen, filesList, fileSink, 100);
    }

    @Override
    protected String buildFileName() {
        StringBuilder sb = new StringBuilder();

        sb = sb.append(FILE_PREFIX);
        sb = sb.append("_");

        // The random UUID keeps each name distinct even when the guid repeats between files.
        sb = sb.append(UUID.randomUUID().toString());
        sb = sb.append("_");
        sb = sb.append(guidGenerator.getGuid());
        sb = sb.append(".tap");

        return sb.toString();
    }

    @Override
    protected int getBufferLimit() {
        // 8000 applies until setConfig supplies a non-null config, and passing null brings it
        // back.
        return config == null ? 8000 : config.bufferLimit;
    }

    void setConfig(MapObject config) {
        this.config = config;
    }


}
