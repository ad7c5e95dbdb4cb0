/*
 * Holds one animation read from a native parcel. It reads a list of frames, each decoded by the
 * frame type's creator, and then a float duration. The getters return the stored values.
 */
package unnamed;

import java.util.ArrayList;

public class Animation2 {

    public static final NativeCreator<Animation2> CREATOR = new NativeCreator<Animation2>() {
        @Override
        public Animation2 createFromNativeParcel(NativeParcel p) {
            return new Animation2(p);
        }
    };

    private final ArrayList<AnimationFrame> frames;
    private final float duration;

    public Animation2(NativeParcel p) {
        frames = p.readList(AnimationFrame.CREATOR);
        duration = p.readFloat();
    }

    public ArrayList<AnimationFrame> getFrames() {
        return frames;
    }

    public float getDuration() {
        return duration;
    }
}
