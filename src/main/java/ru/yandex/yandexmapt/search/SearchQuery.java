/*
 * Holds one search request: its text, a point, an optional pair of points, a paging skip, a cached
 * flag, a source string, a display type and an auto-applied flag. It can be passed between
 * components as a Parcelable. toSpanned renders it for display, colouring suggestion queries and
 * replacing an empty text query with a hint. writeToParcel and CREATOR must keep the same field
 * order.
 */
package ru.yandex.yandexmapt.search;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;

import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.R;

import unnamed.ColoredSpan;

public class SearchQuery implements Parcelable {

    /**
     * Display types read by toSpanned: TYPE_DEFAULT is 0, TYPE_TEXT is 1 and TYPE_SUGGEST is 2.
     */
    public static final int TYPE_DEFAULT = 0;

    public static final int TYPE_TEXT = TYPE_DEFAULT + 1;

    public static final int TYPE_SUGGEST = TYPE_TEXT + 1;

    /**
     * Full constructor used by CREATOR to rebuild a query read from a Parcel.
     */
    protected SearchQuery(
            String text,
            int skip,
            boolean cached,
            GeoPoint point,
            GeoPoint[] points,
            String source,
            int type,
            boolean autoApplied
    ) {
        this.text = text;
        this.skip = skip;
        this.cached = cached;
        this.point = point;
        this.points = points;

        this.source = source;
        this.type = type;
        this.autoApplied = autoApplied;
    }

    /**
     * skip, cached and source keep their defaults of 0, false and null.
     */
    public SearchQuery(String text, GeoPoint point, GeoPoint[] points, int type) {
        this.type = type;
        this.text = text;
        this.point = point;
        this.points = points;
        autoApplied = false;
    }

    public SearchQuery(String text, GeoPoint point, GeoPoint[] points) {
        this(text, point, points, TYPE_DEFAULT);
    }


    /**
     * Sets only source and TYPE_TEXT. text stays null, which toSpanned shows as the hint.
     */
    public SearchQuery(String source) {
        this.source = source;
        type = TYPE_TEXT;
    }

    private String text;

    private GeoPoint point;

    private GeoPoint[] points;

    private boolean cached;

    private int skip;

    private String source;

    /**
     * The initializer runs before any constructor body, so constructors that set type override it.
     */
    private int type = TYPE_DEFAULT;

    private boolean autoApplied;

    public String getText() {
        return text;
    }

    public Spanned toSpanned(final Context context) {
        Spanned spanned;

        if (type == TYPE_SUGGEST) {
            // A suggestion gets a trailing space, and the coloured span covers the whole string
            // including that space.
            spanned = new SpannableString(text + " ");

            final Resources res = context.getResources();

            ((Spannable) spanned).setSpan(
                    new ColoredSpan(
                            context,
                            res.getColor(R.color.search_suggest_color),
                            res.getColor(R.color.search_suggest_color_pressed)
                    ), 0, spanned.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );



        } else if (type == TYPE_TEXT && (text == null || text.trim().length() == 0)) {
            spanned = new SpannableString(context.getString(R.string.hint_new_query));
            final Resources res = context.getResources();


            ((Spannable) spanned).setSpan(
                    new ColoredSpan(
                            context,
                            res.getColor(R.color.search_suggest_color),
                            res.getColor(R.color.search_suggest_color_pressed)
                    ), 0, spanned.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );

        } else {
            // Any other type shows plain unstyled text, with null shown as an empty string.
            spanned = new SpannedString(text != null ? text : "");
        }

        return spanned;
    }

    public void setText(String text) {
        this.text = text;
    }

    public GeoPoint getPoint() {
        return point;
    }
    
    public GeoPoint[] getPoints() {
        return points;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public String getSource() {
        return source;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null text is written as an empty string, so after a round trip it reads back as empty
        // rather than null.
        if (text != null) {
            dest.writeString(text);
        } else {
            dest.writeString("");
        }

        dest.writeInt(skip);
        dest.writeInt(cached ? 1 : 0);
        // A 1 or 0 marker precedes the point so the reader knows whether a point follows.
        if (point != null) {
            dest.writeInt(1);
            dest.writeParcelable(point, flags);
        } else {
            dest.writeInt(0);
        }
        
        // The array is written only when it holds exactly two entries. Null or any other length is
        // written as count 0 and read back as null.
        if (points != null && points.length == 2) {
            dest.writeInt(points.length);
            dest.writeTypedArray(points, flags);
        } else {
            dest.writeInt(0);
        }

        // Null source is written as an empty string, like text.
        if (source != null) {
            dest.writeString(source);
        } else {
            dest.writeString("");
        }


        dest.writeInt(type);
        dest.writeInt(autoApplied ? 1 : 0);
    }

    public static final Parcelable.Creator<SearchQuery> CREATOR = new Parcelable.Creator<SearchQuery>() {

        public SearchQuery readFromParcel(Parcel parcel) {
            String text = parcel.readString();

            int skip = parcel.readInt();

            boolean cached = parcel.readInt() == 1;

            GeoPoint point = null;

            if (parcel.readInt() == 1) {
                point = parcel.readParcelable(GeoPoint.class.getClassLoader());
            }
            
            GeoPoint[] points = null;
            
            // Only a count of 2 makes the reader read a typed array, which matches the writer.
            if (parcel.readInt() == 2) {
                points = new GeoPoint[2];

                parcel.readTypedArray(points, GeoPoint.CREATOR);
            }

            String source = parcel.readString();
            int type = parcel.readInt();

            boolean autoApplied = parcel.readInt() == 1;

            return new SearchQuery(text, skip, cached, point, points, source, type, autoApplied);
        }

        @Override
        public SearchQuery createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public SearchQuery[] newArray(int size) {
            return newArrayOf(size);
        }

        public SearchQuery[] newArrayOf(int size) {
            SearchQuery[] array = new SearchQuery[size];
            return array;
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isTextQuery() {
        return type == SearchQuery.TYPE_TEXT;
    }

    public boolean isAutoApplied() {
        return autoApplied;
    }

    public void setAutoApplied(boolean autoApplied) {
        this.autoApplied = autoApplied;
    }


}
