/*
 * Pool factory producing empty PacketHolder objects; the constructor argument is not stored.
 */
package unnamed;

public class HolderFactory implements ObjectFactory {

	public HolderFactory(Object outer) {}

	@Override
	public Object create() {
		return createHolder();
	}

	public PacketHolder createHolder() {
		return new PacketHolder();
	}

}
