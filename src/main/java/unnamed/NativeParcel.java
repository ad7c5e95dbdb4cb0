package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.utils.GeoPoint;

/**
 * Positional binary buffer shared with the native engine. Values carry no tags: a reader must
 * take them in the order the writer put them.
 * <p>
 * Encoding, little-endian throughout: int and float 4 bytes, long and double 8 bytes, boolean
 * 1 byte (0 or 1). A string is an int byte count and its UTF-8 bytes; a count of -1 stands for
 * null. Lists are an int count followed by the elements. Nullable and optional values
 * ({@link #writeNullableString}, {@link #writeInteger}, {@link #writeOptionalBytes}) are a boolean
 * presence flag followed by the value when the flag is true.
 */
public class NativeParcel {

    private static final int INITIAL_CAPACITY = 64;

    private ByteBuffer buffer;

    /**
     * An empty parcel to write into.
     */
    public NativeParcel() {
        // A written parcel starts at 64 bytes and grows on demand.
        buffer = ByteBuffer.allocate(INITIAL_CAPACITY).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * A parcel that reads the given buffer from its current position. The caller's buffer keeps
     * its own position.
     */
    public NativeParcel(ByteBuffer source) {
        // duplicate shares the bytes but has its own position and limit. The order must be set
        // because a duplicate starts big-endian.
        buffer = source.duplicate().order(ByteOrder.LITTLE_ENDIAN);
    }

    // ---- reads ----

    public int readInt() {
        // Reading past the limit throws BufferUnderflowException.
        return buffer.getInt();
    }

    public long readLong() {
        return buffer.getLong();
    }

    public float readFloat() {
        return buffer.getFloat();
    }

    public double readDouble() {
        return buffer.getDouble();
    }

    public boolean readBoolean() {
        return buffer.get() != 0;
    }

    public String readString() {
        int length = readInt();
        // Only -1 means null. Any other negative length makes the array allocation throw.
        if (length == -1) {
            return null;
        }
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        // The length counts UTF-8 bytes, not chars. "é" is written as a 4-byte length of 2 and
        // then 2 bytes, 6 in all.
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public String readNullableString() {
        // With the flag false, nothing else is read, not even a length.
        return readBoolean() ? readString() : null;
    }

    public Integer readInteger() {
        return readBoolean() ? Integer.valueOf(readInt()) : null;
    }

    public ArrayList<String> readStringList() {
        int count = readInt();
        // The count is also the initial capacity. A negative count makes ArrayList throw.
        ArrayList<String> list = new ArrayList<String>(count);
        for (int i = 0; i < count; i++) {
            list.add(readString());
        }
        return list;
    }

    public ArrayList<Integer> readIntList() {
        int count = readInt();
        ArrayList<Integer> list = new ArrayList<Integer>(count);
        for (int i = 0; i < count; i++) {
            list.add(readInt());
        }
        return list;
    }

    /**
     * Reads one object through its creator; the object's fields follow with no header.
     */
    public <T> T readObject(NativeCreator<T> creator) {
        return creator.createFromNativeParcel(this);
    }

    /**
     * Same as {@link #readObject}.
     */
    public <T> T readParcelable(NativeCreator<T> creator) {
        return readObject(creator);
    }

    /**
     * Same as {@link #readObject}.
     */
    public <T> T read(NativeCreator<T> creator) {
        return readObject(creator);
    }

    /**
     * Reads an int count, then that many objects through the creator.
     */
    public <T> ArrayList<T> readList(NativeCreator<T> creator) {
        int count = readInt();
        ArrayList<T> list = new ArrayList<T>(count);
        for (int i = 0; i < count; i++) {
            list.add(readObject(creator));
        }
        return list;
    }

    /**
     * Same as {@link #readList}.
     */
    public <T> ArrayList<T> readParcelableList(NativeCreator<T> creator) {
        return readList(creator);
    }

    // ---- writes ----

    public void writeInt(int value) {
        // Room is ensured before every put, so a put never overflows the buffer.
        ensureCapacity(4);
        buffer.putInt(value);
    }

    public void writeLong(long value) {
        ensureCapacity(8);
        buffer.putLong(value);
    }

    public void writeFloat(float value) {
        ensureCapacity(4);
        buffer.putFloat(value);
    }

    public void writeDouble(double value) {
        ensureCapacity(8);
        buffer.putDouble(value);
    }

    public void writeBoolean(boolean value) {
        ensureCapacity(1);
        buffer.put(value ? (byte) 1 : (byte) 0);
    }

    /**
     * Writes the element count of a list whose elements the caller writes next.
     */
    public void writeCount(int count) {
        writeInt(count);
    }

    public void writeString(String value) {
        if (value == null) {
            writeInt(-1);
            return;
        }
        // The length written is the UTF-8 byte count; null writes -1 instead.
        writeBytes(value.getBytes(StandardCharsets.UTF_8));
    }

    public void writeNullableString(String value) {
        // null writes a single 0 byte. "a" writes 1, a 4-byte length of 1, then the byte: 6 in
        // all.
        writeBoolean(value != null);
        if (value != null) {
            writeString(value);
        }
    }

    public void writeInteger(Integer value) {
        writeBoolean(value != null);
        if (value != null) {
            writeInt(value.intValue());
        }
    }

    /**
     * Writes an int length, then the bytes.
     */
    public void writeBytes(byte[] bytes) {
        writeInt(bytes.length);
        // Room for the length and room for the bytes are checked separately, so one call may grow
        // the buffer twice.
        ensureCapacity(bytes.length);
        buffer.put(bytes);
    }

    /**
     * Writes a presence flag, then the bytes as {@link #writeBytes} when they are not null.
     */
    public void writeOptionalBytes(byte[] bytes) {
        writeBoolean(bytes != null);
        if (bytes != null) {
            writeBytes(bytes);
        }
    }

    /**
     * Writes the object's fields with no header; {@link #readObject} reads them back.
     */
    public void writeObject(NativeParcelable value) {
        value.writeToNativeParcel(this);
    }

    /**
     * Same as {@link #writeObject}.
     */
    public void writeParcelable(NativeParcelable value) {
        writeObject(value);
    }

    /**
     * Two floats, latitude then longitude, as GeoPoint.NATIVE_CREATOR reads them.
     */
    public void writeGeoPoint(GeoPoint point) {
        point.writeToNativeParcel(this);
    }

    /**
     * Type then text, as TypedText.CREATOR reads them.
     */
    public void writeTypedText(TypedText text) {
        text.writeToNativeParcel(this);
    }

    /**
     * Writes an int count, then each element; {@link #readList} reads them back.
     */
    public void writeList(List<? extends NativeParcelable> list) {
        // The count comes first so readList knows how many objects follow.
        writeInt(list.size());
        for (NativeParcelable item : list) {
            writeObject(item);
        }
    }

    /**
     * Same as {@link #writeList}.
     */
    public void writeParcelableList(List<? extends NativeParcelable> list) {
        writeList(list);
    }

    // ---- result ----

    /**
     * The bytes written so far, in a new direct little-endian buffer positioned at 0, as native
     * code reads it. The parcel itself is not changed.
     */
    public ByteBuffer toByteBuffer() {
        // Working on a duplicate leaves the parcel's position alone, so writing can go on
        // afterwards. flip sets the limit to the bytes written.
        ByteBuffer written = buffer.duplicate();
        written.flip();
        // The result is a direct buffer for native code. Its order must be set because
        // allocateDirect starts big-endian. Being a copy, it does not show later writes.
        ByteBuffer result = ByteBuffer.allocateDirect(written.remaining()).order(ByteOrder.LITTLE_ENDIAN);
        result.put(written);
        result.flip();
        return result;
    }

    /**
     * Same as {@link #toByteBuffer}.
     */
    public ByteBuffer getBuffer() {
        return toByteBuffer();
    }

    /**
     * Same as {@link #toByteBuffer}.
     */
    public ByteBuffer build() {
        return toByteBuffer();
    }

    /**
     * Grows the buffer, keeping what was written, when fewer than the given number of bytes are
     * left.
     */
    private void ensureCapacity(int needed) {
        if (buffer.remaining() >= needed) {
            return;
        }
        // Capacity 64, position 62, need 8: max(128, 70) = 128. Need 200 at position 10: max(128,
        // 210) = 210.
        int capacity = Math.max(buffer.capacity() * 2, buffer.position() + needed);
        ByteBuffer grown = ByteBuffer.allocate(capacity).order(ByteOrder.LITTLE_ENDIAN);
        // flip then put copies bytes 0 up to the old position. grown ends at that same position,
        // so writing continues right after.
        buffer.flip();
        grown.put(buffer);
        buffer = grown;
    }
}
