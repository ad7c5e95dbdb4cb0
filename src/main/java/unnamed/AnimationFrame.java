package unnamed;

/**
 * One frame of a widget animation: the offset in pixels that the frame moves an item by.
 */
public class AnimationFrame {

    public static final NativeCreator<AnimationFrame> CREATOR = new NativeCreator<AnimationFrame>() {
        @Override
        public AnimationFrame createFromNativeParcel(NativeParcel p) {
            return new AnimationFrame(p);
        }
    };

    private final int x;
    private final int y;

    /**
     * X, then y, in parcel order.
     */
    AnimationFrame(NativeParcel p) {
        // Order is fixed by the engine: x first, then y. Swapping the reads transposes every
        // offset.
        x = p.readInt();
        y = p.readInt();
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
