/*
 * Edits a comment in a title-less activity and hands it back to the caller. The starting text
 * comes from EXTRA_COMMENT_TEXT in the launching intent. An input filter caps the content at
 * MAX_BYTES bytes in the platform default charset. Send returns the text under the same extra with
 * RESULT_OK, and cancel returns RESULT_CANCELED. Both buttons hide the soft keyboard before
 * finishing.
 */
package ru.yandex.yandexmapt.userspoints;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import ru.yandex.yandexmapt.MetricaActivity;
import ru.yandex.yandexmapt.R;

public class WriteCommentDialogActivity extends MetricaActivity implements View.OnClickListener {
    private static final int MAX_BYTES = 160;
    private static final int CHAR_LIMIT = 11;

    public final static String TAG = "WriteCommentDialogActivity";
    /**
     * The same key carries the text in both directions: the initial text in and the edited text
     * out.
     */
    public final static String EXTRA_COMMENT_TEXT = "comment.dialog.text";

    private EditText commentText;

    private Button cancelButton;
    private Button sendButton;

    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(EXTRA_COMMENT_TEXT);
        if (text == null) {
            // A missing extra opens the editor empty instead of failing on null.
            text = "";
        }
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.write_comment_dialog);

        commentText = (EditText) findViewById(R.id.comment_text);
        // The filter is installed before setText, and TextView applies its filters to setText as
        // well, so pre-filled text over the byte limit is also cut.
        commentText.setFilters(new InputFilter[] {
            new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                        int dstart, int dend) {
                    // This follows the InputFilter contract: null accepts the source as typed, ""
                    // rejects it, and any other value replaces it.
                    String destText = dest.toString();
                    // The length is measured on the text before the edit, minus the range being replaced.
                    int currentLength = destText.getBytes().length
                        - destText.substring(dstart, dend).getBytes().length;

                    // Once the text sits exactly at the limit, every insertion is rejected. A
                    // replacement of a longer range lowers currentLength first, so it can still go
                    // through.
                    if (currentLength == MAX_BYTES) {
                        return "";
                    }

                    // Multi-byte characters count for more than one byte. For example, with 159
                    // bytes kept and source "abcd" at start 0, the total is 163, which is over
                    // 160. At i=1 the length is 160, still fine; at i=2 it is 161, so "a" is
                    // returned.
                    if (currentLength + source.toString().getBytes().length > MAX_BYTES) {
                        for (int i = 1; i < source.length(); i++) {

                            if (currentLength
                                + source.subSequence(start, i).toString().getBytes().length > MAX_BYTES) {
                                return source.subSequence(start, i - 1);
                            }
                        }

                        return "";
                    }

                    // null leaves the source untouched because it fits within the limit.
                    return null;
                }
            }
        });
        commentText.setText(text);

        cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        sendButton = (Button) findViewById(R.id.send);
        sendButton.setOnClickListener(this);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    public void onClick(View button) {
        if (button == cancelButton) {
            inputMethodManager.hideSoftInputFromWindow(commentText.getWindowToken(), 0);
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (button == sendButton) {
            inputMethodManager.hideSoftInputFromWindow(commentText.getWindowToken(), 0);
            // Reusing the launching intent returns any other extras it carried, along with the
            // edited text.
            Intent intent = getIntent();
            intent.putExtra(EXTRA_COMMENT_TEXT, commentText.getText().toString());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
