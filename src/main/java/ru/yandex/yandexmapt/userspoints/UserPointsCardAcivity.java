/*
 * Shows a card for one user point taken from the launching intent: its icon, its description, its
 * URL with the address, vote buttons, sharing and, for removable categories only, a comment list.
 * The card is the UserPointsListener of its own UserPointCommentsManager. refreshUserPoint starts
 * a blink on the hint buttons and asks for comments. onUserPointSelected merges the fetched
 * comments on the UI thread and ends the blink loop. onAddressResolved fills in a missing address.
 * Comments written in WriteCommentDialogActivity come back through onActivityResult, are added
 * locally and are posted. A vote returns the changed point as the activity result and finishes the
 * card.
 */
package ru.yandex.yandexmapt.userspoints;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;

import ru.yandex.yandexmapkit.map.GeoCode;
import ru.yandex.yandexmapkit.net.Downloader;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.MetricaActivity;
import ru.yandex.yandexmapt.R;

import unnamed.UserPointCommentsManager;
import unnamed.UserPointOverlay;
import unnamed.UserPointsCategory;
import unnamed.UserPointsCategoryOverlay;
import unnamed.UserPointsCommentsAdapter;
import unnamed.UserPointsHandler;
import unnamed.UserPointsListener;

public class UserPointsCardAcivity extends MetricaActivity implements OnClickListener, AnimationListener, OnItemClickListener, UserPointsListener {
    /**
     * Codes handled by uiHandler. MSG_SHOW_TOAST carries its text under the "message" key of the
     * message data, as built by showMessage, while MSG_REFRESH is sent as an empty message.
     */
    public static final int MSG_REFRESH = 1;
    public static final int MSG_SHOW_TOAST = 3;

    ListView commentsList;
    private UserPointsCommentsAdapter commentsAdapter;
    private Handler uiHandler;
    private Animation blinkAnimation;

    /**
     * Request code for WriteCommentDialogActivity, matched in onActivityResult.
     */
    public static final int REQUEST_WRITE_COMMENT = 111;
    /**
     * MENU_RETRY and MENU_DELETE are context-menu ids, and MENU_REFRESH is an options-menu id.
     * MENU_REFRESH has the same value as MENU_RETRY, so only the callback that receives an id
     * tells them apart.
     */
    public static final int MENU_RETRY = Menu.FIRST;
    public static final int MENU_DELETE = Menu.FIRST + 1;
    public static final int MENU_REFRESH = Menu.FIRST;

    /**
     * Keys used both for launching-intent extras and for the saved-state bundle in
     * onSaveInstanceState and onRestoreInstanceState.
     */
    public static final String EXTRA_USER_POINT_KEY = "userpoint";
    public static final String EXTRA_USER_POINT_LOCATION_KEY = "userpointlocation";
    public static final String EXTRA_COMMENTS_KEY = "userpointcomments";
    public static final String EXTRA_COMMENT_KEY = "userpointcomment";
    public static final String EXTRA_CATEGORY_KEY = "userpointcat";

    private static ImageButton likeButton;
    private static ImageButton dislikeButton;

    // hint buttons
    private ImageButton hintButtonLeft;
    private ImageButton hintButtonRight;

    /**
     * Resolves the address, fetches and posts comments, and reports back through this activity's
     * listener methods. onDestroy cancels its downloads and then sets it to null.
     */
    private UserPointCommentsManager addressLoader;
    /**
     * The view the last context menu was opened for. onContextItemSelected reads its Integer tag
     * as an index into comments.
     */
    View contextAnchorView;
    /**
     * Location from the intent, set as the location of each new comment.
     */
    private GeoPoint point;
    UserPointOverlayItem userPoint;
    private UserPointsCategoryOverlay pointStyle;
    private TextView titleView;
    TextView addressView;
    private ImageView iconView;
    private View voteIndicator;
    private Button writeCommentButton;
    private Button shareButton;
    private View emptyCommentsView;
    View commentsContainer;
    View floatingHeader;
    /**
     * Set when a comment is added, and cleared by updateCommentsView after it scrolls once to the
     * end of the list.
     */
    private boolean hasNewComment = false;
    private HashMap<View, Integer> viewTagMap = new HashMap<View, Integer>();
    /**
     * Comments shown by the adapter, which reads them through getComments. The list is seeded from
     * the point, grows with new comments, is merged on each fetch and is replaced on restore.
     */
    private ArrayList<UserPointsComment> comments = new ArrayList<UserPointsComment>();

    /**
     * True while a comment fetch is running. It keeps onAnimationEnd restarting the blink, and it
     * stops refreshUserPoint from starting the blink a second time.
     */
    boolean animating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink_repeat);
        // With this activity as the listener, onAnimationEnd can restart the blink and turn it
        // into a loop.
        blinkAnimation.setAnimationListener(this);

        setContentView(R.layout.userspoints_view_card);

        final LinearLayout header = (LinearLayout) getLayoutInflater().inflate(R.layout.userspoints_view_card_header, null, false);

        // userPoint is read at once below, so the intent must carry it.
        userPoint = getIntent().getParcelableExtra(EXTRA_USER_POINT_KEY);
        point = getIntent().getParcelableExtra(EXTRA_USER_POINT_LOCATION_KEY);

        // Style of the point's category; its isRemovable decides whether comments, the write
        // button and the refresh menu item exist.
        pointStyle = new UserPointOverlay(this).getCategory(userPoint.getCategory());

        addressLoader = new UserPointCommentsManager(this, this);
        uiHandler = new UserPointsHandler(this);

        commentsList = (ListView) findViewById(R.id.listComments);
        // The header is added before setAdapter, which older list views require.
        commentsList.addHeaderView(header);

        commentsAdapter = new UserPointsCommentsAdapter(this);
        commentsList.setAdapter(commentsAdapter);
        commentsList.setOnItemClickListener(this);

        floatingHeader = findViewById(R.id.userPointDetailsHeaderFloat);
        commentsContainer = header.findViewById(R.id.commentsContainer);

        // set listener of list scroll to show/hide floating header
        commentsList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                commentsList.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                commentsList.setOnScrollListener(new OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        View relativeChild = view.getChildAt(0);
                        // The floating header stays hidden while the list header is on top and its
                        // bottom is still at or below the comments container's height. For
                        // example, with a 300 px container the header is hidden at a bottom of 320
                        // and shown once scrolling brings the bottom to 250.
                        if (firstVisibleItem == 0 && (relativeChild == null || commentsContainer.getMeasuredHeight() <= relativeChild.getBottom())) {
                            if (floatingHeader.getVisibility() == View.VISIBLE) {
                                floatingHeader.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            if (floatingHeader.getVisibility() != View.VISIBLE) {
                                floatingHeader.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });
            }
        });

        iconView = (ImageView)findViewById(R.id.imageUserPointIcon);
        titleView = (TextView)findViewById(R.id.textUserPointTitle);
        addressView = (TextView)findViewById(R.id.textUserPointAddress);

        likeButton = (ImageButton) findViewById(R.id.buttonUserPointLike);
        likeButton.setOnClickListener(this);

        voteIndicator = findViewById(R.id.buttonUserPointVoted);

        dislikeButton = (ImageButton) findViewById(R.id.buttonUserPointDislike);
        dislikeButton.setOnClickListener(this);

        shareButton = (Button) findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(this);

        hintButtonLeft = (ImageButton) findViewById(R.id.userPointIndicatorLeft);
        hintButtonLeft.setOnClickListener(this);
        hintButtonRight = (ImageButton) findViewById(R.id.userPointIndicatorRight);
        hintButtonRight.setOnClickListener(this);

        // Runs only after the like, dislike and voteIndicator views are found, because it uses all
        // three.
        updateVoteButtons();

        if (iconView != null) {
            iconView.setImageDrawable(pointStyle.getIcon());
        }

        if (titleView != null) {
            titleView.setText(userPoint.getDescription());
        }

        if (addressView != null) {
            // With a known address the line shows the URL and the address. Otherwise it shows the
            // URL alone until onAddressResolved appends the address.
            if (userPoint.getAddress() != null) {
                addressView.setText(userPoint.getUrl() + " " + userPoint.getAddress());
            } else {
                addressView.setText(userPoint.getUrl());
                addressLoader.requestAddress(userPoint);
            }
        }

        emptyCommentsView = findViewById(R.id.noComments);
        emptyCommentsView.setOnClickListener(this);
        // Only removable categories get comments. The other branch hides the comments area and the
        // controls, and leaves writeCommentButton unset.
        if (pointStyle.isRemovable()) {
            if (userPoint.getComments() != null && userPoint.getComments().size() > 0) {
                comments.addAll(userPoint.getComments());
                emptyCommentsView.setVisibility(View.GONE);
                commentsContainer.setVisibility(View.VISIBLE);
            } else {
                emptyCommentsView.setVisibility(View.VISIBLE);
                commentsContainer.setVisibility(View.GONE);
            }

            writeCommentButton = (Button)findViewById(R.id.buttonWriteComment);
            writeCommentButton.setVisibility(View.VISIBLE);
            writeCommentButton.setOnClickListener(this);

            // Starts a comment fetch; its result arrives later in onUserPointSelected.
            refreshUserPoint();

            updateCommentsView();
        } else {
            emptyCommentsView.setVisibility(android.view.View.GONE);
            commentsContainer.setVisibility(View.GONE);
            findViewById(R.id.controls).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The geocoder is released each time the card stops.
        addressLoader.releaseGeoCoder();
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false ignores the search key on this card.
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Keeps the soft keyboard hidden each time the card starts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // addressLoader is checked and then set to null, so later calls find no manager.
        if (addressLoader != null) {
            addressLoader.cancelDownloads();
            addressLoader = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        case REQUEST_WRITE_COMMENT: {
            if (resultCode == RESULT_OK && data != null) {
                // Empty or missing text is dropped silently, while text of spaces alone shows a
                // warning. For example, "  hi " becomes "hi", and "   " gives
                // warn_invalid_comment.
                String text = data.getStringExtra("comment.dialog.text");
                if (text != null && text.length() > 0) {
                    final String trimmedText = text.trim();
                    if (trimmedText.length() > 0) {
                        hasNewComment = true;

                        // The new comment has no server id and keeps STATUS_DEFAULT.
                        // onUserPointSelected therefore drops it on the next fetch, and the server
                        // copy takes its place if the server returns one.
                        final UserPointsComment comment = new UserPointsComment();
                        comment.setAuthor(getAuthorName());
                        comment.setText(trimmedText);
                        comment.setUuid(Downloader.getUUID());
                        comment.setLabel(this.getString(R.string.user_points_comment_status_sending));
                        comment.setLocation(point);
                        comments.add(comment);

                        // The event map is an anonymous HashMap subclass filled in its instance
                        // initializer.
                        MapApplication.sendEvent("map.comment-road-alert", new HashMap<String, String>() {{
                            put("type", UserPointsCategoryOverlay.getCategoryName(userPoint.getCategory()));
                            put("id", String.valueOf(userPoint.getPointKey()));
                            put("text", trimmedText);
                        }});

                        // The comment is posted first, then a fetch is started, then a refresh
                        // message is queued.
                        addressLoader.postComment(comment);
                        refreshUserPoint();
                        if (uiHandler != null) {
                            uiHandler.sendEmptyMessage(MSG_REFRESH);
                        }
                    } else {
                        showMessageResource(R.string.warn_invalid_comment);
                    }
                }
            }
        }
            break;
        }
    }

    /**
     * May run off the UI thread, so the view is updated through runOnUiThread. A null address
     * leaves everything as it was.
     */
    public void onAddressResolved(GeoCode address) {
        if (address != null) {
            userPoint.setAddress(address.getDisplayName());

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addressView.setText(userPoint.getUrl() + " " + userPoint.getAddress());
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(EXTRA_USER_POINT_LOCATION_KEY, point);
        outState.putParcelable(EXTRA_USER_POINT_KEY, userPoint);
        outState.putParcelableArrayList(EXTRA_COMMENTS_KEY, comments);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Replaces the comments list. The adapter reads it through getComments, so
        // notifyDataSetChanged makes it show the new list.
        point = savedInstanceState.getParcelable(EXTRA_USER_POINT_LOCATION_KEY);
        userPoint = savedInstanceState.getParcelable(EXTRA_USER_POINT_KEY);
        comments = savedInstanceState.getParcelableArrayList(EXTRA_COMMENTS_KEY);
        commentsAdapter.notifyDataSetChanged();

        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Switches between the empty view and the container, and refreshes the adapter in both cases.
     */
    public void updateCommentsView() {
        if (comments != null && comments.size() > 0) {
            emptyCommentsView.setVisibility(View.GONE);
            commentsContainer.setVisibility(View.VISIBLE);
            commentsAdapter.notifyDataSetChanged();

            if (hasNewComment) {
                hasNewComment = false;
                // Posted so that the selection runs after the list has laid out the new data.
                // Position 0 is the header, so position comments.size() is the last comment when
                // the adapter has one row per comment; with 3 comments, setSelection(3) goes to
                // the last one.
                commentsList.post(new Runnable() {
                    @Override
                    public void run() {
                        commentsList.setSelection(comments.size());
                    }
                });
            }
        } else {
            emptyCommentsView.setVisibility(View.VISIBLE);
            commentsContainer.setVisibility(View.GONE);
            commentsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Approved points hide both vote buttons. Otherwise a vote of 1 disables like, a vote of -1
     * disables dislike, 0 enables both, and any other value leaves both buttons unchanged.
     */
    public void updateVoteButtons() {
        if (userPoint.isApproved()) {
            likeButton.setVisibility(View.GONE);
            dislikeButton.setVisibility(View.GONE);
        } else {
            likeButton.setVisibility(View.VISIBLE);
            dislikeButton.setVisibility(View.VISIBLE);
            if (userPoint.getVotes() == 1) {
                voteIndicator.setVisibility(android.view.View.INVISIBLE);
                likeButton.setEnabled(false);
                dislikeButton.setEnabled(true);
            } else if (userPoint.getVotes() == -1) {
                voteIndicator.setVisibility(View.INVISIBLE);
                dislikeButton.setEnabled(false);
                likeButton.setEnabled(true);
            } else if (userPoint.getVotes() == 0) {
                likeButton.setEnabled(true);
                dislikeButton.setEnabled(true);
            }
        }
    }

    /**
     * Gives the title, then " @ address" when the address is not empty, then the share suffix with
     * "?pt=lon,lat".
     */
    private String buildShareText() {
        StringBuilder sb = new StringBuilder();

        sb.append(userPoint.getTitle());

        if (userPoint.getAddress() != null && userPoint.getAddress().length() > 0) {
            sb.append(" @ ");
            sb.append(userPoint.getAddress());
        }

        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        // Up to six decimals with a '.' separator in any locale. For example, lon 37.6173 and lat
        // 55.755826 give "?pt=37.6173,55.755826".
        final DecimalFormat df = new DecimalFormat("#.######", dfs);

        sb.append(" " + getString(R.string.share_road_alert_suffix) + "?pt=")
            .append(df.format(userPoint.getGeoPoint().getLon()))
            .append(",")
            .append(df.format(userPoint.getGeoPoint().getLat()));

        return sb.toString();
    }

    @Override
    public void onClick(final View v) {
        // Approved points ignore clicks on the vote buttons only.
        if (userPoint.isApproved() && (v == likeButton || v == dislikeButton)) {
            return;
        }
        if (v == likeButton) {
            // A repeat of the current vote does nothing. Otherwise the old vote is kept through
            // setOrder, the new vote is set, the card returns the point and finishes, and the
            // event is still sent, because finish does not stop this method.
            if (userPoint.getVotes() != 1) {
                likeButton.setEnabled(false);
                voteIndicator.setVisibility(View.INVISIBLE);
                showMessageResource(R.string.user_points_vote_message_positive);

                userPoint.setOrder(userPoint.getVotes());
                userPoint.setVotes(1);
                finishWithResult();
                MapApplication.sendEvent("map.confirm-road-alert", new HashMap<String, String>() {{
                    put("type", UserPointsCategoryOverlay.getCategoryName(userPoint.getCategory()));
                    put("id", userPoint.getPointKey());
                }});
            }
        } else if (v == dislikeButton) {
            if (userPoint.getVotes() != -1) {
                dislikeButton.setEnabled(false);
                voteIndicator.setVisibility(View.INVISIBLE);
                showMessageResource(R.string.user_points_vote_message_negative);

                userPoint.setOrder(userPoint.getVotes());
                userPoint.setVotes(-1);
                finishWithResult();
                MapApplication.sendEvent("map.remove-road-alert", new HashMap<String, String>() {{
                    put("type", UserPointsCategoryOverlay.getCategoryName(userPoint.getCategory()));
                    put("id", userPoint.getPointKey());
                }});
            }

        } else if (v == shareButton) {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND); 
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, buildShareText());
            sharingIntent.setType("text/plain");
            
            // If no activity can take the share intent, the exception is swallowed and the share
            // event is still sent.
            sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(sharingIntent);
            } catch (ActivityNotFoundException ignored) {
            }
            MapApplication.sendEvent("map.share-road-alert", new HashMap<String, String>() {{
                put("type", UserPointsCategoryOverlay.getCategoryName(userPoint.getCategory()));
                put("id", userPoint.getPointKey());
            }});
        } else if (v == writeCommentButton || v == emptyCommentsView) {
            // The dialog's text comes back to onActivityResult under REQUEST_WRITE_COMMENT.
            startActivityForResult(new Intent(this, WriteCommentDialogActivity.class), REQUEST_WRITE_COMMENT);
        } else if (v == hintButtonLeft || v == hintButtonRight) {
            // A tap on either hint button refetches the comments.
            refreshUserPoint();
            if (pointStyle.getCategory() == UserPointsCategory.SPEECH_BUBBLES) {
            }
        }
    }

    /** Finish card view activity with result
     */
    public void finishWithResult() {
        // Prepare data intent 
        Intent mIntent = new Intent(getIntent().getAction());
        // The result reuses the launching action and carries the changed point under the same key
        // the caller used to send it.
        mIntent.putExtra(UserPointsCardAcivity.EXTRA_USER_POINT_KEY, userPoint);

        // Set result and finish this Activity
        setResult(Activity.RESULT_OK, mIntent);
        finish();
    }

    public String getAuthorName() {
        // Every comment written on this card gets this fixed author.
        return "Author";
    }

    /**
     * The card's comment list, read by the comments adapter; null after a restore without comments.
     */
    public static ArrayList<UserPointsComment> getComments(UserPointsCardAcivity activity) {
        return activity.comments;
    }

    public void refreshUserPoint() {
        // A refresh during a fetch does not restart the blink. onUserPointSelected clears
        // animating, after which onAnimationEnd lets the blink stop.
        if (!animating) {
            hintButtonLeft.startAnimation(blinkAnimation);
            hintButtonRight.startAnimation(blinkAnimation);
        }
        animating = true;
        addressLoader.fetchComments(userPoint);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        // Kept so that onContextItemSelected knows which comment row was pressed.
        contextAnchorView = v;
        menu.add(Menu.FIRST, MENU_RETRY, 2, R.string.userspoint_menu_comment_retry);
        menu.add(Menu.FIRST, MENU_DELETE, 3, R.string.userspoint_menu_comment_delete);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The anchor row's tag is the comment's index in comments.
        int index = (Integer) contextAnchorView.getTag();
        UserPointsComment comment = comments.get(index);

        switch (item.getItemId()) {
        case MENU_RETRY:
            // Retry posts the same comment object again.
            addressLoader.postComment(comment);
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(MSG_REFRESH);
            }
            break;

        case MENU_DELETE:
            // Delete removes the comment from the local list only; the manager is not called.
            comments.remove(index);
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(MSG_REFRESH);
            }
            break;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Refresh is offered only for removable categories, the same ones that show comments.
        if (pointStyle.isRemovable()) {
            menu.add(Menu.NONE, MENU_REFRESH, 1, R.string.userspoint_menu_refresh);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case MENU_REFRESH:
            refreshUserPoint();
            break;
        }
        // Returns false even after a refresh has been handled.
        return false;
    }

    public UserPointOverlayItem getUserPoint() {
        return userPoint;
    }

    /**
     * The message is sent to uiHandler, so this can be called from any thread. Unlike
     * sendHandlerMessage, it does not check uiHandler for null.
     */
    public void showMessage(String message) {
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("message", message);
        msg.setData(data);
        msg.what = UserPointsCardAcivity.MSG_SHOW_TOAST;
        uiHandler.sendMessage(msg);
    }

    public void showMessageResource(int resId) {
        showMessage(getString(resId));
    }

    public void sendHandlerMessage(int msgId) {
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(msgId);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows without an Integer tag are ignored. Of the tagged rows, only the user's own
        // comments (STATUS_OWN) open the retry and delete menu.
        if (!(view.getTag() instanceof Integer)) {
            return;
        }
        int index = (Integer) view.getTag();
        if (comments.get(index).getStatus() == UserPointsComment.STATUS_OWN) {
            openContextMenu(view);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Restarts the blink on both buttons while a fetch runs. Once animating is false, the
        // current run ends and no new one starts.
        if (animating) {
            hintButtonLeft.startAnimation(blinkAnimation);
            hintButtonRight.startAnimation(blinkAnimation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onGeoCodeSelected(GeoCode address) {
        onAddressResolved(address);
    }

    @Override
    public void onUserPointSelected(final UserPointOverlayItem item) {
        // The list is changed on the UI thread, where the adapter reads it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<UserPointsComment> newComments = item.getComments();
                int count = comments.size();

                // Remove not yet sent comments from local list
                if (count > 0) {
                    // The loop walks backwards so that remove does not shift items it has not
                    // visited yet. It drops unsent local comments, those with no server id and
                    // STATUS_DEFAULT.
                    for (count--; count >= 0; count--) {
                        final UserPointsComment comment = comments.get(count);
                        if (comment.getServerId() == null && comment.getStatus() == UserPointsComment.STATUS_DEFAULT) {
                            comments.remove(count);
                        }
                    }
                }

                // Merge new comments into local list
                if (newComments != null && newComments.size() > 0) {
                    for (UserPointsComment item : newComments) {
                        // contains uses equals on the server id. For example, local [A(s1),
                        // B(unsent)] and fetched [A(s1), C(s2)] become [A] after removal and [A,
                        // C] after the merge.
                        if (!comments.contains(item)) {
                            comments.add(item);
                        }
                    }
                }

                animating = false;
            }
        });
    }

    @Override
    public void hideBalloonIfShowingItem() {
        // Only queues a refresh message for the handler.
        sendHandlerMessage(UserPointsCardAcivity.MSG_REFRESH);
    }
}
