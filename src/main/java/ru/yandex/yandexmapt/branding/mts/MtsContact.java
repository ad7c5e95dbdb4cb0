/*
 * Contact record that extends BrandingContact with a remote id, an icon color index, a note, a
 * price and a second description, and can travel in a Parcel. The parcel constructor reads fields
 * in the same order writeToParcel writes them, after the base class handles its own part.
 * getIconRes maps a color index to the drawable used as the contact's map marker.
 */
package ru.yandex.yandexmapt.branding.mts;

import android.os.Parcel;
import android.os.Parcelable;

import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.branding.BrandingContact;

public class MtsContact extends BrandingContact {

	public String contactId; // id из МТС
	public int color; // индекс цвета пиктограммы
	public String note;
	public int price;
	private String description2;
	/**
	 * Set only by the full constructor; it is neither written to nor read from a parcel, so it is
	 * not carried across parceling.
	 */
	private int rowId;
	
	public static final int MTS_TYPE = 7;
	

    /**
     * Read order must match writeToParcel exactly: base part, contactId, color, note, price,
     * description2.
     */
    MtsContact(Parcel parcel) {
    	super(parcel);
    	contactId = parcel.readString();
    	color = parcel.readInt();
    	note = parcel.readString();
    	price = parcel.readInt();
    	description2 = parcel.readString();
    }

    public MtsContact(String contactId, String phone, String nick, 
    		int color, int auth, String note, int price) {
        super(phone, nick, auth);
        this.contactId = contactId; 
        this.color = color;
        // description2 starts as an empty string rather than null.
        this.description2 = "";
        this.note = note;
        this.price = price;
    }
    
    public MtsContact(int rowId, String contactId, String phone, String nick, 
            int color, int auth, String note, int price, GeoPoint phonePoint, GeoPoint cartePoint, 
            String timestamp, String nmoType) {
        super(phone, nick, auth);
        
        this.rowId = rowId;
        this.contactId = contactId;
        this.color = color;
        this.note = note;
        this.price = price;
        // phonePoint goes to the geo point and cartePoint to the second point, while the timestamp
        // is stored in the inherited description field.
        this.setGeoPoint(phonePoint);
        this.setPoint(cartePoint);
        this.description = timestamp;
        this.description2 = nmoType;
    }

	@Override
	public boolean isActive() {
		return this.type == 1;
	}
    

    public String getDescription2() {
		return description2;
	}

	public void setDescription2(String description2) {
		this.description2 = description2;
	}

	@Override
	public String toString() {
    	StringBuffer buf = new StringBuffer();
    	// Labels follow how the base fields are used here: address prints as nick, title as phone,
    	// type as auth and description as date.
    	buf.append("id=" + contactId)
    		.append("\nnick=" + address)
    		.append("\nphone=" + title)
    		.append("\ncolor=" + color)
    		.append("\nauth=" + type)
    		.append("\nposition=" + getGeoPoint())
    		.append("\nrposition=" + getPoint2())
    		.append("\ndate=" + description)
    		.append("\ndescription=" + description2);
    	return buf.toString();
    }
    
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeString(contactId);
		out.writeInt(this.color);
		// A null note or description2 is written as an empty string, so after a round trip through
		// a parcel it comes back as an empty string, not null.
		out.writeString(this.note == null ? "" : this.note);
		out.writeInt(this.price);
		out.writeString(this.getDescription2() == null ? "" : this.getDescription2());
	}

	public static final Parcelable.Creator<MtsContact> CREATOR = new MtsContact$1();
    
	public static int getIconRes(int color) {
		
        // Default icon for any color not listed, which includes 4 and anything outside 0 to 6;
        // color 4 and color 9 both get this value.
        int resid = 2130837754;

        switch (color) {
        case 0:
            resid = 2130837750;
            break;
        case 1:
            resid = 2130837751;
            break;
        case 2:
            resid = 2130837752;
            break;
        case 3:
            resid = 2130837753;
            break;
        case 5:
            resid = 2130837755;
            break;
        case 6:
            resid = 2130837756;
            break;
        }

        return resid;
    }

	public int getMarkerIcon() {
		return getIconRes(color);
	}   
	    
}
