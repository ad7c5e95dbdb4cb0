/*
 * Shows search results as tappable map markers and builds the display text for their balloons. A
 * tap finds the marker, sends an analytics event and passes the address to the SearchPresenter.
 * setSelectedAddress and the balloon callbacks swap each marker between its normal and selected
 * icon. After a balloon's show animation ends, a street view node is requested for its address.
 * The icon drawables are static, so all instances share them, and the static helpers turn day
 * bitmasks, tags and Hours into text. setSelectionListener must be called before taps, selection
 * or hideBalloonIfShowingItem, because those use the presenter without a null check.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.Time;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import ru.yandex.streetview.StreetViewNodeIdData;
import ru.yandex.streetview.StreetViewService;
import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.overlay.balloon.OnBalloonListener;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.search.Address;
import ru.yandex.yandexmapt.search.Hours;
import ru.yandex.yandexmapt.search.House;
import ru.yandex.yandexmapt.search.Organization;

public class SearchOverlay extends Overlay implements OnBalloonListener {

    /**
     * Priority for unselected markers. The selected marker uses 127, the largest byte value.
     */
    private final byte normalPriority = 30;
    private final byte selectedPriority = 127;

    /**
     * Horizontal nudge in pixels for balloons, converted from 13 dp at construction. At density 2
     * this is 26 px.
     */
    private float balloonOffset;
    /**
     * Horizontal nudge in pixels for checked and highlighted icons (11 dp). At density 2 this is
     * 22 px.
     */
    private float iconOffset;

    /**
     * One id shared by every instance, taken from IdGenerator when the class is initialised.
     */
    public static final int overlayId = IdGenerator.next();

    /**
     * Static and loaded lazily by loadIcons, so the first instance built with non-null resources
     * fills them and later instances reuse them.
     */
    private static BitmapDrawable primaryIcon;
    private static BitmapDrawable secondaryIcon;

    private static BitmapDrawable defaultIcon;
    private static BitmapDrawable primarySelectedIcon;
    private static BitmapDrawable secondarySelectedIcon;
    private static BitmapDrawable defaultSelectedIcon;

    private SearchPresenter selectionListener;

    private OnBalloonListener balloonListener;

    /**
     * The marker currently drawn with a selected icon and top priority. It changes only through
     * setSelectedAddress.
     */
    private Address selectedAddress;

    private StreetViewOverlayObserver streetViewRequester;

    public SearchOverlay(MapController mapController) {
        super(mapController);

        setPriority(normalPriority);
        Resources res = mapController.getContext().getResources();
        balloonOffset = 13 * res.getDisplayMetrics().density;
        iconOffset = 11 * res.getDisplayMetrics().density;

        streetViewRequester = new StreetViewOverlayObserver(mapController);

        loadIcons(res);
    }

    /**
     * Each icon is fetched only while it is still null. The lock on SearchController2.class stops
     * two overlays built at once from loading the same static icon twice. With null resources
     * nothing is loaded.
     */
    private void loadIcons(Resources res) {
        if (res != null) {
            MapController mc = getMapController();
            synchronized (SearchController2.class) {
                if (secondaryIcon == null) {
                    secondaryIcon = mc.getBitmapDrawableManager().getDrawable(2130837854);
                }
                if (primaryIcon == null) {
                    primaryIcon = mc.getBitmapDrawableManager().getDrawable(2130837856);
                }
                if (defaultIcon == null) {
                    defaultIcon = mc.getBitmapDrawableManager().getDrawable(2130837919);
                }
                if (secondarySelectedIcon == null) {
                    secondarySelectedIcon = mc.getBitmapDrawableManager().getDrawable(2130837922);
                }
                if (primarySelectedIcon == null) {
                    primarySelectedIcon = mc.getBitmapDrawableManager().getDrawable(2130837923);
                }
                if (defaultSelectedIcon == null) {
                    defaultSelectedIcon = mc.getBitmapDrawableManager().getDrawable(2130837920);
                }
            }
        }
    }

    @Override
    @Callback2
    public boolean onSingleTapUp(float x, float y) {
        // Every item in this overlay is treated as an Address, so the cast below expects nothing
        // else to be added to it.
        OverlayItem item = getItemAt(x, y);
            if (item != null) {
                final Address address = (Address) item;
                showBalloon(address);
                // Anonymous HashMap subclass filled in its initializer. The keys are fixed and the
                // values come from the tapped address.
                MapApplication.sendEvent("search.show-place-card", new HashMap<String, String>(){{
                    put("source", "map");
                    put("action", "tap");

                    if (address instanceof Organization) {
                        Organization o = (Organization) address;
                        put("toponym", "false");
                        // category is set only when the organization has at least one alias, and
                        // then it is the first alias.
                        if (o.getAliases().size() > 0){
                            put("category", o.getAliases().get(0));
                        }
                        put("oid", o.getKey());
                        put("advertisement", String.valueOf(o.isChecked()));

                    } else{
                        put("toponym", "true");
                        put("category", "");
                        put("oid", "");
                        put("name", "");
                        put("advertisement", "");
                    }

                    // Put last, so it replaces the empty "name" from the toponym branch. Every
                    // event therefore carries the locality.
                    put("name", address.getLocality());
                }});
            }
        // Returns true only when a marker was hit, so taps on empty map space go on to other
        // handlers.
        return item != null;
    }

    public void updateAddressIcon(Address a) {
        // Compares by reference, so an equal but different Address object shows unselected icons.
        applyIconState(a, selectedAddress == a);
    }

    /**
     * Checked addresses always get the primary icon. Others get the secondary icon when
     * highlighted or selected, and the plain default otherwise. The half-width minus iconOffset
     * shifts the icon sideways. Example: a 40 px icon at density 2 gives offsetX = -(int)(20 - 22)
     * = 2. The default icon resets both offsets to 0.
     */
    private void applyIconState(Address a, boolean selected) {
        if (a.checked) {
            Drawable d = primaryIcon;
            if (selected) {
                d = primarySelectedIcon;
            }
            a.setDrawable(d);
            a.setOffsetY(d.getIntrinsicHeight() / 2);
            a.setOffsetX(-(int) (d.getIntrinsicWidth() / 2 - iconOffset));
        } else {
            if (a.highlighted || selected) {
                Drawable d = secondaryIcon;
                if (selected) {
                    d = secondarySelectedIcon;
                }
                a.setDrawable(d);
                a.setOffsetY(d.getIntrinsicHeight() / 2);
                a.setOffsetX(-(int) (d.getIntrinsicWidth() / 2 - iconOffset));
            } else {
                a.setDrawable(defaultIcon);
                a.setOffsetY(0);
                a.setOffsetX(0);
            }
        }
    }

    /**
     * Fills a reused balloon for one address. Only checked organizations get a two-line address:
     * subtitle in white, then the note in yellow. Other addresses get a null address line. The
     * balloon's X offset follows the same primary or secondary icon width as applyIconState. The
     * balloon is then tied to the address and moved to its point.
     */
    public void bindBalloon(SearchController2 sc, OrganizationBalloon organizationBalloon, Address a, House house) {
        if (a.isChecked() && a instanceof Organization) {
            Organization o = (Organization) a;
            SpannableString subtitle = new SpannableString(o.getSubtitle());
            subtitle.setSpan(new TextAppearanceSpan(
                            getMapController().getContext(),
                            R.style.TextAppearance_Tiny_WhiteA80
                    ),
                    0, subtitle.length(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            SpannableString note = new SpannableString(o.getNote());
            note.setSpan(new TextAppearanceSpan(
                            getMapController().getContext(),
                            R.style.TextAppearance_Tiny_YellowA80
                    ),
                    0, note.length(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            SpannableStringBuilder text = new SpannableStringBuilder(subtitle);
            text.append("\n");
            text.append(note);
            organizationBalloon.setAddress(text);
        } else {
            organizationBalloon.setAddress((CharSequence) null);
        }
        organizationBalloon.setText(new SpannableString(a.formatAddressWithHouse(house, false)));
        if (a.checked) {
            organizationBalloon.setOffsetX(-(int) (primaryIcon.getIntrinsicWidth() / 2 - balloonOffset));
        } else if (a.highlighted) {
            organizationBalloon.setOffsetX(-(int) (secondaryIcon.getIntrinsicWidth() / 2 - balloonOffset));
        } else {
            organizationBalloon.setOffsetX(0);
        }
        // Registering this overlay makes the balloon's show, hide and animation callbacks swap
        // icons here. Clicks are passed on to balloonListener.
        organizationBalloon.setOnBalloonListener(this);
        organizationBalloon.setBalloonListener(balloonListener);
        if (a instanceof Organization) {
            organizationBalloon.setOrganization((Organization) a);
        } else {
            // reset() clears whatever organization data a previous use left on this balloon.
            organizationBalloon.reset();
        }
        organizationBalloon.setPlaceholderIcon();
        a.setBalloonItem(organizationBalloon);
        organizationBalloon.setGeoPoint(a.getGeoPoint());
    }

    // Keeps only the selected address among the overlay items and returns it.
    public OverlayItem hideBalloonIfShowingItem() {
        OverlayItem res = null;
        // Matching uses equals, not reference identity, so every item equal to the selected
        // address survives. With no selection the whole list is cleared and null is returned.
        final Address a = selectionListener.getSelectedAddress();
        if (a != null) {
            for (Iterator<OverlayItem> i = items.iterator(); i.hasNext(); ) {
                OverlayItem overlayItem = i.next();
                if (!overlayItem.equals(a)) {
                    i.remove();
                }
            }
            res = a;
        } else {
            items.clear();
        }
        return res;
    }

    @Override
    @Callback2
    public int getId() {
        return overlayId;
    }

    // Day flags: Monday = 1, Tuesday = 2, ... Sunday = 64, all days = 127.
    private static int getCurrentDayFlag() {
        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int day;
        // Calendar counts Sunday as 1 and Saturday as 7, so this switch reorders the days into
        // Monday-first bits.
        switch (dayOfWeek) {
            case Calendar.MONDAY:
                day = 1;
                break;

            case Calendar.TUESDAY:
                day = 2;
                break;

            case Calendar.WEDNESDAY:
                day = 4;
                break;

            case Calendar.THURSDAY:
                day = 8;
                break;

            case Calendar.FRIDAY:
                day = 16;
                break;

            case Calendar.SATURDAY:
                day = 32;
                break;

            case Calendar.SUNDAY:
                day = 64;
                break;

            default:
                day = 127;
                break;
        }
        return day;
    }

    /**
     * Walks bits 0..6 from Monday and prints runs of set days. The first day of a run is printed,
     * then a run of three or more ends with "-" and its last day, a run of two ends with ", " and
     * its second day, and a run of one adds nothing. Example: 31 (Monday to Friday) gives
     * "Mon-Fri", 3 gives "Mon, Tue", and 5 gives "Mon, Wed". 0 gives an empty string, and bits
     * above the seventh are ignored.
     */
    public static String formatWeekdays(Context context, int dayFlags) {
        StringBuilder sb = new StringBuilder();
        if (dayFlags == 127) {
            sb.append(context.getString(R.string.organization_info_every_day));
        } else {
            int[] strings = {
                    R.string.organization_info_mon,
                    R.string.organization_info_tue,
                    R.string.organization_info_wed,
                    R.string.organization_info_thu,
                    R.string.organization_info_fri,
                    R.string.organization_info_sat,
                    R.string.organization_info_sun,
            };
            int interval = 0;
            boolean first = true;
            int len = 0;
            int flag = 1;
            for (int i = 0; i < 7; ++i) {
                if ((dayFlags & flag) == flag) {
                    ++len;
                    if (interval == 0) {
                        // Only separate a new run from an earlier one. The first run printed has
                        // no leading comma.
                        if (!first) {
                            sb.append(", ");
                        }
                        first = false;
                        sb.append(context.getString(strings[i]));
                        interval = 1;
                    }
                } else {
                    if (len > 2) {
                        sb.append("-");
                        sb.append(context.getString(strings[i - 1]));
                    } else {
                        if (len > 1) {
                            sb.append(", ");
                            sb.append(context.getString(strings[i - 1]));
                        }
                    }
                    interval = 0;
                    len = 0;
                }
                flag <<= 1;
            }
            // Closes a run that reaches Sunday, since no unset bit after it triggers the close
            // inside the loop.
            if (len > 2) {
                sb.append("-");
                sb.append(context.getString(strings[strings.length - 1]));
            } else {
                if (len > 1) {
                    sb.append(", ");
                    sb.append(context.getString(strings[strings.length - 1]));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Rotates a single day bit forward, and Sunday (64) wraps to Monday (1).
     */
    private static int nextDayFlag(int flag) {
        return flag == 64 ? 1 : flag << 1;
    }

    /**
     * Returns the first availability whose flags hold every bit of flag, or null if none does.
     * With flag 127 only an entry covering all days matches.
     */
    private static Hours.Availability findAvailability(Hours hours, int flag) {
        Hours.Availability result = null;
        for (Hours.Availability a : hours.getAvailabilities()) {
            if ((a.getFlags() & flag) == flag) {
                result = a;
                break;
            }
        }
        return result;
    }

    public static CharSequence formatCategories(Organization organization) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Tags are joined with " • " and get no trailing separator. Null tags give an empty
        // builder.
        if (organization.getTags() != null) {
            for (int j = 0; j < organization.getTags().size(); ++j) {
                String tag = organization.getTags().get(j);
                ssb.append(tag);

                if (j < organization.getTags().size() - 1) {
                    ssb.append(" \u2022 ");
                }
            }
        }
        return ssb;
    }

    public static String formatTime(Time time) {
        // Midnight is shown as "24:00" so that a closing time at midnight reads as the end of the
        // day. A 00:00 start is shown the same way.
        return time.hour == 0 && time.minute == 0 ? "24:00" : time.format("%H:%M");
    }

    public static Spanned formatWorkingHours(Context context, Hours hours) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Monday-first single-bit flag for today, used to look up today's availability.
        final int dayMask = getCurrentDayFlag();
        final Time now = new Time();
        now.setToNow();
        // getDayMask() is read as a state. With 0 the text becomes the open-hours header plus a
        // closing time. With 1 it becomes the working-hours header plus the next opening time. Any
        // other value returns an empty builder.
        if (hours.getDayMask() == 0) {
            String text = context.getString(R.string.organization_info_open_hours);
            MapUiUtils.appendSpanText(ssb, text, new TextAppearanceSpan(context, R.style.TextAppearance_Medium_WhiteA90));
            Hours.Availability a = findAvailability(hours, dayMask);
            if (a != null) {
                for (int j = 0; j < a.getIntervals().size(); ++j) {
                    Hours.TimeInterval interval = a.getIntervals().get(j);
                    // An interval of type 1 adds the "none" text and stops scanning.
                    if (interval.getType() == 1) {
                        ssb.append(" ");
                        ssb.append(context.getString(R.string.organization_info_open_hours_none));
                        break;
                    } else {
                        // Puts today's date on the start and end Time objects that the interval
                        // returns, so that before and after compare against now.
                        interval.getStart().monthDay = now.monthDay;
                        interval.getStart().month = now.month;
                        interval.getStart().year = now.year;

                        interval.getEnd().monthDay = now.monthDay;
                        interval.getEnd().month = now.month;
                        interval.getEnd().year = now.year;

                        // An overnight interval has an end before its start. Example: 22:00–02:00
                        // moves the end to 02:00 tomorrow, and normalize carries a month or year
                        // rollover.
                        if (interval.getEnd().before(interval.getStart())) {
                            interval.getEnd().monthDay += 1;
                            interval.getEnd().normalize(false);
                        }

                        // Only a type 0 interval strictly containing now adds its end time. An
                        // interval that has already ended adds nothing.
                        if (interval.getType() == 0 &&
                                interval.getStart().before(now) && interval.getEnd().after(now)) {
                            ssb.append(" ");
                            ssb.append(context.getString(2131297327, formatTime(interval.getEnd())));
                            break;
                        }
                    }
                }
            }
        } else if (hours.getDayMask() == 1) {
            String text = context.getString(R.string.organization_info_working_hours);
            MapUiUtils.appendSpanText(ssb, text, new TextAppearanceSpan(context, R.style.TextAppearance_Medium_YellowA90));

            boolean appended = false;
            Hours.Availability a = findAvailability(hours, dayMask);
            if (a != null) {
                for (int j = 0; j < a.getIntervals().size(); ++j) {
                    Hours.TimeInterval interval = a.getIntervals().get(j);
                    // Works on a copy, so the interval's own start keeps its date.
                    Time start = new Time(interval.getStart());
                    start.monthDay = now.monthDay;
                    start.month = now.month;
                    start.year = now.year;

                    // The first interval of today that starts after now supplies the opening time.
                    if (now.before(start)) {
                        ssb.append(" ");
                        ssb.append(context.getString(2131297327, formatTime(start)));
                        appended = true;
                        break;
                    }
                }
            }

            // Nothing opens later today, so tomorrow's first type 0 interval gives the opening
            // time. Sunday wraps to Monday.
            if (!appended) {
                a = findAvailability(hours, nextDayFlag(dayMask));
                if (a != null) {
                    for (int j = 0; j < a.getIntervals().size(); ++j) {
                        Hours.TimeInterval interval = a.getIntervals().get(j);
                        if (interval.getType() == 0) {
                            ssb.append(" ");
                            ssb.append(context.getString(2131297327, formatTime(interval.getStart())));
                            break;
                        }
                    }
                }
            }
        }
        return ssb;
    }

    @Override
    public void onBalloonViewClick(BalloonItem balloonItem, View view) {
        if (balloonListener != null) {
            balloonListener.onBalloonViewClick(balloonItem, view);
        }
    }

    /**
     * Returns the old marker to normal priority and icons before marking the new one. A null
     * argument only clears the selection, without calling showAddress. The repaint runs in both
     * cases.
     */
    public void setSelectedAddress(Address a) {
        if (selectedAddress != null) {
            selectedAddress.setPriority(normalPriority);
            applyIconState(selectedAddress, false);
        }
        selectedAddress = a;
        if (selectedAddress != null) {
            selectedAddress.setPriority(selectedPriority);
            applyIconState(selectedAddress, true);
            // A non-null address needs selectionListener to be set first.
            selectionListener.showAddress(a);
        }
        getMapController().notifyRepaint();
    }

    @Override
    public void onBalloonShow(BalloonItem balloonItem) {
        Address a = (Address) balloonItem.getOverlayItem();
        if (a.checked) {
            a.setDrawable(primarySelectedIcon);
        } else if (a.highlighted) {
            a.setDrawable(secondarySelectedIcon);
        } else {
            a.setDrawable(defaultSelectedIcon);
        }
    }

    @Override
    public void onBalloonHide(BalloonItem balloonItem) {
        // Restores icons by selection state, so an address that is still selected keeps its
        // selected icon.
        updateAddressIcon((Address) balloonItem.getOverlayItem());
    }

    @Override
    public void onBalloonAnimationStart(BalloonItem balloonItem) {
    }

    @Override
    public void onBalloonAnimationEnd(BalloonItem balloonItem) {
        // Only BalloonItemBase balloons start a street view lookup.
        if (balloonItem instanceof BalloonItemBase) {
            requestStreetView((Address) balloonItem.getOverlayItem());
        }
    }

    OnBalloonListener getBalloonListener() {
        return balloonListener;
    }

    void setBalloonListener(OnBalloonListener listener) {
        balloonListener = listener;
    }

    /**
     * A cached node id goes straight to the observer. Without one, the service is asked to find a
     * node near the point, with the address passed along so the reply can be matched to it. Any
     * failure is only logged, with the item's point coordinates.
     */
    private void requestStreetView(Address a) {
        try {
            StreetViewNodeIdData nodeId = a.getNodeId();
            if (nodeId == null) {
                GeoPoint pt = a.getGeoPoint();
                try {
                    StreetViewService.instance().requestNodeIdByLocation(pt,
                            streetViewRequester, a);
                } catch (InterruptedException e) {
                    Log.e("SearchOverlay", "requestNodeIdByLocation", e);
                }
            } else {
                streetViewRequester.onNodeIdReady(nodeId, a);
            }
        } catch (Exception e) {
            Log.e("SearchOverlay", "Balloon: object.point: x=" +
                    a.getPoint().x + ", y=" + a.getPoint().y, e);
        }
    }

    public void showBalloon(Address a) {
        // The open balloon is hidden before the presenter selects the new address. This overlay
        // does not change selectedAddress itself here.
        getMapController().hideBalloon();
        selectionListener.selectAddress(a);
    }

    public void setSelectionListener(SearchPresenter selectionListener) {
        this.selectionListener = selectionListener;
    }
}
