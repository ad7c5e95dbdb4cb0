/*
 * Collects optional description, progress and cover image values, then build passes them as they
 * stand to a new SnapshotMetadataChange. Setters return this for chaining, and unset values stay
 * null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

public final class SnapshotMetadataChangeBuilder {
    private String description;
    private com.google.android.gms.common.data.a coverImage;
    private Long progressValue;
    private Uri coverImageUri;

    public SnapshotMetadataChange build() {
        return new SnapshotMetadataChange(this.description, this.progressValue, this.coverImage, this.coverImageUri);
    }

    public SnapshotMetadataChangeBuilder fromMetadata(SnapshotMetadata metadata) {
        this.description = metadata.k();
        this.progressValue = metadata.m();
        // A -1 from m() becomes null, so build passes no progress value; any other value, say 5,
        // is kept as is.
        if (this.progressValue == -1) {
            this.progressValue = null;
        }
        this.coverImageUri = metadata.d();
        // Cover image and URI are never both non-null, because a non-null metadata URI clears
        // coverImage and setCoverImage clears the URI.
        if (this.coverImageUri != null) {
            this.coverImage = null;
        }
        return this;
    }

    public SnapshotMetadataChangeBuilder setCoverImage(Bitmap imageBitmap) {
        this.coverImage = new com.google.android.gms.common.data.a(imageBitmap);
        this.coverImageUri = null;
        return this;
    }

    public SnapshotMetadataChangeBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public SnapshotMetadataChangeBuilder setProgressValue(long progressValue) {
        this.progressValue = progressValue;
        return this;
    }
}
