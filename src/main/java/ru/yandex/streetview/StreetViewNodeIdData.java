/*
 * Holds the result of a street view node lookup: the point requested, the point returned, a
 * direction and a node id. All four are set only in the constructor. It crosses Android components
 * as a Parcelable, written and rebuilt field by field in one fixed order.
 */
package ru.yandex.streetview;

import android.os.Parcel;
import android.os.Parcelable;

import ru.yandex.yandexmapkit.utils.GeoPoint;

public final class StreetViewNodeIdData implements Parcelable {

	private GeoPoint requestedPoint;
	private GeoPoint resultPoint;
	private double direction;
	private String nodeId;

	public StreetViewNodeIdData(GeoPoint requestedPoint, GeoPoint resultPoint,
			double direction, String nodeId) {
		super();
		this.requestedPoint = requestedPoint;
		this.resultPoint = resultPoint;
		this.direction = direction;
		this.nodeId = nodeId;
	}

	/**
	 * Geo point used in request
	 */
	public GeoPoint getRequestedPoint() {
		return requestedPoint;
	}

	/**
	 * Geo point used in result
	 */
	public GeoPoint getResultPoint() {
		return resultPoint;
	}

	public double getDirection() {
		return direction;
	}

	public String getNodeId() {
		return nodeId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This order (requested point, result point, direction, node id) must match the reads in
	 * readFromParcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(requestedPoint, 0);
		dest.writeParcelable(resultPoint, 0);
		dest.writeDouble(direction);
		dest.writeString(nodeId);
	}

	@SuppressWarnings("rawtypes")
	public static final Parcelable.Creator<StreetViewNodeIdData> CREATOR = new Parcelable.Creator() {

		public StreetViewNodeIdData createFromParcel(Parcel in) {
			return readFromParcel(in);
		}

		public StreetViewNodeIdData[] newArray(int size) {
			return createArray(size);
		}

		// Java evaluates the arguments left to right, so the reads follow the write order.
		// GeoPoint's class loader is used to unparcel both points.
		public StreetViewNodeIdData readFromParcel(Parcel source) {
			return new StreetViewNodeIdData(
					(GeoPoint) source.readParcelable(GeoPoint.class
							.getClassLoader()), (GeoPoint) source
							.readParcelable(GeoPoint.class.getClassLoader()),
					source.readDouble(), source.readString());
		}

		public StreetViewNodeIdData[] createArray(int size) {
			return new StreetViewNodeIdData[size];
		}
	};
}
