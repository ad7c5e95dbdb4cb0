/*
 * Snapshots four values from a ProtoInput at construction and writes them through ProtoWriter as
 * numbered fields. The two int64 times become fields 1 and 2. The two strings are converted by
 * ProtoStrings and written as byte fields 3 and 4.
 */
package unnamed;

import java.io.IOException;

final class SessionInfo extends ChainEvaluatorBase {
  /**
   * Fixed value handed to the base class constructor for every instance.
   */
  private static final int kMessageType = 4;

  private final long startTime;
  private final long endTime;
  private final String key;
  private final String value;

  /**
   * The values are copied into final fields, so later assignments to the session's fields do not
   * reach this object.
   */
  public SessionInfo(ProtoInput session) {
    super(kMessageType);
    this.startTime = session.startTime;
    this.endTime = session.endTime;
    this.key = session.key;
    this.value = session.value;
  }

  /**
   * This method must count exactly the fields writeTo writes, with the same numbers and the same
   * string conversion. If one method changes without the other, the reported size will not match
   * the bytes written.
   */
  @Override public int getSerializedSize() {
    int serializedSize = 0;
    serializedSize += ProtoWriter.computeInt64Size(1, startTime);
    serializedSize += ProtoWriter.computeInt64Size(2, endTime);
    serializedSize += ProtoWriter.computeBytesSize(3, ProtoStrings.fromString(key));
    serializedSize += ProtoWriter.computeBytesSize(4, ProtoStrings.fromString(value));
    return serializedSize;
  }

  @Override public void writeTo(ProtoWriter output) throws IOException {
    output.writeInt64(1, startTime);
    output.writeInt64(2, endTime);
    output.writeBytes(3, ProtoStrings.fromString(key));
    output.writeBytes(4, ProtoStrings.fromString(value));
  }
}
