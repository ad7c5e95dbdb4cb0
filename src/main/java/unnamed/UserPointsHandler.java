/*
 * Runs UI updates for the card activity on the handler's thread. Message 1 refreshes the comments
 * view, 3 shows a short toast with the text under the "message" key of its data bundle, and 2 or
 * any other value does nothing. Exceptions from these calls are caught and printed, not rethrown.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import ru.yandex.yandexmapt.userspoints.UserPointsCardAcivity;

public final class UserPointsHandler extends Handler {
    public static final String KEY_MESSAGE = "message";

    private final UserPointsCardAcivity activity;

    public UserPointsHandler(UserPointsCardAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 1:
                    activity.updateCommentsView();
                    return;

                case 2:
                default:
                    return;

                case 3:
                    String s = msg.getData().getString("message");
                    Toast.makeText(activity, s, 0).show();
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
