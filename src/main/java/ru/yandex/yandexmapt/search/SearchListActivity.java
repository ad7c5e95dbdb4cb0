/*
 * Shows the lists of one search result. onCreate adds a SearchListFragment built from the
 * launching intent's extras and wired to two listeners, restores the Search from saved state or
 * the intent, and configures the search bar from its query. The listeners read the package-private
 * fields search, nearby, myLocation, searchWindow and context, then open either the map or a card.
 * Whatever comes back from a card, a new search intent, or a cancel in the search bar becomes this
 * activity's result before it finishes.
 */
package ru.yandex.yandexmapt.search;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.core.CoreApplication;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.R;
import ru.yandex.yandexmapt.gui.SearchBar;

import unnamed.AddressAdapter;
import unnamed.ResultsListener;
import unnamed.OrganizationAdapter;
import unnamed.ResultListAdapter;
import unnamed.SearchBarListener;

/**
 * Список результатов поиск.
 * 
 * Отображает таблицу с результатами поиска.
 */
public final class SearchListActivity extends FragmentActivity
        implements DialogInterface.OnCancelListener, SearchBarListener {

    public static final String ACTION_VIEW_SEARCH_RESULT_LIST = "ru.yandex.yandexmapt.action.VIEW_SEARCH_RESULT_LIST";
    /**
     * Set to true in the result that onCancel returns.
     */
    public static final String KEY_CLEAR_SEARCH = "key.clear_search";
    /**
     * String extra handed to the search bar as its pending query.
     */
    public static final String KEY_META_VOICE_ASR = "key.meta_voice_asr";
    public static final String ACTION_HIDE_CONTENT_MENU_SEARCH = "ru.yandex.yandexmapt.action.HIDE_CONTENT_MENU_SEARCH";

    /**
     * createListView builds the address list for this id and the organization list for any other
     * id.
     */
    private static final String TAB_ADDRESS = "TAB_ADDR";
    /**
     * AddressCheckedHandler sets this key to true on the intent it sends to MapActivity.
     */
    public static String KEY_FROM_LIST = "searchListFragment.key_from_list";
    Search search;
    SearchWindow searchWindow;
    GeoPoint myLocation;
    /**
     * Assigned only at the end of onCreate. ResultClickListener and createFooterView use it, so
     * they depend on onCreate having completed.
     */
    Context context;
    boolean nearby;
    SearchBar searchBar;

    private View addressFooter;
    private View organizationFooter;
    public boolean finished = false;

    /**
     * Both listeners hold this activity and read its fields when clicked, not when constructed.
     */
    private View.OnClickListener itemClickListener = new ResultClickListener(this);
    private ResultsListener mapListener = new AddressCheckedHandler(this);

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_list_activity);
        String action0 = getIntent().getAction();
        Log.d("SearchListActivity", "onCreate: " + action0);
        // The fragment gets the launching intent's extras as arguments plus both listeners; commit
        // schedules the add rather than running it at once.
        SearchListFragment slf = new SearchListFragment();
        slf.setArguments(getIntent().getExtras());
        slf.setItemClickListener(mapListener);
        slf.clickListener = itemClickListener;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.search_list, slf);
        ft.commit();

        // After recreation, the copy saved under EXTRA_BYTES takes priority over the intent's
        // EXTRA_OBJ. Either source must yield a Search, because getQuery is called on it below.
        if (savedInstanceState != null) {
            search = Search.getSearch(savedInstanceState, getResources());
        } else {
            search = getIntent().getParcelableExtra(Search.EXTRA_OBJ);
        }
        myLocation = getIntent().getParcelableExtra(Search.EXTRA_MY_LOCATION);
        searchWindow = getIntent().getParcelableExtra(Search.EXTRA_WINDOW_OBJECT);
        nearby = getIntent().getBooleanExtra(Search.EXTRA_NEARBY, false);
        searchBar = (SearchBar)findViewById(R.id.search_bar);
        searchBar.setActivity(this);
        searchBar.initSuggestions(getSupportLoaderManager());
        // Location is passed to the bar only when there is a query; without a query the bar is
        // hidden.
        if (search.getQuery() != null) {
            GeoPoint[] geoPoints = search.getQuery().getPoints();
            searchBar.setLocation(search.getQuery().getPoint(), geoPoints);
        }
        searchBar.setPendingQuery(getIntent().getStringExtra(KEY_META_VOICE_ASR));
        searchBar.setSearchQuery(search.getQuery());
        if (search.getQuery() == null) {
            searchBar.setVisibility(View.GONE);
        }
        TextView searchText = (TextView)searchBar.findViewById(R.id.search_edit);
        searchText.setSelectAllOnFocus(true);
        searchBar.setListener(this);
        // With EXTRA_SELECT_QUERY the bar is focused and the keyboard shown. Focus is requested
        // once more from a runnable posted to the bar, which runs after the UI work already
        // queued.
        if (this.getIntent().getBooleanExtra(Search.EXTRA_SELECT_QUERY, false)) {
            searchBar.focusAndShowKeyboard();
            searchBar.post(new Runnable() {
                @Override
                public void run() {
                    searchBar.requestFocus();
                }
            });
        }
        context = this;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under EXTRA_BYTES, which onCreate reads back through Search.getSearch after
        // recreation.
        Search.putSearch(outState, search);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CoreApplication.onActivityPause(this);
        MapApplication.onActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CoreApplication.onActivityResume(this);
        MapApplication.onActivityResume(this);
        MapApplication.reportEvent("search.open-list");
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
        if (!finished) {
            finished = false;
        }
    }

    /**
     * A non-selectable footer with the more-results message is added when the matching total is
     * not 0; an address total of 40, for example, adds one. The list is returned hidden with GONE
     * and registered for context menus.
     */
    public ListView createListView(String id) {
        ListView lv = new ListView(this);
        Object items;
        ResultListAdapter adapter;
        if (id.equals(TAB_ADDRESS)) {
            items = search == null ? new ArrayList<Address>() : search.getAddresses();
            // добавить подвал, если есть.
            boolean partialResult = search.getAddressTotal() != 0;
            if (partialResult) {
                addressFooter = createFooterView();
                lv.addFooterView(addressFooter, null, false);
            }
            adapter =  new AddressAdapter(this,
                    (List<Address>)items, itemClickListener, myLocation);
        } else {
            items = search.getOrganizations();
            // добавить подвал, если есть.
            boolean partialResult = search.getOrganizationTotal() != 0;
            if (partialResult) {
                organizationFooter = createFooterView();
                lv.addFooterView(organizationFooter, null, false);
            }
            adapter = new OrganizationAdapter(this,
                    (List<Organization>)items, itemClickListener, myLocation);
        }
        lv.setAdapter(adapter);
        lv.setScrollingCacheEnabled(true);
        lv.setBackgroundColor(0xffffffff);
        lv.setCacheColorHint(0xffffffff);
        lv.setTextFilterEnabled(true);
        lv.setVisibility(View.GONE);
        registerForContextMenu(lv);
        return lv;
    }

    /**
     * Inflated with no parent, the footer shows the more-results string.
     */
    private View createFooterView() {
        // создать лейаут с текстом
        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.footer_item, null);
        TextView status = (TextView)view.findViewById(R.id.status);
        status.setText(context.getResources().getString(R.string.more_results_msg));
        return view;
    }
    /**
     * Передаём полученный результат обратно.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Any non-null data is forwarded with result code -1, which is RESULT_OK, whatever the
        // request code, and the list closes. Null data keeps the list open.
        if (data != null) {
            setResult(-1, data);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("SearchListActivity", "onNewIntent: " + intent.getAction());
        // A new ACTION_SEARCH intent is passed back as the result and the list closes.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean onSearchRequested() {
        // перекрываем поиск без условий
        return false;
    }
    /**
     * Posts to the UI thread, so worker threads may call it; message is a string resource id.
     */
    public void showToast(final int message) {
        runOnUiThread(new Runnable() {
           public void run() {
               Toast.makeText(context, message, Toast.LENGTH_SHORT).show(); 
           }
        }); 
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
    
    @Override
    public boolean handleIntent(Intent intent) {
        return false;
    }
    
    @Override
    public void onCancel() {
        // The result reuses the launching intent's action and carries KEY_CLEAR_SEARCH set to
        // true.
        Intent r = new Intent(getIntent().getAction());
        r.putExtra(KEY_CLEAR_SEARCH, true);
        setResult(Activity.RESULT_OK, r);
        finish();
    }
}
