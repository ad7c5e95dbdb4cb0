/*
 * Base for the contact dialogs: it holds the hosting activity, the contact being shown and an
 * optional download job that is cancelled when the dialog is cancelled. Subclasses fill activity
 * and contact themselves. Static helpers read the platform contacts provider: a person's name by
 * id, a phone number by phone id, and all phones of a person turned into MtsContact objects.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.Contacts;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.net.DownloadJob;
import ru.yandex.yandexmapt.branding.mts.MtsActivity;
import ru.yandex.yandexmapt.branding.mts.MtsContact;

/**
 * @brief Базовый класс для остальных диалоговых окон, 
 *  использующихся для создания, показа, обновления 
 *	информации о контаке пользователя.
 */
public abstract class ContactDialog extends Dialog implements DialogInterface.OnCancelListener {
    /**
     * Assigned by each subclass constructor, not here.
     */
    protected MtsActivity activity;
    protected MtsContact contact;    
    protected DownloadJob downloadJob;

    public ContactDialog(Context context) {
        super(context);
    }

    public ContactDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only a pending job is cancelled; with none set, cancelling the dialog has no extra
        // effect.
        if (downloadJob != null) {
            downloadJob.cancel();
            if (activity.downloader != null) {
            }
        }
    }
    
    public void setContact(MtsContact contact) {
        this.contact = contact;
    }

    /**
     * Shows a one-button alert. The button closes it and, when an action is given, runs that
     * action on the activity's UI thread.
     */
    public void showMessage(final Activity activity, String message, final Runnable action) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setMessage(message).setCancelable(true)
        .setNegativeButton(2131297095, new OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
                if (action != null) {
                    activity.runOnUiThread(action);
                }
            }
        });
        final AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Returns the name of the person with the given id, or null when no row matches; the cursor is
     * closed before returning in both cases.
     */
    public static String getPersonName(ContentResolver contentResolver, int personId) {
        final Cursor cursor = contentResolver.query(Contacts.People.CONTENT_URI, null, "people._id = ?", new String[] {
                String.valueOf(personId)
            }, null);

        String name = null;
        // 0 results must handle name value is null after close cursor
        if (cursor.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndex(Contacts.People.NAME));
        }
        cursor.close();
        return name;
    }
        
    /**
     * Looks up one phone row by the phone's own id, not the person's, and returns its number, or
     * null when the row is absent.
     */
    public static String getPhoneNumber(ContentResolver contentResolver, int phoneId) {
        final Cursor cursor =
            contentResolver.query(Contacts.Phones.CONTENT_URI, null, "phones._id = ?", new String[] {
                String.valueOf(phoneId)
            }, null);

        String phoneNumber = null;
        // 0 results must handle name value is null after close cursor
        if (cursor.moveToFirst()) {
            phoneNumber = cursor.getString(cursor.getColumnIndex(Contacts.Phones.NUMBER));
        }
        cursor.close();
        return phoneNumber;
    }

    /**
     * Reads the person's name once, then makes one MtsContact per phone row of that person, each
     * with the same name; the name stays null if the person is missing. A person with no phones
     * gives an empty list, not null.
     */
    public static List<MtsContact> getPhonesForPerson(ContentResolver contentResolver, int personId) {
        final Cursor cPerson = contentResolver.query(Contacts.People.CONTENT_URI, null, "people._id = ?", new String[] {
            String.valueOf(personId)
        }, null);
        String name = null;
        if (cPerson.moveToFirst()) {
            name = cPerson.getString(cPerson.getColumnIndex(Contacts.People.NAME));
        }
        cPerson.close();
        
        final Cursor cursor =
            contentResolver.query(
                Contacts.Phones.CONTENT_URI,
                null,
                "person = ?",
                new String[] {
                    String.valueOf(personId)
                }, null);

        List<MtsContact> list = new ArrayList<MtsContact>();

        if (cursor.moveToFirst()) {
            do {
                MtsContact contact = new MtsContact(
                    "",
                    cursor.getString(cursor.getColumnIndex(Contacts.Phones.NUMBER)),
                    name,
                    5,
                    0,
                    "",
                    0);
                list.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }
}
