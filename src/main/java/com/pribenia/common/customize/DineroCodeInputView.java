/*
 * Code entry field built on an EditText: the constructor limits input to six digits and hides the
 * normal look, onTextChanged turns each edit into listener calls, and onDraw paints six square
 * boxes with one character in each. Until a listener is set, edits are not reported.
 */
package com.pribenia.common.customize;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Six-box code input: an EditText (digits, at most six) that draws each character in its own
 * box and reports every change, each typed character and the completed code.
 */
public class DineroCodeInputView extends AppCompatEditText {

    public static final int CODE_LENGTH = 6;

    /**
     * onTextChange runs on every edit, onCharInput only when characters were inserted, and
     * onInputFinished whenever the text reaches six characters.
     */
    public interface OnInputListener {
        void onTextChange(String text);

        void onCharInput(int len, char c, String text);

        void onInputFinished(String text);
    }

    private OnInputListener onInputListener;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public DineroCodeInputView(Context context) {
        this(context, null);
    }

    public DineroCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setCursorVisible(false);
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        // Stroke width is 2 dp converted to pixels, e.g. 4 px at density 2.
        boxPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnInputListener(OnInputListener listener) {
        this.onInputListener = listener;
    }

    public String getInput() {
        return getText() == null ? "" : getText().toString();
    }

    public void clearInput() {
        setText("");
    }

    /** Redraws the boxes and puts the caret after the last character. */
    public void refreshInput() {
        setSelection(getInput().length());
        invalidate();
    }

    public void setText(String text) {
        // This overloads rather than overrides setText(CharSequence): a String longer than six is
        // cut here, e.g. "1234567" becomes "123456", and null passes on unchanged.
        setText((CharSequence) (text != null && text.length() > CODE_LENGTH ? text.substring(0, CODE_LENGTH) : text));
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also runs from the TextView constructor, before the listener can be set.
        if (onInputListener == null) {
            return;
        }
        String input = text.toString();
        onInputListener.onTextChange(input);
        // lengthAfter is 0 on a deletion, so only onTextChange fires then; on insertion the last
        // inserted character is reported, e.g. typing 7 after "12" gives start 2, lengthAfter 1
        // and onCharInput(3, '7', "127").
        if (lengthAfter > 0 && start + lengthAfter <= input.length()) {
            onInputListener.onCharInput(input.length(), input.charAt(start + lengthAfter - 1), input);
        }
        // Fires whenever an edit leaves six characters, including a setText of six.
        if (input.length() == CODE_LENGTH) {
            onInputListener.onInputFinished(input);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the platform text and caret are never drawn; the boxes
        // below are the whole display.
        String input = getInput();
        float gap = 8 * getResources().getDisplayMetrics().density;
        float available = getWidth() - getPaddingLeft() - getPaddingRight();
        // The box side is the smaller of the width share and the inner height, e.g. at density 2
        // the gap is 16 px, and a 600 by 60 view with no padding gets min(86.7, 60) = 60, so the
        // row is 440 wide and starts at 80.
        float size = Math.min((available - gap * (CODE_LENGTH - 1)) / CODE_LENGTH,
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (available - size * CODE_LENGTH - gap * (CODE_LENGTH - 1)) / 2;
        float top = (getHeight() - size) / 2;
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Ascent is negative and descent positive, so subtracting half their sum centres the
        // glyphs on the middle of the box.
        float baseline = top + size / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < CODE_LENGTH; i++) {
            float x = left + i * (size + gap);
            box.set(x, top, x + size, top + size);
            // Filled boxes and the next one to fill use the text colour, the rest the hint colour.
            boxPaint.setColor(i <= input.length() ? getCurrentTextColor() : getCurrentHintTextColor());
            canvas.drawRoundRect(box, size / 8, size / 8, boxPaint);
            if (i < input.length()) {
                canvas.drawText(String.valueOf(input.charAt(i)), x + size / 2, baseline, textPaint);
            }
        }
    }
}
