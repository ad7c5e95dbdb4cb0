/*
 * Holds an organization search result, extending an address with rubrics, phones, keywords, tags,
 * notes, open state, rating, features, hours and source links. Its address formatting reduces to
 * the locality alone, optionally wrapped in bold HTML, and ignores any house. writeToParcel
 * appends the organization fields after the superclass's. The CREATOR reads everything back in the
 * same order: first the superclass fields, then count-prefixed phones and keywords, a presence
 * flag for the rating, and the remaining lists and values.
 */
package ru.yandex.yandexmapt.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.streetview.StreetViewNodeIdData;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Utils;

public final class Organization extends Address {
	ArrayList<String> rubrics = new ArrayList<String>();
	String url;
	String note = "";
	String subtitle = "";
	ArrayList<String> tags = new ArrayList<String>();
	List<PhoneInfo> phones = new ArrayList<PhoneInfo>();
	List<String> keywords = new ArrayList<String>();
	boolean open = false;
	Rating rating;
	ArrayList<Feature> features = new ArrayList<Feature>();
	Hours hours;
	ArrayList<SourceLink> sourceLinks;

	public Organization(String key, String name, GeoPoint point, int accuracy) {
		super(key, name, point, accuracy, null, null, null, null, null, null);
	}

	Organization(String key, String name, GeoPoint point, int accuracy, String ouid, String oid, House house,
			String extra, String viewSmall, String viewBig) {
		super(key, name, point, accuracy, ouid, oid, house, extra, viewSmall, viewBig);
		sourceLinks = new ArrayList<SourceLink>();
	}

	public void setRubrics(ArrayList<String> rubrics) {
		this.rubrics = rubrics;
	}

	public Hours getHours() {
		return hours;
	}
	
	@Override
	@Deprecated
	public String getDescription() {
		// Yields the first rubric, or an empty string when there are none.
		return rubrics.isEmpty() ? "" : rubrics.get(0);
	}

	public List<String> getRubrics() {
		return rubrics;
	}
	
	@Override
	public List<String> getAliases() {
		return keywords;
	}

	@Override
	public List<PhoneInfo> getPhones() {
		return phones;
	}

	public String getUrl() {
		return url;
	}
	
	public void setNote(String note) {
		this.note = note;
	}

	public String getNote() {
		return note;
	}
	
	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}
	
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getSubtitle() {
		return subtitle;
	}
	
	public List<String> getTags() {
		return tags;
	}
	
	public void setSourceLinks(ArrayList<SourceLink> sourceLinks) {
		this.sourceLinks = sourceLinks;
	}
	
	public List<SourceLink> getSourceLinks() {
		return sourceLinks;
	}

	@Override
	public String formatAddress(boolean makeHtmlTag) {
		// Street and house are left out: the result is just the locality, bold-wrapped when
		// requested.
		return makeHtmlTag ? Utils.toBoldHtml(locality) : locality;
	}

	@Override
	public String formatAddressWithHouse(House house, boolean makeHTMLTag) {
		// The house argument is ignored, so this equals formatAddress with the same flag.
		return formatAddress(makeHTMLTag);
	}

	@Override
	public boolean equals(Object o) {
		// Equality uses key, locality and address line. The hash leaves out key, but equal objects still
		// share locality and address line, so their hashes match.
		if (o != null && getClass() == o.getClass()) {
			Organization r = (Organization) o;
			return (key == null ? r.key == null : key.equals(r.key))
					&& (locality == null ? r.locality == null : locality.equals(r.locality))
					&& (addressLine == null ? r.addressLine == null : addressLine.equals(r.addressLine));
		}
		return false;
	}

	@Override
	public int hashCode() {
		int result = 3;
		result = 29 * result + (locality == null ? 0 : locality.hashCode());
		result = 29 * result + (addressLine == null ? 0 : addressLine.hashCode());
		return result;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Each count is written first, and its list follows only when the count is nonzero. A null
		// or empty list therefore produces the single int 0, and the reader must check that count
		// before reading any items.
		dest.writeInt(phones == null ? 0 : phones.size());
		if (phones != null && phones.size() > 0)
			dest.writeTypedList(phones);
		dest.writeInt(keywords == null ? 0 : keywords.size());
		if (keywords != null && keywords.size() > 0)
			dest.writeStringList(keywords);
		// Unlike phones and keywords, these lists and values are written without a count prefix.
		// Their order here must match the reads in readFromParcel.
		dest.writeStringList(rubrics);
		dest.writeString(url);
		dest.writeString(note);
		dest.writeString(subtitle);
		dest.writeInt(open ? 1 : 0);
		// Presence flag 1 is followed by the rating's votes, score and average; flag 0 is written
		// alone, so a null rating reads back as null.
		if (rating != null) {
			dest.writeInt(1);
			rating.writeToParcel(dest, flags);
		} else {
			dest.writeInt(0);
		}
		dest.writeTypedList(features);
		dest.writeParcelable(hours, flags);
		dest.writeStringList(tags);
		dest.writeTypedList(sourceLinks);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setKeywords(List<String> keywords) {
		this.keywords = keywords;
	}

	public void setPhones(List<PhoneInfo> phones) {
		this.phones = phones;
	}

	@Override
	public void setAddressLine(String addressLine) {
		this.addressLine = addressLine;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public void setRating(Rating rating) {
		this.rating = rating;
	}
	
	public Rating getRating() {
		return rating;
	}

	public void setFeatures(ArrayList<Feature> features) {
		this.features = features;
	}
	
	public List<Feature> getFeatures() {
		return features;
	}

	public void setHours(Hours hours) {
		this.hours = hours;
	}

	public static final Parcelable.Creator<Organization> CREATOR = new Parcelable.Creator<Organization>() {
		@Override
		public Organization createFromParcel(Parcel source) {
			return readFromParcel(source);
		}

		@Override
		public Organization[] newArray(int size) {
			return newOrganizationArray(size);
		}

		public Organization readFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the reads take the superclass fields in
			// constructor order: key, name, point, accuracy, ouid, oid, house, extra, viewSmall,
			// viewBig. The reads that follow pick up the highlighted, checked, houses, street-view
			// and valid values, and all of them must mirror the superclass write order.
			Organization r = new Organization(in.readString(), in.readString(), in.<GeoPoint> readParcelable(GeoPoint.class.getClassLoader()), in
					.readInt(), in.readString(), in.readString(), in.<House> readParcelable(House.class.getClassLoader()), in.readString(), in
					.readString(), in.readString());
			r.setHighlighted(in.readInt() == 1);
			r.setChecked(in.readInt() == 1);
			if (in.readInt() == 1) {
				r.setHouses(in.<Houses> readParcelable(Houses.class.getClassLoader()));
			}
			r.setStreetViewFlag(in.readInt());
			r.setNodeId(in.<StreetViewNodeIdData> readParcelable(StreetViewNodeIdData.class.getClassLoader()));
			r.setValid(in.readInt() == 1);

			// When the written count is 0 no items follow, so r.phones stays the empty list from
			// the field initializer.
			if (in.readInt() > 0)
				in.readTypedList(r.phones, PhoneInfo.CREATOR);
			if (in.readInt() > 0)
				in.readStringList(r.keywords);
			r.rubrics = in.createStringArrayList();
			r.url = in.readString();
			r.note = in.readString();
			r.subtitle = in.readString();
			r.open = in.readInt() == 1;
			if (in.readInt() == 1) {
				r.rating = Rating.CREATOR.createFromParcel(in);
			}
			// readTypedList fills an existing list. Features and tags exist from their field
			// initializers, and sourceLinks is created by the constructor used above.
			in.readTypedList(r.features, Feature.CREATOR);
			r.hours = in.readParcelable(Hours.class.getClassLoader());
			in.readStringList(r.tags);
			in.readTypedList(r.sourceLinks, SourceLink.CREATOR);
			return r;
		}

		public Organization[] newOrganizationArray(int length) {
			return new Organization[length];
		};
	};
}
