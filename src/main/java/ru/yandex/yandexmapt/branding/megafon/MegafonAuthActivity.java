/*
 * Login screen for a phone-based service that makes three server requests, a phone check, a
 * registration and a login, identified by job ids 16, 17 and 18. Each button handler validates the
 * fields, shows a cancelable progress dialog, stores a new job in the job field and asks the
 * downloader to run that id. onCreateDownloadJob then returns the stored job, and onFinishDownload
 * parses the reply and reacts per id. A successful login saves the credentials to default shared
 * preferences and closes the screen. The downloader exists only between onResume and onPause.
 */
package ru.yandex.yandexmapt.branding.megafon;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import ru.yandex.yandexmapkit.net.DownloadHandler;
import ru.yandex.yandexmapkit.net.DownloadJob;
import ru.yandex.yandexmapkit.net.Downloader;
import ru.yandex.yandexmapt.MetricaActivity;
import ru.yandex.yandexmapt.R;

import unnamed.LbsRequestFactory;
import unnamed.MegafonNavigatorDialog;
import unnamed.MegafonResponse;

public class MegafonAuthActivity extends MetricaActivity implements DialogInterface.OnCancelListener, View.OnClickListener, DownloadHandler {
	
	/**
	 * Intent extra whose value, when present, prefills the phone field.
	 */
	public static final String EXTRA_MSISDN = "msisdn";
	
	/**
	 * Address and body for the registration SMS that showErrorDialog offers to send.
	 */
	private static final String SERVICE_CODE = "0000";
	private static final String REG_SMS_BODY = "REGSERVICE";
	
	private Handler handler;

	private EditText phoneField; 
	private EditText passwordField;
	private Button requestCodeButton;
	private Button registerButton;
	private Button loginButton;
	private Button smsButton;
	
	/**
	 * Set right before each downloadProccess call and returned from onCreateDownloadJob, so it
	 * must hold the job for the id being started.
	 */
	private DownloadJob job;
    public Downloader downloader;
    ProgressDialog progressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.megafon_authorisation);
		
		String contactPhone = getIntent().getStringExtra(EXTRA_MSISDN);
		
		phoneField = (EditText)findViewById(R.id.megafon_phone);
		
		if (contactPhone != null) {
        	phoneField.setText(contactPhone);
        }

        passwordField = (EditText)findViewById(R.id.megafon_password);
		
        requestCodeButton = (Button)findViewById(R.id.megafon_request_button);
        requestCodeButton.setOnClickListener(this);

        smsButton = (Button)findViewById(R.id.megafon_sms_button);
        smsButton.setOnClickListener(this);
		
		registerButton = (Button)findViewById(R.id.megafon_registration_button);
		registerButton.setOnClickListener(this);
		
		loginButton = (Button)findViewById(R.id.megafon_login_button);
		loginButton.setOnClickListener(this);
		
        // Null until the field is attached to a window; onClick replaces it with the clicked
        // view's handler, so showToast works for click-driven messages.
        handler = phoneField.getHandler(); 
        
	}
	
	@Override
	public boolean onSearchRequested() {
	    return false;
	}
	
	@Override
    public void onClick(View view) {
		handler = view.getHandler();
		
		// The request-code button asks for confirmation first; the SMS button runs the same phone
		// check without asking.
		if (view == requestCodeButton) {
			showConfirmDialog(phoneField.getText().toString());
		} else if (view == smsButton) {
			requestPhoneCheck(phoneField.getText().toString());
		} else if (view == registerButton) {
			String phone = phoneField.getText().toString();
			// An empty phone aborts with a toast before any progress dialog or job is created.
			if (phone == null || phone.length() < 1) {
				showToast(R.string.megafon_error_enter_phone);
				return;
			}
			showProgress(R.string.megafon_processing_registration);
			
			// Registration passes only the phone; the password and the remaining arguments are
			// null.
			job = LbsRequestFactory.createMegafonJob(this, this, 17, phone, null, null, null);
			
			downloader.downloadProccess(this, 17);
        } else if (view == loginButton) {
        	String phone = phoneField.getText().toString();
			if (phone == null || phone.length() < 1) {
				showToast(R.string.megafon_error_enter_phone);
        		return;
        	}
        	// Login needs both fields, and each empty one has its own toast.
        	String password = passwordField.getText().toString();
			if (password == null || password.length() < 1) {
        		showToast(R.string.megafon_error_enter_password);
        		return;
        	}
			showProgress(R.string.megafon_processing_authorisation);

			// The same factory builds all three jobs, which differ only in the id and in which
			// credentials are passed.
			job = LbsRequestFactory.createMegafonJob(this, this, 18, phone, password, null, null);
			
			downloader.downloadProccess(this, 18);
        }
	}

	/**
	 * Отправить запрос проверки указанного телефона.
	 */
	private void requestPhoneCheck(String phone) {
		// Shared by the SMS button and the confirm dialog; the result arrives in onFinishDownload
		// as job 16.
		if (phone == null || phone.length() < 1) {
			showToast(R.string.megafon_error_enter_phone);
			return;
		}
     
		showProgress(R.string.megafon_processing);
     
		job = LbsRequestFactory.createMegafonJob(this, this, 16, phone, null, null, null);
		
		downloader.downloadProccess(this, 16);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Recreated on every resume because onPause stops and discards it; button handlers that
		// start a download rely on it being non-null.
		downloader = new Downloader(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		downloader.stop();
		downloader = null;
	}
	
    private void showConfirmDialog(final String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The continue label is on the negative button, which closes the dialog and then runs the
        // phone check; the cancel label is on the positive button, which only closes it.
        builder.setMessage(R.string.megafon_free_regions)
               .setTitle(R.string.megafon_sms_request)
               .setCancelable(true)
               .setNegativeButton(R.string.megafon_dialog_continue, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       dialog.cancel();
                       MegafonAuthActivity.this.runOnUiThread(new Runnable() {
                           public void run() {             
                               requestPhoneCheck(phone); 
                           }
                       });
                   }
               })
               .setPositiveButton(R.string.megafon_dialog_cancel, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       dialog.cancel();
                   }
               });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows the server's text after a phone check; its OK button opens the registration SMS to
     * SERVICE_CODE, while close only dismisses.
     */
    final void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);       
        builder.setMessage(message)
               .setTitle(R.string.megafon_processing)
               .setCancelable(true)
               .setNegativeButton(R.string.megafon_dialog_close, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       dialog.cancel();
                   }
               })
               .setPositiveButton(R.string.megafon_dialog_ok, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       dialog.cancel();        
                       sendSms(SERVICE_CODE, REG_SMS_BODY);
                   }
               });
        AlertDialog alert = builder.create();
        alert.show();
    }

	/** 
	 * Показать сообщение.
	 * 
     * @param id идентификатор сообщения в файле ресурсов
	 */
	public void showToast(final int id) {
		// Without a handler, the toast is dropped silently.
		if (handler != null) {
			handler.post(new Runnable() {
				public void run() {
					Toast.makeText(MegafonAuthActivity.this, id, Toast.LENGTH_LONG).show();
				}
			});
		}
	}

    /**
     * Hands the address and body to whichever activity handles the vnd.android-dir/mms-sms type;
     * this class sends nothing itself.
     */
    final void sendSms(String serviceCode, String body) {
         Intent MmsIntent = new Intent(Intent.ACTION_VIEW);
         MmsIntent.putExtra("sms_body", body);
         MmsIntent.putExtra("address", serviceCode);
         MmsIntent.setType("vnd.android-dir/mms-sms");
         
         startActivity(MmsIntent);
    }

    /** 
     * Показать сообщение с уведомлением об отсутствии сети.
     */
	public void showNetworkError() {
		// runOnUiThread here only wraps showToast, which itself posts through handler.
		runOnUiThread(new Runnable() {
			public void run() {
				showToast(R.string.megafon_network_error);
			}
		});
	}

    private void showProgress(int messageId) {
        progressDialog = ProgressDialog.show(this, null, getResources().getString(messageId));
		// Touching outside does not dismiss the dialog, but Back does, and that cancel reaches
		// onCancel, which cancels the running job.
		progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(this);
        progressDialog.show();
    }
    
    protected void hideProgress() {
    	// Dismissal runs through runOnUiThread, so the dialog is touched on the UI thread
    	// whichever thread calls this.
    	runOnUiThread(new Runnable() {
			   public void run() {             
				   if (progressDialog != null) {
					   progressDialog.dismiss();
					   progressDialog.hide();
				   }
			   }
		   });
    }

	@Override
	public boolean onFinishDownload(DownloadJob job, boolean canceled) {
    	
		hideProgress();
		
		// A canceled download is reported as a network error and counts as handled.
		if (canceled) {
			showNetworkError();
			return true;
		}
		
		boolean result = true;
		MegafonResponse response = new MegafonResponse();
		result = response.handleDownload(job, canceled);  	
    	// The id-specific handling needs a successful parse, HTTP 200 and a non-null payload; if
    	// any of these is missing, the network error toast is shown instead.
    	if (result && job.getResultCode() == 200) {
    		if (job.getPayload() != null) {
            	int statusCode = response.getStatusCode();
            	// Negative status codes go to MegafonNavigatorDialog.handleDownloadError; zero and
            	// positive codes continue.
            	if (statusCode >= 0) {
            		// A non-zero status with a message is shown before the per-id step, as a
            		// message dialog for registration and as a toast for the other two ids.
            		if (statusCode != 0 && response.getMessage() != null) {
                    	final String message = response.getMessage();
                    	if (job.getId() == 17) {
	        				runOnUiThread(new Runnable() {
	        					public void run() {
	        						MegafonNavigatorDialog.showMessageDialog(MegafonAuthActivity.this, message, null);
	        					}
	        				});
        				} else {
            				runOnUiThread(new Runnable() {
	        					public void run() {
	        						Toast.makeText(MegafonAuthActivity.this, message, Toast.LENGTH_LONG).show();
	        					}
	        				});
            			}
        			}
            		
		        	// This switch runs for every non-negative status, not only zero; for example,
		        	// a login reply with status 2 and a message shows the toast and then still
		        	// saves the credentials and finishes.
		        	switch (job.getId()) {
		        		case 16 : {
			        		final String text = response.getText();
		                    if (text != null) {
		                        runOnUiThread(new Runnable() {
		                             public void run() {
		                                 showErrorDialog(text); 
		                             }
		                        });
		                    } else if (statusCode == 0 || response.getMessage() == null) {
		                    	showNetworkError();
		                    }			        		
		        			break;
		        		}
		        		case 17 : {
		        			break;
		        		}
		        		case 18 : {
		        			// The stored phone is the msisdn from the reply, not the typed one;
		        			// the password comes from the field.
		        			String phone = response.getMsisdn();
		        			String password = passwordField.getText().toString();
		                      
		                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		                    SharedPreferences.Editor editor = settings.edit();
		                    editor.putString("megafon.navigator.phone", phone); 
		                    editor.putString("megafon.navigator.password", password);
		                    editor.putString("megafon.navigator.requests_left", response.getRequestsLeft());
		                    editor.putString("megafon.navigator.request_cost", response.getRequestCost());
		                    // commit writes synchronously, so the values are stored before finish
		                    // closes the screen.
		                    editor.commit();
		                      
		                    finish();
		        			
		        			break;
		        		}
		        		default: 
		        		    Log.w("***", "MegafonNavigatorActivityDialog.onDownload: unknown job.id " + job.getId());
		        		    break;
		        	}
            	} else {
            		MegafonNavigatorDialog.handleDownloadError(this, statusCode, response.getMessage(), job.getId());
            	}
            } else {
        		showNetworkError();
            }
        } else {
        	showNetworkError();
        }
                    
		// Returns the parse result from handleDownload, which can be false even though a network
		// error was already shown.
		return result;
	}

	@Override
	public void onStartDownload(int id) {
		
	}

	@Override
	public DownloadJob onCreateDownloadJob(int id) {
		// Returns whatever the last button handler stored, whatever id is passed.
		return job;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Called when the progress dialog is canceled; cancels the pending job if one was created.
		if (job != null) {
            job.cancel();
            if (downloader != null) {
            }
		}
	}
	
}
