/*
 * Carries one contact as a parcelable value on top of BrandingContact, adding an int type3 and its
 * own nick string. Parceling writes the base fields first and then type3 and nick, and the Parcel
 * constructor reads them back in that same order, so the two must change together.
 * applyCoordinates fills the geo point, point and description from a MegafonContactCoord.
 */
package ru.yandex.yandexmapt.branding.megafon;

import android.os.Parcel;
import android.os.Parcelable;

import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.branding.BrandingContact;

public class MegafonContact extends BrandingContact {

    /**
     * Both Creator methods hand off to helpers that either build a contact from the parcel or
     * allocate a typed array of the requested length.
     */
    public static final Parcelable.Creator<MegafonContact> CREATOR = new Parcelable.Creator() {

        public MegafonContact[] newContactArray(int len) {
            return new MegafonContact[len];
        }

        public MegafonContact createContact(Parcel source) {
            return new MegafonContact(source);
        }

        @Override
        public MegafonContact[] newArray(int size) {
            return newContactArray(size);
        }

        @Override
        public MegafonContact createFromParcel(Parcel source) {
            return createContact(source);
        }
    };

    public String nick;
    public final int type3;

    /**
     * This class's nick stays null here; the nick argument goes only to the base constructor.
     */
    public MegafonContact(int type3, String phone, String nick, int type) {
        super(phone, nick, type);
        this.type3 = type3;
        this.nick = null;
    }

    public MegafonContact(int type3, String phone, String nick, int type, GeoPoint geo, GeoPoint point, String text) {
        super(phone, nick, type);
        this.type3 = type3;
        this.nick = null;
        setPoint(point);
        setGeoPoint(geo);
        setDescription(text);
    }

    /**
     * The seven-argument constructor sets nick to null first, so the text argument must be
     * assigned afterwards to survive; description becomes the base description.
     */
    public MegafonContact(int type3, String phone, String nick, String text, int type, GeoPoint geo, GeoPoint point, String description) {
        this(type3, phone, nick, type, geo, point, description);
        this.nick = text;
    }

    MegafonContact(Parcel p) {
        super(p);
        this.type3 = p.readInt();
        this.nick = p.readString();
    }

    @Override
    public void writeToParcel(Parcel source, int flags) {
        super.writeToParcel(source, flags);
        source.writeInt(type3);
        // A null nick is written as an empty string, so a contact read back from a parcel has nick
        // "" rather than null.
        if (this.nick == null) {
            source.writeString("");
            return;
        }
        source.writeString(this.nick);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isActive() {
        // Any nonzero inherited type counts as active: type 0 is inactive, while 1 or -1 are both
        // active.
        return this.type != 0;
    }

    public void applyCoordinates(MegafonContactCoord coords) {
        // lat/lon become the geo point and rlat/rlon the plain point, in that order, before the
        // description is copied.
        setGeoPoint(new GeoPoint(coords.lat, coords.lon));
        setPoint(new GeoPoint(coords.rlat, coords.rlon));
        setDescription(coords.getDescription());
    }
}
