/*
 * Shows text cut to a set number of lines, ending in an ellipsis and an arrow image, and opens a
 * popup with the full text when tapped. Text set from outside is kept in originalText by the
 * setText override. onMeasure rebuilds the shortened display from originalText whenever the layout
 * runs past collapsedLines, and installs the click listener that opens the popup. showPopup runs
 * only while no popup exists; its dismiss listener reinstalls the click listener and clears
 * popupWindow, and onDetachedFromWindow dismisses any open popup.
 */
package ru.yandex.yandexmapt.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.yandex.yandexmapt.R;

import unnamed.StyleableIds;

public class ExpandableTextView extends TextView {

    private final int defaultLines = 2;
    /**
     * Starts at 2; the XML constructors replace it with the first value of the styleable array,
     * and the Context-only constructor keeps 2.
     */
    private int collapsedLines = defaultLines;
    private final String separator = "  ";

    /**
     * True only during the setText call inside onMeasure, so the setText override does not
     * overwrite originalText with the shortened text.
     */
    private boolean applyingEllipsis = false;
    /**
     * Non-null exactly while a popup is shown, so it doubles as the "popup open" flag checked by
     * showPopup.
     */
    PopupWindow popupWindow;
    private CharSequence originalText;

    OnClickListener expandClickListener =
            new OnClickListener() {
                @Override
                public void onClick(View v) {
                    expandFromClick(ExpandableTextView.this);
                }
            };

    public static void expandFromClick(final ExpandableTextView expandableTextView) {
        expandableTextView.showPopup();
    }

    public ExpandableTextView (Context context) {
        super (context);
    }

    public ExpandableTextView (Context context, AttributeSet attrs) {
        super (context, attrs);
        readAttributes(attrs);
    }

    public ExpandableTextView (Context context, AttributeSet attrs, int defStyleAttr) {
        super (context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        // Index 0 is the first entry of that styleable array; the TypedArray must be recycled once
        // read.
        TypedArray a = getContext ().obtainStyledAttributes (attrs, StyleableIds.STYLEABLE_7F01007D, 0, 0);
        collapsedLines = a.getInt(0, defaultLines);
        a.recycle ();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void showPopup() {
        if (popupWindow == null) {
            // Marks the view selected and removes the click listener while the popup is open, so
            // taps on the view cannot open a second popup.
            setSelected(true);
            setOnClickListener(null);

            LayoutInflater inflater =
                    LayoutInflater.from(getContext());
            View contentView = inflater.inflate(R.layout.expandible_textview_popup, null);
            TextView textView = (TextView) contentView.findViewById(R.id.text);
            textView.setText(originalText);
            popupWindow = new PopupWindow(contentView);

            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);

            int[] viewCoor = new int[2];
            Rect windowRect = new Rect();

            getLocationInWindow(viewCoor);
            getWindowVisibleDisplayFrame(windowRect);

            // Space below the view's top and above it within the visible frame. Example: frame top
            // 50, bottom 1000, view top at 700 gives 300 below and 650 above, so the popup is
            // placed above.
            int listHeight = windowRect.bottom - viewCoor[1];
            int topHeight = viewCoor[1] - windowRect.top;

            View tail;
            if (listHeight < topHeight) {
                // With BOTTOM gravity the y offset counts up from the window bottom, so an offset
                // of listHeight puts the popup's bottom edge at the view's top.
                popupWindow.showAtLocation(this, Gravity.BOTTOM|Gravity.LEFT, viewCoor[0], listHeight);
                tail = contentView.findViewById(R.id.popupTailBottom);
            } else {
                popupWindow.showAsDropDown(this);
                tail = contentView.findViewById(R.id.popupTailTop);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tail.getLayoutParams();
            Drawable sizes = getContext().getResources().getDrawable(R.drawable.arrow_compact_down);
            layoutParams.leftMargin = (int) (getLayout().getLineWidth(getLayout().getLineCount() - 1) - sizes.getIntrinsicWidth()/2 - getPaint().measureText(separator));
            tail.setVisibility(VISIBLE);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setOnClickListener(expandClickListener);
                    setSelected(false);
                    popupWindow = null;
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        // Collapses only when the laid-out text needs more lines than collapsedLines; shorter text
        // is shown unchanged and gets no click listener here.
        if (layout != null && layout.getLineCount() > collapsedLines) {
            int len = 0;
            for (int i = 0; i < collapsedLines; i++) {
                // Sums the widths of the lines that may stay visible, e.g. 280 + 250 = 530 px for
                // two lines.
                len += layout.getLineWidth(i);
            }
            Drawable expandDrawable = getContext().getResources().getDrawable(R.drawable.arrow_compact_down);
            // Shortens originalText rather than the current text, so repeated measures start from
            // the full text. The width left for the arrow is subtracted from the budget.
            CharSequence newText =
                    TextUtils.ellipsize(originalText, getPaint(), len - expandDrawable.getIntrinsicWidth(), TextUtils.TruncateAt.END);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(newText);
            spannableStringBuilder.append(separator);

            ImageSpan drawableSpan =
                    new ImageSpan(getContext(), R.drawable.arrow_compact_down, DynamicDrawableSpan.ALIGN_BOTTOM);
            // The image span covers only the last of the two separator spaces, so one space
            // remains between the ellipsis and the arrow.
            spannableStringBuilder.setSpan(
                    drawableSpan,
                    spannableStringBuilder.length() - 1,
                    spannableStringBuilder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            setOnClickListener(expandClickListener);
            // The flag is raised around this setText so the shortened text is displayed without
            // replacing originalText.
            applyingEllipsis = true;
            setText (spannableStringBuilder);
            applyingEllipsis = false;
        }
    }

    public int getCollapsedLines() {
        return collapsedLines;
    }

    /**
     * Not re-applied immediately; the new value is used at the next measure pass.
     */
    public void setCollapsedLines(int collapsedLines) {
        this.collapsedLines = collapsedLines;
    }

    // Remembers the full text unless the ellipsized version is being applied
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (!applyingEllipsis) {
            this.originalText = text;
        }
    }

    /**
     * The full text last set from outside, not the shortened text on screen.
     */
    public CharSequence getOriginalText() {
        return originalText;
    }

}
