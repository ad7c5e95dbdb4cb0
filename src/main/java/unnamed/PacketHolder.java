/*
 * Plain mutable container of a byte buffer, offset, count, length, status, flags, and names and
 * values arrays. Its package-private constructor restricts creation to this package.
 */
package unnamed;

public class PacketHolder {
    public byte[] data;
    public int offset;
    public int count;
    public long length;
    public int status;
    public String[] values;
    public String[] names;
    public int flags;

    PacketHolder() {}
};
