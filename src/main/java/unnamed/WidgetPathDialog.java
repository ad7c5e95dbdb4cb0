package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import ru.yandex.yandexmapt.widgets.LayersActivity;

/**
 * Dialog for entering and saving a widget path.
 */
public class WidgetPathDialog extends Dialog implements View.OnClickListener {

    private final Button confirmButton;
    private final AutoCompleteTextView pathInput;
    private LayersActivity activity;

    public WidgetPathDialog(final LayersActivity activity, final Context context) {
        // The activity is the dialog's context and also owns the preferences used below.
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_path_dialog);
        setCancelable(true);
        pathInput = (AutoCompleteTextView) findViewById(R.id.internal_path_input);
        confirmButton = (Button) findViewById(R.id.internal_path_button);
        confirmButton.setOnClickListener(this);
    }


    public void onClick(final View v) {
        if (v == confirmButton) {
            if (pathInput != null) {
                final CharSequence widgetPath0 = pathInput.getText();
                if (widgetPath0 != null && pathInput.length() > 7) {
                    CharSequence widgetPath;
                    final String s7 = widgetPath0.subSequence(0, 7).toString();
                    if (widgetPath0.length() > 7 && !s7.equals("http://") && !widgetPath0.toString().startsWith("https://"))
                        widgetPath = "http://" + widgetPath0;
                    else
                        widgetPath = widgetPath0;

                    Toast.makeText(getContext(), R.string.widget_path_ok, Toast.LENGTH_SHORT).show();

                    // Dismissed before saving. commit writes the value synchronously right after.
                    dismiss();

                    // save the value
                    final SharedPreferences sp = activity.getPreferences(0);
                    // Saved to the activity's private preferences (mode 0), so only LayersActivity
                    // reads it back.
                    final SharedPreferences.Editor editor = sp.edit();
                    editor.putString(WidgetController.PATH_KEY, widgetPath.toString());
                    editor.commit();
                } else
                    Toast.makeText(getContext(), R.string.widget_path_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the saved widget path to the AutoCompleteTextView
     */
    public void loadSavedPath() {
        // Same preferences and key as onClick, so a saved path shows up the next time the dialog
        // opens.
        final SharedPreferences sp = activity.getPreferences(0);
        final String path = sp.getString(WidgetController.PATH_KEY, "");
        if (pathInput != null) {
            pathInput.setText(path);
        }
    }

}
