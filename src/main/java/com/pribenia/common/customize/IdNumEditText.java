/*
 * Keeps the field's text in groups of four separated by single spaces while the user types. After
 * each change the watcher strips every space, regroups the rest and writes it back. It then puts
 * the caret after the same number of non-space characters it followed before. The formatting flag
 * stops that write-back from re-running the watcher. getNonSeparatorText and setNonSeparatorText
 * convert between this grouped form and the plain string.
 */
package com.pribenia.common.customize;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText for an ID number shown in groups of four characters separated by spaces, e.g.
 * "3201 0101 9000 0001"; getNonSeparatorText() gives the number without the spaces.
 */
public class IdNumEditText extends AppCompatEditText {

    private static final char SEPARATOR = ' ';
    private static final int GROUP = 4;

    private boolean formatting;

    public IdNumEditText(Context context) {
        this(context, null);
    }

    public IdNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Set only while the replace below runs, so the afterTextChanged that the replace
                // triggers does nothing.
                if (formatting) {
                    return;
                }
                String formatted = format(strip(s.toString()));
                // Text that is already grouped is left untouched, which also leaves the caret
                // where the user put it.
                if (formatted.equals(s.toString())) {
                    return;
                }
                // The caret keeps its place among the characters that are not separators.
                int kept = strip(s.subSequence(0, Math.max(0, getSelectionEnd())).toString()).length();
                formatting = true;
                s.replace(0, s.length(), formatted);
                formatting = false;
                // Walks the new text until kept non-space characters are passed: typing into
                // "1234" gives "12345" with the caret at 5, so kept is 5, and the walk over "1234
                // 5" stops at 6, the end.
                int caret = 0;
                for (int seen = 0; caret < s.length() && seen < kept; caret++) {
                    if (s.charAt(caret) != SEPARATOR) {
                        seen++;
                    }
                }
                setSelection(Math.min(caret, s.length()));
            }
        });
    }

    public String getNonSeparatorText() {
        return getText() == null ? "" : strip(getText().toString());
    }

    public void setNonSeparatorText(String text) {
        setText(format(strip(text == null ? "" : text)));
    }

    private static String strip(String text) {
        // Removes every space wherever it sits, including spaces the user typed.
        return text.replace(String.valueOf(SEPARATOR), "");
    }

    /**
     * Adds a space before every fourth character after the first, so "123456789" becomes "1234
     * 5678 9"; the result never ends with a space.
     */
    private static String format(String plain) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < plain.length(); i++) {
            if (i > 0 && i % GROUP == 0) {
                sb.append(SEPARATOR);
            }
            sb.append(plain.charAt(i));
        }
        return sb.toString();
    }
}
