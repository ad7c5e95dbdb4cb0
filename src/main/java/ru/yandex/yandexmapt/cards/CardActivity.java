/*
 * Shows a pager of cards chosen by the integer card type in the launching intent. onCreate reads
 * the type and the parcelable extras, builds that type's item list for the adapter, and jumps to
 * the item matching the passed address or house. The first page-selection update waits in
 * CardActivity$1 until a fragment exists; after that CardActivity$2 keeps the buttons and title in
 * step with the page. onClick moves one page at a time, and lifecycle callbacks are forwarded to
 * CoreApplication and MapApplication.
 */
package ru.yandex.yandexmapt.cards;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.core.CoreApplication;
import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.R;
import ru.yandex.yandexmapt.gui.CustomViewPager;
import ru.yandex.yandexmapt.labels.Label;
import ru.yandex.yandexmapt.search.Address;
import ru.yandex.yandexmapt.search.House;
import ru.yandex.yandexmapt.search.Search;

import unnamed.CardActivityPagerAdapter;

public class CardActivity extends FragmentActivity implements View.OnClickListener {
    public static final String TAG = "CardActivity";
    /**
     * Intent extra holding one of the TYPE_ constants; a missing extra reads as -1 and closes the
     * activity.
     */
    public static final String KEY_CARD_TYPE = "key.card.type";
    /** Location for this card. */
    public static final String KEY_LOCATION = "key.location";

    /**
     * Search results and alternatives page through lists taken from the Search extra; address,
     * label and house each show a single item.
     */
    public static final int TYPE_SEARCH_RESULTS = 1;
    public static final int TYPE_SEARCH_ALTERNATIVES = 2;
    public static final int TYPE_ADDRESS = 3;
    public static final int TYPE_LABEL = 4;
    public static final int TYPE_HOUSE = 5;

    private CustomViewPager mCustomViewPager;
    protected ImageButton nextButton;
    protected ImageButton previousButton;
    protected View container;
    protected TextView titleText;
    /**
     * Package-private so the listener classes can reach the adapter; it is set in onCreate before
     * any page callback runs.
     */
    CardActivityPagerAdapter adapter;
    private Search search;
    private House house;

    /**
     * Handed to the current fragment on every page selection, so each card sets up the three
     * buttons itself.
     */
    ImageButton firstActionButton;
    ImageButton secondActionButton;
    ImageButton thirdActionButton;

    /**
     * Built with the instance, so it exists before onCreate; CardActivity$1 also calls it directly
     * for the initial page.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new CardActivity$2(this);

    public static CustomViewPager pagerOf(CardActivity inst) {
        return inst.mCustomViewPager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_activity);

        final int cardType = getIntent().getIntExtra(KEY_CARD_TYPE, -1);
        if (cardType == -1) {
            Log.e(TAG, "no card type");
            finish();
            return;
        }
        // Types 1 and 2 dereference search below, so those intents must carry the search.obj
        // extra.
        search = getIntent().getParcelableExtra("search.obj");
        final Address address = getIntent().getParcelableExtra("search.address.object");
        house = getIntent().getParcelableExtra("search.address.house.object");
        final View v = findViewById(R.id.container_action_buttons);
        firstActionButton = (ImageButton) v.findViewById(R.id.card_button_first);
        secondActionButton = (ImageButton) v.findViewById(R.id.card_button_second);
        thirdActionButton = (ImageButton) v.findViewById(R.id.card_button_third);

        nextButton = (ImageButton) findViewById(R.id.button_next);
        nextButton.setOnClickListener(this);
        previousButton = (ImageButton) findViewById(R.id.button_previous);
        previousButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_text);
        mCustomViewPager = (CustomViewPager) findViewById(R.id.custom_view_pager);
        container = findViewById(R.id.container_buttons);
        // A type outside 1 to 5 leaves items null; findAddressPosition then skips its loop and
        // returns 0.
        List items = null;
        switch (cardType) {
            case TYPE_SEARCH_RESULTS:
                items = search.getOrganizations();
                break;
            case TYPE_SEARCH_ALTERNATIVES:
                items = search.getAddresses();
                break;
            case TYPE_ADDRESS:
                // Single-item types hide the previous/next container, since there is nothing to
                // page to.
                container.setVisibility(View.GONE);
                items = new ArrayList<Object>();
                items.add(address);
                break;
            case TYPE_LABEL:
                container.setVisibility(View.GONE);
                final Label label = getIntent().getParcelableExtra("labels.label");
                items = new ArrayList<Object>();
                items.add(label);
                break;
            // The house type also pages over the address; the house extra is used only when
            // finding the start position.
            case TYPE_HOUSE:
                container.setVisibility(View.GONE);
                items = new ArrayList<Object>();
                items.add(address);
                break;
        }

        adapter = new CardActivityPagerAdapter(this, cardType, items, getSupportFragmentManager());
        mCustomViewPager.setAdapter(adapter);
        // Must follow the adapter's creation, because findAddressPosition reads the adapter's
        // items.
        final int position = findAddressPosition(address);
        mCustomViewPager.setCurrentItem(position, false);
        // Registered after setCurrentItem, so the initial jump never reaches this listener;
        // CardActivity$1 delivers it once layout yields a current fragment.
        mCustomViewPager.setOnPageChangeListener(pageChangeListener);
        mCustomViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new CardActivity$1(this, position));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume go to both applications; start and stop go only to CoreApplication.
        CoreApplication.onActivityPause(this);
        MapApplication.onActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CoreApplication.onActivityResume(this);
        MapApplication.onActivityResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        CoreApplication.onActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CoreApplication.onActivityStop(this);
    }

    /**
     * Finds the index of the given address, or of the card's house, among the adapter's items; 0 if neither is found.
     */
    private int findAddressPosition(Address address) {
        // The first match wins. Address items are compared with the argument and any other item
        // with the house field; for items [A, B] where B equals the address, the result is 1.
        if (adapter.getItems() != null)
            for (int i = 0, n = adapter.getItems().size(); i < n; i++) {
                Object item = adapter.getItems().get(i);
                if (item instanceof Address) {
                    if (item.equals(address)) {
                        address = (Address) item;
                        return i;
                    }
                } else if (item.equals(house)) {
                    house = (House) item;
                    return i;
                }
            }
        return 0;
    }

    /**
     * Refreshes the current card fragment.
     */
    public void refresh() {
        // Relies on the adapter having a current fragment, as onPageSelected does.
        adapter.getCurrentFragment().refreshCard();
    }

    /**
     * Shows a toast on the UI thread if the argument is positive.
     *
     * @param stringRes Resource ID of the string.
     */
    public void showToast(final int stringRes) {
        // Zero or negative ids are ignored, so passing 0 shows no toast.
        if (stringRes > 0) runOnUiThread(new CardActivity$3(this, stringRes));
    }

    @Override
    public void onClick(View v) {
        // Neither move animates; CardActivity$2 disables each button at its end of the list.
        if (v == nextButton)
            // Do not animate
            mCustomViewPager.setCurrentItem(mCustomViewPager.getCurrentItem() + 1, false);
        else if (v == previousButton)
            mCustomViewPager.setCurrentItem(mCustomViewPager.getCurrentItem() - 1, false);
    }

    public CustomViewPager getPager() {
        return mCustomViewPager;
    }
}
