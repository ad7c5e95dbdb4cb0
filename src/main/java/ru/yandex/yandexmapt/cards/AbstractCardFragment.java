/*
 * Base card fragment for one found place or organization inside a pager: it fills a reusable list
 * of info rows, loads a street-view preview and nearby-organization counts, and handles route,
 * bookmark and share buttons that the host hands over. The inflated container is created once and
 * then reused; each time a view is requested, setActive2 re-reads the arguments and runs
 * refreshCard, which binds views and starts loading. Sharing runs as a chain: share button,
 * context menu, short-link download, shareCard in the subclass, then handleMenuAction, with the
 * chosen menu id and the link kept in fields between steps. Subclasses supply the route intent
 * extras, the share action and the label to save.
 */
package ru.yandex.yandexmapt.cards;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import ru.yandex.streetview.StreetViewService;
import ru.yandex.yandexmapkit.map.GeoCode;
import ru.yandex.yandexmapkit.map.GeoCodeListener;
import ru.yandex.yandexmapkit.net.DownloadHandler;
import ru.yandex.yandexmapkit.net.DownloadJob;
import ru.yandex.yandexmapkit.net.Downloader;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Utils;
import ru.yandex.yandexmapt.MapActivity;
import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.R;
import ru.yandex.yandexmapt.gui.ObservableScrollView;
import ru.yandex.yandexmapt.gui.ReuseFragmentStatePagerAdapter.ReusableFragment;
import ru.yandex.yandexmapt.gui.StaticListView;
import ru.yandex.yandexmapt.labels.Label;
import ru.yandex.yandexmapt.labels.LabelsEditDialog;
import ru.yandex.yandexmapt.routes.RouteWaypoint;
import ru.yandex.yandexmapt.search.Address;
import ru.yandex.yandexmapt.search.Feature;
import ru.yandex.yandexmapt.search.House;
import ru.yandex.yandexmapt.search.Houses;
import ru.yandex.yandexmapt.search.Organization;
import ru.yandex.yandexmapt.search.PhoneInfo;
import ru.yandex.yandexmapt.search.Search;
import ru.yandex.yandexmapt.search.SearchListActivity;
import ru.yandex.yandexmapt.search.SearchQuery;
import ru.yandex.yandexmapt.search.SearchWindow;
import ru.yandex.yandexmapt.search.SourceLink;
import ru.yandex.yandexmapt.search.protocol.GeoSearcher;
import ru.yandex.yandexmapt.search.protocol.ReverseGeoCoder;
import ru.yandex.yandexmapt.search.protocol.SearchResult;

import unnamed.CardPage;
import unnamed.CardCallback;
import unnamed.CardRowAdapter;
import unnamed.DrawableSpan;
import unnamed.LinkSpan;
import unnamed.LabelCursorAdapter;
import unnamed.MiscUtils;
import unnamed.OnVisibilityListener;
import unnamed.PoiInfoItem;
import unnamed.ScrollListener;
import unnamed.SearchListener2;
import unnamed.SetTextRunnable;
import unnamed.SlideCallback;
import unnamed.StreetViewImageObserver;
import unnamed.MapUiUtils;
import unnamed.ViewTranslator;
import unnamed.ViewTranslatorFactory;
import unnamed.WaypointChangeInfo;

public abstract class AbstractCardFragment extends ReusableFragment implements DialogInterface.OnCancelListener, View.OnClickListener, CardPage,
        OnVisibilityListener, SearchListener2, GeoCodeListener, DownloadHandler {

    public static final String TAG = "CardFragment";
    public static final String LABEL_EDIT_DIALOG_PREFIX = "label_edit_dialog_";

    private static final int REQUEST_STREET_VIEW = 1;

    /**
     * Context menu item ids, all added in group 1; handleMenuAction switches on whichever of them
     * was stored in selectedMenuId.
     */
    private static final int MENU_COPY = 1000;
    private static final int MENU_SMS = 1001;
    private static final int MENU_CLIPBOARD = 1002;
    private static final int MENU_SHARE = 1003;

    private static final String LOG_TAG = "AbstractCardActivity";
    protected static final int DEFAULT_TYPE = 0;

    protected TextView titleView = null;
    protected int mode = 0;

    protected String statusText;

    public Address address;
    protected Search search;
    protected Houses houses;
    protected House house;
    protected Search nearbySearch;

    protected SearchWindow searchWindow;

    protected ProgressDialog pd;
    protected boolean dialogShown = false;

    protected Downloader downloader;
    protected String tinyUrl;

    /**
     * Menu id picked in onContextItemSelected, kept so handleMenuAction can act on it after the
     * short link arrives asynchronously.
     */
    private int selectedMenuId;

    /**
     * Set when the progress dialog is cancelled during a share, so a result that arrives later is
     * dropped instead of shared.
     */
    private boolean downloadCancelled;

    protected String separator;
    /**
     * True from the share click until the download finishes or is cancelled; onCancel only acts
     * while it is set.
     */
    private boolean sharePending;
    protected GeoCode geoCode;
    private GeoSearcher geoSearcher;
    private ReverseGeoCoder reverseGeoCoder;

    public GeoPoint myLocation;
    protected SearchQuery searchQuery;

    protected ViewGroup container;
    protected ObservableScrollView scrollView;
    public View contentView;
    protected LinearLayout contentLayout;
    protected LinearLayout bottomLayout;
    protected View headerView;
    public View headerClickable;
    protected View spacerView;

    public SlideCallback cardListener;
    protected View routeButton;
    protected View bookmarkButton;
    protected View shareButton;

    public RadioGroup tabGroup;
    /**
     * Guards loadData so street view and list rows are loaded once per binding; onRecycle clears
     * it.
     */
    protected boolean loadStarted = false;

    protected ImageView panoramaImage;

    protected boolean viewCreated;

    protected PoiInfoItem tinyUrlItem;
    protected PoiInfoItem nameItem;

    protected StaticListView listView;
    private CardRowAdapter cardAdapter;

    /**
     * Vertical translation currently applied to contentView, kept within minus the header height
     * and zero by scrollHeaderBy.
     */
    protected boolean isLoading;
    protected boolean isReady;

    protected CardCallback interceptor;
    public ViewTranslator animator;

    private float scrollOffset = 0.0F;

    /**
     * Keeps the spacer as tall as the translated content view, so the scroll area reserves room
     * for it; the height is only set when it differs, because setLayoutParams triggers another
     * layout pass and an unconditional set would loop.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Once the fragment is detached the listener removes itself, so a dead card stops
            // resizing its spacer.
            if (getActivity() == null) {
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                // фикс маргина
                int i = contentView.getHeight();
                ViewGroup.LayoutParams params = spacerView.getLayoutParams();
                if (params.height != i) {
                    params.height = i;
                    spacerView.setLayoutParams(params);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Separator text for joining parts of a line, the string resource padded with one space on
        // each side.
        separator = " "+getString(R.string.dot_space)+" ";

        // Fields restored here are mostly overwritten from the fragment arguments in setActive2;
        // only nearbySearch comes solely from saved state.
        if (savedInstanceState != null) {
            // restore from out-of-memory state
            restoreState(savedInstanceState);
        }
        animator = ViewTranslatorFactory.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // onRecycle clears the adapter and listeners while the views still exist, before the
        // container is detached.
        onRecycle();

        ((ViewGroup)container.getParent()).removeView(container);

        animator.reset();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both searchers are created lazily when first needed, so dropping them here only means a
        // later search builds new ones.
        if (geoSearcher != null) {
            geoSearcher.destroy();
            geoSearcher = null;
        }
        if (reverseGeoCoder != null) {
            reverseGeoCoder.destroy();
            reverseGeoCoder = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean createViews = false;
        // The layout is inflated and wired only on the first call; later calls reuse this
        // container and only rebind data.
        if (this.container == null) {
            createViews = true;
            // ленивая контейнера для карты
            this.container = (ViewGroup)inflater.inflate(R.layout.pager_card, container, false);
            scrollView = (ObservableScrollView)this.container.findViewById(R.id.listScroll);
            scrollView.setScrollListener(scrollListener);

            contentLayout = (LinearLayout) scrollView.findViewById(R.id.card_content_layout);
            listView = (StaticListView)this.container.findViewById(R.id.lvPoiInfoItems);

            listView.setItemLayoutRes(R.layout.poi_info_item_template);
            // The divider drawable is set only from Honeycomb on; older releases keep the list's
            // default, with the same 2-pixel height.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                listView.setDividerDrawable(getResources().getDrawable(R.drawable.poi_item_separator));
            }
            listView.setDividerHeight(2);

            tabGroup = (RadioGroup) this.container.findViewById(R.id.rbOrganizations);
            headerClickable = this.container.findViewById(R.id.header_selector);
            contentView = this.container.findViewById(R.id.scrollViewContent2);

            cardAdapter = new CardRowAdapter(this, this);
            listView.setAdapter(cardAdapter);

            spacerView = this.container.findViewById(R.id.card_spacer_view);

            if (downloader == null) {
                downloader = new Downloader(getActivity());
            }
        }

        // Binding runs on every call, whether the views were just created or reused.
        setActive2(createViews);

        return this.container;
    }


    public void setScrollOffset(float scrollOffset) {
        this.scrollOffset = scrollOffset;
        animator.setY(contentView, scrollOffset);
    }

    /**
     * Moves the content by dy and clamps it between minus the header height and zero; for a 120 px
     * header, offset -100 and dy -50 give max(-120, -150) = -120, and since that differs from -100
     * the scroll-to-end event is reported once.
     */
    public void scrollHeaderBy(float dy) {
        // Float.MIN_VALUE marks an unknown offset, in which case the current translation is read
        // back from the view first.
        if (scrollOffset == Float.MIN_VALUE) {
            scrollOffset = animator.getY(contentView);
        }
        float newPos = Math.min(0, Math.max(-headerClickable.getHeight(),
                scrollOffset + dy));
        if (newPos == -headerClickable.getHeight() && newPos != scrollOffset) {
            MapApplication.reportEvent("place.scroll-to-end");
        }
        scrollOffset = newPos;
        animator.setY(contentView, newPos);
    }

    public String getSubtitle() {
        return null;
    }

    /**
     * Keys here must match those in restoreState; nearbySearch is saved too because it exists only
     * as a search result, not as an argument.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelable("search.obj", search);
        savedInstanceState.putParcelable("search.address.object", address);
        savedInstanceState.putParcelable("search.address.house.object", house);
        savedInstanceState.putParcelable("search.houses.object", houses);
        savedInstanceState.putParcelable("search.window.object", searchWindow);
        savedInstanceState.putParcelable("search.my.location", myLocation);
        savedInstanceState.putParcelable("search.query", searchQuery);
        savedInstanceState.putParcelable("search.nearby.organisations", nearbySearch);
    }

    private void restoreState(Bundle savedInstanceState) {
        search = savedInstanceState.getParcelable("search.obj");
        address = savedInstanceState.getParcelable("search.address.object");
        house = savedInstanceState.getParcelable("search.address.house.object");
        houses = savedInstanceState.getParcelable("search.houses.object");
        searchWindow = savedInstanceState.getParcelable("search.window.object");
        myLocation = savedInstanceState.getParcelable("search.my.location");
        searchQuery = savedInstanceState.getParcelable("search.query");
        nearbySearch = savedInstanceState.getParcelable("search.nearby.organisations");
    }

    // Этот метод должен всё перечитать для данного address
    protected void refreshCard() {
        // default behavior - load data
        if (address != null && !address.geocoded) {
            // пытаемся раскодировать координаты в адрес
            if (reverseGeoCoder == null) {
                reverseGeoCoder = new ReverseGeoCoder(new WeakReference<GeoCodeListener>(this));
            }
            reverseGeoCoder.searchAddress(address.getGeoPoint());
        }

        // Status text goes back to the loading string and any earlier short link is forgotten,
        // because both belong to the previously bound address.
        statusText = getResources().getString(R.string.loading);
        tinyUrl = null;

        scrollView.scrollTo(0, 0);

        // Order matters: views must be bound before loadData, since loading uses panoramaImage and
        // the list view.
        bindViews();
        updateRouteButton();
        loadData(false);

        // Later steps use address without a null check, so this expects a non-null address. An
        // edit dialog left over after a recreation is found by its tag and gets this fragment as
        // its listener again.
        String editTag = LABEL_EDIT_DIALOG_PREFIX + address.getKey();
        Fragment editDialog = getActivity().getSupportFragmentManager().findFragmentByTag(editTag);
        if (editDialog != null) {
            ((LabelsEditDialog)editDialog).setListener(this);
        }
    }


    /**
     * Adds the spacer layout listener each time a card is bound; onRecycle removes it again.
     */
    protected void bindViews() {
        panoramaImage = (ImageView) container.findViewById(R.id.streetViewBg);
        panoramaImage.setOnClickListener(this);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        if (interceptor != null) {
            headerView.setVisibility(View.VISIBLE);
        }
    }


    protected void onVisible() {
    }

    protected void updateRouteButton() {
        // Only ever disables the route button; enabling is left to whoever supplies the button.
        if (!address.isValid()) {
            if (routeButton != null) {
                routeButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onShown() {
        loadData(true);
    }

    /**
     * With force false the interceptor decides: loading starts when there is no interceptor or
     * when onCardClicked returns true; onShown passes true and loads regardless.
     */
    protected void loadData(boolean force) {
        if (!loadStarted) {
            if (force || interceptor == null || interceptor.onCardClicked(this)) {
                // Всё, можным грузить
                requestStreetView();
                listView.updateItems();
                loadStarted = true;
            }
        }
    }

    protected void requestStreetView() {
        // The request waits for the first layout pass, so the image view already has its size, and
        // the listener removes itself at once so each call requests only once.
        panoramaImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                panoramaImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                streetViewListener = new StreetViewImageObserver(panoramaImage);
                try {
                    // The observer is kept in streetViewListener because openStreetView later
                    // reads the node data it received.
                    StreetViewService.instance().requestNodeIdByLocation(
                            address.getGeoPoint(), streetViewListener, new Object());
                } catch (InterruptedException e) {
                    Log.e(TAG, "InterruptedException: ", e);
                }
            }
        });
    }

    /**
     * Rows are only added to the adapter here; they appear after listView.updateItems, which
     * loadData and onRecycle call.
     */
    protected TextView addItem(final PoiInfoItem item, boolean useTag, boolean highlight) {
        item.setSelected(useTag);
        item.setExpanded(highlight);
        cardAdapter.add(item);
        return null;
    }

    /**
     * Builds the organization rows in a fixed order: name, hours, phones, description, starred
     * features, then current and previous websites.
     */
    protected void addOrganizationItems(final Organization o) {
        String region = o.getRegion();
        // The name row is built from the organization's region text and stored in nameItem, so a
        // geocoded title can replace its text later.
        final PoiInfoItem regionItem = new PoiInfoItem(getActivity(), 1, region, null, null);

        // название организации
        addItem(regionItem, interceptor == null, true);
        nameItem = regionItem;

        if (o.getHours() != null) {
            // Hours are shown only when at least one availability entry exists.
            if (o.getHours().getAvailabilities().size() > 0) {
                PoiInfoItem item = new PoiInfoItem(getActivity(), 2, null, null, o.getHours());
                addItem(item, false, false);
            }
        }

        // телефоны организации
        for (PhoneInfo phone : o.getPhones()) {
            final PoiInfoItem item = new PoiInfoItem(getActivity(), 3, phone.number, null, phone);
            addItem(item, true, false);
        }

        // описание организации.
        if (o.getDescription() != null && o.getDescription().length() > 0) {
            final PoiInfoItem item = new PoiInfoItem(getActivity(), 4,
                    o.getDescription(), null, null);
            addItem(item, true, false);
        }

        // особенности организации
        if (o.getFeatures() != null && o.getFeatures().size() > 0) {
            List<Feature> features = o.getFeatures();
            SpannableStringBuilder builder = new SpannableStringBuilder();
            boolean hasExclusiveFeatures = false;
            // Only type 2 features marked exclusive are kept; they go into one text block, one per
            // line, each led by a star image.
            for (Feature feature : features) {
                switch (feature.getType()) {
                    case 0:
                    case 1:
                        break;
                    case 2:
                        if (feature.isExclusive()) {
                            if (hasExclusiveFeatures) {
                                builder.append("\n");
                            }
                            hasExclusiveFeatures = true;
                            DrawableSpan star = new DrawableSpan(getActivity(), R.drawable.card_star);
                            // The cast applies to density before doubling, so a density of 1.5
                            // gives (int)1.5 * 2 = 2 and an offset of -2 pixels.
                            star.setOffset(-((int) getResources().getDisplayMetrics().density * 2));
                            MapUiUtils.appendSpanText(builder, " ", star);
                            builder.append(" ");
                            builder.append(feature.getHint());
                        }
                        break;
                    default:
                }
            }
            if (hasExclusiveFeatures) {
                PoiInfoItem starredFeatures = new PoiInfoItem(
                                getActivity(),
                                -1,
                                builder,
                                getString(R.string.live_features),
                                null);
                addItem(starredFeatures, false, false);
            }
        }

        // Сайт и т.п.
        if (o.getSourceLinks() != null && o.getSourceLinks().size() > 0) {
            SpannableStringBuilder oldLinks = new SpannableStringBuilder();
            SpannableStringBuilder links = new SpannableStringBuilder();
            // Type 0 links collect into the current-website row and type 1 into the
            // previous-website row, comma separated; other types are skipped.
            for (SourceLink sourceLink : o.getSourceLinks()) {
                SpannableStringBuilder builder;
                if (sourceLink.getType() == 0) {
                    builder = links;
                } else if (sourceLink.getType() == 1) {
                    builder = oldLinks;
                } else {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append(", ");
                }

                // The link text, when not empty, is used as the link target; otherwise the
                // source's own URL is.
                Uri linkUri = !TextUtils.isEmpty(sourceLink.getText()) ? Uri.parse(sourceLink.getText()) :
                    Uri.parse(sourceLink.getSource().getUrl());
                MapUiUtils.appendSpanText(builder, sourceLink.getSource().getTitle(), new LinkSpan(linkUri));
            }
            if (links.length() > 0) {
                // The blue link style covers the whole joined text, commas included.
                links.setSpan(new TextAppearanceSpan(getActivity(), R.style.poi_item_BlueLink), 0, links.length(),
                        android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                PoiInfoItem item = new PoiInfoItem(getActivity(), 9, links, getString(R.string.website), null);
                addItem(item, false, false);
            }
            if (oldLinks.length() > 0) {
                oldLinks.setSpan(new TextAppearanceSpan(getActivity(), R.style.poi_item_BlueLink), 0, oldLinks.length(),
                        android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                PoiInfoItem item = new PoiInfoItem(getActivity(), 9, oldLinks, getString(R.string.previous_website), null);
                addItem(item, false, false);
            }
        }
    }

    /**
     * Posted to the UI thread so it can be called from download or search callbacks.
     */
    public void showToast(final int textId) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), textId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(1, MENU_COPY, 1, R.string.send_copy);

        // The SMS entry appears only when some app handles the SMS view intent and the SIM reports
        // ready.
        if (hasSmsApp() && hasSimCard()) {
            menu.add(1, MENU_SMS, 2, R.string.send_sms);
        }

        menu.add(1, MENU_CLIPBOARD, 3, R.string.send_clipboard);

        MenuItem seendItem = menu.add(1, MENU_SHARE, 4, R.string.share_other);
        seendItem.setIntent(new Intent());
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // A non-null interceptor may veto the share by returning false from onCardLongClicked.
        if (interceptor == null || interceptor.onCardLongClicked(this)) {
            selectedMenuId = item.getItemId();
            // Without a short link yet, a download job with id 1 is started (built in
            // onCreateDownloadJob) behind a cancelable progress dialog; cancelling it reaches
            // onCancel through this fragment as the cancel listener.
            if (tinyUrl == null) {
                downloader.downloadProccess(this, 1);

                pd = ProgressDialog.show(getActivity(), "", getResources().getText(R.string.tinyUrl_progress), true, true, this);
            } else {
                shareCard();
            }
            return true;
        }
        return false;
    }

    protected void showHouses() {
    }

    /**
     * Checks for an activity that handles the SMS view intent with MATCH_DEFAULT_ONLY; a non-empty
     * result means an SMS app is present.
     */
    private boolean hasSmsApp() {
        boolean result = false;
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);

        intent.putExtra("sms_body", tinyUrl);
        intent.setType("vnd.android-dir/mms-sms");
        List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        result = list.size() > 0;
        return result;
    }

    private boolean hasSimCard() {
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
            return true;
        }
        return false;
    }

    /**
     * Sends the short link through the channel picked in the context menu; it expects tinyUrl to
     * be set, which the download path does before calling on.
     */
    public void handleMenuAction(String title) {
        StringBuffer tinyUrl = new StringBuffer();
        // A trailing hyphen is replaced by its percent escape when the link is longer than one
        // character, so a link ending in "abc-" is sent ending in "abc%2D".
        if (this.tinyUrl.endsWith("-") && this.tinyUrl.length() > 1) {
            tinyUrl.append(this.tinyUrl.substring(0, this.tinyUrl.length() - 1)).append("%2D");
        } else {
            tinyUrl.append(this.tinyUrl);
        }

        final String shortUrl = tinyUrl.toString();

        switch (selectedMenuId) {
            case MENU_COPY: {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/csv");
                intent.putExtra(Intent.EXTRA_SUBJECT, R.string.current_location);
                intent.putExtra(Intent.EXTRA_TEXT, shortUrl);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.choose_email)));
                break;
            }
            case MENU_SMS: {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                intent.putExtra("sms_body", shortUrl);
                intent.setType("vnd.android-dir/mms-sms");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(intent);
                break;
            }
            case MENU_CLIPBOARD: {
                final Activity activity = getActivity();
                if (activity != null) {
                    // The clipboard is written on the UI thread because this can be reached from a
                    // download callback.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ClipboardManager cm = (ClipboardManager)activity.getSystemService(
                                    Context.CLIPBOARD_SERVICE);
                            cm.setText(shortUrl);
                        }
                    });
                }
                break;
            }
            case MENU_SHARE: {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, this.tinyUrl);
                intent.setType("text/plain");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
                break;
            }
        }
    }

    /**
     * Dispatches a row tap by the row's type number; types not listed below are ignored.
     */
    public void onItemClick(PoiInfoItem item) {
        if (item == null) {
            return;
        }
        switch (item.getType()) {
            case 1: { // name
                showOnMap(this.address);
                break;
            }
            case 6: { // houses
                showHouses();
                MapApplication.reportEvent("place.search-houses");
                break;
            }
            case 3: { // phone
                // The dial intent only opens the dialer with the number; a missing dialer is
                // ignored.
                final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getText()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }

                // The analytics map is filled in an instance initializer; for places that are not
                // organizations the category, id and advertisement fields are sent empty.
                MapApplication.sendEvent("place.make-call", new HashMap<String, String>() {
                    {
                        if (AbstractCardFragment.this.address instanceof Organization) {
                            Organization org = (Organization) AbstractCardFragment.this.address;
                            if (org.getAliases().size() > 0) {
                                put("category", org.getAliases().get(0));
                            }
                            put("oid", org.getKey());
                            put("advertisement", String.valueOf(org.isChecked()));
                        } else {
                            put("category", "");
                            put("oid", "");
                            put("advertisement", "");
                        }
                        put("name", AbstractCardFragment.this.address.getLocality());
                    }
                });
                break;
            }
            case 4: { // site
                String link = item.getText().toString().trim();
                // A link without a leading "http" gets the plain http scheme prepended before
                // being opened.
                if (!link.startsWith("http")) {
                    link = "http://" + link;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(intent);
                MapApplication.sendEvent("place.open-site", new HashMap<String, String>() {
                    {
                        if (AbstractCardFragment.this.address instanceof Organization) {
                            Organization org = (Organization) AbstractCardFragment.this.address;
                            if (org.getAliases().size() > 0) {
                                put("category", org.getAliases().get(0));
                            }
                            put("oid", org.getKey());
                            put("advertisement", String.valueOf(org.isChecked()));
                        } else {
                            put("category", "");
                            put("oid", "");
                            put("advertisement", "");
                        }
                        put("name", AbstractCardFragment.this.address.getLocality());
                    }
                });
            }
            break;
            case 5: { // search by text
                final Intent intent = new Intent(Intent.ACTION_SEARCH);
                intent.putExtra(SearchManager.QUERY, item.getText());
                intent.setClass(getActivity(), MapActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            }
            case 8: { // nearby organizations
                // Opening the nearby list also replaces the current search with the nearby one, so
                // a later showOnMap or saved state uses it.
                if (nearbySearch != null) {
                    Intent intent = new Intent().setClass(getActivity(), SearchListActivity.class);
                    intent.putExtra("search.is.addr.list", false);
                    search = nearbySearch;
                    intent.putExtra("search.obj", search);
                    intent.putExtra("search.my.location", myLocation);
                    intent.putExtra("search.window.object", searchWindow);
                    intent.putExtra("search.nearby", true);
                    startActivityForResult(intent, 114);
                }
                break;
            }
        }
    }

    private void openStreetView() {
        final Intent intent = new Intent("ru.yandex.yandexmapt.action.SHOW_STREET_VIEW");
        // Street view opens only after the preview request has returned node data with a requested
        // point; before that a tap does nothing.
        if (streetViewListener != null && streetViewListener.getNodeData() != null && streetViewListener.getNodeData().getRequestedPoint() != null) {
            GeoPoint point = streetViewListener.getNodeData().getRequestedPoint();
            intent.putExtra("streetview.point.lat", point.getLat());
            intent.putExtra("streetview.point.lon", point.getLon());
            intent.putExtra("streetview.point.dir", streetViewListener.getNodeData().getDirection());
            startActivityForResult(intent, REQUEST_STREET_VIEW);
        }
    }

    /**
     * Создание Intent для показа адреса на основной карте
     *
     * @param address Адрес
     */
    protected void showOnMap(Address address) {
        // The house extra is added only when one is known, so the map can tell a building apart
        // from the general address.
        final Intent intent = new Intent("ru.yandex.yandexmapt.action.SHOW_ADDRESS_ON_MAP");
        intent.setClass(getActivity(), MapActivity.class);

        intent.putExtra("search.obj", search);
        intent.putExtra("search.address.object", address);
        if (house != null) {
            intent.putExtra("search.address.house.object", house);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
    }

    protected RouteWaypoint createRouteWaypoint() {

        // Waypoint whose comment is the formatted address and whose point is the address
        // coordinate, passed to the map in the route intent.
        final RouteWaypoint waypoint = new RouteWaypoint(
                WaypointChangeInfo.WAYPOINT_REMOVED, 3
        );
        waypoint.setComment(address.formatAddress(false));
        waypoint.setGeoPoint(address.getGeoPoint());

        return waypoint;
    }

    @Override
    public void onClick(View v) {
        // Clicks arriving after detachment are ignored, since every branch needs the activity.
        if (getActivity() == null) {
            return;
        }
        if (v == headerClickable) {
            if (cardListener != null) {
                cardListener.onFragmentSelected(this);
            }
        } else if (v == panoramaImage) {
            openStreetView();

            MapApplication.sendEvent("place.show-panoramas-view", new HashMap<String, String>() {
                {
                    put("app", "self");
                    put("installed", "");
                    if (AbstractCardFragment.this.address instanceof Organization) {
                        put("toponym", "false");
                        Organization org = (Organization) AbstractCardFragment.this.address;
                        if (org.getAliases().size() > 0) {
                            put("category", org.getAliases().get(0));
                        }
                        put("oid", org.getKey());
                        put("advertisement", String.valueOf(org.isChecked()));
                    } else {
                        put("toponym", "true");
                        put("category", "");
                        put("oid", "");
                        put("advertisement", "");
                    }
                    put("name", AbstractCardFragment.this.address.getLocality());
                }
            });
        } else if (v == routeButton) {
            // prepareIntent lets the subclass add its own extras before the route request is
            // started.
            Intent intent = new Intent("ru.yandex.yandexmapt.action.SELECT_OBJECT");
            intent.setClass(getActivity(), MapActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("key.route.waypoint", createRouteWaypoint());
            prepareIntent(intent);

            MapApplication.sendEvent("place.make-route", new HashMap<String, String>() {
                {
                    if (AbstractCardFragment.this.address instanceof Organization) {
                        put("toponym", "false");
                        Organization org = (Organization) AbstractCardFragment.this.address;
                        if (org.getAliases().size() > 0) {
                            put("category", org.getAliases().get(0));
                        }
                        put("oid", org.getKey());
                        put("advertisement", String.valueOf(org.isChecked()));
                    } else {
                        put("toponym", "true");
                        put("category", "");
                        put("oid", "");
                        put("advertisement", "");
                    }
                    put("name", AbstractCardFragment.this.address.getLocality());
                }
            });
            startActivity(intent);
        } else if (v == bookmarkButton) {
            // A selected bookmark button means the place is already saved, so a tap asks to remove
            // it; otherwise the edit dialog opens, tagged with the address key so refreshCard can
            // find it again.
            if (address != null) {
                boolean isSelected = bookmarkButton.isSelected();
                if (!isSelected) {
                    Label label = createLabel();
                    LabelsEditDialog dialog = new LabelsEditDialog();
                    Bundle args = new Bundle();
                    args.putParcelable("label", label);
                    dialog.setArguments(args);
                    dialog.setListener(this);
                    dialog.show(getActivity().getSupportFragmentManager(), LABEL_EDIT_DIALOG_PREFIX + address.getKey());
                } else {
                    // Показываем диалог подтверждения удаления метки
                    showRemoveLabelDialog();
                }
            }
        } else if (v == shareButton) { // Share
            // The flags start a new share attempt before the context menu opens;
            // onContextItemSelected then continues the chain.
            sharePending = true;
            downloadCancelled = false;

            v.showContextMenu();
            MapApplication.sendEvent("place.share-place", new HashMap<String, String>() {
                {
                    if (AbstractCardFragment.this.address instanceof Organization) {
                        put("toponym", "false");
                        Organization org = (Organization) AbstractCardFragment.this.address;
                        if (org.getAliases().size() > 0) {
                            put("category", org.getAliases().get(0));
                        }
                        put("oid", org.getKey());
                        put("advertisement", String.valueOf(org.isChecked()));
                    } else {
                        put("toponym", "true");
                        put("category", "");
                        put("oid", "");
                        put("advertisement", "");
                    }
                    put("name", AbstractCardFragment.this.address.getLocality());
                }
            });
        } else {
            // Any other clickable view is a list row whose tag holds its PoiInfoItem.
            Object tag = v.getTag();
            if (tag != null) {
                PoiInfoItem infoItem = (PoiInfoItem)tag;
                onItemClick(infoItem);
            }
        }
    }

    /**
     * The default gives no label, so the removal dialog never opens unless a subclass overrides
     * this.
     */
    protected Label getLabelForMenu() {
        return null;
    }

    protected void showRemoveLabelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final Label label = getLabelForMenu();
        if (label != null) {
            builder.setMessage(R.string.alert_message_remove_label)
                    .setTitle(label.getName())
                    .setCancelable(true)
                    .setPositiveButton(R.string.remove, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // After deleting by database id, onShow reads the bookmark state again
                            // so the button turns off.
                            LabelCursorAdapter.deleteLabel(getActivity(), label.getDatabaseId());
                            onShow();
                            MapApplication.sendEvent("place.add-bookmark", new HashMap<String, String>() {
                                {
                                    put("action", "remove");
                                    if (AbstractCardFragment.this.address instanceof Organization) {
                                        Organization org = (Organization) AbstractCardFragment.this.address;
                                        if (org.getAliases().size() > 0) {
                                            put("category", org.getAliases().get(0));
                                        }
                                        put("oid", org.getKey());
                                        put("advertisement", String.valueOf(org.isChecked()));
                                    } else {
                                        put("category", "");
                                        put("oid", "");
                                        put("advertisement", "");
                                    }
                                    put("name", AbstractCardFragment.this.address.getLocality());
                                }
                            });
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDlg = builder.create();
            alertDlg.show();
        }
    }

    /**
     * Marks the bookmark button selected when a saved label matches the address key or, failing
     * that, its exact coordinates as strings.
     */
    @Override
    public void onShow() {
        if (bookmarkButton != null) {
            boolean isFound = false;

            String key = address.getKey();
            if (!TextUtils.isEmpty(key)) {
                isFound = LabelCursorAdapter.hasOrganization(getActivity(), address.getKey());
            }

            if (!isFound && address.getGeoPoint() != null) {
                GeoPoint point = address.getGeoPoint();
                // ищем в базе по координатам
                isFound = LabelCursorAdapter.hasLabelAt(getActivity(), String.valueOf(point.getLat()), String.valueOf(point.getLon()));
            }

            bookmarkButton.setSelected(isFound);
        }
        // The hosting activity is told to hide its own content when it listens for visibility.
        FragmentActivity activity = getActivity();
        if (activity instanceof OnVisibilityListener) {
            ((OnVisibilityListener) activity).onHide();
        }
    }

    @Override
    public void onHide() {
    }

    /**
     * Handler that dismisses the progress dialog.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // stop pending operation
                    if (pd != null) {
                        pd.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Posts message 0 instead of dismissing directly, so it can be called from any thread.
     */
    protected void dismissProgress() {
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (sharePending) {
            sharePending = false;
            downloadCancelled = true;
            dismissProgress();
        }
    }

    /**
     * Searches for organizations in a square of 0.02 degrees around the house, or the address when
     * no house is known; at lat 55.75, lon 37.62 the corners are (55.73, 37.60) and (55.77,
     * 37.64). Results arrive in onResultReceived.
     */
    protected void searchNearbyOrganizations2() {
        GeoPoint p;
        if (house != null) {
            p = house.getLocation();
        } else {
            if (address != null) {
                p = address.getGeoPoint();
            } else {
                Log.e(LOG_TAG, "searchNearbyOrganizations()[houseObj and address null]");
                return;
            }
        }
        final GeoPoint point = p;
        final double dd = 0.02;
        final GeoPoint[] searchWindow = new GeoPoint[2];
        searchWindow[0] = new GeoPoint(point.getLat() - dd, point.getLon() - dd);
        searchWindow[1] = new GeoPoint(point.getLat() + dd, point.getLon() + dd);
        SearchQuery query = new SearchQuery(getString(R.string.search_all_organizations), point, searchWindow, 2);

        if (geoSearcher == null) {
            geoSearcher = new GeoSearcher(new WeakReference<SearchListener2>(this));
        }
        geoSearcher.searchNearbyOrganizations(query, null);
    }

    /**
     * Builds a maps-site link with the text, the coordinate as longitude then latitude, the type
     * as the zoom parameter and a geo marker; with encode true the whole link is escaped so it can
     * sit as one parameter of the short-link request.
     */
    private String buildMapsUrl(GeoPoint geoPoint, String address, final int type, boolean encode) {
        StringBuilder builder = new StringBuilder("https://maps.yandex.ru");
        builder.append("/?text=");
        builder.append(address);
        double lon = geoPoint.getLon();
        double lat = geoPoint.getLat();
        builder.append("&oll=" + Utils.formatCoordinate(lon) + "," + Utils.formatCoordinate(lat));
        builder.append("&z=");
        builder.append(type);
        builder.append("&ol=geo");

        return encode ? Uri.encode(builder.toString()) : builder.toString();
    }

    /**
     * Organizations with a key get a link by organization id; those with an empty key fall back to
     * a coordinate link at zoom 14.
     */
    private String buildOrganizationUrl(Organization org, boolean encode) {
        String url;
        if (org.getKey().isEmpty()) {
            url = buildMapsUrl(org.getGeoPoint(), org.getAddressLine(), 14, encode);
        } else {
            StringBuilder builder = new StringBuilder("https://maps.yandex.ru");
            builder.append("/?ol=");
            builder.append("biz");
            builder.append("&oid=");
            builder.append(org.getKey());
            url = encode ? Uri.encode(builder.toString()) : builder.toString();
        }
        return url;
    }

    /**
     * Both job builders use id 1, the only id that onCreateDownloadJob and onFinishDownload
     * handle.
     */
    private DownloadJob createTinyUrlJobForPoint(final DownloadHandler handler, GeoPoint geoPoint, final int type) {
        final String url = Downloader.getServer("tinyurl");
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        builder.append("/tiny?method=store&from=maps-androidos&url=");
        builder.append(buildMapsUrl(geoPoint, address.getAddressLine(), type, true));
        return new DownloadJob(1, builder.toString(), handler);
    }

    private DownloadJob createTinyUrlJobForOrganization(final DownloadHandler handler, Organization org) {
        final String url = Downloader.getServer("tinyurl");
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        builder.append("/tiny?method=store&from=maps-androidos&url=");
        builder.append(buildOrganizationUrl(org, true));
        return new DownloadJob(1, builder.toString(), handler);
    }

    /**
     * Создание задачи загрузки короткой ссылки
     *
     * @param value Идентификатор задачи.
     * @return {@link DownloadJob} или null.
     */
    @Override
    public DownloadJob onCreateDownloadJob(int value) {

        if (address == null) {
            return null;
        }

        switch (value) {

            case 1:
                if (address instanceof Organization) {
                    Organization org = (Organization)address;
                    return createTinyUrlJobForOrganization(this, org);
                } else {
                    // A known house location takes precedence over the address coordinate, while
                    // the address kind is still used as the zoom.
                    if (house != null) {
                        return createTinyUrlJobForPoint(this, house.getLocation(), address.getKind());
                    }
                    return createTinyUrlJobForPoint(this, address.getGeoPoint(), address.getKind());
                }
            default:
                Log.d(LOG_TAG, "AbstractCardActivity: onCreateDownloadJob: unknown id " + value);
        }
        return null;
    }

    @Override
    public boolean onFinishGeoCode(GeoCode geoCode) {
        this.geoCode = geoCode;
        return applyGeoCodeTitle();
    }

    /**
     * Returns true whenever the geocode has a title, even when the name row is not on screen and
     * nothing is changed.
     */
    protected boolean applyGeoCodeTitle() {
        Activity activity = getActivity();
        if (geoCode != null && activity != null) {
            final String title = geoCode.getTitle();
            if (title != null) {
                if (nameItem != null) {
                    View view = listView.findViewWithTag(nameItem);
                    if (view != null) {
                        // The address line is updated together with the row text, so later share
                        // links built from it use the geocoded title.
                        address.setAddressLine(title);
                        View item0 = view.findViewById(R.id.txtItemName);
                        final TextView txtItemName = (TextView) item0;
                        activity.runOnUiThread(new SetTextRunnable(txtItemName, title));
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFinishDownload(DownloadJob job, boolean finished) {
        Activity activity = getActivity();
        // A detached fragment reports the job as handled and touches nothing else.
        if (activity == null) {
            Log.d("CardFragment", "onFinishDownload: not attached any more");
            return true;
        }
        boolean isOk = false;
        if (job != null) {
            switch (job.getId()) {
                case 1:
                    isOk = true;
                    // Every outcome other than the success branch returns false. That covers a
                    // cancelled share, a missing body, and a non-200 value from getResultCode(). When getResultCode() is
                    // 0, the share still goes ahead with a full, unencoded maps link built locally
                    // instead of the short link.
                    if (job.getResultCode() != 200 || job.getPayload() == null || downloadCancelled) {
                        if (job.getResultCode() == 0) {
                            tinyUrl = buildMapsUrl(address.getGeoPoint(), address.getAddressLine(), address.getKind(), false);
                            handleMenuAction("");
                        }
                        isOk = false;
                    } else {
                        InputStream inputStream = null;
                        // The payload may be gzip-compressed; Utils.isGzipped picks between the
                        // decompressing and the raw stream.
                        ByteArrayInputStream rawStream = new ByteArrayInputStream(job.getPayload());
                        try {
                            if (job.getPayload() != null) {
                                if (Utils.isGzipped(job.getPayload())) {
                                    inputStream = new GZIPInputStream(rawStream);
                                } else {
                                    inputStream = rawStream;
                                }

                                String token = parseTinyUrlToken(inputStream);
                                // The short link is the fixed short-link prefix plus the parsed
                                // token, then shareCard hands it to the subclass.
                                tinyUrl = "http://maps.yandex.ru/-/" + token;
                                Log.d(TAG, "tinyUrl=" + tinyUrl);
                                shareCard();

                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    // Runs for every id-1 result, so the dialog closes and the share flags reset
                    // whatever the outcome.
                    dismissProgress();
                    sharePending = false;
                    downloadCancelled = false;
                    break;
            }
        }
        return isOk;
    }

    /**
     * Shows "prefix N forms" in the status row, picking one of three word forms by count; with
     * zero results the text stays as it was, and the row loses its chevron and click handler.
     */
    private void updateNearbyCount() {
        if (nearbySearch != null) {
            final int totalCount = nearbySearch.getSearchResult().getTotalCount();
            String[] semanticForms = {getResources().getString(R.string.sem1),
                    getResources().getString(R.string.sem2), getResources().getString(R.string.sem3)};
            if (totalCount != 0) {
                statusText = getResources().getString(R.string.nearby_organizations_count_prefix);

                statusText += (" " + totalCount + " " + MapUiUtils.pluralForm(semanticForms, totalCount));
            }
            // Posted to the UI thread because the row views are changed; it does nothing until the
            // status row item exists and is shown.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (tinyUrlItem == null) {
                        return;
                    }
                    View view = listView.findViewWithTag(tinyUrlItem);
                    if (view != null) {
                        TextView textView = (TextView) view.findViewById(R.id.txtItemName);
                        textView.setText(statusText);
                        if (totalCount == 0) {
                            view.findViewById(R.id.imgChevron).setVisibility(View.GONE);
                            view.setOnClickListener(null);
                        } else {
                            view.findViewById(R.id.imgChevron).setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onStartDownload(int value) {
    }

    /**
     * Reads the token with a small state machine: 0 outside the root, 2 inside the doc element, 1
     * inside a token element under it; text seen in state 1 becomes the token, so for
     * <doc><token>abc</token></doc> it returns "abc".
     */
    protected String parseTinyUrlToken(InputStream inputStream) throws IOException, XmlPullParserException {
        final String DOC = "doc";
        final String TOKEN = "token";

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(false);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(inputStream, null);
        int eventType = xpp.getEventType();
        // Without a token element the initial value is returned; with several text events inside
        // one token, the last one wins.
        String token = "";
        int state = 0;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String tag;
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    tag = xpp.getName();
                    if (tag.equals(DOC)) {
                        state = 2;
                    } else if (state == 2) {
                        if (tag.equals(TOKEN)) {
                            state = 1;
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    tag = xpp.getName();
                    if (state == 1) {
                        if (tag.equals(TOKEN)) {
                            state = 2;
                        }
                    }
                    break;
                case XmlPullParser.TEXT:
                    switch (state) {
                        case 1:
                            token = xpp.getText();
                            break;
                    }
                default:
            }
            eventType = xpp.next();
        }
        return token;
    }

    /**
     * Getter for distance to search object.
     */
    public String getDistanceText() {
        String result = null;
        if (myLocation != null) {
            // The distance is truncated to a whole number before formatting; with no known
            // location the result is null.
            long dist = (long) CoordConversion.getDistance(myLocation, address.getGeoPoint());
            result = MiscUtils.formatDistance(getActivity(), dist);
        }
        return result;
    }

    @Override
    public void onQueryChanged(SearchQuery newQuery, boolean isHistory) {
    }

    @Override
    public void onCleared() {
    }

    @Override
    public void onResultReceived(SearchResult searchResult, SearchQuery query) {
        // Wraps the nearby result in a Search so it can be saved and passed to the list screen,
        // then refreshes the count row.
        nearbySearch = new Search(searchResult, null, query, false);
        updateNearbyCount();
    }

    public Address getAddress() {
        return address;
    }

    /**
     * The header becomes clickable only once a slide callback exists to receive the selection.
     */
    @Override
    public void setSlideCallback(SlideCallback slideCallback) {
        cardListener = slideCallback;
        headerClickable.setOnClickListener(this);
    }

    @Override
    public void setButtons(View routeButton, View bookmarkButton, View shareButton) {
        this.bookmarkButton = bookmarkButton;
        this.routeButton = routeButton;
        this.shareButton = shareButton;
        this.shareButton.setOnClickListener(this);

        bookmarkButton.setOnClickListener(this);
        routeButton.setOnClickListener(this);

        // The route button is disabled for a missing or invalid address; the share button is
        // registered for the context menu the share click opens.
        if (address == null || !address.isValid()) {
            routeButton.setEnabled(false);
        }
        registerForContextMenu(this.shareButton);
        // Syncs the bookmark button with the stored labels as soon as it is attached.
        onShow();
    }

    /**
     * Drops the host's buttons and callback so a hidden card keeps no references to them; onShow
     * and the click branches check bookmarkButton and cardListener for null.
     */
    @Override
    public void onHidden() {
        bookmarkButton = null;
        routeButton = null;
        shareButton = null;
        cardListener = null;
    }

    /**
     * Returns the same Rect instance each time, refilled with the header's hit area, so callers
     * should copy it if they keep it.
     */
    @Override
    public Rect getClipRect() {
        headerClickable.getHitRect(hitRect);
        return hitRect;
    }

    @Override
    public OverlayItem getOverlayItem() {
        return address;
    }

    @Override
    public void setPresenter(CardCallback d) {
        interceptor = d;
    }

    /**
     * While active the scroll view blocks touches and is disabled, letting an outer scrolling list
     * handle gestures.
     */
    @Override
    public void setActive(boolean active) {
        scrollView.setTouchBlocked(active);
        scrollView.setEnabled(!active); // отключаем прокрутку, если показываем список со скроллом
    }

    /**
     * Returns the card to an unloaded state so the same fragment can be bound to another address:
     * rows cleared, panorama hidden and its bitmap released, and the spacer listener removed.
     */
    @Override
    public void onRecycle() {
        loadStarted = false;
        tinyUrl = null;

        cardAdapter.clear();
        listView.updateItems();
        panoramaImage.setVisibility(View.INVISIBLE);
        panoramaImage.setImageBitmap(null);
        contentView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
    }

    @Override
    public void setActive2(boolean active) {
        // Arguments are read again on every bind, so a reused fragment picks up whatever address
        // the pager set last.
        search = getArguments().getParcelable("search.obj");
        address = getArguments().getParcelable("search.address.object");
        house = getArguments().getParcelable("search.address.house.object");
        houses = getArguments().getParcelable("search.houses.object");
        searchWindow = getArguments().getParcelable("search.window.object");
        myLocation = getArguments().getParcelable("search.my.location");
        searchQuery = getArguments().getParcelable("search.query");

        headerView = container.findViewById(R.id.header_layout);

        // Without an explicit house argument, the address's own house is used when it has one.
        if (house == null) {
            if (address != null && address.getHouse() != null) {
                house = address.getHouse();
            }
        }

        refreshCard();
        updateNearbyCount();
    }

    public void scrollToTop() {
        scrollView.scrollTo(0, 0);
    }

    protected abstract void prepareIntent(Intent intent);

    protected abstract void shareCard();

    protected abstract Label createLabel();


    /**
     * Turns scroll changes into header movement: y is minus the scroll position, positive values
     * are ignored, and the change since the last event, truncated to int, is applied unless the
     * scroll was clamped.
     */
    private ScrollListener scrollListener = new ScrollListener() {
        float lastOffset = 0;
        @Override
        public void onScrollChanged(boolean clamped) {
            float y = -scrollView.getScrollY();
            if (y > 0) {
                return; // не двигаем, если больше 0, заголовок сам двинеться
            }
            // Float.MIN_VALUE means no earlier position, so the first event sets the base and
            // gives a zero change.
            if (lastOffset == Float.MIN_VALUE) {
                lastOffset = y;
            }
            if (!clamped) {
                int dy = (int) (y - lastOffset);
                scrollHeaderBy(dy);
            }

            lastOffset = y;

            if (cardListener != null) {
                // The slide callback gets every non-positive position, including clamped ones.
                cardListener.onSlide(y);
            }
        }
    };

    /**
     * Shared rectangle reused by getClipRect to avoid allocating on each call.
     */
    private Rect hitRect = new Rect();
    /**
     * Observer from the latest street-view request; openStreetView reads its node data.
     */
    StreetViewImageObserver streetViewListener;
}
