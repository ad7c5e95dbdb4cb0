/*
 * Holds one comment on a user point: local and server ids, author fields, text, uuid, location, a
 * status and a display label. It travels between activities and saved state as a Parcelable.
 * equals and hashCode rest on the server id alone, which is what the card uses to merge fetched
 * comments without adding duplicates.
 */
package ru.yandex.yandexmapt.userspoints;

import android.os.Parcel;
import android.os.Parcelable;

import ru.yandex.yandexmapkit.utils.GeoPoint;

public class UserPointsComment implements Parcelable {
    String localId;
    String serverId;
    String authorName;
    String author;
    String text;
    String uuid;
    GeoPoint location;
    // The entry's title and update time as the comments feed gives them; neither is parcelled.
    String title;
    String updated;

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        // The uuid must not be null, since startsWith is called on it. The "urn:mmaps-uuid:"
        // prefix is stripped; for example, "urn:mmaps-uuid:abc" is stored as "abc".
        if (uuid.startsWith("urn:mmaps-uuid:")) {
            this.uuid = uuid.substring("urn:mmaps-uuid:".length());
        } else {
            this.uuid = uuid;
        }
    }

    /**
     * The card opens its context menu only for STATUS_OWN. A STATUS_DEFAULT comment with no server
     * id is treated as unsent and is dropped on the next fetch.
     */
    public static final int STATUS_DEFAULT = 0;
    public static final int STATUS_OWN = 1;
    public static final int STATUS_OTHER = 2;

    int status = STATUS_DEFAULT;
    String label;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public GeoPoint getLocation() {
        return location;
    }

    public void setLocation(GeoPoint location) {
        this.location = location;
    }

    /**
     * Equality depends only on the server id. Two distinct comments that are both unsent are never
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;

        if (o == this) {
            result = true;
        } else if (o instanceof UserPointsComment) {
            UserPointsComment comment = (UserPointsComment) o;
            if (comment.getServerId() != null && comment.getServerId().equals(serverId)) {
                result = true;
            }
        }

        return result;
    }

    /**
     * This hash uses only the server id, as equals does, so two equal comments hash the same.
     */
    @Override
    public int hashCode() {
        // "" + serverId gives "null" when the id is unset, so all unsent comments share one hash.
        return new String("" + serverId).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in createFromParcel field for field, or
        // the fields are read into the wrong places. The location goes last.
        dest.writeString(localId);
        dest.writeString(serverId);
        dest.writeString(uuid);
        dest.writeString(authorName);
        dest.writeString(author);
        dest.writeString(text);
        dest.writeInt(status);
        dest.writeString(label);
        dest.writeParcelable(location, flags);
    }

    public static final Parcelable.Creator<UserPointsComment> CREATOR = new Creator<UserPointsComment>() {
        @Override
        public UserPointsComment[] newArray(int size) {
            return new UserPointsComment[size];
        }

        @Override
        public UserPointsComment createFromParcel(Parcel source) {
            UserPointsComment comment = new UserPointsComment();
            comment.localId = source.readString();
            comment.serverId = source.readString();
            comment.uuid = source.readString();
            comment.authorName = source.readString();
            comment.author = source.readString();
            comment.text = source.readString();
            comment.status = source.readInt();
            comment.label = source.readString();
            // GeoPoint's class loader is passed so that the nested Parcelable can be rebuilt.
            comment.location = source.readParcelable(GeoPoint.class.getClassLoader());

            return comment;
        }
    };
}
