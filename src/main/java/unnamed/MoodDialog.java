/*
 * A dialog with no title bar, one autocomplete input and OK/Cancel buttons for entering a mood
 * name. Text given to setText before showing fills the field on start, and OK hands the entered
 * text to the activity's saveMood.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import ru.yandex.yandexmapt.widgets.clubs.WChooseMoodActivity;

public class MoodDialog extends Dialog implements View.OnClickListener {

    private final WChooseMoodActivity activity;
    private final AutoCompleteTextView input;
    private final Button okButton;
    private final Button cancelButton;
    /**
     * Prefill value; null shows an empty field.
     */
    private String text;

    public MoodDialog(WChooseMoodActivity activity) {
        super(activity);
        this.activity = activity;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.w_input_line);
        setCancelable(true);
        input = (AutoCompleteTextView) findViewById(R.id.input);
        okButton = (Button) findViewById(R.id.ok);
        cancelButton = (Button) findViewById(R.id.cancel);
    }

    @Override
    protected void onStart() {
        super.onStart();
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Applied on every start, so reopening the dialog resets any edits to the last setText
        // value.
        input.setText(text != null ? text : "");
    }

    @Override
    public void onClick(View view) {
        // Either button closes the dialog; only OK saves, reading the field after the dismiss.
        dismiss();
        if (view == okButton) {
            String text = input.getText().toString();
            activity.saveMood(text);
        }
    }

    public void setText(String s) {
        text = s;
    }
}
