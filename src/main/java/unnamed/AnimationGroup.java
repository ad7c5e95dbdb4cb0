/*
 * Holds a named group of animations read from a native parcel. The name string comes first, then a
 * list of Animation2 objects, each decoded by that class's creator. The getters return the stored
 * values.
 */
package unnamed;

import java.util.ArrayList;

public class AnimationGroup {

    public static final NativeCreator<AnimationGroup> CREATOR = new NativeCreator<AnimationGroup>() {
        @Override
        public AnimationGroup createFromNativeParcel(NativeParcel p) {
            return new AnimationGroup(p);
        }
    };

    private final String name;
    private final ArrayList<Animation2> animations;

    public AnimationGroup(NativeParcel p) {
        name = p.readString();
        animations = p.readList(Animation2.CREATOR);
    }

    public String getName() {
        return name;
    }

    public ArrayList<Animation2> getAnimations() {
        return animations;
    }
}
