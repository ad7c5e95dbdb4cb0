/*
 * Shows the signed-in user's contacts from the contacts provider, filtered by a search field, and
 * runs server requests through a Downloader. onCreate sends a user without a stored phone and
 * password to the auth activity; otherwise onResume starts a contacts sync (job 19) once per
 * process, guarded by the static synced flag. startJob shows a cancellable progress dialog, builds
 * the request into currentJob and asks the downloader to run it, and results arrive in
 * onFinishDownload. For job 19 the returned contacts replace all stored ones and the list is
 * re-queried; for job 23 a returned URL is opened for viewing.
 */
package ru.yandex.yandexmapt.branding.megafon;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import ru.yandex.yandexmapkit.net.DownloadHandler;
import ru.yandex.yandexmapkit.net.DownloadJob;
import ru.yandex.yandexmapkit.net.Downloader;
import ru.yandex.yandexmapkit.utils.Utils;
import ru.yandex.yandexmapt.R;

import unnamed.LbsRequestFactory;
import unnamed.AddContactDialog;
import unnamed.GuidedDownloader;
import unnamed.MegafonContactAdapter;
import unnamed.MegafonContactDialog;
import unnamed.MegafonContactsContract;
import unnamed.MegafonContactsDao;
import unnamed.MegafonNavigatorDialog;
import unnamed.MegafonResponse;
import unnamed.NickChangeDialog;

public class MegafonNavigatorActivity extends MegafonActivity implements DialogInterface.OnCancelListener, TextWatcher, AdapterView.OnItemClickListener, DownloadHandler {
    private static final int DIALOG_ADD = 2;
    private static final int DIALOG_AUTH = 3;
    private static final int DIALOG_CONTACT = 1;
    private static final int MENU_ADD = 4;
    private static final int MENU_SIGN_OUT = 5;
    /**
     * Static, so it outlives activity recreation; logout resets it so the next session syncs
     * again.
     */
    private static boolean synced = false;
    private EditText searchField;
    private ListView contactList;
    /**
     * Set when a tap loaded a contact and cleared by every refresh.
     */
    private boolean contactSelected;
    /**
     * Last text typed in the search field; null means no filter, and refreshList reapplies it.
     */
    private CharSequence filterText;
    /**
     * The job handed out by onCreateDownloadJob and cancelled when the progress dialog is
     * cancelled.
     */
    private DownloadJob currentJob;

    public static CharSequence getFilterText(MegafonNavigatorActivity instance) {
        return instance.filterText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String phone = prefs.getString("megafon.navigator.phone", null);
        String pwd = prefs.getString("megafon.navigator.password", null);
        // Both credentials must be stored; either one missing sends the user to authorization.
        if (phone == null || pwd == null) {
            Log.d("megafon", "MegafonNavigatorActivity: no auth, starting auth activity");
            Intent intent = new Intent(this, MegafonAuthActivity.class);
            GuidedDownloader mapsConfig = (GuidedDownloader) Downloader.serverConfig;
            // Pre-fills the auth screen with the server config's msisdn only when it is non-empty.
            if (mapsConfig != null && mapsConfig.msisdn != null && mapsConfig.msisdn.length() > 0) {
                intent.putExtra("msisdn", mapsConfig.msisdn);
            }
            startActivity(intent);
            // finish plus return stops the rest of onCreate, so no views are set up without
            // credentials.
            finish();
            return;
        }
        setContentView(R.layout.megafon_contacts);
        if (savedInstanceState != null) {
            // Restores the contact saved by onSaveInstanceState, so a dialog showing it can be
            // rebuilt after recreation.
            this.contact = (MegafonContact) savedInstanceState.getParcelable("megafon.contact.current");
        }
        this.searchField = (EditText) findViewById(R.id.search_field);
        this.searchField.addTextChangedListener(this);
        this.contactList = (ListView) findViewById(R.id.contact_list);
        this.contactList.setOnItemClickListener(this);
        this.handler = this.contactList.getHandler();
        this.filterText = null;
        this.context = this;
        // Shows the locally stored contacts at once, before any sync has finished.
        refreshList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Puts focus on the list rather than the search field when the screen appears.
        this.contactList.requestFocus();
    }

    @Override
    public void refreshList() {
        filterList(this.contactList, this.filterText);
        this.contactSelected = false;
    }

    private void startJob(int type, int msgId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String phone = prefs.getString("megafon.navigator.phone", null);
        String pwd = prefs.getString("megafon.navigator.password", null);
        // The dialog can be cancelled with the back key, which calls onCancel and cancels
        // currentJob, but not by touching outside it.
        this.progressDialog = ProgressDialog.show(this, null, getResources().getString(msgId));
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setOnCancelListener(this);
        this.progressDialog.show();
        // One downloader is created lazily and reused for later jobs.
        if (this.downloader == null) {
            this.downloader = new Downloader(this);
        }
        // currentJob is assigned before downloadProccess runs, since onCreateDownloadJob hands out
        // exactly this field.
        this.currentJob = LbsRequestFactory.createMegafonJob(this, this, type, phone, pwd, null, null);
        this.downloader.downloadProccess(this, type);
    }

    private void logout() {
        // Clears the stored session and resets synced, so the next visit starts from authorization
        // and a fresh sync.
        MegafonNavigatorDialog.clearSession(this);
        synced = false;
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!synced) {
            // Job 19 is the contacts download whose result onFinishDownload stores.
            startJob(19, R.string.megafon_loading_contacts);
            synced = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saves the selected contact, which may be null, under the key onCreate reads back.
            outState.putParcelable("megafon.contact.current", this.contact);
        }
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false suppresses the system search, since filtering goes through the search
        // field.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Re-queries the provider on every keystroke, passing the new text directly before storing
        // it for later refreshes.
        filterList(this.contactList, s);
        this.filterText = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @SuppressWarnings("deprecation")
    private void filterList(ListView view, CharSequence s) {
        StringBuilder where = null;
        String[] whereArgs = null;
        // With a null filter, no where clause is passed and all rows are returned.
        if (s != null) {
            // Case-insensitive substring match on the nickname
            where = new StringBuilder();
            where.append("nick_tolower").append(" GLOB ?");
            // GLOB is case-sensitive, so the input is lowercased to match nick_tolower; typing
            // "An" yields the pattern "*an*". Characters such as * ? [ in the input act as GLOB
            // wildcards.
            whereArgs = new String[]{"*" + s.toString().toLowerCase() + "*"};
        }
        Cursor cursor = getContentResolver().query(MegafonContactsContract.CONTENT_URI, MegafonContactsContract.PROJECTION, where == null ? null : where.toString(), whereArgs, null);
        // The activity manages the cursor's lifecycle; each filter change adds another managed
        // cursor.
        startManagingCursor(cursor);
        MegafonContactAdapter adapter = new MegafonContactAdapter(this, cursor);
        view.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view instanceof LinearLayout) {
            // The contact is looked up by the row view's id, not by the position or id arguments.
            this.contact = MegafonContactsDao.getContact(getContentResolver(), view.getId());
            if (this.contact != null) {
                this.contactSelected = true;
                // The contact dialog is shown only when the lookup found a contact.
                showDialog(DIALOG_CONTACT);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item ids share numbers with the DIALOG_ constants: 1 syncs, 2 and 4 show the add dialog,
        // 3 opens the add-contact activity, and 5 signs out.
        menu.add(0, DIALOG_CONTACT, DIALOG_CONTACT, R.string.menu_refresh).setIcon(R.drawable.ic_megafon_navigator_menu_refresh);
        menu.add(0, 2, 2, R.string.menu_search).setIcon(R.drawable.ic_megafon_navigator_menu_search);
        menu.add(0, 3, 3, R.string.menu_authorize).setIcon(R.drawable.ic_megafon_navigator_menu_search);
        menu.add(0, MENU_ADD, 4, R.string.menu_add_contact).setIcon(R.drawable.ic_megafon_navigator_menu_add);
        menu.add(0, MENU_SIGN_OUT, 5, R.string.menu_sign_out).setIcon(R.drawable.ic_megafon_navigator_menu_sign_out);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean z = false;
        super.onOptionsItemSelected(item);
        // The handler is re-read from the list before any action that may use it.
        this.handler = this.contactList.getHandler();
        Intent intent;
        switch (item.getItemId()) {
            case DIALOG_CONTACT /*1*/:
                startJob(19, R.string.megafon_loading_contacts);
                z = true;
                break;
            case DIALOG_ADD /*2*/:
                showDialog(DIALOG_ADD);
                z = true;
                break;
            case DIALOG_AUTH /*3*/:
                // API level 5 and above uses the contract-based add-contact activity; older levels
                // use the plain one.
                if (Utils.API_LEVEL >= 5) {
                    intent = new Intent().setClass(this, MegafonAddContactContractActivity.class);
                } else {
                    intent = new Intent().setClass(this, MegafonAddContactActivity.class);
                }
                // Request code 107 identifies this add-contact result.
                startActivityForResult(intent, 107);
                z = true;
                break;
            case MENU_ADD /*4*/:
                showDialog(DIALOG_ADD);
                z = true;
                break;
            case MENU_SIGN_OUT /*5*/:
                logout();
                z = true;
                break;
        }
        return z;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // showDialog creates each dialog once and reuses it, so the current contact is pushed in
        // before every showing.
        switch (id) {
            case DIALOG_CONTACT /*1*/:
                ((MegafonContactDialog) dialog).setContact(this.contact);
                return;
            case DIALOG_AUTH /*3*/:
                ((NickChangeDialog) dialog).setContact(this.contact);
                return;
            default:
                return;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // An id other than 1, 2 or 3 yields a null dialog.
        this.handler = this.contactList.getHandler();
        MegafonNavigatorDialog dialog = null;
        switch (id) {
            case DIALOG_CONTACT /*1*/:
                dialog = new MegafonContactDialog(this, this.contact);
                break;
            case DIALOG_ADD /*2*/:
                dialog = new AddContactDialog(this);
                break;
            case DIALOG_AUTH /*3*/:
                dialog = new NickChangeDialog(this);
                break;
        }
        return dialog;
    }

    @Override
    public boolean onFinishDownload(DownloadJob job, boolean switchDownloader) {
        // The progress dialog is closed on the UI thread because runOnUiThread posts the work when
        // called from another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MegafonNavigatorActivity.this.progressDialog != null) {
                    MegafonNavigatorActivity.this.progressDialog.dismiss();
                    MegafonNavigatorActivity.this.progressDialog.hide();
                }
            }
        });
        boolean handled;
        // A downloader switch only shows a notice and counts as handled; the response is not
        // parsed.
        if (switchDownloader) {
            showNotice();
            handled = true;
        } else {
            MegafonResponse response = new MegafonResponse();
            handled = response.handleDownload(job, switchDownloader);
            // Results are applied only when parsing succeeded, HTTP status was 200 and a payload
            // exists; anything else shows a notice.
            if (handled && job.getResultCode() == 200 && job.getPayload() != null) {
                int code = response.getStatusCode();
                // A negative status goes to the error handler; 0 proceeds silently; a positive
                // status with a message is toasted and the result is still applied.
                if (code >= 0) {
                    if (code != 0 && response.getMessage() != null) {
                        final String msg = response.getMessage();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 1 is Toast.LENGTH_LONG.
                                Toast.makeText(MegafonNavigatorActivity.this, msg, 1).show();
                            }
                        });
                    }
                    switch (job.getId()) {
                        case 19:
                            // The whole local table is replaced: every row is deleted, then each
                            // returned contact is inserted, and the list is refreshed on the UI
                            // thread afterwards.
                            MegafonContactsDao.deleteAllContacts(this.context);
                            for (MegafonContact item : response.getContacts()) {
                                MegafonContactsDao.insertContact(this.context, item);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MegafonNavigatorActivity.this.refreshList();
                                }
                            });
                            break;
                        case 23:
                            String redirect = response.getUrl();
                            if (redirect != null) {
                                // The returned URL is opened with ACTION_VIEW; a null URL does
                                // nothing.
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(redirect));
                                startActivity(intent);
                            }
                            break;
                        default:
                            Log.w("***", "MegafonNavigatorActivity.onDownload: unknown job.id " + job.getId());
                            break;
                    }
                } else {
                    // Error codes, message and job id go to the shared dialog error handler.
                    MegafonNavigatorDialog.handleDownloadError(this, code, response.getMessage(), job.getId());
                }
            } else {
                showNotice();
            }
        }
        // The return value tells the downloader whether the response was handled.
        return handled;
    }

    @Override
    public void onStartDownload(int jobId) {
    }

    @Override
    public DownloadJob onCreateDownloadJob(int jobId) {
        // Returns the job prepared by startJob regardless of the requested id.
        return this.currentJob;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.currentJob != null) {
            // Cancelling the job is the only effect of dismissing the progress dialog.
            this.currentJob.cancel();
            if (this.downloader != null) {
            }
        }
    }

    private void confirmSignOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The positive button starts sign-out job 23, whose redirect URL onFinishDownload opens;
        // the negative button only closes the alert.
        builder.setMessage(R.string.megafon_alert_sign_out).setTitle(R.string.megafon_alert_sign_out_title).setCancelable(true).setPositiveButton(R.string.megafon_alert_sign_out_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                MegafonNavigatorActivity.this.startJob(23, R.string.megafon_sign_out);
            }
        }).setNegativeButton(R.string.megafon_alert_sign_out_negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }
}
