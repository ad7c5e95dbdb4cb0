/*
 * Holds one user feedback report and writes it into a NativeParcel as a flat sequence of values.
 * Values are written by position with no tags, so moving, adding or removing a write changes the
 * layout any reader sees.
 */
package ru.yandex.feedback;

import android.util.Log;

import unnamed.NativeParcel;
import unnamed.NativeParcelable;

public final class FeedbackData implements NativeParcelable {
    /**
     * Value that feedbackClass can hold to tag a report.
     */
    public static final String FEEDBACK_CLASS_VOICE_REPORT = "Voice Report";

    public int clid;
    public int appVersion;
    public long freeMemory;
    public long heapSize;
    public boolean trafficCollectionEnabled;
    public String phoneManufacturer;
    public String phoneModel;
    public String userText;
    public String feedbackClass;
    public byte[] voiceData;
    public int voiceFrequency;
    public String uuid;
    public String host;
    public String login;
    public byte[] imageData;
    public MapInfo mapInfo;
    public int appBuild;
    public byte[] logData;
    public String token;

    @Override
    public void writeToNativeParcel(final NativeParcel parcel) {
        parcel.writeInt(clid);
        parcel.writeInt(appVersion);
        parcel.writeLong(freeMemory);
        // A boolean marks whether MapInfo values follow, so a null mapInfo writes just false and
        // no map values.
        if (mapInfo == null) {
            parcel.writeBoolean(false);
        } else {
            parcel.writeBoolean(true);
            parcel.writeParcelable(mapInfo);
        }
        parcel.writeBoolean(trafficCollectionEnabled);
        parcel.writeLong(heapSize);
        parcel.writeString(phoneManufacturer);
        parcel.writeString(phoneModel);
        parcel.writeString(userText);
        // The optional form is used for byte arrays that may be null, unlike the plain writeString
        // calls around it.
        parcel.writeOptionalBytes(voiceData);
        parcel.writeString(uuid);
        parcel.writeString(host);
        parcel.writeString(login);
        // Logs only whether an image is attached, never its contents.
        Log.d("FeedbackData", imageData != null ? "imageData != null" : "imageData = null");
        parcel.writeOptionalBytes(imageData);
        parcel.writeInt(appBuild);
        parcel.writeOptionalBytes(logData);
        parcel.writeString(feedbackClass);
        parcel.writeInt(voiceFrequency);
        parcel.writeString(token);
    }
}
