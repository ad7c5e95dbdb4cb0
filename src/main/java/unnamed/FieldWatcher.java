package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

/**
 * Auxillary class for tracking changes in text-editing control
 */
public class FieldWatcher implements TextWatcher {

    private CharSequence lastText = null;

    public FieldWatcher() {
        super();
    }
    
    /**
     * Removes every ColoredSpan. The text under a span is deleted too, unless that span keeps its
     * text.
     */
    protected void removeTokenSpans(Editable text) {
        ColoredSpan[] spans = text.getSpans(0, text.length(), ColoredSpan.class);
        if (spans != null && spans.length > 0) {
            for (int i = 0; i < spans.length; i++) {
                int start = text.getSpanStart(spans[i]);
                int end = text.getSpanEnd(spans[i]);
                if (!spans[i].getKeepText()){
                    text.delete(start, end);
                }
                text.removeSpan(spans[i]);
            }
        }
    }
    
    /**
     * Compares character by character, so span markup and the CharSequence type are ignored. Two
     * nulls are equal, and one null is unequal.
     */
    protected boolean textEquals(CharSequence a, CharSequence b) 
    {
        boolean result = true;
        if (a != b) {
            if (a == null && b != null || b == null && a != null) {
                result = false;
            } else if (a.length() == b.length()) {
                final int length = a.length();
                for (int i = 0; i < length; i++) {
                    if (a.charAt(i) != b.charAt(i)) {
                       return false;
                    }
                }
            } else {
                result = false;
            }
        }
        return result;
    }
    
    /**
     * Forgets the remembered text, so later edits no longer remove the
     * token spans.
     */
    public void clearLastText() {
        lastText = null;
    }
    
    /**
     * Remembers the text that was set programmatically. Once the text
     * differs from it, all token spans are removed.
     */
    public void setLastText(CharSequence text)
    {
        lastText = text;
    }
    
    /**
     * Called once the text first differs from the remembered one: the user has edited accepted
     * text, so its token spans are removed.
     */
    protected void onTextEdited(Editable text) {
        removeTokenSpans(text);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        Log.d("DialogManager", "afterTextChanged: " + text);
        // After the first change away from the remembered text, lastText becomes null, so later
        // edits leave the spans alone.
        if (lastText != null && !textEquals(text, lastText)) {
            Log.d("SearchAutoCompleteTextView", "clearing tokens: " + text + " " + lastText);
            onTextEdited(text);
            lastText = null;
        }
    }
}
