/*
 * Layers screen shown over the map. It builds one row per layer item from the launching intent's
 * extras and from preferences, lets the user pick a map type and toggle layers and widgets, and
 * returns those choices as a result intent. onCreate reads the intent, loads the account and
 * inflates the rows. The listener classes then edit layerItems, visibleWidgetIds and the enabled
 * flags of the map-type views, and setActivityResult saves these and packs them into the result.
 * Sign-in for the club row goes through startSettings, onActivityResult and resumePendingClick,
 * and settingsPending keeps a second settings screen from opening.
 */
package ru.yandex.yandexmapt.widgets;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.yandex.promolib.YPLAdPromoter;
import com.yandex.promolib.YPLBannerLayoutParams;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.MapKitSettings;
import ru.yandex.yandexmapkit.net.Downloader;
import ru.yandex.yandexmapkit.widgets.engine.WidgetXml;
import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.MetricaActivity;
import ru.yandex.yandexmapt.R;
import ru.yandex.yandexmapt.branding.megafon.MegafonNavigatorActivity;
import ru.yandex.yandexmapt.mainmenu.settings.SettingsActivity;
import ru.yandex.yandexmapt.userspoints.UserPointsMenuActivity;
import ru.yandex.yandexmapt.widgets.clubs.WChooseClubActivity;

import unnamed.AccountProvider2;
import unnamed.AuthTokenCallback;
import unnamed.MenuItem2;
import unnamed.StringPair;
import unnamed.UserPointOverlay;
import unnamed.WidgetPathDialog;

/**
 * Also acts as the ad promoter's presentation listener, which places its banner above the reset
 * button.
 */
public class LayersActivity extends MetricaActivity implements YPLBannerLayoutParams.PresentationListener {

	/**
	 * The only dialog id that onCreateDialog and onPrepareDialog handle; it yields a
	 * WidgetPathDialog.
	 */
	private static final int DIALOG_ID = 1;

	public static final String CLASS_TAG = "LayersActivity";
    public static final String LOG_TAG = "Layers";

    public static final String WIDGET_LIST_KEY = "key.widget_list";

    /**
     * Extra that holds the ids of the visible widgets; it is read on launch and written back into
     * the result.
     */
    public static final String VISIBLE_WIDGETS_KEY = "key.visible_widgets";


    public static final String MAP_TYPE_KEY = "ru.yandex.yandexmapt.MAP_TYPE";
    /**
     * Int-array extra listing the map types the caller offers; each entry is compared, as a
     * decimal string, to the tags of the map-type views.
     */
    public static final String MAP_LAYERS_LIST_KEY = "key.map.layers_list";
    public static final String LABELS_VISIBILITY_KEY = "ru.yandex.yandexmapt.LABELS_VISIBILITY";
    public static final String TRANSPORT_STOPS_VISIBILITY_KEY = "ru.yandex.yandexmapt.TRANSPORT_STOPS_VISIBILITY";

    public static final String OPERATOR_LAYER_KEY = "key.layer.operator";
    public static final String USERPOINTS_VISIBILITY_KEY = "ru.yandex.yandexmapt.USERPOINTS_VISIBILITY";
    public static final String AUTH_VISIBILITY_KEY = "ru.yandex.yandexmapt.AUTH_VISIBILITY";
    public static final String OPERATOR_MENU_NAME_KEY = "key.operator.menu.name";
    public static final String OPERATOR_INTENT_KEY = "key.operator.intent";
    public static final String OPERATOR_HAS_ITEMS_KEY = "key.operator.has_items";
    
    /**
     * Result extra, set to true only when the reset button closed the screen.
     */
    public static final String CLEAR_MAP_KEY = "key.clear_map";

    /**
     * Request codes: the first is for the operator screen, the second for screens whose results
     * carry widget button data.
     */
    public static final int MEGAFON_REQUEST_CODE = 106;
    public static final int WIDGET_REQUEST_CODE = 107;

    /**
     * Widget button extras from the latest widget screen result, which setActivityResult merges
     * into the result; null until such a result arrives.
     */
    private Intent resultFillInIntent;

    public static final String SHOW_LAYERS_ACTION = "ru.yandex.yandxmaps.action.SHOW_LAYERS";

    public static final String VEHICLES_WIDGET_ID = "widget.vehicles";

	private LayoutInflater layoutInflater;

	
	/**
	 * Subtitle of the user-points header row; stays null unless that row is built, and in that
	 * case updateUserPointsStatus does nothing.
	 */
	private TextView userPointsStatusView;
	
    Intent operatorIntent;
    List<MenuItem2> layerItems;
    ViewGroup container;

    /**
     * Uid of the restored account, or null when there is none; the club row listeners read it to
     * decide whether sign-in is needed first.
     */
    String accountUid;
    private String accountName;
    
    private List<WidgetXml> widgetList;
    SharedPreferences preferences;

    /**
     * Titles of the checked widget rows; shared with the listener classes and returned in the
     * result.
     */
    ArrayList<String> visibleWidgetIds;
        
    private Button resetButton;
    
    
    /**
     * True while the account settings screen is open, so repeated taps start it only once.
     */
    private boolean settingsPending = false;
    
    /**
     * Club row view recorded when a tap needs sign-in first.
     */
    View pendingClickView;
    
    /**
     * Club toggle whose switch-on waits for sign-in; resumePendingClick clicks it again once an
     * account exists.
     */
    View pendingToggleButton;

    
	/**
	 * Parallel to mapTypeViews: index i in both arrays refers to the same map-type button.
	 */
	int[] mapTypeIds = new int[] {R.id.layer_normal, R.id.layer_satellite, R.id.layer_map_publ} ;
    View[] mapTypeViews;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Window features must be requested before setContentView, or Android refuses the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.layers);
        
        resetButton = (Button)findViewById(R.id.reset);
        resetButton.setOnClickListener(resetClickListener);
        
        // The map-type views are wired before the layer rows; the listener fields already exist,
        // because they are initialised before onCreate runs.
        initMapTypeViews(getIntent());
        
        container = (ViewGroup)findViewById(R.id.layersContainer);
        layoutInflater = LayoutInflater.from(this);
        
        // loadAccount must run before readIntentExtras, because the club row starts unchecked
        // whenever accountUid is null.
        loadAccount();
        readIntentExtras(getIntent());

        buildLayerViews();
        
        
    }


    /**
     * A touch outside the window closes the screen with a normal, non-clearing result; any other
     * touch is left unhandled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (isTouchOutsideWindow(event)) {
            setActivityResult(false);
            finish();
            return true;
        }
        return false;
    }


    /**
     * A point counts as outside when it lies beyond the decor view's bounds by more than the
     * scaled window touch slop. For example, with a slop of 8 and a width of 480, x = 489 is
     * outside but x = 488 is not.
     */
    private boolean isTouchOutsideWindow(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        final int slop = ViewConfiguration.get(this).getScaledWindowTouchSlop();    
        View decorView = getWindow().getDecorView();
        boolean isOutsideWidth = x < - slop 
                || y < - slop
                || x > decorView.getWidth() + slop
                || y > decorView.getHeight() + slop;
        
        return isOutsideWidth;
    }

    
    /**
     * Refreshes the user-points subtitle from the stored flag, which defaults to visible, reports
     * the appear event and activates the ad promoter, which onPause then deactivates.
     */
    protected void onResume() {

        super.onResume();
        
        boolean visible = preferences.getBoolean(USERPOINTS_VISIBILITY_KEY, true);
        updateUserPointsStatus(visible);
        
        MapApplication.reportEvent("layers.appear");
        
        activateAdPromo();
    }

    
    protected void onPause() {
        super.onPause();
        
        deactivateAdPromo();
    }
    

    /**
     * Saves the current choices to preferences, then builds the result intent: action
     * SHOW_LAYERS_ACTION, the visible widget ids, the clear flag only when requested, and any
     * widget button data. It only sets the result; each caller calls finish itself.
     */
    private void setActivityResult(boolean clearMap) {
        
        savePreferences();

        
        Intent intent = new Intent(SHOW_LAYERS_ACTION);
        intent.putStringArrayListExtra(VISIBLE_WIDGETS_KEY, visibleWidgetIds);
        if (clearMap) {
            intent.putExtra(CLEAR_MAP_KEY, true);
        }
        
        if (resultFillInIntent != null) {
            // Merges the stored widget button extras into the result intent.
            intent.fillIn(resultFillInIntent, Intent.FILL_IN_DATA);
        }
        
        setResult(RESULT_OK, intent);
        
        
    }

    // lets the listener classes reach the private result setup
    static void applyActivityResult(LayersActivity activity, boolean clearMap) {
        activity.setActivityResult(clearMap);
    }
    

    /**
     * Back sets a non-clearing result before the default handling closes the screen; this method
     * never consumes the key itself.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setActivityResult(false);
        }
        
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Writes each enabled item's checked state under its title, and stores the tag of the disabled
     * map-type view as the map kit raster mode.
     */
    private void savePreferences() {
        
        SharedPreferences.Editor editor = preferences.edit();
        
        for (MenuItem2 layerItem : layerItems) {
            // Items whose enabled flag is false, such as the user-points header, are not written.
            if (layerItem.enabled) {
                Log.d(LOG_TAG, "saving: " + layerItem.title + " " + layerItem.checked);
                editor.putBoolean(layerItem.title, layerItem.checked);
            }
        }
 
        // the disabled view is the selected map type
        for (int i=0; i<mapTypeViews.length; i++) {
            if (!mapTypeViews[i].isEnabled()) {
                // Falls back to raster mode 1 when the tag is not an integer string; a null tag
                // also throws inside the try and so ends at 1.
                int rasterMode = 1;
                try {
                    rasterMode = Integer.parseInt((String)mapTypeViews[i].getTag());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MapKitSettings mapKit = new MapKitSettings();

                mapKit.rasterMode = rasterMode;
                mapKit.store();
                
                // Only the first disabled view is stored.
                break;
            }
        }
        
        
        // commit writes the preferences synchronously; the map kit settings were already stored
        // separately by store.
        editor.commit();
        
    }


    /**
     * Wires each map-type view to mapTypeClickListener, hides every view whose tag is not among
     * the offered types, and disables the view whose tag matches the stored raster mode, which
     * marks it as selected. For example, offered types {1, 2} with raster mode 2 hide the view
     * tagged 3 and disable the one tagged 2.
     */
    private void initMapTypeViews(Intent intent) {
        
        
        MapKitSettings mapKit = new MapKitSettings(); 
        Integer rasterMode = mapKit.rasterMode;
        
        mapTypeViews = new View[mapTypeIds.length];
        for (int i=0;i<mapTypeIds.length; i++) {
            mapTypeViews[i] = findViewById(mapTypeIds[i]);
            mapTypeViews[i].setOnClickListener(mapTypeClickListener);
        }
        
        // Reads the offered types from the launching intent; each entry is matched against the
        // view tags as a decimal string.
        int[] mapTypes = intent.getIntArrayExtra(MAP_LAYERS_LIST_KEY);
        for (int i=0;i<mapTypeViews.length; i++) {
            boolean isAvailable = false;
            for (int j=0;j<mapTypes.length;j++) {
                
                String strId = String.valueOf(mapTypes[j]);
                if (mapTypeViews[i].getTag().equals(strId)) {

                    isAvailable = true;
                    break;
                    
                }
            }
            
            if (!isAvailable) {
                mapTypeViews[i].setVisibility(View.GONE);
            } else if (mapTypeViews[i].getTag().equals(String.valueOf(rasterMode))){
                mapTypeViews[i].setEnabled(false);
            }
            
        }
    }


    private void readIntentExtras(Intent intent) {
        widgetList = intent.getParcelableArrayListExtra(WIDGET_LIST_KEY);

        visibleWidgetIds = intent.getStringArrayListExtra(VISIBLE_WIDGETS_KEY);

        // A missing list becomes an empty one, so the listeners can always add to it.
        if (visibleWidgetIds == null) {
          visibleWidgetIds = new ArrayList<String>();
        }
        
        layerItems = new ArrayList<MenuItem2>();
        
        // The user-points header is built only when UserPointOverlay.sDebugEnabled is set; its
        // enabled flag is false, so savePreferences does not write it.
        if (UserPointOverlay.sDebugEnabled) {
            MenuItem2 userPoints = new MenuItem2(
                USERPOINTS_VISIBILITY_KEY, 
                MenuItem2.TYPE_HEADER,
                getString(R.string.layer_user_mypoints), 
                preferences.getBoolean(USERPOINTS_VISIBILITY_KEY, true), 
                userPointsClickListener
            );
            userPoints.enabled = false;
            layerItems.add(userPoints);

        }
        
        MenuItem2 labelsItem = new  MenuItem2(
                LABELS_VISIBILITY_KEY, 
                getString(R.string.layer_user_bookmarks), 
                intent.getBooleanExtra(LABELS_VISIBILITY_KEY, true), 
                visibilityCheckListener
            );
        labelsItem.enabled = true;
        layerItems.add(labelsItem);
        
        
        MenuItem2 transportStopsItem = new  MenuItem2(
                TRANSPORT_STOPS_VISIBILITY_KEY, 
                getString(R.string.layer_user_transport_info), 
                intent.getBooleanExtra(TRANSPORT_STOPS_VISIBILITY_KEY, true), 
                visibilityCheckListener
        );        
        transportStopsItem.enabled = true;
        layerItems.add(transportStopsItem);
        
        boolean authVisible = intent.getBooleanExtra(AUTH_VISIBILITY_KEY, false);
        
        // Each widget row starts checked only if its id appears in the incoming visible list.
        for (int i=0; i<widgetList.size(); i++) {
            WidgetXml widget = widgetList.get(i);
            boolean checked = visibleWidgetIds.contains(widget.getWidgetId());
            
            MenuItem2 item;
            
            // The club users widget with this author string is dropped unless AUTH_VISIBILITY_KEY
            // was true, and it starts unchecked when there is no account.
            if (widget.getWidgetId().equals("clubusers") && widget.getAuthor().equals("yandex")) {
                
                if (!authVisible) {
                    continue;
                }
                
                if (accountUid == null ) {
                    checked = false;
                }
                
                // Club rows get a check listener that may ask for sign-in, plus a click listener
                // that opens the club chooser.
                item = new MenuItem2(widget.getWidgetId(), widget.getName(), checked, clubCheckListener, clubClickListener);
            } else {
                item = new MenuItem2(widget.getWidgetId(), widget.getName(), checked, widgetCheckListener);
            }
            
            layerItems.add(item);
        }
        
        
        String operatorMenuName = intent.getStringExtra(OPERATOR_MENU_NAME_KEY);
        // The operator row exists only when a menu name is supplied. With OPERATOR_HAS_ITEMS_KEY
        // false its toggle gets no check listener, so its item keeps the initial state.
        if (operatorMenuName != null) {
            operatorIntent = intent.getParcelableExtra(OPERATOR_INTENT_KEY);
            boolean operatorChecked = intent.getBooleanExtra(OPERATOR_LAYER_KEY, false);
            boolean hasItems = intent.getBooleanExtra(OPERATOR_HAS_ITEMS_KEY, true);

            CompoundButton.OnCheckedChangeListener checkListener = null;
            if (hasItems) {
                checkListener = visibilityCheckListener;
            }
            
            MenuItem2 operatorMenuItem = new MenuItem2(OPERATOR_LAYER_KEY, operatorMenuName, operatorChecked, 
                checkListener, operatorClickListener);
            operatorMenuItem.enabled = true;
            layerItems.add(operatorMenuItem);
            
        }
        
    }


    /**
     * Inflates one layers_item row per item and adds it to the container in list order. Checkable
     * items show the toggle, default items show the check box, and the header shows only its
     * subtitle. For the first two, the row's tag is the control, which rowClickListener clicks.
     */
    private void buildLayerViews() {

        MenuItem2 item;
        View button;
        
        for (int i=0; i<layerItems.size(); i++) {
            
            item = layerItems.get(i);
            button = layoutInflater.inflate(R.layout.layers_item, null);
            TextView title = (TextView)button.findViewById(R.id.title);
            CheckBox checkBox = (CheckBox)button.findViewById(R.id.checkbox_view);
            ToggleButton toggleButton = (ToggleButton)button.findViewById(R.id.toggle_button);
            TextView subtitle = (TextView)button.findViewById(R.id.subtitle);
            if (item.itemType == MenuItem2.TYPE_CHECKABLE) {
                toggleButton.setVisibility(View.VISIBLE);
                toggleButton.setTag(item);
                button.setTag(toggleButton);
                checkBox.setVisibility(View.GONE);
                // The state is set before the listener is attached, so restoring it fires no
                // change events.
                toggleButton.setChecked(item.checked);
                toggleButton.setOnCheckedChangeListener(item.checkChangeListener);
            } else if (item.itemType == MenuItem2.TYPE_DEFAULT) {
                
                toggleButton.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setTag(item);
                checkBox.setChecked(item.checked);
                button.setTag(checkBox);
                checkBox.setOnCheckedChangeListener(item.checkChangeListener);
            } else if(item.itemType == MenuItem2.TYPE_HEADER){

                toggleButton.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);

                subtitle.setVisibility(View.VISIBLE);
                
                // Kept so that onResume can refresh this subtitle later through
                // updateUserPointsStatus.
                userPointsStatusView = subtitle;
                
                updateUserPointsStatus(item.checked);

            } else {
                toggleButton.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
                button.setTag(item);
            }

            // Items with their own click listener, such as the club, operator and user-points
            // rows, keep it; every other row toggles its control.
            if (item.clickListener != null) {
                button.setOnClickListener(item.clickListener);
            } else {
                button.setOnClickListener(rowClickListener);
            }
            // The row's visible text comes from the item's subtitle field.
            title.setText(item.subtitle);
            container.addView(button);
        }
        
    }

    /**
     * Shows visible or hidden text, in a matching colour, on the header subtitle; does nothing
     * while no header subtitle exists.
     */
    private void updateUserPointsStatus(boolean checked) {
        
        if (userPointsStatusView != null) {
            if (checked) {
                userPointsStatusView.setText(R.string.layer_modifiers_visible);
                userPointsStatusView.setTextColor(getResources().getColor(R.color.transport_1_day_selected));
            } else {
                userPointsStatusView.setText(R.string.layer_modifiers_hidden);
                userPointsStatusView.setTextColor(getResources().getColor(R.color.transport_7_gray));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        
        // Re-reads the account on each start, so accountUid matches the stored account whenever
        // the screen becomes visible again.
        loadAccount();
    }


    /**
     * Dispatches on the request code. An operator result with no data opens the navigator screen
     * if a phone and password are stored. The settings result clears settingsPending and, on
     * success, passes its extras to AuthTokenCallback, which reports back through
     * LayersActivity$1. A widget result's button key, value and widget id are kept for the layers
     * result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        
        // Only taken when the operator screen returned no data intent.
        if (intent == null && requestCode == MEGAFON_REQUEST_CODE) {
            String phone = preferences.getString("megafon.navigator.phone", null);
            String password = preferences.getString("megafon.navigator.password", null);
            
            if (phone != null && password != null ) {
                Intent i = new Intent().setClass(LayersActivity.this, MegafonNavigatorActivity.class);
                // Started under the widget request code, so its button data ends up in
                // resultFillInIntent.
                startActivityForResult(i, WIDGET_REQUEST_CODE);
        
            }
        } else if (requestCode == 12321) {
            // result of the account settings screen
            settingsPending = false;
            // Only a successful settings result starts the token callback; otherwise any pending
            // toggle stays recorded.
            if (resultCode == RESULT_OK) {
                Bundle extras = intent.getExtras();
                
                new AuthTokenCallback(LayersActivity.this, extras, new LayersActivity$1(this));
            }

            
        } else if (intent != null && requestCode == WIDGET_REQUEST_CODE) {

            // A fresh intent is made each time, so only the latest widget result is returned; it
            // takes effect only when setActivityResult runs later.
            resultFillInIntent = new Intent();
            String buttonKey = intent.getStringExtra("button.key");
            String buttonValue = intent.getStringExtra("button.value");
            String widgetId = intent.getStringExtra("button.widget_id");
            
            resultFillInIntent.putExtra("button.key", buttonKey);
            resultFillInIntent.putExtra("button.value", buttonValue);
            resultFillInIntent.putExtra("button.widget_id", widgetId);
            
            
        } else if (requestCode == 12321) {
            
            if (resultCode == RESULT_OK) {
                Bundle extras = intent.getExtras();


                new AuthTokenCallback(LayersActivity.this, extras, null);
                
            }

        }
        super.onActivityResult(requestCode, resultCode, intent);
    }


    /**
     * Restores the stored account pair, with the uid first and the display name second; both
     * fields become null when no account is stored.
     */
    private void loadAccount() {
        
        StringPair userAccount = AccountProvider2.restoreAccount(this);
        if (userAccount != null) {
            accountUid = userAccount.first;
            accountName = userAccount.second;
        } else {
            accountName = null;
            accountUid = null;
        }
    }
    

    
    /**
     * Runs after a successful auth result. It reloads the account, clears settingsPending, and
     * clicks the deferred club toggle again only if an account now exists. The pending toggle is
     * cleared either way, so the request is dropped when no account was restored.
     */
    final void resumePendingClick() {
        loadAccount();

        settingsPending = false;

        if (pendingToggleButton != null) {
            if (accountUid != null) {
                // The click flips the toggle on, which runs LayersActivity$9 again, this time with
                // an account present.
                pendingToggleButton.performClick();
            }
            pendingToggleButton = null;
        }
    }


    /**
     * Loads the saved path into the widget path dialog each time it is shown, since the managed
     * dialog is created only once.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        if (dialog != null) {
            switch (id) {
                case DIALOG_ID: {
                    WidgetPathDialog pathDialog = (WidgetPathDialog)dialog;
                    pathDialog.loadSavedPath();
                    break;
                }
            }
        }
        
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        
        // Unknown ids return null.
        Dialog result = null;
        switch (id) {
            case DIALOG_ID: 
                
                result = new WidgetPathDialog(this, this);
                break;

        }
        
        return result;
    }
    
    /**
     * Returning false stops the search key from starting a search on this screen.
     */
    @Override
    public boolean onSearchRequested() {
        return false;
        
    }
    

    /**
     * Opens the account settings screen for a result, under request code 12321, unless one is
     * already pending; onActivityResult or resumePendingClick clears the flag again.
     */
    final void startSettings() {
        
        if (!settingsPending ) {
            settingsPending = true;
            Intent settingsIntent = SettingsActivity.createAccountIntent(this);
            startActivityForResult(settingsIntent, 12321);
        }

    }
    

    /**
     * Opens the club chooser with the club button key and widget id preset, under the widget
     * request code, so its result becomes widget button data.
     */
    final void openClubUsers() {
        Intent i = new Intent(this, WChooseClubActivity.class);
        i.putExtra("button.key", "club");
        i.putExtra("button.widget_id", "clubusers");
        
        startActivityForResult(i, WIDGET_REQUEST_CODE);

    }

    /**
     * Started without a result; onResume refreshes the user-points subtitle when this screen
     * returns.
     */
    final void openUserPointsMenu() {
        Intent i = new Intent(this, UserPointsMenuActivity.class);
        startActivity(i);
    }


    final void onLayerVisibilityChanged(String layerId, boolean visible) {
        
    }


    /**
     * The listener fields are created during field initialisation, before onCreate, so they
     * already exist when rows and buttons are wired.
     */
    private View.OnClickListener mapTypeClickListener = new LayersActivity$3(this);
    
    private View.OnClickListener operatorClickListener = new LayersActivity$4(this);

    private View.OnClickListener rowClickListener = new LayersActivity$5(this);

    private View.OnClickListener clubClickListener = new LayersActivity$6(this);

    private View.OnClickListener userPointsClickListener = new LayersActivity$7(this);

    /**
     * Shared by the bookmarks, transport stops and operator rows.
     */
    private CompoundButton.OnCheckedChangeListener visibilityCheckListener = new LayersActivity$8(this);

    private CompoundButton.OnCheckedChangeListener clubCheckListener = new LayersActivity$9(this);

    private CompoundButton.OnCheckedChangeListener widgetCheckListener = new LayersActivity$10(this);
    
    private View.OnClickListener resetClickListener = new LayersActivity$2(this);

    /**
     * Activates the ad promoter only once a device UUID is known, configuring it with its defaults
     * plus that UUID; deactivateAdPromo runs on every pause regardless.
     */
    private void activateAdPromo() {
        if (Downloader.getUUID() != null) {
            YPLAdPromoter.tuneByConfig(
                    YPLAdPromoter.newConfig()
                            .loadDefault(this)
                            .setUUID(Downloader.getUUID()));
            YPLAdPromoter yplAdPromoter = YPLAdPromoter.getInstance(this);
            yplAdPromoter.activateContent(this);
        }
    }

    private void deactivateAdPromo() {
        YPLAdPromoter.getInstance(this).deactivateContent(this);
    }

    @Override
    public boolean isAbleToAnnouncements() {
        return true;
    }

    /**
     * Positions the banner above the bottom panel using the reset button's current height; before
     * layout, getHeight returns 0.
     */
    @Override
    public YPLBannerLayoutParams onPreStartPresentation(Bundle bundle) {
        View bottomPanel = findViewById(R.id.reset);
        int bottomPanelHeight = bottomPanel.getHeight();

        return new YPLBannerLayoutParams().setBottomVerticalPosition(bottomPanelHeight);
    }
}
