package unnamed;

/**
 * Size classes chosen by DeviceInfo.getDeviceSizeType, declared from smallest to largest.
 */
public enum DeviceSizeType {

	PHONE, PHABLET, TABLET,
	/**
	 * A TV device with a size of at least 15 inches.
	 */
	TV

}
