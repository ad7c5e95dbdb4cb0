package unnamed;

import android.content.Context;

/**
 * Stand-in for the crash SDK's buffered event-files manager, which names its files and caps its
 * buffer through the subclass (see EventStrategy, which records nothing into it).
 */
public abstract class BufferedFileStorage {
    protected final GuidGenerator guidGenerator;

    public BufferedFileStorage(Context context, GuidGenerator guidGenerator, FilesList filesList,
                               FileSink fileSink, int flushSize) {
        this.guidGenerator = guidGenerator;
    }

    protected abstract String buildFileName();

    protected abstract int getBufferLimit();
}
