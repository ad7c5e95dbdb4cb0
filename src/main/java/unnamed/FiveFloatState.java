/*
 * Mutable holder of five floats. writeTo serializes them one float each, in the order first,
 * second, third, fourth, fifth.
 */
package unnamed;

public final class FiveFloatState {

    public float first;
    public float second;
    public float third;

    public float fourth;
    public float fifth;

    public FiveFloatState() {

    }

    public void writeTo(NativeParcel parcel) {
        parcel.writeFloat(first);
        parcel.writeFloat(second);
        parcel.writeFloat(third);
        parcel.writeFloat(fourth);
        parcel.writeFloat(fifth);
    }
}
