/*
 * Drives a chain of numbered server requests through a Downloader. All parsed state is kept in the
 * shared locator, and each finished request decides what to start next, what to store, and what to
 * tell the user. The first resume calls startFlow, and every result then arrives in
 * onFinishDownload, which loads it into the locator and branches on the locator's result code to
 * handleJobResult or handleDownloadError. startDownload stores the job it builds in downloadJob
 * before starting it, and onCreateDownloadJob hands back that field, so only the latest job is
 * seen by the downloader and by cancellation. Subclasses implement onStatusChanged and
 * onContactsReady.
 */
package ru.yandex.yandexmapt.branding.mts;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.yandex.yandexmapkit.net.DownloadHandler;
import ru.yandex.yandexmapkit.net.DownloadJob;
import ru.yandex.yandexmapkit.net.Downloader;
import ru.yandex.yandexmapt.MapActivity;
import ru.yandex.yandexmapt.MetricaActivity;
import ru.yandex.yandexmapt.R;

import unnamed.Base642;
import unnamed.ContactStore;
import unnamed.LbsRequestFactory;

public abstract class MtsActivity extends MetricaActivity implements DialogInterface.OnCancelListener,
    DownloadHandler {
  /**
   * Limit for retryCount in requests 32 and 33. The count is raised on each response that still
   * carries a request id, so the ninth such response shows the timeout alert instead of retrying.
   */
  public static final int MAX_REQUEST_ATTEMPTS = 8;
  public static final int RETRY_DELAY_MS = 10000;
  public static final int POLL_DELAY_MS = 15000;
  /**
   * Polling of request 34 sleeps POLL_DELAY_MS before checking this limit. Ignoring network time,
   * elapsed time reads 15, 30, 45 and then 60 seconds, so the fourth waiting response is the one
   * that exceeds 50 seconds and times out.
   */
  public static final int OPERATION_TIMEOUT_MS = 50000;
  public static final String MTS_SHORT_NUMBER = "4887";
  public static final int STATUS_FIRST = 1;
  public static final int STATUS_SECOND = 2;
  public static final int STATUS_THIRD = 3;
  public static final int STATUS_FOURTH = 4;
  public Downloader downloader;
  /**
   * Shared state parsed from every finished job. It is also passed on to MapActivity in each
   * outgoing intent.
   */
  public MtsLocator locator;

  protected MtsContact contact;
  protected DownloadJob downloadJob;
  ProgressDialog progressDialog;
  /**
   * Set in onDestroy so that posted progress dialogs and alerts are not shown on a dead activity.
   */
  boolean destroyed;
  /**
   * Marks a flow that began without a session, so that a successful request 28 is followed by a
   * visible sync (29) instead of ending the chain.
   */
  protected boolean awaitingAuth = false;
  /**
   * Id of the job whose result code was -1. It is passed to onStatusChanged once the follow-up
   * request 28 reports a requested URL.
   */
  private int pendingStatus;
  protected int retryCount = 0;
  /**
   * Zero means no request 34 poll is being timed. It is set on the first waiting response and
   * reset on timeout or completion.
   */
  private long operationStartTime;
  /**
   * Saved arguments of an addContact call made without a session. They are replayed when request
   * 28 succeeds.
   */
  private boolean pendingAdd = false;
  private String pendingPhone;
  private String pendingNick;
  private int pendingColor;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    destroyed = false;
    // startFlow and nearly every handler dereference locator, so the starting intent must carry
    // this extra.
    locator = getIntent().getParcelableExtra("mts.locator");
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The downloader is created lazily here, so the flow starts once per activity instance rather
    // than on every resume.
    if (downloader == null) {
      downloader = new Downloader(this);
      startFlow();
    }
  }

  /**
   * Picks the first request: 27 when the locator has no session id, otherwise the contact sync 29.
   * Both show a progress dialog.
   */
  public void startFlow() {
    if (locator.getSessionId() == null) {
      awaitingAuth = true;
      startDownload(27, true, 2131297179, null);
    } else {
      startDownload(29, true, R.string.mts_progress_message_sync, null);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    destroyed = true;
    // After this, a late startDownload call would build a fresh Downloader, because it recreates
    // one whenever the field is null.
    downloader.stop();
    downloader = null;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result;
    // Back does not finish this screen. It reopens MapActivity with the auth action and the
    // current locator and consumes the key.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      final Intent intent = new Intent(this, MapActivity.class);
      intent.setAction("ru.yandex.yandexmapt.action.MTS_AUTH_ACTION");
      intent.putExtra("mts.locator", locator);
      intent.setFlags(0x04000000);
      startActivity(intent);
      result = true;
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

  public void setContact(final MtsContact contact) {
    this.contact = contact;
  }

  /**
   * Each call creates a new dialog and overwrites progressDialog, so only the latest one can be
   * hidden later. Cancelling it runs onCancel, which cancels the current job.
   */
  public void showProgress(final int message) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (!destroyed) {
          progressDialog = ProgressDialog.show(MtsActivity.this, null, getResources().getString(message));
          progressDialog.setCanceledOnTouchOutside(false);
          progressDialog.setCancelable(true);
          progressDialog.setOnCancelListener(MtsActivity.this);
          progressDialog.show();
        }
      }
    });
  }

  protected void hideProgress() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (progressDialog != null && progressDialog.isShowing()) {
          progressDialog.dismiss();
          progressDialog.hide();
        }
      }
    });
  }

  public void showGenericError() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        showToast(2131297123);
      }
    });
  }

  @Override
  public void onStartDownload(int i) {
  }

  @Override
  public boolean onSearchRequested() {
    return false;
  }

  @Override
  public DownloadJob onCreateDownloadJob(int i) {
    Log.d("branding", "onCreateDownloadJob: " + i + " " + downloadJob);
    return downloadJob;
  }

  @Override
  public boolean onFinishDownload(DownloadJob downloadJob, boolean b) {
    boolean result;
    Log.d("branding", "MtsActivity onFinishDownload: " +
        downloadJob.getResultCode() + " " + downloadJob.getPayload() + " " + b + " " + downloadJob.getId());
    if (b) {
      hideProgress();
      showGenericError();
      result = true;
    } else {
      boolean loadedSuccessfully = locator.loadFromJob(downloadJob, b);
      // Only a parsed job with HTTP 200 and a payload reaches the result-code branches; anything
      // else ends in the generic alert.
      if (loadedSuccessfully && downloadJob.getResultCode() == 200 && downloadJob.getPayload() != null) {

        int resultCode = locator.getResultCode();
        if (resultCode >= 0) {
          // Code 0 means a quiet success. Any positive code, for example 3, still runs the job
          // handler but then also shows the locator's message if it is non-empty.
          boolean shouldShowAlert = resultCode == 0 ? false : true;

          // The progress dialog is hidden only when the handler reports the chain finished. When
          // the handler started another request, the dialog stays up.
          if (handleJobResult(downloadJob, shouldShowAlert)) {
            hideProgress();
          }

          if (shouldShowAlert && locator.getMessage() != null && locator.getMessage().length() > 0) {
            showAlert(locator.getMessage(), null);
          }
        } else if (resultCode == -1) {
          // A -1 result remembers which job produced it and silently runs request 28. Case 28
          // later hands that id to onStatusChanged.
          pendingStatus = downloadJob.getId();
          startDownload(28, false, 0, null);
        } else {
          handleDownloadError(downloadJob);
        }
      } else {
        // Clearing the session after a failed 28 makes the next startDownload fall back to request
        // 27.
        if (downloadJob.getId() == 28) {
          locator.clearSessionId();
        }

        showAlert(getResources().getString(2131297194), null);
        hideProgress();
      }
      result = loadedSuccessfully;
    }
    return result;
  }

  /**
   * Returns true when the chain is complete and the progress dialog may be hidden. It returns
   * false when a further request was started or the dialog was already handled.
   */
  private boolean handleJobResult(final DownloadJob downloadJob, final boolean shouldShowAlert) {
    final boolean jobSuccessful;
    switch (downloadJob.getId()) {
      case 27:
        startDownload(28, false, 0, null);
        jobSuccessful = false;
        break;
      case 28:
        // Request 28 has an order of priority: a requested URL triggers onStatusChanged, then a
        // pending add is replayed, then a flow that began unauthenticated continues to sync. Only
        // if none applies does it finish.
        if (locator.getRequestedUrl() != null) {
          onStatusChanged(pendingStatus);
          locator.clearRequestedUrl();
          jobSuccessful = false;
          break;
        }

        if (pendingAdd) {
          pendingAdd = false;
          addContact(pendingPhone, pendingNick, pendingColor);
          jobSuccessful = true;
          break;
        }

        if (awaitingAuth) {
          // The current dialog is hidden first because request 29 opens its own and overwrites the
          // progressDialog reference.
          hideProgress();
          startDownload(29, true, R.string.mts_progress_message_sync, null);
          awaitingAuth = false;
          jobSuccessful = false;
          break;
        }

        jobSuccessful = true;
        break;
      case 29:
        // Sync replaces the whole local store by deleting everything and inserting each returned
        // contact. If the list is null the store is left empty and onContactsReady is not called.
        ContactStore.deleteAllContacts(this);

        List<MtsContact> contacts = locator.getContacts();
        if (contacts != null) {
          for (MtsContact mtsContact : contacts) {
            ContactStore.insertContact(this, mtsContact);
          }

          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              onContactsReady();
            }
          });
        }

        jobSuccessful = true;
        break;
      case 30:
      case 31:
        startDownload(29, false, 0, null);
        jobSuccessful = false;
        break;
      case 32:
      case 33:
        // A request id means the operation is not finished. The code waits RETRY_DELAY_MS, then
        // re-sends request 33 with that id in a "requestid" header.
        if (locator.getRequestId() != null) {
          retryCount++;

          if (retryCount > MAX_REQUEST_ATTEMPTS) {
            showAlert(getResources().getString(R.string.mts_progress_message_timeout), null);
            locator.clearRequestId();
            jobSuccessful =  true;
          } else {
            try {
              Thread.sleep(RETRY_DELAY_MS);

              Map<String, String> addHeaders = new HashMap<String, String>();
              addHeaders.put("requestid", locator.getRequestId());

              startDownload(33, false, 0, addHeaders);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            locator.clearRequestId();
            jobSuccessful = false;
          }
        } else if (locator.getSelectedContact() != null &&
            locator.getSelectedContact().getDescription() != null) {
          contact = locator.getSelectedContact();

          List<MtsContact> mtsContacts = locator.getContacts();
          if (mtsContacts != null && mtsContacts.size() > 0) {
            for (int i = 0; i < mtsContacts.size(); i++) {
              ContactStore.updateById(this, mtsContacts.get(i));
            }
          } else {
            ContactStore.updateById(this, contact);
          }

          // With a message to show, the contact screen opens only after the user presses OK on the
          // alert.
          if (shouldShowAlert) {
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                openContactScreen();
              }
            };

            showAlert(locator.getMessage(), onClickListener);
            locator.clearMessage();
          } else {
            openContactScreen();
          }

          jobSuccessful = true;
        } else {
          jobSuccessful = true;
        }
        break;
      case 34:
        // While the locator reports waiting, the code sleeps and then either times out or polls
        // again. The "operationid" header carries locator.getHash(), the same value addContact
        // writes into the SMS.
        if (locator.isWaiting()) {
          if (operationStartTime == 0) {
            operationStartTime = System.currentTimeMillis();
          }
          try {
            Thread.sleep(POLL_DELAY_MS);

            if (System.currentTimeMillis() - operationStartTime > OPERATION_TIMEOUT_MS) {
              operationStartTime = 0;
              hideProgress();
              showAlert(getResources().getString(R.string.mts_progress_message_should_relogon), null);
            } else {
              Map<String, String> addHeaders = new HashMap<String, String>();
              addHeaders.put("operationid", locator.getHash());
              startDownload(34, false, 0, addHeaders);
            }
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          jobSuccessful = false;
        } else {
          // The operation completed, so the timer is reset and a visible sync refreshes the
          // contacts.
          operationStartTime = 0;
          hideProgress();
          startDownload(29, true, R.string.mts_progress_message_sync, null);
          jobSuccessful = false;
        }
        break;
      default:
        jobSuccessful = true;
        break;
    }
    return jobSuccessful;
  }

  /**
   * Handles negative result codes other than -1. For request 27, code -2 ends with the add-error
   * alert, while any other code silently re-sends 27.
   */
  private void handleDownloadError(DownloadJob downloadJob) {
    if (downloadJob.getId() == 27) {
      if (locator.getResultCode() == -2) {
        hideProgress();
        showAlert(getResources().getString(R.string.mts_progress_message_add_error), null);
      } else {
        startDownload(27, false, 0, null);
      }
    } else {
      // For other jobs, a failed 28 also drops the session, and the locator's message is shown
      // only when it is non-empty.
      if (downloadJob.getId() == 28) {
        locator.clearSessionId();
      }
      hideProgress();

      if (locator.getMessage() != null && locator.getMessage().length() > 0) {
        showAlert(locator.getMessage(), null);
      }
    }
  }

  /**
   * onStatusChanged receives the job id saved in pendingStatus. onContactsReady runs on the UI
   * thread after request 29 has rewritten the store.
   */
  abstract protected void onStatusChanged(int status);
  abstract protected void onContactsReady();

  /**
   * The order matters: progress is shown first, then downloadJob is assigned before
   * downloadProccess, because the downloader fetches the job back through onCreateDownloadJob.
   * Without a session, the requested progress dialog still appears, but request 27 starts instead.
   */
  void startDownload(int requestType, boolean showProgress, int message, Map<String, String> extraHeaders) {
    if (showProgress) {
      showProgress(message);
    }
    if (downloader == null) {
      downloader = new Downloader(this);
    }

    // Without a session every request except the session check (27) is replaced by that check
    if (locator.getSessionId() == null && requestType != 27) {
      startDownload(27, false, 0, null);
    } else {
      downloadJob = LbsRequestFactory.createMtsJob(this, this, requestType, locator, extraHeaders);
      downloader.downloadProccess(this, requestType);
    }
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    if (downloadJob != null) {
      downloadJob.cancel();
      if (downloader != null && downloadJob.getId() == 28) {
        locator.clearSessionId();
      }
    }
  }

  /**
   * Sends the current contact and locator to MapActivity to show that contact.
   */
  public void openContactScreen() {
    final Intent intent = new Intent(this, MapActivity.class);
    intent.setAction("ru.yandex.yandexmapt.action.SHOW_MTS_CONTACT");
    intent.putExtra("mts.contact", contact);
    intent.putExtra("mts.locator", locator);
    intent.setFlags(0x04000000);
    startActivity(intent);
  }

  /**
   * With a session, a non-empty phone and a non-empty nick, a new hash is generated and a
   * space-separated SMS is composed: a command word, session id, hash, phone, encoded nick and
   * color. Without a session, request 27 is started and the arguments are saved for replay. With a
   * session but an empty phone or nick, the relogon alert is shown.
   */
  public void addContact(String phone, String nick, int color) {
    if (locator.getSessionId() != null && phone != null && phone.length() > 0 && nick != null && nick.length() > 0) {
      locator.generateHash();
      // The contact is registered by an SMS command to the operator's short number
      StringBuilder smsBuilder = new StringBuilder("yandex_contact_add ");
      smsBuilder.append(locator.getSessionId() + " ")
          .append(locator.getHash() + " ")
          .append(phone + " ")
          .append(encodeForRequest(nick) + " ")
          .append(color);

      sendSms(MTS_SHORT_NUMBER, smsBuilder.toString());
    } else {
      if (locator.getSessionId() == null) {
        showProgress(R.string.mts_progress_message_re_sync);
        startDownload(27, false, 0, null);
        pendingAdd = true;
        pendingPhone = phone;
        pendingNick = nick;
        pendingColor = color;
      } else {
        hideProgress();
        showAlert(getResources().getString(R.string.mts_progress_message_should_relogon), null);
      }
    }
  }

  /**
   * Encodes the nick's cp1251 bytes with Base642. It returns null if that charset is unavailable.
   */
  private String encodeForRequest(final String nick) {
    String result = null;
    try {
      result = Base642.encode(nick.getBytes("cp1251"));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    return result;
  }

  private void showAlert(final String message, DialogInterface.OnClickListener clickListener) {
    // Without a caller listener, OK simply cancels the dialog. The alert is built in every case
    // but shown only while the activity is alive.
    final DialogInterface.OnClickListener listener = clickListener != null ?
        clickListener : new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
      }
    };

    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MtsActivity.this);
        builder.setMessage(message)
        .setTitle(2131297163)
        .setCancelable(true)
        .setPositiveButton(R.string.dialog_ok, listener);
        AlertDialog alert = builder.create();
        if (!destroyed) {
          alert.show();
        }
      }
    });
  }

  public void showToast(final int message) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(MtsActivity.this, message, Toast.LENGTH_LONG).show();
      }
    });
  }

  /**
   * Hands the prefilled text and address to an SMS app via ACTION_VIEW. This code does not send
   * the message itself.
   */
  private void sendSms(String destination, String message) {
    final Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.putExtra("sms_body", message);
    intent.putExtra("address", destination);
    intent.setType("vnd.android-dir/mms-sms");
    startActivity(intent);
  }
}
