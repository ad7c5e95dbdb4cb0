/*
 * Serializes one key/value pair as a protobuf-style message, with the key in field 1 and the value
 * in field 2.
 */
package unnamed;

import java.io.IOException;

final class KeyValueMessage extends ChainEvaluatorBase {

	private final static int KEY_TAG = 2;

	private final String key;

	private final String value;

	public KeyValueMessage(KeyValueData src) {
		super(KEY_TAG);
		this.key = src.key;
		this.value = src.value;
	}

	@Override
	public int getSerializedSize() {
		int size = 0;
		// getSerializedSize and writeTo must encode the same fields the same way; a null value
		// counts as an empty string in both.
		size += ProtoWriter.computeBytesSize(1, ProtoStrings.fromString(key));
		size += ProtoWriter.computeBytesSize(2, ProtoStrings
				.fromString(value == null ? "" : value));
		return size;
	}

	@Override
	public void writeTo(ProtoWriter out) throws IOException {
		out.writeBytes(1, ProtoStrings.fromString(key));
		out.writeBytes(2, ProtoStrings
				.fromString(value == null ? "" : value));
	}

}
