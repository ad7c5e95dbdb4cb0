package ru.yandex.yandexmapt.branding.mts;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

import ru.yandex.yandexmapkit.net.DownloadJob;
import ru.yandex.yandexmapkit.utils.GeoPoint;

/**
 * State of the operator's locator service between requests: the session, the hash of the last SMS
 * command, and what the last answer brought. An answer is read by {@link #loadFromJob}:
 * <pre>
 * &lt;locator code="0"&gt;                  code: 0 ok, above 0 ok with a message to show,
 *                                        -1 the session must be signed in again, other errors below -1
 *   &lt;session&gt;S&lt;/session&gt;                 a new session id
 *   &lt;message&gt;text&lt;/message&gt;
 *   &lt;requestid&gt;R&lt;/requestid&gt;             a location request still running, to poll with 33
 *   &lt;wait&gt;1&lt;/wait&gt;                       an operation still running, to poll with 34
 *   &lt;contacts&gt;
 *     &lt;contact id= phone= nick= color= auth= note= price= lat= lon= rlat= rlon= date= description=/&gt;
 *   &lt;/contacts&gt;
 * &lt;/locator&gt;
 * </pre>
 * An answer of code -1 keeps the URL of its request as the requested URL, the request to replay
 * once the session is signed in again. A contact whose id is that of the current contact becomes
 * the selected contact.
 */
public class MtsLocator implements Parcelable {
  private String sessionId;
  private String hash;
  private int resultCode;
  private String message;
  private String requestedUrl;
  private String requestId;
  private boolean waiting;
  private List<MtsContact> contacts;
  private MtsContact selectedContact;

  public MtsLocator() {
  }

  /**
   * Reads the fields in exactly the order writeToParcel writes them. A change to one must be made
   * to the other.
   */
  MtsLocator(Parcel in) {
    sessionId = in.readString();
    hash = in.readString();
    resultCode = in.readInt();
    message = in.readString();
    requestedUrl = in.readString();
    requestId = in.readString();
    waiting = in.readInt() == 1;
    // A 1 means a list follows. A 0 means contacts was null, and it stays null rather than
    // becoming an empty list.
    if (in.readInt() == 1) {
      contacts = new ArrayList<MtsContact>();
      in.readTypedList(contacts, MtsContact.CREATOR);
    }
    // The selected contact may be null. It is read with MtsContact's class loader so its own
    // CREATOR is found.
    selectedContact = in.readParcelable(MtsContact.class.getClassLoader());
  }

  /**
   * Reads the answer of a finished job; false when the job failed or its body is not an answer.
   * Results of the previous answer (message, request id, contacts, waiting) are dropped first.
   */
  public boolean loadFromJob(DownloadJob job, boolean failed) {
    if (failed || job.getPayload() == null) {
      return false;
    }
    // These are cleared before parsing, so nothing from the previous answer survives. sessionId,
    // resultCode and requestedUrl keep their old values unless this answer sets them.
    message = null;
    requestId = null;
    waiting = false;
    contacts = null;
    try {
      XmlPullParser parser = Xml.newPullParser();
      parser.setInput(new ByteArrayInputStream(job.getPayload()), "utf-8");
      boolean answer = false;
      // Only start tags are looked at, in any order. Unknown tags are skipped.
      for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
        if (event != XmlPullParser.START_TAG) {
          continue;
        }
        String tag = parser.getName();
        if ("locator".equals(tag)) {
          answer = true;
          // A missing or non-numeric code throws, and the catch below then returns false.
          resultCode = Integer.parseInt(parser.getAttributeValue(null, "code"));
        } else if ("session".equals(tag)) {
          sessionId = parser.nextText();
        } else if ("message".equals(tag)) {
          message = parser.nextText();
        } else if ("requestid".equals(tag)) {
          requestId = parser.nextText();
        } else if ("wait".equals(tag)) {
          waiting = "1".equals(parser.nextText());
        } else if ("contacts".equals(tag)) {
          contacts = new ArrayList<MtsContact>();
        } else if ("contact".equals(tag) && contacts != null) {
          MtsContact contact = readContact(parser);
          contacts.add(contact);
          // The selected contact is replaced by the fresh copy with the same id, so it carries the
          // new position and state.
          if (selectedContact != null && contact.contactId.equals(selectedContact.contactId)) {
            selectedContact = contact;
          }
        }
      }
      // Only a sign-in-again answer records its URL. Other answers leave requestedUrl as it was
      // until clearRequestedUrl.
      if (answer && resultCode == -1) {
        requestedUrl = job.getUrl();
      }
      return answer;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Color, auth, price, lat, lon, rlat and rlon must be present and numeric, or parsing throws.
   * The first argument is always 0.
   */
  private static MtsContact readContact(XmlPullParser parser) {
    return new MtsContact(0, parser.getAttributeValue(null, "id"),
        parser.getAttributeValue(null, "phone"), parser.getAttributeValue(null, "nick"),
        Integer.parseInt(parser.getAttributeValue(null, "color")),
        Integer.parseInt(parser.getAttributeValue(null, "auth")),
        parser.getAttributeValue(null, "note"),
        Integer.parseInt(parser.getAttributeValue(null, "price")),
        new GeoPoint(Double.parseDouble(parser.getAttributeValue(null, "lat")),
            Double.parseDouble(parser.getAttributeValue(null, "lon"))),
        new GeoPoint(Double.parseDouble(parser.getAttributeValue(null, "rlat")),
            Double.parseDouble(parser.getAttributeValue(null, "rlon"))),
        parser.getAttributeValue(null, "date"), parser.getAttributeValue(null, "description"));
  }

  /** A new random hash that ties an SMS command to this session. */
  public void generateHash() {
    // Masking the sign bit keeps the value non-negative. For example, nextLong() of -1 gives
    // "7fffffffffffffff" instead of "ffffffffffffffff".
    hash = Long.toHexString(new Random().nextLong() & Long.MAX_VALUE);
  }

  public String getHash() {
    return hash;
  }

  public String getSessionId() {
    return sessionId;
  }

  public void clearSessionId() {
    sessionId = null;
  }

  public int getResultCode() {
    return resultCode;
  }

  public String getMessage() {
    return message;
  }

  public void clearMessage() {
    message = null;
  }

  public String getRequestedUrl() {
    return requestedUrl;
  }

  public void clearRequestedUrl() {
    requestedUrl = null;
  }

  public String getRequestId() {
    return requestId;
  }

  public void clearRequestId() {
    requestId = null;
  }

  public boolean isWaiting() {
    return waiting;
  }

  public List<MtsContact> getContacts() {
    return contacts;
  }

  public MtsContact getSelectedContact() {
    return selectedContact;
  }

  public void setCurrentContact(MtsContact contact) {
    selectedContact = contact;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(sessionId);
    out.writeString(hash);
    out.writeInt(resultCode);
    out.writeString(message);
    out.writeString(requestedUrl);
    out.writeString(requestId);
    out.writeInt(waiting ? 1 : 0);
    // This flag lets the reader restore null rather than an empty list. It pairs with the check in
    // the Parcel constructor.
    out.writeInt(contacts != null ? 1 : 0);
    if (contacts != null) {
      out.writeTypedList(contacts);
    }
    out.writeParcelable(selectedContact, flags);
  }

  public static final Parcelable.Creator<MtsLocator> CREATOR = new Parcelable.Creator<MtsLocator>() {
    @Override
    public MtsLocator createFromParcel(Parcel in) {
      return new MtsLocator(in);
    }

    @Override
    public MtsLocator[] newArray(int size) {
      return new MtsLocator[size];
    }
  };
}
