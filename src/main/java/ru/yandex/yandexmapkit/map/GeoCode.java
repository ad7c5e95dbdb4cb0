/*
 * Holds one geocoding result: a title, subtitle, kind and zoom id, plus its position both as a
 * Point and as a GeoPoint. A GeoCode can be built empty, from a title and subtitle, or from a
 * NativeParcel, either directly or through READER. Only the parcel path fills geoPoint, by
 * converting point with CoordConversion.toLL. After that, the two positions change independently
 * through their own setters. getDisplayName joins subtitle and title into one label.
 */
package ru.yandex.yandexmapkit.map;

import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Point;

import unnamed.Callback2;
import unnamed.NativeCreator;
import unnamed.NativeParcel;

@Callback2
public class GeoCode
{
	/**
	 * These constants are the values kind may carry; nothing in this class compares kind against
	 * them.
	 */
	@Callback2
	public static final String OBJECT_KIND_AREA = "area";
	@Callback2
	public static final String OBJECT_KIND_DISTRICT = "district";
	@Callback2
	public static final String OBJECT_KIND_HOUSE = "house";
	@Callback2
	public static final String OBJECT_KIND_HYDRO = "hydro";
	@Callback2
	public static final String OBJECT_KIND_KM = "km";
	@Callback2
	public static final String OBJECT_KIND_LOCALITY = "locality";
	@Callback2
	public static final String OBJECT_KIND_METRO = "metro";
	@Callback2
	public static final String OBJECT_KIND_OTHER = "other";
	@Callback2
	public static final String OBJECT_KIND_PROVINCE = "province";
	@Callback2
	public static final String OBJECT_KIND_RAILWAY = "railway";
	@Callback2
	public static final String OBJECT_KIND_ROUTE = "route";
	@Callback2
	public static final String OBJECT_KIND_STREET = "street";
	@Callback2
	public static final String OBJECT_KIND_VEGETATION = "vegetation";
	@Callback2
	public static final String OBJECT_KIND_COUNTRY = "country";
	@Callback2
	public static final String OBJECT_KIND_BRIDGE = "bridge";
	@Callback2
	public static final String OBJECT_KIND_CEMETERY = "cemetery";
	private Point point;
	private String title;
	private String subtitle;
	private String kind;
	private int zoomid;
	private GeoPoint geoPoint;

	/**
	 * Lets generic NativeCreator-based readers build a GeoCode; both methods end in the parcel
	 * constructor.
	 */
	public static final NativeCreator<GeoCode> READER = new NativeCreator<GeoCode>() {
		@Override
		public GeoCode createFromNativeParcel(NativeParcel paramNativeParcel) {
			return createGeoCode(paramNativeParcel);
		}

		public GeoCode createGeoCode(NativeParcel paramNativeParcel) {
			return new GeoCode(paramNativeParcel);
		}
	};

	public GeoCode() {
	}

	public GeoCode(String paramString1, String paramString2) {
		this.title = paramString1;
		this.subtitle = paramString2;
	}

	/**
	 * Reads must follow the parcel layout exactly: three strings, then an int, then a vertex.
	 * Moving any read shifts every later field.
	 */
	public GeoCode(NativeParcel src) {
		this.title = src.readString();
		this.subtitle = src.readString();
		this.kind = src.readString();
		this.zoomid = src.readInt();
		this.point = Point.readVertexAsPoint(src);
		// geoPoint is derived once, here; later changes to point do not recompute it.
		this.geoPoint = CoordConversion.toLL(this.point);
	}

	@Callback2
	public String getDisplayName() {
		StringBuffer localStringBuffer = new StringBuffer();
		// Given subtitle "Moscow" and title "Tverskaya 1", the result is "Moscow, Tverskaya 1". A
		// null or empty subtitle, or one equal to the title, yields the title alone, and a null
		// title is appended as the text "null".
		if ((this.subtitle != null) && (!this.subtitle.equals("")) && (!this.subtitle.equals(this.title)))
			localStringBuffer.append(this.subtitle).append(", ");
		localStringBuffer.append(this.title);
		return localStringBuffer.toString();
	}

	@Callback2
	public String getTitle() {
		return this.title;
	}

	@Callback2
	public String getSubtitle() {
		return this.subtitle;
	}

	@Callback2
	public String getKind() {
		return this.kind;
	}

	public void setKind(String paramString) {
		this.kind = paramString;
	}

	@Callback2
	public int getZoomid() {
		return this.zoomid;
	}

	public void setZoomid(int paramInt) {
		this.zoomid = paramInt;
	}

	@Callback2
	public Point getPoint() {
		return this.point;
	}

	public void setTitle(String paramString) {
		this.title = paramString;
	}

	public void setSubtitle(String paramString) {
		this.subtitle = paramString;
	}

	/**
	 * Leaves geoPoint as it was, so point and geoPoint can disagree until setGeoPoint is called
	 * too.
	 */
	public void setPoint(Point paramVertex) {
		this.point = paramVertex;
	}

	@Callback2
	public GeoPoint getGeoPoint() {
		return this.geoPoint;
	}

	public void setGeoPoint(GeoPoint paramGeoPoint) {
		this.geoPoint = paramGeoPoint;
	}
}
