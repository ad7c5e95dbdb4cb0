/*
 * Record of four edge coordinates, a weight and an enabled flag, read from a NativeParcel in that
 * fixed order.
 */
package unnamed;

public class PackedRecord {
    
    public static final int KIND_NONE = 0;
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;
    
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int weight;
    public boolean enabled;
    
	public PackedRecord(NativeParcel parcel) {
		left = parcel.readInt();
		top = parcel.readInt();
		right = parcel.readInt();
		bottom = parcel.readInt();
		weight = parcel.readInt();
		enabled = parcel.readBoolean();
	}
	
	/**
	 * READER expects a leading boolean: false yields null, true reads the record that follows.
	 */
	public static final NativeCreator<PackedRecord> READER = new NativeCreator<PackedRecord>() {

		@Override
		public PackedRecord createFromNativeParcel(NativeParcel p) {
			return (!p.readBoolean()) ? null : new PackedRecord(p);
		}
		
	};
	
}
