/*
 * Maps an index to a new GameRequestRefImpl over dataHolder through getItem. Its sole constructor
 * passes null upward.
 */
package unnamed;

public final class GameRequestRefBuffer extends DataHolderBuffer {
    public GameRequestRef2 getRequestRef(int index) {
        return new GameRequestRefImpl(dataHolder, index);
    }

    @Override
    public Object getItem(int index) {
        return getRequestRef(index);
    }

    protected GameRequestRefBuffer() {
        super(null);
    }
}
