/*
 * Runs the panel for adding a user point on the map. When shown, it keeps only the editable
 * categories of the user point overlay, binds the first five of them to image buttons, puts a
 * draggable marker at the point given to setPoint, and moves the map so the point sits in the area
 * the panels leave uncovered. Quick tags, estimation views and the comment activity all edit the
 * one comment field. Submitting passes the category type id, the trimmed comment, the marker
 * position and the current location to the overlay, then clears the marker and hands resultCode to
 * the host. setPoint must be called before the panel is shown.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Point;
import ru.yandex.yandexmapkit.utils.ScreenPoint;
import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.userspoints.AddingUserPointModel;
import ru.yandex.yandexmapt.userspoints.WriteCommentDialogActivity;

public class AddingUserPointDialog extends BasePanel implements OnClickListener,
		OnTouchListener {

	public static final String ACTION_SET_USER_POINT = "set_user_point";

	/**
	 * Set as the action of the intent that openCommentDialog uses to start the comment activity.
	 */
	public static final String ACTION_WRITE_COMMENT =
			"ru.yandex.yandexmapt.userspoints.AddingUserPointDialog.WRITE_COMMENT";

	/**
	 * Loop bound for quickButtonIds, quickOnBackgrounds, quickOffBackgrounds and estimationIds, so
	 * each of those arrays needs at least this many entries.
	 */
	private static final int ESTIMATION_SLOTS = 3;

	/**
	 * Shown as the bottom view; the layout's bottom_panel is the one shown as the top view.
	 */
	private ViewGroup contentView;
	ViewGroup bottomPanel;

	private View choicePanel;
	View anchorView;
	private TextView routeTitleView;
	private View singleEstimationView;
	private View multiEstimationView;
	private TextView[] estimationViews;

	private Button submitButton;
	/**
	 * Time of the last accepted submit click; with lastCommentTime it backs a 500 ms double-tap
	 * guard in onClick.
	 */
	private long lastSubmitTime;
	private Button commentButton;

	private AutoCompleteTextView commentField;
	private long lastCommentTime;

	private Button[] quickButtons;
	/**
	 * The disabled button marks the current category; onClick re-enables it when another category
	 * is picked.
	 */
	private ImageButton selectedButton;

	/**
	 * Filled by bindVariantButtons; onClick uses its keys to tell category buttons apart from the
	 * other clickable views.
	 */
	private HashMap<ImageButton, UserPointsCategoryOverlay> buttonVariants =
			new HashMap<ImageButton, UserPointsCategoryOverlay>();

	/**
	 * Only five slots, so editable categories past the fifth get no button.
	 */
	private int[] variantButtonIds = new int[] { R.id.userpoint_btn_1, R.id.userpoint_btn_2,
			R.id.userpoint_btn_3, R.id.userpoint_btn_4, R.id.userpoint_btn_5, };

	private int[] quickButtonIds = {
			R.id.quick_tag_1,
			R.id.quick_tag_2,
			R.id.quick_tag_3,
	};

	/**
	 * Indexed in parallel with quickButtonIds: slot i uses entry i here when its label is in the
	 * comment, and entry i of quickOffBackgrounds when it is not.
	 */
	private int[] quickOnBackgrounds = {
			R.drawable.userpoint_quick_tag_blue_pressed,
			R.drawable.userpoint_quick_tag_orange_pressed,
			R.drawable.userpoint_quick_tag_green_pressed,
	};

	private int[] quickOffBackgrounds = {
			R.drawable.userpoint_quick_tag_blue_normal,
			R.drawable.userpoint_quick_tag_orange_normal,
			R.drawable.userpoint_quick_tag_green_normal,
	};

	private int[] estimationIds = {
			R.id.estimation_amount_1,
			R.id.estimation_amount_2,
			R.id.estimation_amount_3,
	};

	/**
	 * Looked up in loadVariants; submitPoint adds the new point to it.
	 */
	private UserPointOverlay routeOverlay;

	/**
	 * Compared by reference with the marker's GeoPoint in submitPoint to detect a moved marker.
	 */
	GeoPoint point;

	/**
	 * clearOverlay2 resets this to null, which makes the next bindVariantButtons select the first
	 * category again.
	 */
	private UserPointsCategoryOverlay selectedVariant;

	private ArrayList<UserPointsCategoryOverlay> variants = new
			ArrayList<UserPointsCategoryOverlay>();

	/**
	 * Stays 0 unless setResultCode is called; handed to the host by notifyResult and returned by
	 * onBackPressed.
	 */
	private int resultCode = 0;

	private PointDragOverlay dragOverlay;

	PointDragItem dragItem;

	/**
	 * Set only while survivesRotation hides the panel, so onHide leaves the marker in place;
	 * onHide clears it again.
	 */
	private boolean closing = false;
	/**
	 * Carries the comment text across the re-inflation done in survivesRotation; initViews writes
	 * it into the new field.
	 */
	private String comment = "";

	private boolean submitted = false;

	private PanelHost listener;

	/**
	 * Builds the views at once so that getTopView and getBottomView have views to return before
	 * the first show.
	 */
	public AddingUserPointDialog(MapController mapController, PanelHost listener,
			DialogSettings dialogManager) {
		super(mapController, dialogManager);
		this.listener = listener;

		dialogManager.animateBottom = false;
		dialogManager.animateTop = false;

		initViews();
	}


	/**
	 * Inflates the layout, wires every click and touch listener to this object, and chooses the
	 * show and hide animations for the current orientation.
	 */
	private void initViews() {

		LayoutInflater inflater = LayoutInflater.from(mapController.getContext());

		ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.add_userpoint_inflate_new, null);

		contentView = (ViewGroup)rootView.findViewById(R.id.userpoint_add_dialog);
		bottomPanel = (ViewGroup)rootView.findViewById(R.id.bottom_panel);

		anchorView = contentView.findViewById(R.id.anchor_view);
		if (anchorView != null) {
			anchorView.setOnClickListener(this);
		}

		if (bottomPanel != null) {
			bottomPanel.setOnClickListener(this);
		}

		commentField = (AutoCompleteTextView)rootView.findViewById(R.id.userpoint_route);
		commentField.setOnTouchListener(this);
		commentField.setText(comment);

		choicePanel = rootView.findViewById(R.id.choice_panel);

		submitButton = (Button)rootView.findViewById(R.id.userpoint_submit_button);
		// Resetting both timestamps to 0 means the first click after a rebuild always passes the
		// 500 ms guard.
		lastSubmitTime = 0;

		commentButton = (Button)rootView.findViewById(R.id.userpoint_comment_button);
		lastCommentTime = 0;

		routeTitleView = (TextView)rootView.findViewById(R.id.userpoint_title);

		singleEstimationView = rootView.findViewById(R.id.single_estimation_layout);
		multiEstimationView = rootView.findViewById(R.id.multi_estimation_layout);

		estimationViews = new TextView[ESTIMATION_SLOTS];
		for (int i = 0; i < ESTIMATION_SLOTS; i++) {
			estimationViews[i] = (TextView)rootView.findViewById(estimationIds[i]);
			estimationViews[i].setOnClickListener(this);
		}

		quickButtons = new Button[ESTIMATION_SLOTS];
		for (int i = 0; i < ESTIMATION_SLOTS; i++) {
			quickButtons[i] = (Button)rootView.findViewById(quickButtonIds[i]);
			quickButtons[i].setOnClickListener(this);
		}

		submitButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);

		// Both panels are taken out of the inflated root because dialogManager shows them
		// separately, and Android will not add a view that still has a parent to another parent.
		rootView.removeView(contentView);
		rootView.removeView(bottomPanel);

		// In portrait the panel slides up from the bottom and is attached to the main view;
		// otherwise it slides in from the right.
		if (dialogManager.isPortrait()) {
			dialogManager.showBottomAnimation = AnimationUtils.loadAnimation(mapController
					.getContext(), R.anim.up_from_bottom);

			dialogManager.hideBottomAnimation = AnimationUtils.loadAnimation(mapController
					.getContext(), R.anim.down_from_top);

			dialogManager.attachToMain = true;
		} else {
			dialogManager.showBottomAnimation = AnimationUtils.loadAnimation(mapController
					.getContext(), R.anim.in_from_right);

			dialogManager.hideBottomAnimation = AnimationUtils.loadAnimation(mapController
					.getContext(), R.anim.out_to_right);

			dialogManager.attachToMain = false;
		}
	}

	/**
	 * Leaves variants untouched when the overlay cannot be found, so the categories from an
	 * earlier show are kept.
	 */
	private void loadVariants() {
		routeOverlay =
				(UserPointOverlay)mapController.getOverlayManager().getOverlay(
						UserPointOverlay.overlayId2);
		if (routeOverlay != null) {
			ArrayList<UserPointsCategoryOverlay> categoryList =
					new ArrayList<UserPointsCategoryOverlay>(routeOverlay.getCategoryList());

			if (categoryList != null) {
				UserPointsCategoryOverlay tmp;
				variants.clear();
				for (int i = 0; i < categoryList.size(); i++) {
					tmp = categoryList.get(i);
					if (tmp.isEditable()) {
						variants.add(tmp);
					}
				}
			}
		}
	}

	/**
	 * Binds one button per category in order, up to the five slots. The first category becomes
	 * selected when none is, or the one matching the previous choice is reselected. Example:
	 * selectedVariant null and categories A, B, C gives A on the first button, disabled and shown
	 * as the title; B and C stay enabled because they no longer match.
	 */
	private void bindVariantButtons() {
		ImageButton button;
		if (variants != null && variants.size() > 0) {
			final int size = variants.size();
			UserPointsCategoryOverlay variant;
			for (int i = 0; i < size; i++) {
				variant = variants.get(i);
				if ((i < variantButtonIds.length) && (contentView != null)) {
					button = (ImageButton)contentView.findViewById(variantButtonIds[i]);

					button.setImageDrawable(variant.getIcon());
					button.setOnClickListener(this);
					button.setEnabled(true);

					if (selectedVariant == null || selectedVariant == variant) {
						selectedButton = button;
						selectedButton.setEnabled(false);
						selectedVariant = variant;
						routeTitleView.setText(selectedVariant.getTitle());
					}

					buttonVariants.put(button, variant);
				}
			}
		}
	}

	@Override
	public boolean isInteractive() {
		return false;
	}

	@Override
	public boolean keepsViewsVisible() {
		return false;
	}

	@Override
	public boolean isLandscape() {
		return true;
	}


	@Override
	public boolean allowsRouteOverlay() {
		return false;
	}

	@Override
	public boolean allowsTabBarHeight() {
		return false;
	}


	@Override
	public View getBottomView() {
		return contentView;
	}

	@Override
	public View getTopView() {
		return bottomPanel;
	}

	/**
	 * The order is required: loadVariants fills variants, bindVariantButtons sets selectedButton
	 * and selectedVariant, and showDragItem and updateEstimationsVisibility both read those. Auto
	 * scroll stays off while the panel is open, and onHide turns it back on.
	 */
	@Override
	protected void onShow() {

		if (bottomPanel != null) {
			dialogManager.showTop(bottomPanel);
		}

		dialogManager.showBottom(contentView);

		mapController.setAutoScroll(false);
		loadVariants();
		bindVariantButtons();
		showDragItem();

		updateEstimationsVisibility();

		// Posted so it runs after layout, when getBottom, getHeight and getLeft of the panels
		// return their measured values instead of 0.
		contentView.post(new Runnable() {

			@Override
			public void run() {
				ScreenPoint infoPoint1, infoPoint2;

				// Portrait leaves the band between the top panel's bottom and the anchor's top
				// uncovered; landscape leaves the strip left of the anchor.
				if (dialogManager.isPortrait()) {
					infoPoint1 = new ScreenPoint(0f, bottomPanel.getBottom());

					infoPoint2 = new ScreenPoint(mapController.getWidth(), mapController
							.getHeight()
							- anchorView.getHeight());

				} else {
					infoPoint1 = new ScreenPoint(0f, 0f);

					infoPoint2 = new ScreenPoint(anchorView.getLeft(), mapController
							.getHeight());
				}

				// The screen corners of the uncovered area and of the whole map are converted into
				// map points so they can be combined with the target point.
				Point infoRectP1 = mapController.get23Point(infoPoint1);
				Point infoRectP2 = mapController.get23Point(infoPoint2);

				Point mapP1 = mapController.get23Point(new ScreenPoint(0f, 0f));
				Point mapP2 = mapController.get23Point(new ScreenPoint(mapController.getWidth(),
						mapController.getHeight()));

				Point target = CoordConversion.toXY(point, null);

				// shift the target so the point is centred in the area not covered by the dialog
				int x = (int)(target.x + (mapP2.x - infoRectP2.x) / 2);
				// Each axis adds half of the size covered on either side. With map y from 0 to
				// 2000, the top panel ending at 300 and the anchor starting at 1800, y =
				// (2000-1800)/2 + target.y + (0-300)/2 = target.y - 50. That places the point
				// halfway between 300 and 1800. x works the same way with the right-hand covered
				// strip.
				int y = (int)((mapP2.y - infoRectP2.y) / 2 + (target.y + (mapP1.y - infoRectP1.y) / 2));

				mapController.setPositionAnimationTo(new Point(x, y));
			}

		});

		MapApplication.reportEvent("add-route-alert.appear");
	}

	/**
	 * Reopens the panel for the new orientation. closing is set before hideNow so onHide keeps the
	 * marker, and the host is asked for type 11, the id getTypeId returns. The comment is saved
	 * before initViews replaces the field, and the stored comment is then written into the new
	 * field.
	 */
	@Override
	public boolean survivesRotation() {
		super.survivesRotation();

		if (isShowing()) {
			closing = true;
			hideNow();
			listener.showDialog(11);
		}

		comment = commentField.getText().toString();

		initViews();

		return true;
	}

	/**
	 * Gives auto scroll back to the map. The marker and comment are cleared unless the hide came
	 * from a rotation.
	 */
	@Override
	public void onHide() {

		Log.i("AddingUserPointDialog", "onDialogHidden()");

		mapController.setAutoScroll(true);
		mapController.notifyRepaint();
		// When the dismissal came from survivesRotation, the overlay stays so the point survives
		// the reopen.
		if (!closing) {
			clearOverlay2();
		}

		closing = false;
	}

	@Override
	public int onBackPressed() {
		// Backing out drops the marker and the comment just as a submit does, but adds no point.
		clearOverlay2();

		if (!submitted) {

		}

		return this.getResultCode();
	}

	@Override
	public int getTypeId() {
		return 11;
	}

	/**
	 * Must be set before the panel is shown, because showDragItem places the marker here and
	 * onShow centres the map on it.
	 */
	public void setPoint(GeoPoint point) {
		this.point = point;
	}

	/**
	 * Reuses an existing overlay and item, which keeps the item where it was dragged (the overlay
	 * survives a rotation); a new item starts at the current point.
	 */
	private void showDragItem() {
		if (dragOverlay == null) {
			dragOverlay = new PointDragOverlay(this.mapController);
			dragOverlay.setPriority((byte) 127);
			mapController.getOverlayManager().addOverlay(dragOverlay);
		}

		if (dragItem == null) {
			// Needs at least one bound category button, since the marker icon comes from the
			// category mapped to selectedButton.
			BitmapDrawable selectedIcon = buttonVariants.get(selectedButton).getSelectedIcon();

			dragItem = new PointDragItem(point, selectedIcon);

			// Shifts the drawing by half the bitmap height, so a 64-pixel-high icon gets an offset
			// of 32.
			dragItem.setOffsetY(selectedIcon.getBitmap().getHeight() >> 1);

			dragItem.setVariant(selectedVariant);

			dragOverlay.addOverlayItem(dragItem);
			dragOverlay.setDragItem(dragItem);
			dragOverlay.setPriority((byte) 127);
			dragItem.setGeoPoint(point);
		}
	}

	/**
	 * A category with no labels gets only the free-text comment field. A category with labels
	 * hides that field and shows the choice panel and the comment button instead, so its text is
	 * edited through the tags or the comment activity.
	 */
	private void updateEstimationsVisibility() {
		if (selectedVariant.getLabels().size() == 0) {
			singleEstimationView.setVisibility(View.GONE);
			multiEstimationView.setVisibility(View.GONE);
			commentButton.setVisibility(View.GONE);
			choicePanel.setVisibility(View.GONE);
			commentField.setVisibility(View.VISIBLE);
		} else {
			commentButton.setVisibility(View.VISIBLE);
			choicePanel.setVisibility(View.VISIBLE);
			commentField.setVisibility(View.GONE);
			updateEstimations();
		}
	}

	/**
	 * A type id above 1 shows the three labelled estimation views and reads labels 0 to 2, so such
	 * a category needs at least three labels; otherwise the single estimation layout is shown.
	 * Afterwards the tag backgrounds and icons are refreshed from the current text.
	 */
	private void updateEstimations() {
		if (selectedVariant.getTypeId() > 1) {
			singleEstimationView.setVisibility(View.GONE);
			multiEstimationView.setVisibility(View.VISIBLE);

			for (int i = 0; i < ESTIMATION_SLOTS; i++) {
				String label = selectedVariant.getLabels().get(i);
				if (selectedVariant.getTypeId() > 1) {
					estimationViews[i].setText(label);
					estimationViews[i].setTextSize(14);
				}
			}
		} else {
			singleEstimationView.setVisibility(View.VISIBLE);
			multiEstimationView.setVisibility(View.GONE);
		}
		updateQuickButtonBackgrounds();
		updateEstimationIcons();
	}

	/**
	 * A slot is highlighted when the comment contains its label, ignoring case. For example, the
	 * text "Crowded, late" turns on the slot labelled "Late". Slots beyond the category's label
	 * count are left as they were.
	 */
	private void updateQuickButtonBackgrounds() {
		String text = commentField.getText().toString();

		if (selectedVariant == null || selectedVariant.getLabels() == null
				|| selectedVariant.getLabels().size() == 0) {
			return;
		}

		final int labelCount = selectedVariant.getLabels().size();

		for (int i = 0; i < ESTIMATION_SLOTS; i++) {
			if (i >= labelCount) {
				break;
			}

			String label = selectedVariant.getLabels().get(i);
			if (text.toUpperCase().contains(label.toUpperCase())) {
				quickButtons[i].setBackgroundResource(quickOnBackgrounds[i]);
			} else {
				quickButtons[i].setBackgroundResource(quickOffBackgrounds[i]);
			}
		}
	}

	/**
	 * Follows the same matching rule as updateQuickButtonBackgrounds, but it sets a tick or a
	 * cross icon above each estimation view.
	 */
	private void updateEstimationIcons() {
		String text = commentField.getText().toString();

		if (selectedVariant == null || selectedVariant.getLabels() == null
				|| selectedVariant.getLabels().size() == 0) {
			return;
		}

		final int labelCount = selectedVariant.getLabels().size();

		for (int i = 0; i < ESTIMATION_SLOTS; i++) {
			if (i >= labelCount) {
				break;
			}

			String label = selectedVariant.getLabels().get(i);
			if (text.toUpperCase().contains(label.toUpperCase())) {
				estimationViews[i].setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.route_estimation_tick_icon, 0, 0);
			} else {
				estimationViews[i].setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.route_estimation_cross_icon, 0, 0);
			}
		}
	}

	/**
	 * Keeps the comment as labels joined by ", ". Toggling "B" off in "A, B" finds it at index 3
	 * and removes ", B", leaving "A". Toggling "A" off finds it at index 0 and removes "A, ",
	 * leaving "B". Toggling "B" on in "A" appends ", B".
	 */
	private void toggleQuickTag(int index) {
		String text = commentField.getText().toString();
		String label = selectedVariant.getLabels().get(index);

		if (text.toUpperCase().contains(label.toUpperCase())) {
			if (text.indexOf(label) > 0) {
				text = text.replaceAll(", " + label, "");
			} else {
				text = text.replaceAll(label + ", ", "").replaceAll(label, "");
			}
			text = text.trim();
		} else {
			text = text.trim();
			if (text.length() > 0) {
				text += ", ";
			}
			text += label;
		}
		commentField.setText(text);
	}

	@Override
	public void onClick(View view) {

		// A second submit within 500 ms is ignored. Clicks at 1000 ms and 1300 ms submit once, and
		// a third click at 1600 ms submits again. The soft keyboard is hidden before submitting.
		if (view == submitButton) {
			if (System.currentTimeMillis() - lastSubmitTime < 500) {
				return;
			}
			lastSubmitTime = System.currentTimeMillis();

			InputMethodManager imm = (InputMethodManager)mapController.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(routeTitleView.getWindowToken(), 0);

			submitPoint();
			return;
		}

		// After the comment button, control falls through to the checks below, but none of them
		// match this view.
		if (view == commentButton) {
			if (System.currentTimeMillis() - lastCommentTime < 500) {
				return;
			}
			lastCommentTime = System.currentTimeMillis();

			openCommentDialog();
		}

		// Switching category swaps the disabled button and the title. The marker's icon and
		// category, and the estimation layout, change only while a marker exists.
		if (buttonVariants.containsKey(view)) {
			selectedButton.setEnabled(true);
			selectedButton = (ImageButton)view;
			selectedButton.setEnabled(false);

			selectedVariant = buttonVariants.get(view);
			routeTitleView.setText(selectedVariant.getTitle());
			if (dragItem != null) {
				dragItem.setDrawable(selectedVariant.getSelectedIcon());
				dragItem.setVariant(selectedVariant);

				updateEstimationsVisibility();

				mapController.notifyRepaint();
			}
		} else {
			// Quick tag i and estimation view i both toggle label i in the same comment text; each
			// then refreshes only its own row.
			for (int i = 0; i < ESTIMATION_SLOTS; i++) {
				if (view == quickButtons[i]) {
					toggleQuickTag(i);
					updateQuickButtonBackgrounds();
					switch (view.getId()) {
					case R.id.quick_tag_1:
						break;
						
					case R.id.quick_tag_2:
						break;

					case R.id.quick_tag_3:
						break;
					}
					return;
				}
				if (view == estimationViews[i]) {
					toggleQuickTag(i);
					updateEstimationIcons();
					return;
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On success the returned text replaces the comment, and performClick submits at once,
		// subject to the 500 ms guard.
		if (resultCode == Activity.RESULT_OK) {
			String comment = data.getStringExtra("comment.dialog.text");
			if (comment == null) {
				comment = "";
			}
			updateQuickButtonBackgrounds();
			updateEstimationIcons();
			commentField.setText(comment);

			submitButton.performClick();
		}
	}

	/**
	 * The point is added and the submit event sent only when a current location is available. The
	 * marker is cleared and the host is notified in either case.
	 */
	private void submitPoint() {
		submitted = true;
		GeoPoint currentLocation = null;

		currentLocation = currentLocationPoint();

		if (currentLocation != null) {
			// The model takes the marker's category type id, the trimmed comment, the marker's
			// final position and the current location.
			routeOverlay.addUserPoint(new AddingUserPointModel(dragItem.getVariant().getTypeId(),
					commentField.getText().toString().trim(), dragItem.getGeoPoint(),
					currentLocation));

			final String type =
					UserPointsCategoryOverlay.getCategoryName(dragItem.getVariant().getTypeId());
			final String commentText = commentField.getText().toString().trim();
			// An anonymous HashMap subclass fills the event parameters in its instance
			// initialiser, taking lat and long from the marker position.
			MapApplication.sendEvent("add-route-alert.submit", new HashMap<String, String>() {
				{
					put("type", type);
					put("comment", commentText);
					put("lat", String.valueOf(dragItem.getGeoPoint().getLat()));
					put("long", String.valueOf(dragItem.getGeoPoint().getLon()));
				}
			});
		}

		// This is a reference comparison: any GeoPoint object from the marker other than the one
		// passed to setPoint counts as an adjusted position.
		if (dragItem.getGeoPoint() != point) {
			MapApplication.reportEvent("add-route-alert.adjust-position");
		}
		clearOverlay2();
		notifyResult();
	}

	/**
	 * Returns null while the fix reports isReversing; otherwise it builds the point from the fix's
	 * offsetX and offsetY.
	 */
	private GeoPoint currentLocationPoint() {
		LocationFix currentFix = mapController.getLocationManager().getLocation();

		GeoPoint currentLocation = null;

		if (!currentFix.isReversing()) {
			currentLocation = new GeoPoint(currentFix.offsetX, currentFix.offsetY);
		}
		return currentLocation;
	}

	private void notifyResult() {
		listener.showDialog(getResultCode());
	}


	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}


	public int getResultCode() {
		return resultCode;
	}

	/**
	 * Centres the map on the marker before dropping it, then resets the comment and category and
	 * removes the overlay. Setting dragOverlay and dragItem to null makes the next showDragItem
	 * create a fresh marker at the point.
	 */
	private void clearOverlay2() {
		Log.i("AddingUserPointDialog", "clearOverlay()");
		if (dragItem != null) {
			mapController.setPositionAnimationTo(dragItem.getPoint());
		}

		comment = "";
		commentField.setText(comment);
		selectedVariant = null;

		if (dragOverlay != null) {
			mapController.getOverlayManager().removeOverlay(dragOverlay);
			dragOverlay.clearOverlayItems();
		}
		dragOverlay = null;
		dragItem = null;
	}

	/**
	 * A touch on the comment field opens the comment activity on ACTION_DOWN, and returning true
	 * consumes every touch on the field so it is never edited in place.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean handled = false;

		if (view == commentField) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				openCommentDialog();
			}
			handled = true;
		}

		return handled;
	}

	/**
	 * The current text goes out under "comment.dialog.text", the same key onActivityResult reads
	 * back; onActivityResult does not check the request code 1.
	 */
	private void openCommentDialog() {
		Intent commentIntent =
				new Intent(mapController.getContext(), WriteCommentDialogActivity.class);

		commentIntent.setAction(ACTION_WRITE_COMMENT);
		commentIntent.putExtra("comment.dialog.text", commentField
				.getText().toString());

		dialogManager.launchActivityForResult(commentIntent, 1);
	}

}
