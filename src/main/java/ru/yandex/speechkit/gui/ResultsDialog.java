/*
 * Lists recognition hypotheses and hands the one the user taps back to RecognizerActivity. Tapping
 * a row or its button sets resultSelected, dismisses the dialog and passes the row text to
 * onRecognitionDoneInternal, while Cancel and back only dismiss. onStop then reports error code 8
 * through onErrorInternal when no row was chosen.
 */
package ru.yandex.speechkit.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Shows up list of recognition hypotheses.
 * <p/>
 * Dialog has list of items with recognition hypotheses and one button:
 * <ul>
 * <li>Cancel
 * </ul>
 * <p/>
 * Selecting a recognition hypothesis calls {@link RecognizerActivity#onRecognitionDoneInternal(String)};
 * closing the dialog without a selection calls {@link RecognizerActivity#onErrorInternal(ru.yandex.speechkit.Error)}.
 *
 */
public class ResultsDialog extends AlertDialog {
    /**
     * Must be set before dismiss(), since onStop checks it to decide whether to report an error.
     */
    boolean resultSelected;
    final RecognizerActivity recognizerActivity;
    final ResourceRegistery R;

    public ResultsDialog(Context context, RecognizerActivity activity, List<String> items) {
        super(context);
        this.recognizerActivity = activity;
        R = ResourceRegistery.getInstance();

        setTitle(R.__("string", "bro_common_speech_dialog_title"));
        setInverseBackgroundForced(true);
        // 0 leaves the dialog without an icon.
        setIcon(0);

        View view = View.inflate(context, R.__("layout", "bro_common_speech_search_list"), null);
        Button cancelButton = (Button) view.findViewById(R.__("id", "bro_common_speech_cancel"));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ListView results = (ListView) view.findViewById(R.__("id", "bro_common_speech_list"));
        results.setAdapter(new ResultsAdapter(getContext(), R.__("layout", "bro_common_speech_search_list_item"), items));

        setView(view);
    }

    @Override
    public void onStop() {
        if (!resultSelected) {
            recognizerActivity.onErrorInternal(ru.yandex.speechkit.Error.fromCode(8));
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    /**
     * Binds each hypothesis to a recycled row; the row and its image button both carry a Holder
     * whose position points at the item the row shows.
     */
    class ResultsAdapter extends ArrayAdapter<String> {
        public ResultsAdapter(Context context, int id, List<String> items) {
            super(context, id, items);
        }

        /**
         * Sets resultSelected before dismiss() so this selection is not reported as an error, then
         * reads the text through the Holder tag of the tapped row.
         */
        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                resultSelected = true;
                dismiss();
                Holder holder = (Holder) v.getTag();
                recognizerActivity.onRecognitionDoneInternal(getItem(holder.position));
            }
        };

        /**
         * Same steps as itemClickListener, triggered by the row's image button, whose tag is the
         * same Holder.
         */
        private View.OnClickListener tapAheadClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                resultSelected = true;
                dismiss();
                Holder holder = (Holder) v.getTag();
                String text = getItem(holder.position);
                recognizerActivity.onRecognitionDoneInternal(text);
            }
        };

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            Holder holder;
            // New rows get their Holder and listeners once; recycled rows reuse the Holder stored
            // in their tag.
            if (view == null) {
                view = View.inflate(getContext(), R.__("layout", "bro_common_speech_search_list_item"), null);
                view.setOnClickListener(itemClickListener);

                holder = new Holder();
                holder.textView = (TextView) view.findViewById(R.__("id", "bro_common_speech_text"));
                holder.button = (ImageButton) view.findViewById(R.__("id", "bro_common_speech_button"));
                holder.button.setTag(holder);
                holder.button.setFocusable(true);
                holder.button.setClickable(true);
                holder.button.setOnClickListener(tapAheadClickListener);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            // Updated on every bind, so listeners on a recycled row resolve the item it now shows
            // rather than the one it was created for.
            holder.position = position;
            holder.textView.setText(getItem(position));
            view.setOnClickListener(itemClickListener);
            return view;
        }

        class Holder {
            int position;
            TextView textView;
            ImageButton button;
        }
    }
}
