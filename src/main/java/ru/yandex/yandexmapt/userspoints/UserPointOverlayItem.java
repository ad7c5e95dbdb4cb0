/*
 * Holds one user point shown on the map: an overlay item at a geo point, plus its category, texts,
 * key, approval, votes, author, ownership, address and comments. The plain constructor tags the
 * item with the user-POI sort key and hides it. The Parcel constructor restores the fields that
 * writeToParcel writes, and UserPointOverlayItemCreator exposes that path as CREATOR. Equality
 * between items is decided by point key.
 */
package ru.yandex.yandexmapt.userspoints;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;

import unnamed.MapObjectType;

/**
 * Класс предназначен для хранения данных пользовательской точки на карте
 */
public class UserPointOverlayItem extends OverlayItem implements Parcelable {
  public static final int STATE_REMOVED = -1;
  public static final int STATE_NONE = 0;
  public static final int STATE_ADDED = 1;
    private static final float SCALE_FACTOR = 0.2f;

    public static final Creator<UserPointOverlayItem> CREATOR = new UserPointOverlayItemCreator();
    /**
     * Fixed at construction; it is the only field without a setter.
     */
    private final int category;
    private String title;
    private String description;
    private String url;
    private String pointKey;
    private boolean approved;
    private int votes;
    private int order;
    private String author;
    private boolean owned;
    private String address;
    private ArrayList<UserPointsComment> comments;
    private boolean highlighted = false;

    public UserPointOverlayItem(GeoPoint geoPoint, Drawable marker, int category) {
        super(geoPoint, marker);
        this.category = category;
        // The sort key is the ordinal of MapObjectType.USERPOI, narrowed to a byte.
        setSortKey((byte) MapObjectType.USERPOI.ordinal());
        // Items start hidden until something calls setVisible(true).
        setVisible(false);
    }

    public UserPointOverlayItem(final Parcel parcelableData) {
        // The marker Drawable is not in the Parcel, so a restored item has a null marker. Unlike
        // the other constructor, this one sets no sort key.
        super((GeoPoint)parcelableData.readParcelable(GeoPoint.class.getClassLoader()), null);
        this.category = parcelableData.readInt();
        this.title = parcelableData.readString();
        this.description = parcelableData.readString();
        this.url = parcelableData.readString();
        this.pointKey = parcelableData.readString();
        // Booleans travel as ints, and only 1 reads back as true.
        this.approved = parcelableData.readInt() == 1;
        this.votes = parcelableData.readInt();
        this.author = parcelableData.readString();
        this.owned = parcelableData.readInt() == 1;
        this.address = parcelableData.readString();
        // readTypedList fills an existing list, so the list is created first and a restored item
        // always has a non-null list.
        this.comments = new ArrayList<>();
        parcelableData.readTypedList(comments, UserPointsComment.CREATOR);
        // Visibility is the last value written, so it is read last.
        this.setVisible(parcelableData.readInt() == 1);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPointKey() {
        return pointKey;
    }

    public void setPointKey(String pointKey) {
        this.pointKey = pointKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public int getVotes() {
        return votes;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isOwned() {
        return owned;
    }

    public void setOwned(boolean owned) {
        this.owned = owned;
    }

    public String getAddress() { return this.address; }

    public void setAddress(String address) { this.address = address; }

    public int getCategory() {
        return category;
    }

    public void setComments(ArrayList<UserPointsComment> comments) {
        this.comments = comments;
    }

    public ArrayList<UserPointsComment> getComments() {
        return this.comments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor's read order field for field. Order
        // and highlighted are not written, so copies come back with 0 and false.
        dest.writeParcelable(this.getGeoPoint(), flags);
        dest.writeInt(category);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeString(pointKey);
        dest.writeInt(approved ? 1 : 0);
        dest.writeInt(votes);
        dest.writeString(author);
        dest.writeInt(owned ? 1 : 0);
        dest.writeString(address);
        dest.writeTypedList(comments);
        dest.writeInt(isVisible() ? 1 : 0);
    }

    @Override
    public boolean equals(final Object o) {
        if (o instanceof UserPointOverlayItem) {
            final UserPointOverlayItem item = (UserPointOverlayItem)o;
            // Items are equal when they are the same instance or their point keys match. A null
            // key never matches another item, even one whose key is also null.
            return item == this || (item.getPointKey() != null && item.getPointKey().equals(getPointKey()));
        }

        // Any other type falls back to OverlayItem's equality.
        return super.equals(o);
    }
}
