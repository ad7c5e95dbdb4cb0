/*
 * Collects a mobile-network problem report from the user and queues it for upload. onCreate builds
 * one checkbox row per entry in checkBoxIds, reads the location type and point from the intent
 * extras, starts signal-strength listening and parses the operator codes. Ticking a row or typing
 * a comment enables the submit button through updateSubmitButton. On submit, submitReport
 * assembles a FeedbackReport whose location entry is XML from buildLocationXml, buildCellsXml and
 * buildCellXml, adds it to the static pendingReports queue, and hands uploadTask to the static
 * downloader before closing the screen.
 */
package ru.yandex.yandexmapt.branding.mts.feadback;

import android.content.Context;
import android.os.Bundle;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import ru.yandex.yandexmapkit.net.Downloader;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Utils;
import ru.yandex.yandexmapt.MetricaActivity;
import ru.yandex.yandexmapt.R;

import unnamed.Callback2;
import unnamed.FeedbackDownloadHandler;
import unnamed.FeedbackReport;
import unnamed.SignalStrengthListener;

@SuppressWarnings("rawtypes")
public class MtsFeadbackActivity extends MetricaActivity {

	/**
	 * Intent extra keys read in onCreate; the geopoint extra must be present before submitReport
	 * runs, since submitReport and buildLocationXml read the point's coordinates with no null
	 * check.
	 */
	public static final String KEY_LOCATION_TYPE = "key.mts.location.type";
	public static final String KEY_LOCATION_GEOPOINT = "key.mts.location.geopoint";
	
	public static final String LOCATION_TYPE_GPS = "gps";
	public static final String LOCATION_TYPE_LBS = "lbs";
	public static final String LOCATION_TYPE_NONE = "none";

	static final int DOWNLOAD_PRIORITY = 1;
	private static final String CONTENT_TYPE_TEXT = "text/plain";
	private static final String FLAG_ON = "1";

	@SuppressWarnings("unchecked")
	private static final Class[] NO_ARGS_TYPES = new Class[0];
	private static final Object[] NO_ARGS_VALUES = new Object[0];

	public static final String NETWORK_GSM = "GSM";
	public static final String NETWORK_CDMA = "CDMA";
	public static final String NETWORK_IDEN = "IDEN";
	
	/**
	 * Shared by every instance of this activity; onCreate creates it only the first time, from the
	 * application context rather than the activity.
	 */
	public static Downloader downloader = null;
	private String locationType = null;
	private GeoPoint location = null;

	/**
	 * Static queue that outlives each activity instance; submitReport adds one report per submit,
	 * and the Integer.MAX_VALUE capacity means offer does not refuse a report for lack of room.
	 */
	public static Queue<FeedbackReport> pendingReports = new LinkedBlockingQueue<FeedbackReport>(
			Integer.MAX_VALUE);
	private FeedbackDownloadHandler uploadTask;

	private TelephonyManager telephonyManager = null;
	private AutoCompleteTextView commentInput = null;

	/**
	 * Split from the network operator string in onCreate and left null when that string has three
	 * characters or fewer; cell XML then writes "0" for a null code, while the report's operator
	 * id gets "".
	 */
	public String mccCode = null;
	public String mncCode = null;
	/**
	 * Read by buildCellsXml for the serving GSM cell, where the value 99 is written as "0" instead
	 * of being converted.
	 */
	public int lastSignalStrength = 0;
	public int unusedCounter=-1;
	
	private View submitButton;

	private SignalStrengthListener phoneStateListener = new SignalStrengthListener(this);
	
	/**
	 * Maps each checkbox label resource id to its inflated row view; isCheckBoxChecked looks rows
	 * up by these ids, so every id it is asked about must appear in checkBoxIds.
	 */
	private HashMap<Integer, View> checkBoxViews = new HashMap<Integer, View>();
	
	private int[] checkBoxIds = new int[] { R.string.label_checkbox_nodata, R.string.label_checkbox_datasettings,
				R.string.label_checkbox_voicenoise, R.string.label_checkbox_novoice, R.string.label_checkbox_voicedrop,
				R.string.label_checkbox_networkdisabled };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mtsfeedback);

		ViewGroup check_box_conteiner = (ViewGroup) findViewById(R.id.check_box_conteiner);

		ScrollView sv = (ScrollView) findViewById(R.id.scrollView);
		// Letting the scroll view take focus before its children, and requesting focus on every
		// touch, pulls focus off the comment field when the list is touched; returning false
		// leaves the touch to normal scrolling.
		sv.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		sv.setFocusable(true);
		sv.setFocusableInTouchMode(true);

		sv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.requestFocusFromTouch();
				return false;
			}
		});
		
		LayoutInflater inflater = LayoutInflater.from(this);
		
		for (int i = 0; i < checkBoxIds.length; i++) {
			View fieldView = inflater.inflate(
					R.layout.mtsfeadback_single_layout, null, false);

			TextView fieldNameView = (TextView) fieldView
					.findViewById(R.id.text);

			int resId = checkBoxIds[i];

			// The same resource id labels the row and serves as its map key, which links each row
			// to its report entry in submitReport.
			fieldNameView.setText(resId);
			checkBoxViews.put(resId, fieldView);

			check_box_conteiner.addView(fieldView);
		}
		
		submitButton = findViewById(R.id.submit_button);
		// Starts disabled because no box is ticked and the comment is empty; the text watcher and
		// onCheck keep it in step afterward.
		submitButton.setEnabled(false);
		
		commentInput = (AutoCompleteTextView) findViewById(R.id.comment);
		commentInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateSubmitButton();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
			
			
		});
		
		if (getIntent().getExtras() != null) {
			this.locationType = getIntent()
					.getStringExtra(KEY_LOCATION_TYPE);
			this.location = getIntent().getParcelableExtra(
					KEY_LOCATION_GEOPOINT);
		}

		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
						| PhoneStateListener.LISTEN_SIGNAL_STRENGTH);

		String carrier = telephonyManager.getNetworkOperator();
		// Operator string is the country code in its first three characters followed by the
		// network code, so "12345" gives mccCode "123" and mncCode "45".
		if (carrier != null && carrier.length() > 3) {
			mccCode = carrier.substring(0, 3);
			mncCode = carrier.substring(3);
		}

		if (downloader==null) {
			downloader = new Downloader(getApplicationContext());
		}

		uploadTask = new FeedbackDownloadHandler();

	}

	@Override
	protected void onDestroy() {
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	/**
	 * The clicked view may be the whole row or the checkbox inside it; only for a row is the inner
	 * checkbox toggled by hand, because a tapped CheckBox has already flipped its own state.
	 */
	@Callback2
	public void onCheck(View view) {
		if (view.getId() != R.id.check_box) {
			CheckBox checkBoxView = (CheckBox) view.findViewById(R.id.check_box);
			if (checkBoxView != null) {
				checkBoxView.setChecked(!checkBoxView.isChecked());
			}
		}

		updateSubmitButton();
	}
	
	@Callback2
	public void onSubmit(View view) {
		submitReport();
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

	}

	final void updateSubmitButton() {
		// Submit is allowed when at least one problem is ticked or the comment holds any text.
		if (isAnyCheckBoxChecked() || !TextUtils.isEmpty(commentInput.getText())) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
	}
	
	private boolean isAnyCheckBoxChecked() {		
		for (View view : checkBoxViews.values()) {
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
			if (checkBox != null) {
				if (checkBox.isChecked()) {
					return true;
				}
			}
		}
		return false;
	}
	
	private boolean isCheckBoxChecked(int resourceId) {
		View view = checkBoxViews.get(resourceId);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
		if (checkBox != null) {
			return checkBox.isChecked();
		}
		return false;
	}
	
	/**
	 * Entries go in a fixed order: location XML, plain "lat,lon" coordinates, location type, one
	 * "1" flag per ticked problem, then the comment if non-empty. The report is queued before
	 * downloadProccess runs, so the upload handler can find it in pendingReports; the activity
	 * then shows a toast and finishes.
	 */
	public void submitReport() {
		FeedbackReport report = new FeedbackReport();
		report.addEntry("location_description", CONTENT_TYPE_TEXT,
				buildLocationXml());
		report.addEntry("maps_location", CONTENT_TYPE_TEXT,
				Utils.formatCoordinate(this.location.getLat()) + ","
						+ Utils.formatCoordinate(this.location.getLon()));
		report.addEntry("maps_location_type", CONTENT_TYPE_TEXT,
				this.locationType);

		if (isCheckBoxChecked(R.string.label_checkbox_networkdisabled))
			report.addEntry("Network_Disabled", CONTENT_TYPE_TEXT, FLAG_ON);

		if (isCheckBoxChecked(R.string.label_checkbox_novoice))
			report.addEntry("No_Voice", CONTENT_TYPE_TEXT, FLAG_ON);

		if (isCheckBoxChecked(R.string.label_checkbox_voicenoise))
			report.addEntry("Noise_Voice", CONTENT_TYPE_TEXT, FLAG_ON);

		if (isCheckBoxChecked(R.string.label_checkbox_voicedrop))
			report.addEntry("Drop_Voice", CONTENT_TYPE_TEXT, FLAG_ON);

		if (isCheckBoxChecked(R.string.label_checkbox_nodata))
			report.addEntry("No_Data", CONTENT_TYPE_TEXT, FLAG_ON);

		if (isCheckBoxChecked(R.string.label_checkbox_datasettings))
			report.addEntry("Slow_Data", CONTENT_TYPE_TEXT, FLAG_ON);

		if (commentInput.getText() != null && commentInput.getText().length() > 0)
			report.addEntry("user_comment", CONTENT_TYPE_TEXT, commentInput
					.getText().toString());

		report.setOperatorId(mncCode!=null ? String.valueOf(mncCode) : "");

		pendingReports.offer(report);

		downloader.downloadProccess(this.uploadTask,
				MtsFeadbackActivity.DOWNLOAD_PRIORITY);

		Toast.makeText(this, getString(R.string.msg_report_sent),
				Toast.LENGTH_SHORT).show();
		finish();
	}

	public String buildLocationXml() {
		StringBuilder sb = new StringBuilder();

		sb.append("<location_description>");
		sb.append("<common><version>1.0</version></common>");

		sb.append("<gsm_cells>");
		sb.append(buildCellsXml());
		sb.append("</gsm_cells>");

		sb.append("<position>");
		sb.append("<latitude>").append(Utils.formatCoordinate(this.location.getLat()))
				.append("</latitude>");
		sb.append("<longitude>").append(Utils.formatCoordinate(this.location.getLon()))
				.append("</longitude>");
		sb.append("</position>");

		sb.append("</location_description>");

		return sb.toString();
	}

	public String buildCellsXml() {
		StringBuilder cellsBuilder = new StringBuilder();
		List<NeighboringCellInfo> neighbors = telephonyManager
				.getNeighboringCellInfo();

		// Builds one cell element per neighboring cell; fields read through reflection keep their
		// defaults when the method is missing or throws, so lac stays -1 and networkType stays 0.
		for (NeighboringCellInfo ci : neighbors) {

			int cellId = ci.getCid();
			int lac = -1;

			try {
				Method getLac = NeighboringCellInfo.class.getMethod("getLac",
						NO_ARGS_TYPES);
				lac = getLac != null ? (Integer) getLac.invoke(ci,
						NO_ARGS_VALUES) : -1;
			} catch (Throwable t) {

			}

			int networkType = 0;

			try {
				Method getNetworkType = NeighboringCellInfo.class.getMethod(
						"getNetworkType", NO_ARGS_TYPES);
				// Type 0, the fallback, matches no case in networkTypeName and names "UNKNOWN", so
				// the RSSI for such a neighbor is written raw.
				networkType = getNetworkType != null ? (Integer) getNetworkType
						.invoke(ci, NO_ARGS_VALUES) : 0;
			} catch (Throwable t) {

			}

			// The raw RSSI is converted only when the network type maps to GSM: an RSSI of 10
			// gives -113 + 2 * 10 = "-93". Other types pass the value through unchanged, and
			// UNKNOWN_RSSI becomes "0".
			int signalStr = ci.getRssi();

			// A neighbor without a cell id falls back to its primary scrambling code; if that is
			// also -1 or cannot be read, the neighbor is skipped.
			if (cellId == -1) {

				try {
					Method getPSC = NeighboringCellInfo.class.getMethod(
							"getPsc", NO_ARGS_TYPES);
					cellId = getPSC != null ? (Integer) getPSC.invoke(ci,
							NO_ARGS_VALUES) : -1;
				} catch (Throwable t) {
					cellId = -1;
				}
			}

			if (cellId != -1) {
				cellsBuilder.append(buildCellXml(cellId, 
						lac!=-1 ? String.valueOf(lac) : "0" , 
						mncCode!=null ? String.valueOf(mncCode) : "0", 
						mccCode!=null ? String.valueOf(mccCode) : "0", 
						signalStr != ci.UNKNOWN_RSSI ? (networkTypeName(
								networkType).equals(NETWORK_GSM) ? String
								.valueOf(-113 + 2 * signalStr) : String.valueOf(signalStr)) : "0"));
			}
		}

		// The serving cell is appended after all neighbors, and only when it is a GSM location
		// with a known cell id.
		CellLocation cellLoc = telephonyManager.getCellLocation();

		if (cellLoc != null && cellLoc instanceof GsmCellLocation) {

			GsmCellLocation gsmCellLoc = (GsmCellLocation) cellLoc;

			if (gsmCellLoc.getCid() != -1) {

				cellsBuilder
						.append(buildCellXml(gsmCellLoc.getCid(), 
								gsmCellLoc.getLac()!=-1 ? String.valueOf(gsmCellLoc.getLac()) : "0", 
								mncCode!=null ? String.valueOf(mncCode) : "0", 
								mccCode!=null ? String.valueOf(mccCode) : "0", 
								lastSignalStrength!=99 ? String.valueOf(-113 + 2 * lastSignalStrength) : "0"));
			}

		}

		return cellsBuilder.toString();
	}

	private StringBuilder buildCellXml(int cellId, String lac,
			String mnc, String mcc, String signalStrength) {
		String cellIdStr;
		// Only the lower 16 bits of a long cell id are reported
		if (cellId > 0xFFFF) {
			// Example: cell id 0x12345 (74565) becomes 0x2345 (9029).
			int ni = cellId >> 16;
			cellId = cellId & 0xFFFF;
		}

		cellIdStr = String.valueOf(cellId);

		StringBuilder cellSb = new StringBuilder();
		cellSb.append("<cell>");
		cellSb.append("<countrycode>").append(mcc).append("</countrycode>");
		cellSb.append("<operatorid>").append(mnc).append("</operatorid>");
		cellSb.append("<cellid>").append(cellIdStr).append("</cellid>");
		cellSb.append("<lac>").append(lac).append("</lac>");
		cellSb.append("<signal_strength>").append(signalStrength)
				.append("</signal_strength>");
		// The age element is always written empty.
		cellSb.append("<age></age>");
		cellSb.append("</cell>");

		return cellSb;
	}

	/**
	 * Groups the TelephonyManager network types into the GSM, CDMA and IDEN families; -1 gives
	 * "NONE" and any other value gives "UNKNOWN".
	 */
	private String networkTypeName(int type) {
		String nwName = "UNKNOWN";

		switch (type) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
			nwName = NETWORK_GSM;
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			nwName = NETWORK_CDMA;
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			nwName = NETWORK_IDEN;
			break;
		case -1:
			nwName = "NONE";
			break;
		}
		return nwName;
	}
}
