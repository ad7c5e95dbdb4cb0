/*
 * Screen that lists locally stored contacts and sends requests about the selected one. On create
 * it reads a flag from private preferences: if the agreement was already shown it builds the list,
 * otherwise it shows the agreement dialog and saves the flag. The list comes from a
 * content-provider query wrapped in ContactListAdapter2; tapping a row loads that contact into the
 * inherited contact field and opens dialog 1, and later dialogs and requests all read that same
 * field. Requests go through startDownload with codes 27 to 33, and when onStatusChanged receives
 * one of codes 30 to 33 it repeats the matching request.
 */
package ru.yandex.yandexmapt.branding.mts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import unnamed.AddContactDialog2;
import unnamed.ContactDialog;
import unnamed.ContactInfoDialog;
import unnamed.ContactListAdapter2;
import unnamed.ContactStore;
import unnamed.MtsContactDialog;
import unnamed.MtsContactsContract;

public class MtsAuthAndShowContactsActivity
    extends MtsActivity
    implements AdapterView.OnItemClickListener {

    public static final String LOCATOR_PREF_NAME = "mts_locator_pref";
	public static final String ABOUT_SCREEN_KEY = "mts_about_screen";
    public static final String AUTH_ACTION = "ru.yandex.yandexmapt.action.MTS_AUTH_ACTION";
    
    private static final int MENU_ID_4 = Menu.FIRST + 3;      
    private static final int MENU_ID_3 = Menu.FIRST + 2;
    private static final int MENU_ID_2 = Menu.FIRST + 1;
    private static final int MENU_ID_1 = Menu.FIRST;

    private TextView emptyView;
    private ListView contactList;

    /**
     * True while the agreement dialog is open; startFlow checks it so the auth prompt is not
     * started under the dialog, and both agreement button handlers reset it.
     */
    boolean dialogShowing = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
        SharedPreferences prefs = getSharedPreferences(LOCATOR_PREF_NAME, MODE_PRIVATE);
        // aboutShown is only read here and never set true in memory, so on first launch it stays
        // false for this instance even after the flag is saved; the agreement button handler then
        // calls showAuthPrompt directly.
        aboutShown = prefs.getBoolean(ABOUT_SCREEN_KEY, false);

        if (aboutShown) {
            initViews();
        } else {
            showAgreementDialog(false);
            // The flag is saved as soon as the dialog is shown, not when its button is pressed, so
            // leaving without pressing it still skips the agreement on the next create.
            SharedPreferences.Editor ed = prefs.edit();
            ed.putBoolean(ABOUT_SCREEN_KEY, true);
            ed.commit();
        }

    }

    @Override
    public void startFlow() {
    
        // Skips the prompt on first launch, when aboutShown is false, and while the agreement
        // dialog is open.
        if (aboutShown && !dialogShowing) {
            showAuthPrompt();
        }
    }

	final void showAuthPrompt() {

        // With no session id it sets awaitingAuth and sends request 27; with a session it sends
        // request 29, the same request the first menu item sends.
        if (locator.getSessionId() == null) {
            awaitingAuth = true;
            startDownload(27, true, 2131297179, null);
        } else {
            startDownload(29, true, 2131297127, null);
        }
    }

    final void initViews() {

        // The layout must be set before the view lookups, and onContactsReady runs last because it
        // uses emptyView and contactList, which exist only after this point.
        setContentView(2130903147);
        emptyView = (TextView) findViewById(2131624302);
        contactList = (ListView) findViewById(2131624303);
        contactList.setOnItemClickListener(this);
        Button sendSmsBtn = (Button) findViewById(2131624301);
        sendSmsBtn.setOnClickListener(new MtsAuthAndShowContactsActivity$1(this));
        onContactsReady();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // Only successful results are handled; request code 108 is the add-contact screen started
        // from the third menu item.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

            case 108:
                if (intent != null) {
                    String nick = intent.getStringExtra("mts.contact.nick");
                    String phone = intent.getStringExtra("mts.contact.phone");
                    int color = intent.getIntExtra("mts.contact.color", 0);

                    // A contact is added only when both nick and phone are non-empty; a missing
                    // color extra defaults to 0.
                    if (nick != null && nick.length() > 0 && phone != null && phone.length() > 0) {
                        addContact(phone, nick, color);
                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        // Four items with orders 1 to 4; their ids run from Menu.FIRST to Menu.FIRST + 3 and are
        // dispatched in onOptionsItemSelected.
        menu.add(Menu.NONE, MENU_ID_1, 1, 2131297136).setIcon(2130837839);
        menu.add(Menu.NONE, MENU_ID_2, 2, 2131297137).setIcon(2130837834);
        menu.add(Menu.NONE, MENU_ID_3, 3, 2131297138).setIcon(2130837834);        
        menu.add(Menu.NONE, MENU_ID_4, 4, 2131297177).setIcon(2130837780);        

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The superclass result is ignored; any id not handled below returns false.
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {

        case MENU_ID_1:
            startDownload(29, true, 2131297127, null);
            return true;

        case MENU_ID_2:
            showDialog(2);
            return true;
            
        case MENU_ID_3:
            // The locator is passed along as an extra, and the result comes back to
            // onActivityResult under code 108.
            Intent intent = new Intent().setClass(this, MtsAddContactActivity.class);
            intent.putExtra("mts.locator", locator);
            startActivityForResult(intent, 108);
            return true;
            
        case MENU_ID_4:
            // Passing true selects dismissListener, so the button only closes the dialog instead
            // of rebuilding the screen and prompting again.
            showAgreementDialog(true);
            return true;            
        }
        return false;
    }

    @Override
    protected void onContactsReady() {

        // Reads every row with the contract's projection, no selection and default sort order.
        Cursor contacts = getContentResolver().query(
                MtsContactsContract.CONTENT_URI,
                MtsContactsContract.PROJECTION, 
                null, null, null);

        // The activity manages the cursor's lifecycle, so it is not closed here.
        startManagingCursor(contacts);

        // hide the empty-list label when there are contacts
        if (contacts.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        }

        contactList.setAdapter(new ContactListAdapter2(this, contacts));

    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {

        // Dialogs are created once per id and then reused, so the currently selected contact is
        // pushed into each one here before it is shown; the casts match the types onCreateDialog
        // builds for ids 1 to 3.
        switch (id) {
        
            case 1:
            {
                ((ContactInfoDialog) dialog).setContact(contact);
                break;
            }
        
            case 2:
            {
                ((MtsContactDialog) dialog).setContact(contact);
                break;
            }

            case 3:
            {
                ((AddContactDialog2) dialog).setContact(contact);
                break;
            }
            
        }

    }

    @Override
    protected Dialog onCreateDialog(int id) {

        // Ids other than 1, 2 and 3 return null. Dialog 3 is built without a contact and receives
        // it only in onPrepareDialog.
        ContactDialog result = null;

        switch (id) {

            case 1:
            {
                result = new ContactInfoDialog(this, contact);
                break;
            }
            
            case 2:
            {
                result = new MtsContactDialog(this, contact);
                break;
            }

            case 3:
            {
                result = new AddContactDialog2(this);
                break;
            }
        }

        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        // Only LinearLayout rows are handled; the view's own id, not the position or id arguments,
        // is the key used to load the contact, and dialog 1 opens only if a contact was found.
        if (v instanceof LinearLayout) {
            contact = ContactStore.loadContact(getContentResolver(), v.getId());
            if (contact != null) {
                showDialog(1);
            }
        }
    }
    
    private boolean aboutShown;
    
    /**
     * Shows a non-cancelable dialog whose single button gets retryListener when the flag is false,
     * continuing into the contact screen and auth, or dismissListener when true, which only closes
     * it.
     */
    public void showAgreementDialog(final boolean finishOnDismiss) {
            
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View mainView = View.inflate(this, 2130903143, null);
        
        builder.setView(mainView).setTitle(2131297175).setCancelable(false)
                .setPositiveButton(
                    2131296626, 
                    finishOnDismiss ? dismissListener : retryListener);
        AlertDialog alert = builder.create();
        // Set before show so that a startFlow call while the dialog is open does not start the
        // auth prompt.
        dialogShowing = true;
        alert.show();
        
    }

    /**
     * Field initializers run before onCreate, so both listeners already exist when onCreate calls
     * showAgreementDialog.
     */
    private DialogInterface.OnClickListener retryListener = new MtsAuthAndShowContactsActivity$2(this);

    private DialogInterface.OnClickListener dismissListener = new MtsAuthAndShowContactsActivity$3(this);
    
    /**
     * Cancelable confirmation titled with the selected contact's address, so contact must be set
     * before this is called; the positive button deletes and the negative one only closes.
     */
    public void showRemoveConfirm() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(2131297144).setTitle(contact.getAddress())
                .setCancelable(true).setPositiveButton(2131297145,
                    new MtsAuthAndShowContactsActivity$5(this)).setNegativeButton(2131297146,
                    new MtsAuthAndShowContactsActivity$4(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Hold the last sendSms arguments so that status code 31 can resend the same nick and color.
     */
    private String pendingNick, pendingColor2;
    
    /**
     * Sends request 30 with the selected contact's id; unlike the auth and refresh requests it
     * passes false and 0 rather than true and a string resource.
     */
    final void requestDelete() {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("contactid", contact.contactId);
        startDownload(30, false, 0, extras);
    }

    /**
     * The arguments are stored before sending request 31 with contact id, new nick and new color,
     * so a repeat from onStatusChanged reuses the same values.
     */
    public void sendSms(String nick, String color) {
        
        pendingNick = nick;
        pendingColor2 = color;
        
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("contactid", contact.contactId);
        extras.put("new_nick", nick);
        extras.put("new_color", color);        
        
        startDownload(31, false, 0, extras);

    }

    /**
     * Also makes this contact the locator's current one and resets retryCount to 0 before sending
     * request 32; a repeat from onStatusChanged resets it again.
     */
    public void requestSelectContact() {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("contactid", contact.contactId);
        locator.setCurrentContact(contact);
        retryCount = 0;
        startDownload(32, false, 0, extras);
    }

    /**
     * Sends request 33 keyed by the locator's request id rather than a contact id, so it does not
     * read the contact field.
     */
    public void requestStatus() {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("requestid", locator.getRequestId());
        startDownload(33, false, 0, extras);
    }

    @Override
    protected void onStatusChanged(int state) {

        // Repeats the request whose code matches: 30 delete, 31 SMS with the saved nick and color,
        // 32 select, 33 status; any other code, such as 27 or 29, is ignored.
        switch (state) {

            case 30: {
                requestDelete();
                break;
            }
            
            case 31: {
                sendSms(pendingNick, pendingColor2);
                break;
            }
            
            case 32: {
                requestSelectContact();
                break;
            }

            case 33: {
                requestStatus();
                break;
            }
            
        }

    }
        
}
