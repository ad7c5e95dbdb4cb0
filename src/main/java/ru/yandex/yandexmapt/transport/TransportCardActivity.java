/*
 * Shows the route card for one stop. onCreate reads the stop id from the intent and starts a
 * download behind a cancellable progress dialog. onCreateDownloadJob builds the request URL from
 * that id, and onFinishDownload unpacks the payload, gunzipping it when needed, parses it into
 * stationCard and posts populateCard to the UI thread. populateCard rebuilds the list as up to
 * four sections, each a header followed by one row per route. Long route names toggle between a
 * widened name and a visible details row, and the shared selectedView field is used to collapse
 * the previously widened name when another widens.
 */
package ru.yandex.yandexmapt.transport;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import ru.yandex.yandexmapkit.net.DownloadHandler;
import ru.yandex.yandexmapkit.net.DownloadJob;
import ru.yandex.yandexmapkit.net.Downloader;
import ru.yandex.yandexmapkit.utils.Utils;
import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.MetricaActivity;
import ru.yandex.yandexmapt.R;

import unnamed.Route2;
import unnamed.RouteListParser;
import unnamed.TransportRouteInfo;
import unnamed.WidthAnimation;

public class TransportCardActivity extends MetricaActivity implements OnCancelListener, DownloadHandler {
	public static final String EXTRA_ID = "ID";
	public static final String EXTRA_ESTIMATE_ENABLE = "ESTIMATE_ENABLE";

	/**
	 * Only job id this screen creates; onCreateDownloadJob and onFinishDownload both switch on it,
	 * and other ids yield no job or are ignored.
	 */
	private static final int JOB_STATION_CARD = 1;

	private String stationId;
	/**
	 * Set back to null when each result for the job arrives, and filled only by a parse that does
	 * not throw.
	 */
	private TransportRouteInfo stationCard;

	private TextView titleView;
	private LinearLayout listLayout;

	private Downloader downloader;
    private RouteListParser stationCardParser;

	/**
	 * Replaced by a new dialog on every startDownload call; hideProgress dismisses whichever
	 * dialog the field holds when its posted task runs.
	 */
	ProgressDialog progressDialog;
	/**
	 * Name view last widened by a click. A later widening clicks it again so it collapses.
	 */
	View selectedView;
	/**
	 * Loaded once and shared by every row whose details row fades in.
	 */
	Animation fadeInAnimation;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bus_activity);

		// When the extra is absent this is null, and StringBuilder then puts the text "null" into
		// the request URL as the id.
		stationId = getIntent().getStringExtra(EXTRA_ID);

		downloader = new Downloader(this);
        stationCardParser = new RouteListParser();
        startDownload();
		
		fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
		
		titleView = (TextView) findViewById(R.id.bus_title);
		listLayout = (LinearLayout) findViewById(R.id.bus_scroller_linear);

		findViewById(R.id.bus_refresh).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View view) {
                startDownload();
				MapApplication.reportEvent("stop.refresh");
			}
		});
	}

	final void startDownload() {
		// The dialog is indeterminate and cancelable, with this activity as its cancel listener,
		// so cancelling it reaches onCancel and closes the screen.
		progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.transport_loading), true, true, this);
		// Leaves the back key as the only way to cancel the dialog.
		progressDialog.setCanceledOnTouchOutside(false);
		downloader.downloadProccess(this, JOB_STATION_CARD);
	}

	final void populateCard() {
		titleView.setText(stationCard.name);

		// Clearing first lets a refresh replace the old rows instead of appending a second copy.
		listLayout.removeAllViews();
		addSection(listLayout, R.string.transport_plane_class_c, stationCard.firstStops);
		addSection(listLayout, R.string.transport_plane_class_a, stationCard.fourthStops);
		addSection(listLayout, R.string.transport_plane_class_b, stationCard.thirdStops);
		addSection(listLayout, R.string.transport_plane_class_d, stationCard.secondStops);
	}

	/**
	 * A null array adds nothing, not even a header. An empty array adds the header with no rows
	 * under it.
	 */
	protected void addSection(final LinearLayout layout, final int header_id, final Route2[] stations) {
		if (stations != null) {
			final LinearLayout sectionHeader = (LinearLayout) getLayoutInflater().inflate(
					R.layout.bus_activity_section_header, null, true);

			final TextView headerView = (TextView) sectionHeader.findViewById(R.id.bus_card_transport_transitions_section_header);
			if (headerView != null) {
				headerView.setText(getString(header_id));
				// Arrays are compared by reference, so the icon depends on which stationCard field
				// was passed, not on header_id. If two fields held the same array, the first
				// matching branch would win.
				if (stations == stationCard.firstStops) {
					headerView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.class_b_notitle, 0, 0, 0);
				} else if (stations == stationCard.fourthStops) {
					headerView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.class_a_notitle, 0, 0, 0);
				} else if (stations == stationCard.secondStops) {
					headerView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.class_c_notitle, 0, 0, 0);
				} else if (stations == stationCard.thirdStops) {
					headerView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.class_d_notitle, 0, 0, 0);
				}
			}
			layout.addView(sectionHeader);

			for (int i = 0; i < stations.length; ++i) {
				final Route2 station = stations[i];
				addStationItem(layout, station);
			}
		}
	}

	@SuppressLint("ParserError")
	protected void addStationItem(final LinearLayout layout, final Route2 station) {
        final LinearLayout stationItem = (LinearLayout) getLayoutInflater().inflate(R.layout.transport_card_transitions_item, null, true);
		
        final TextView stationNameShort = (TextView) stationItem.findViewById(R.id.transport_card_transport_transitions_item_name_short);
        final TextView stationNameLong = (TextView) stationItem.findViewById(R.id.transport_card_transport_transitions_item_name_long);
        
        // A name of four characters, such as "12AB", uses the short view and gets no click
        // handling. A name of five or more characters uses the long view and the expand/collapse
        // toggle below.
        if (station.name.length() < 5) {
        	stationNameShort.setText(station.name);
        	stationNameShort.setVisibility(View.VISIBLE);
        	stationNameLong.setVisibility(View.GONE);
        } else {
        	stationNameLong.setText(station.name);
        	stationNameLong.setVisibility(View.VISIBLE);
        	stationNameShort.setVisibility(View.GONE);
        	
        	final View row = stationItem.findViewById(R.id.transport_card_transport_transitions_item_distances);
        	
        	final TextView name = stationNameLong;
        	// Captured when the row is built, so collapsing always returns to the width from the
        	// layout, not to a width measured later.
        	final int targetWidth = stationNameLong.getLayoutParams().width;
        	 name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View view) 
                {
                    // toggles the row between expanded and collapsed states
                    if (row.getVisibility() == View.GONE) 
                    {
                        // Row hidden: shrink the name back to targetWidth over 500 ms, then reveal
                        // the details row with the fade-in.
                        WidthAnimation animation = new WidthAnimation(TransportCardActivity.this, view);
                        animation.setDuration(500);
                        animation.setTargetWidth(targetWidth);
                        animation.setAnimationListener( new AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {
								view.setFocusableInTouchMode(false);
								view.setFocusable(false);
								
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
								
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								row.setVisibility(View.VISIBLE);
	                            row.startAnimation(fadeInAnimation);
								
							}
						});
                        view.startAnimation(animation);
                        
                        // Setting a background drawable can replace the view's padding with the
                        // drawable's own, so left and right are saved and restored, and top and
                        // bottom are forced to zero.
                        int padL = view.getPaddingLeft();
                        int padR= view.getPaddingRight();
                        name.setBackgroundResource(R.drawable.button);
                        view.setPadding(padL, 0, padR, 0);                    
                        
                        if (selectedView != null && selectedView.equals(view))
                        	selectedView = null;                     
                    } 
                    else 
                    {
                        // Row shown: hide it first, so the name can grow into its space.
                        row.setVisibility(View.GONE);
                       
                        WidthAnimation animation = new WidthAnimation(TransportCardActivity.this, view);
                        animation.setDuration(500);
                        // The name widens to cover both views; for example, a 120 px name and a
                        // 200 px row give a target of 320 px.
                        animation.setTargetWidth(view.getMeasuredWidth() + row.getMeasuredWidth());
                        animation.setAnimationListener( new AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {
								// Clicking the earlier selection runs its own listener. Its row
								// was hidden when it widened, so it takes the collapse branch.
								if (selectedView!= null && !selectedView.equals(view))
								{                                    	
									selectedView.setFocusableInTouchMode(false);
									selectedView.setFocusable(false);
									selectedView.performClick();
								}
								selectedView = view;
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
								
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								// Focusable only while widened; the collapse branch clears this
								// again when its animation starts.
								view.setFocusableInTouchMode(true);
								view.setFocusable(true);
								
							}
						});
                        view.startAnimation(animation);
                        
                        int padL = view.getPaddingLeft();
                        int padR= view.getPaddingRight();
                        name.setBackgroundResource(R.drawable.button_selected_with_arrow);
                        view.setPadding(padL, 0, padR, 0);
                    }
                }
            });
        	
        }
		
		
		TextView stationDistance = (TextView) stationItem.findViewById(R.id.transport_card_transport_transitions_item_distance);
		if (stationDistance != null) {
			stationDistance.setText(station.finalStop);
		}
		TextView stationTime = (TextView) stationItem.findViewById(R.id.transport_card_transport_transitions_item_timedistance);
		// Left unchanged when the estimate is null or empty; the block below then supplies
		// fallback text.
		if (stationTime != null && station.estimationTitle != null && station.estimationTitle.length() > 0) {
			stationTime.setText(station.estimationTitle);
		}

		TextView stationTimeDistance = (TextView) stationItem.findViewById(R.id.transport_card_transport_transitions_item_timedistance);

		// check location provider
		String distanceText = station.estimationTitle;
		// Only the exact lowercase "gps" counts. A null or any other type gets the older icon.
		boolean usesGPS = station.estimationType != null && station.estimationType.equals("gps");
		if (distanceText != null && distanceText.length() > 0) {
			stationTimeDistance.setText(distanceText);
			if (usesGPS) {
				stationTimeDistance.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bus_distance, 0, 0, 0);
			} else {
				stationTimeDistance.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bus_distance_old, 0, 0, 0);
			}
		} else {
			// Shown whenever there is no estimate text, whatever the estimate type.
			stationTimeDistance.setText(getString(R.string.transport_short_distance));
		}

		layout.addView(stationItem);

		// Two-pixel divider as wide as the display, added after every route row.
		TextView ruler = new TextView(this);
		ruler.setWidth(getResources().getDisplayMetrics().widthPixels);
		ruler.setHeight(2);
		ruler.setBackgroundResource(R.color.bus_ruler);
		layout.addView(ruler);
	}

	private void hideProgress() {
		if (progressDialog != null) {
			// Posted to the UI thread because onFinishDownload calls this without switching
			// threads first.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// Removing the listener first means the dialog can no longer reach
						// onCancel, which would set cancelled and finish the activity.
						progressDialog.setOnCancelListener(null);
						progressDialog.dismiss();
						progressDialog.hide();
					} catch (final Throwable e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Never reset, because onCancel also finishes the activity. Results that arrive after a cancel
	 * are dropped here.
	 */
	private boolean cancelled = false;

	@Override
	public void onStartDownload(final int jobId) {
	}

	@Override
	public boolean onFinishDownload(final DownloadJob downloadJob, final boolean offline) {
		if (downloadJob != null) {
			switch (downloadJob.getId()) {
			case JOB_STATION_CARD: {
				if (cancelled) {
					break;
				}

				stationCard = null;
				// Only HTTP 200 with a payload is parsed. Any other code falls through to the
				// toast below.
				if (downloadJob.getResultCode() == 200) {
					if (downloadJob.getPayload() != null) {
						InputStream is = null;
						try {
							is = new ByteArrayInputStream(downloadJob.getPayload());
							if (downloadJob.getPayload() != null) {
								// The check runs on the raw bytes, so both gzipped and plain
								// payloads reach the parser as plain data.
								if (Utils.isGzipped(downloadJob.getPayload())) {
									is = new GZIPInputStream(is);
								}
								stationCard = this.stationCardParser.parse(is);
								// Views may only be touched on the UI thread; an exception while
								// filling the card is printed, not rethrown.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											populateCard();
										} catch (final Throwable e) {
											e.printStackTrace();
										}
									}
								});
							}
						} catch (final Throwable e) {
							// A failure in unpacking or parsing is printed and leaves no card
							// drawn; the progress dialog is still hidden below.
							e.printStackTrace();
						} finally {
							// Closing the outer stream also closes the byte stream it wraps. A
							// close error is ignored.
							if (is != null) {
								try {
									is.close();
								} catch (final IOException e) {
								}
							}
						}

						// Runs after success or failure, so the dialog never stays open once this
						// job's result has been handled.
						hideProgress();
					} else {
						hideProgress();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
                                Toast.makeText(getApplicationContext(), R.string.transport_internet_required, Toast.LENGTH_LONG).show();
							}
						});
					}
					break;
				}

				// Reached for any result code other than 200.
				hideProgress();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
                        Toast.makeText(getApplicationContext(), R.string.transport_internet_required, Toast.LENGTH_LONG).show();
					}
				});
				break;
			}
			default:
				break;
			}
		}
		// Returns true for every job, including ignored ones.
		return true;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		// Set before finish so a result that arrives later is dropped.
		cancelled = true;
		finish();
	}

	@Override
	public boolean onSearchRequested() {
		// Returning false keeps the search key from starting a search on this screen.
		return false;
	}

	@Override
	public DownloadJob onCreateDownloadJob(final int jobId) {
		DownloadJob ret = null;
		StringBuilder sb = null;

		switch (jobId) {
		case JOB_STATION_CARD:
			sb = new StringBuilder();
			sb.append(Downloader.getServer("stationcard"));
			sb.append("/getstationcard");
			// For example, a stop id of 42 gives the server's stationcard base, then
			// "/getstationcard?id=42&ver=2".
			sb.append("?id=").append(stationId).append("&ver=2");
			Log.d("bus", "url=" + sb);
			ret = new DownloadJob(JOB_STATION_CARD, sb.toString(), this);
			break;
		default:
			break;
		}
		return ret;
	}
}
