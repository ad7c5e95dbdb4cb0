/*
 * Base dialog that sends location-service requests about one contact and acts on their results
 * through the hosting activity. A subclass sets activity and contact, builds a DownloadJob with
 * LbsRequestFactory and passes itself to the activity's shared Downloader. onCreateDownloadJob
 * hands that job back, and the reply arrives through onFinishDownload, which parses it with
 * MegafonResponse and branches on the job id: 24 adds a contact, 20 changes a nick, 21 removes a
 * contact, and 22 and 25 fetch coordinates, polling while none are ready. Negative status codes go
 * to handleDownloadError, and cancelling the progress dialog cancels the current job.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import ru.yandex.yandexmapkit.net.DownloadHandler;
import ru.yandex.yandexmapkit.net.DownloadJob;
import ru.yandex.yandexmapkit.net.Downloader;
import ru.yandex.yandexmapt.MapActivity;
import ru.yandex.yandexmapt.R;
import ru.yandex.yandexmapt.branding.megafon.MegafonActivity;
import ru.yandex.yandexmapt.branding.megafon.MegafonAuthActivity;
import ru.yandex.yandexmapt.branding.megafon.MegafonContact;

/**
 * Common megafon code for all dialogs.
 */
public abstract class MegafonNavigatorDialog extends Dialog implements DialogInterface.OnCancelListener, DownloadHandler {
	/**
	 * Hosting activity; it must be set before any method here runs, because progress, preferences,
	 * the downloader and UI-thread posting all go through it.
	 */
	protected MegafonActivity activity;
	/**
	 * Contact the current request is about; requestStep and the nick, delete and coordinate
	 * branches read it, and a successful add (id 24) sets it back to null.
	 */
	protected MegafonContact contact;
    
    /**
     * Progress dialog from the latest showProgress call; hideProgress dismisses the one stored
     * here.
     */
    protected ProgressDialog progressDialog;
    /**
     * Job returned by onCreateDownloadJob and cancelled when the progress dialog is cancelled.
     */
    protected DownloadJob job;
    /**
     * Poll counter for coordinate requests: a waiting reply to job 22 sets it to 1, and each empty
     * reply to job 25 increases it until it passes 8.
     */
    protected int attempts;
    
	public MegafonNavigatorDialog(Context context) {
		super(context);
	}
	
	protected MegafonNavigatorDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	public MegafonNavigatorDialog(Context context, int theme) {
		super(context, theme);
	}
	
	protected void showProgress(int message) {
        progressDialog = ProgressDialog.show(activity, null,
        		activity.getResources().getString(message));
        progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		// Cancelling with the back key calls onCancel here, which cancels the job; touching
		// outside the dialog does not cancel it.
		progressDialog.setOnCancelListener(this);
		progressDialog.show();
	}
	
	protected void hideProgress() {
        dismissDialog(activity, progressDialog);
	}
	
    public static void dismissDialog(final Activity activity, final ProgressDialog dialog) {
    	// The work is posted to the UI thread so download callbacks can call this; a null dialog,
    	// for example when showProgress never ran, is skipped.
    	activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		        if (dialog != null) {
		        	dialog.dismiss();
		        	dialog.hide();
		        }				
			}
		});
    }
    
    public static void showMessageAsync(final Activity activity, final String message) {
    	activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showMessageDialog(activity, message, null);
			}
		});
    }
    
    /**
     * Shows the message on the UI thread, and once OK is pressed opens the activity's managed
     * dialog with the given id.
     */
    public static void showManagedDialog(final Activity activity, final String message, final int dialogId) {
    	activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showMessageDialog(activity, message, new Runnable() {
					@Override
					public void run() {
						activity.showDialog(dialogId);
					}
				});
			}
		});
    }
    
    public void saveRequestsLeft(String requestsLeft) {
    	// A null count leaves the stored value as it was.
    	if(requestsLeft != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("megafon.navigator.requests_left", requestsLeft);
			editor.commit();
    	}
    }

	/**
	 * Sends a coordinate poll (job id 25) for the current contact, with the saved credentials and
	 * the given step number.
	 */
	protected void requestStep(String step) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		String phone = prefs.getString("megafon.navigator.phone", null);
		String password = prefs.getString("megafon.navigator.password", null);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("contact_msisdn", contact.getTitle());
		params.put("step", step);
		
        // The downloader is created on first use and kept on the activity, so every dialog shares
        // it.
        if (activity.downloader == null) {
        	activity.downloader = new Downloader(activity);
        }
		
        // The job is assigned before downloadProccess gets this handler, so that
        // onCreateDownloadJob can return it.
        job = LbsRequestFactory.createMegafonJob(getContext(),
        		this, 25, phone, password, params, null);

		activity.downloader.downloadProccess(this, 25);
	}
	
	protected void showContactOnMap() {
		Log.d("branding", "showContactOnMap: contact: " + contact.getDescription() 
				+ " " + contact.getGeoPoint() + " " + contact.getPoint2());
		
		Intent intent = new Intent(activity, MapActivity.class);
	    intent.setAction("ru.yandex.yandexmapt.action.SHOW_MEGAFON_CONTACT");
	    intent.putExtra("megafon.contact.show", contact);
        // FLAG_ACTIVITY_CLEAR_TOP brings back a MapActivity already in the task by closing the
        // activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    activity.startActivity(intent);
	}
	
	protected void reportToActivity(final int message) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
		        activity.refreshList();
		        activity.showToast(message);
		     }
		  });
	}
	
	@Override
	public boolean onFinishDownload(DownloadJob job, final boolean success) {
	    boolean handled = true;
		if (success) {
			hideProgress();
			activity.showNotice();
        } else {
			MegafonResponse r = new MegafonResponse();
			handled = r.handleDownload(job, success);
			
			if (handled && job.getResultCode() == 200 && (job.getPayload() != null)) {
			    final int status = r.getStatusCode();
			    
			    if (status >= 0) {
			    	// A nonzero, non-negative status that carries a message is shown as a long
			    	// toast before the job-specific handling.
			    	if (status != 0 && r.getMessage() != null) {
			    		hideProgress();
			    		final String message = r.getMessage();
			    		activity.runOnUiThread(new Runnable() {
							public void run() {
			    				Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
			    			}
			    		});
			    	}
			    	
			    	switch(job.getId()) {
			    	// Add: stores a contact built from the number and nick in the reply, then
			    	// clears contact.
			    	case 24:
			    		MegafonContactsDao.insertContact(activity,
			    				new MegafonContact(-1, r.getContactMsisdn(), r.getContactNick(), 0));
			    		hideProgress();
			        	reportToActivity(R.string.megafon_navigator_register_success);
			        	contact = null;
                        break;
			    	case 20:
			    		// The cached nick is cleared and the server's new nick is stored under
			    		// contact.type3.
			    		contact.nick = null;
			    		MegafonContactsDao.updateNick(activity, contact.type3, r.getNewNick());
			    		hideProgress();
			        	reportToActivity(R.string.megafon_navigator_nick_change_success);
                        break;
			    	case 21:
			    		MegafonContactsDao.deleteContact(activity, contact.type3);
			    		hideProgress();
			        	reportToActivity(R.string.megafon_navigator_unregister_success);
			            hideBalloonIfShowingItem();
                        break;
			    	case 25:
			    		// An empty reply sleeps ten seconds on the calling thread and asks for the
			    		// next step. Starting from 1, steps 1 to 9 are sent, and once the step-9
			    		// reply is empty (9 > 8) polling ends with the notice.
			    		if (r.getCoordinates() == null) {
			    			if (attempts > 8) {
					    		hideProgress();
				    			activity.showNotice();
			    			} else {
			    				try { Thread.sleep(10000); } catch (InterruptedException e) { e.printStackTrace(); }
			    				attempts++;
					    		requestStep(String.valueOf(attempts));
			    			}
			    		} else {
				    		hideProgress();
				    		
					    	// Coordinates are applied and saved, and the remaining count is
					    	// stored, before the map opens with the updated contact.
					    	contact.applyCoordinates(r.getCoordinates());
					    	MegafonContactsDao.updateContact(activity, contact);
					    	saveRequestsLeft(r.getRequestsLeft());
					    	
					    	showContactOnMap();
			    		}
                        break;
			    	case 22:
			    		// A wait reply starts polling at step 1 after ten seconds; otherwise the
			    		// coordinates are used as in case 25.
			    		if (r.isWait()) {
			    			try { Thread.sleep(10000); } catch (InterruptedException e) { e.printStackTrace(); }
					    	attempts = 1;
				    		requestStep(String.valueOf(attempts));
			    		} else {
				    		hideProgress();
				    		
					    	contact.applyCoordinates(r.getCoordinates());
					    	MegafonContactsDao.updateContact(activity, contact);
					    	saveRequestsLeft(r.getRequestsLeft());
	
					    	showContactOnMap();
			    		}
						break;
			    	default:
			    		hideProgress();
			    		Log.w("***", "MegafonNavigatorActivityDialog.onDownload: unknown job.id " + job.getId());
			    	}
			    	
			    } else {
			    	hideProgress();
			    	// The job id goes along because some negative codes open a different dialog
			    	// depending on the request.
			    	handleDownloadError(activity, status, r.getMessage(), job.getId());
			    }
			} else {
	    		// Replies that are not handled, not HTTP 200 or have no payload fall back to the
	    		// activity's notice.
	    		hideProgress();
				activity.showNotice();
			}
        }
		return handled;
	}
	
	// the int given to showManagedDialog is the id of a dialog managed by the activity
	public static void handleDownloadError(Activity activity, int status, String message, int type) {
    	// Codes -1, -9 and -10 offer a retry; -6 and -14 open managed dialog 2; -15 and -19 open
    	// dialog 3. For -12 the job decides: job 20 opens dialog 3 and job 24 opens dialog 2.
    	switch (status) {
    	case -1:
    	case -9:
    	case -10:
			showRetryDialog(activity, message, type);
			break;
		case -6:
		case -14:
			showManagedDialog(activity, message, 2);
    		break;
		case -12:
        	switch (type) {
        	case 24:
        		showManagedDialog(activity, message, 2);
    			break;
        	case 20:
        		showManagedDialog(activity, message, 3);
        		break;
        	default:
        		showMessageAsync(activity, message);
        	}
			break;
		case -15:
		case -19:
			showManagedDialog(activity, message, 3);
			break;
		default:
			showMessageAsync(activity, message);
		}
	}

	private static void showRetryDialog(final Activity activity, final String message, final int code) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	    		// Cancel finishes the activity. Retry, outside MegafonAuthActivity, clears the
	    		// session, finishes this activity and starts MegafonAuthActivity with request code
	    		// 107.
	    		builder.setMessage(message).setCancelable(true)
	    			.setNegativeButton(R.string.general_cancel, new DialogInterface.OnClickListener() {
	                   	public void onClick(DialogInterface dialog, int id) {
		                    	dialog.cancel();
		                    	activity.finish();
	                   	}
	               	}).setPositiveButton(R.string.general_retry, new DialogInterface.OnClickListener() {
	                   	public void onClick(DialogInterface dialog, int id) {
                           	dialog.cancel();
                           	if (!(activity instanceof MegafonAuthActivity)) {
	                           	clearSession(activity);
                        	    activity.finish();
                           	    Intent intent = new Intent().setClass(activity, MegafonAuthActivity.class);
							    activity.startActivityForResult(intent, 107);
                           	} else if (code == 18) {
	                    	    try {dialog.cancel();}
	                    	    catch (Throwable t) {Log.w("***", "", t);}
                           	}
	                   	}
	               	});
	    		AlertDialog alert = builder.create();
	    		alert.show();
			}
    	});
	}
     
	/**
	 * Removes the stored contacts, credentials and request counters.
	 */
	public static void clearSession(Context context) {
		MegafonContactsDao.deleteAllContacts(context);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.remove("megafon.navigator.phone");
		editor.remove("megafon.navigator.password");
		
		editor.remove("megafon.navigator.requests_left");
		editor.remove("megafon.navigator.request_cost");
		
		// commit writes at once, so the credentials are gone before the retry path starts the auth
		// activity.
		editor.commit();

        hideBalloonIfShowingItem();
	}
	
    private static void hideBalloonIfShowingItem() {
	}

	public static void showMessageDialog(final Activity activity, final String message, final Runnable runnable) {
		// The dialog is built and shown directly, so callers must be on the UI thread, as
		// showMessageAsync and showManagedDialog arrange; the optional runnable runs after OK.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message).setCancelable(true)
			.setNegativeButton(R.string.general_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					if (runnable != null) {
						activity.runOnUiThread(runnable);
					}
				}
			});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public void setContact(MegafonContact contact) {
		this.contact = contact;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Without a started request there is no job to cancel.
		if (job != null) {
			job.cancel();
			if (activity.downloader != null) {
			}
		}
	}
	
	@Override
	public void onStartDownload(int job_id) {		
	}

	@Override
	public DownloadJob onCreateDownloadJob(int job_id) {
		return job;
	}

}
