/*
 * Backs the comment list of a user-point card, reading the activity's comment list on every call
 * instead of keeping its own. Each row shows the comment text and an author line that depends on
 * the comment's status. Status 0 shows the author label, formatted differently for the current
 * device's own comments; 1 shows a red sending-error message; 2 shows a progress indicator. Rows
 * with status 1 or 2 register the activity as their context-menu listener.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ru.yandex.yandexmapkit.net.Downloader;
import ru.yandex.yandexmapt.userspoints.UserPointsCardAcivity;
import ru.yandex.yandexmapt.userspoints.UserPointsComment;

public class UserPointsCommentsAdapter extends BaseAdapter {
    final UserPointsCardAcivity activity;

    public UserPointsCommentsAdapter(UserPointsCardAcivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Zero while the activity has no comment list.
        return UserPointsCardAcivity.getComments(activity) != null ? UserPointsCardAcivity.getComments(activity).size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return UserPointsCardAcivity.getComments(activity).get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        // Recycled rows are rebound in full. bindComment sets the author colour before branching,
        // which undoes the red left by a row last used for status 1.
        View view2 = view == null ? newItemView() : view;
        bindComment(view2, position);
        return view2;
    }

    private View newItemView() {
        return activity.getLayoutInflater().inflate(R.layout.user_point_card_comment_item, null, false);
    }

    private void bindComment(View view, int position) {
        UserPointsComment userpointscomment = (UserPointsComment) UserPointsCardAcivity.getComments(activity).get(position);
        view.setTag(Integer.valueOf(position));
        View progressView = view.findViewById(R.id.progress);
        ((TextView) view.findViewById(R.id.commentText)).setText(userpointscomment.getText());
        TextView authorView = (TextView) view.findViewById(R.id.commentAuthor);
        authorView.setTextColor(activity.getResources().getColor(R.color.text_color_small));
        switch (userpointscomment.getStatus()) {
            case 0:
                view.setOnCreateContextMenuListener(null);
                progressView.setVisibility(View.GONE);
                // A comment counts as the user's own when its uuid equals the downloader's device
                // UUID; its label is then wrapped in the userPointCardCommentFormatMine string.
                if (Downloader.getUUID().equals(userpointscomment.getUuid())) {
                    authorView.setText(activity.getString(R.string.userPointCardCommentFormatMine, new Object[]{userpointscomment.getLabel()}));
                } else {
                    authorView.setText(userpointscomment.getLabel());
                }
                break;
            case 1:
                view.setOnCreateContextMenuListener(activity);
                progressView.setVisibility(View.GONE);
                authorView.setTextColor(0xffff0000);
                authorView.setText(activity.getString(R.string.userPointCardSendingError));
                break;
            case 2:
                view.setOnCreateContextMenuListener(activity);
                progressView.setVisibility(View.VISIBLE);
                authorView.setText("");
                break;
            // Any other status leaves the context-menu listener and progress view as the recycled
            // row had them.
            default:
                break;
        }
    }
}
