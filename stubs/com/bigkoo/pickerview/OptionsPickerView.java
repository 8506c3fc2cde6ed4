// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview): not served in any
// version. A plain dialog with a cancel/submit bar over a single-choice list; submit hands the
// picked item's index to the listener.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows form a plain scrolling list with the tapped row marked, unlike the library's wheel views.
 * Only one level of options is kept, so the listener's second and third indexes are always 0 here,
 * whereas the library can link up to three levels.
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Builder builder;
    private final Dialog dialog;
    private final ListView listView;
    private final List<String> items = new ArrayList<>();

    private OptionsPickerView(final Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(builder.titleBgColor);
        TextView cancel = barButton(context, builder.cancelText, builder.cancelColor);
        final TextView submit = barButton(context, builder.submitText, builder.submitColor);
        View gap = new View(context);
        bar.addView(cancel);
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);

        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setDivider(new ColorDrawable(builder.dividerColor));
        listView.setDividerHeight(1);
        listView.setAdapter(new ArrayAdapter<String>(context, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                row.setGravity(Gravity.CENTER);
                row.setPadding(0, dp(10), 0, dp(10));
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize);
                row.setTextColor(position == listView.getCheckedItemPosition()
                        ? builder.textColorCenter : builder.textColorOut);
                row.setText(getItem(position));
                return row;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) ->
                ((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged());

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);

        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            int picked = listView.getCheckedItemPosition();
            dialog.dismiss();
            if (builder.listener != null && picked != ListView.INVALID_POSITION) {
                builder.listener.onOptionsSelect(picked, 0, 0, submit);
            }
        });
    }

    private TextView barButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.subCalSize);
        button.setPadding(dp(16), dp(12), dp(16), dp(12));
        return button;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                builder.context.getResources().getDisplayMetrics());
    }

    /** The items shown, each by its text; the first one starts picked. */
    public void setPicker(List<?> optionsItems) {
        items.clear();
        for (Object item : optionsItems) {
            // Each row shows String.valueOf(item), while the library shows getPickerViewText() for
            // items that implement its IPickerViewData; this stub ignores that interface.
            items.add(String.valueOf(item));
        }
        ((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
        listView.clearChoices();
        if (!items.isEmpty()) {
            listView.setItemChecked(0, true);
        }
    }

    /** Shows the picker along the bottom of the screen. */
    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String cancelText = "Cancel";
        private String submitText = "OK";
        private int subCalSize = 17;
        private int contentTextSize = 18;
        private int titleBgColor = Color.LTGRAY;
        private int submitColor = Color.BLUE;
        private int cancelColor = Color.BLUE;
        private int textColorCenter = Color.BLACK;
        private int textColorOut = Color.GRAY;
        private int dividerColor = Color.LTGRAY;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        /** Text size (sp) of the cancel and submit buttons. */
        public Builder setSubCalSize(int size) {
            subCalSize = size;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        /** Colour of the picked item. */
        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        /** Colour of the other items. */
        public Builder setTextColorOut(int color) {
            textColorOut = color;
            return this;
        }

        /** Text size (sp) of the items. */
        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
