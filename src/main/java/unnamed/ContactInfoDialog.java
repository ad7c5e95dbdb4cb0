/*
 * Small card for one contact that shows its name, phone and marker icon, with remove, edit and
 * authenticate buttons. Any click dismisses the card after acting. Remove opens a confirmation
 * alert whose positive button, through ConfirmListener, calls confirmRemoval, which shows progress
 * and calls requestSelectContact on the activity. The constructor needs a non-null contact, since
 * it reads the marker icon right away.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ru.yandex.yandexmapt.branding.mts.MtsActivity;
import ru.yandex.yandexmapt.branding.mts.MtsAuthAndShowContactsActivity;
import ru.yandex.yandexmapt.branding.mts.MtsContact;

/**
 * @brief Диалоговое окно, отображающее краткую информацию о контакте пользователя
 */
public class ContactInfoDialog extends ContactDialog implements View.OnClickListener {
    private TextView nameView;
    private TextView phoneView;
    private ImageView photoView;
    private final Button removeButton;
    private final Button editButton;
    private final Button authButton;
	
    public ContactInfoDialog(MtsActivity activity, MtsContact contact) {
        super(activity, R.style.Ym_contact_info_dialog);
		
        this.activity = activity;
        this.contact = contact;

        setContentView(R.layout.ym_contact_info_dialog);
        setCancelable(true);
		
        nameView = (TextView) findViewById(R.id.contactName);
        phoneView = (TextView) findViewById(R.id.contactPhone);
		
        photoView = (ImageView) findViewById(R.id.contactPhoto);
        photoView.setImageResource(this.contact.getMarkerIcon());
		
        removeButton = (Button) findViewById(R.id.removeContact);
        removeButton.setOnClickListener(this);
        editButton = (Button) findViewById(R.id.editContact);
        editButton.setOnClickListener(this);
        authButton = (Button) findViewById(R.id.authenticate);
        authButton.setOnClickListener(this);
    }
	
   
    
    @Override
    protected void onStart() {	
        super.onStart();

		// Если мы неактивный пользователь, то не показываем кнопку удаления
        if ((contact != null) && (!contact.isActive())) {
            removeButton.setVisibility(View.GONE);
        } else {
            removeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setContact(MtsContact contact) {
        // The field is set directly, without the base method. Views are updated field by field, so
        // a null address or title leaves the previous text in place.
        this.contact = contact;

        if (this.contact != null) {
            if (this.contact.getAddress() != null)
                nameView.setText(this.contact.getAddress());
			
            if (this.contact.getTitle() != null)
                phoneView.setText(this.contact.getTitle() );
			
            photoView.setImageResource(this.contact.getMarkerIcon());
        }
    }

    public void onClick(View v) {
        if (v == removeButton) {
            showRemoveDialog();
        } else if (v == editButton) {
            // Editing is handed to the activity's dialog with id 3.
            activity.showDialog(3);
        } else if (v == authButton) {
            ( (MtsAuthAndShowContactsActivity) activity).showRemoveConfirm();
        }
        // Reached for any clicked view, so the card closes after each button.
        dismiss();
    }

    private void showRemoveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);	
		 // The message depends on description and price. With a description, a price above 0 gives
		 // the toll-free activated text with the price, a price of -1 gives the not-activated
		 // text, and anything else gives the activated text with note. Without a description, the
		 // same tests pick the plain toll-free text, the not-activated text or the plain text.
		 // E.g. a description set with price 0 picks the activated message formatted with note.
		 String msg  = (contact.getDescription()!=null) ? (
		 	(contact.price > 0) ?
            (activity.getString(R.string.contact_info_dialog_remove_tollfree_message_activated, contact.price) ) 
		 				:
						((contact.price == -1)?
						 (activity.getString(R.string.contact_info_dialog_remove_tollfree_message_noactivated) ) :
		 				 (activity.getString(R.string.contact_info_dialog_remove_message_activated, contact.note) ) )
		 ) : (
		 (contact.price > 0) ? (
		 	activity.getString(R.string.contact_info_dialog_remove_tollfree_message, contact.price) ) : ( (contact.price == -1)?
						 (activity.getString(R.string.contact_info_dialog_remove_tollfree_message_noactivated) ) :
		 		activity.getString(R.string.contact_info_dialog_remove_message, contact.note)
				) )
		 ;
        builder.setMessage(msg).setTitle(R.string.contact_info_dialog_remove_title).setCancelable(true).setPositiveButton(R.string.contact_info_dialog_confirm, new ConfirmListener(this)).setNegativeButton(R.string.contact_info_dialog_cancel, new CancelListener(this));
        // The learn-more button is added only when there is a description.
        if (contact.getDescription() != null)
            builder.setNeutralButton(R.string.contact_info_dialog_learnmore, new NeutralListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    
    /**
     * Requires the activity to be an MtsAuthAndShowContactsActivity; progress is shown before the
     * request starts.
     */
    final void confirmRemoval() {
        activity.showProgress(R.string.contact_info_dialog_remove_process);
        ( (MtsAuthAndShowContactsActivity) activity).requestSelectContact();
    }
}
