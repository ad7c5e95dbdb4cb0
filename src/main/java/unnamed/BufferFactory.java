/*
 * Pool factory that hands out a fresh 16384-byte array on each call; the constructor argument is
 * not stored.
 */
package unnamed;

public class BufferFactory implements ObjectFactory<byte[]> {

	public BufferFactory(Object outer) {}

	@Override
	public byte[] create() {
		return createBuffer();
	}

	public byte[] createBuffer() {
		return new byte[16384];
	}

}
