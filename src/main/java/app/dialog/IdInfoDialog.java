/*
 * Shows a centered dialog where the user checks and edits a name, an ID number, and a day, month
 * and year; back presses and outside taps cannot cancel it. The constructor inflates the layout,
 * limits what the ID field accepts, mirrors that field into numberText, and fills every field from
 * the given bean through populate. It then wires the label and confirm clicks. Tapping numberText
 * focuses the ID field and raises the keyboard. setCallback and setIdInfo may be called after
 * construction, because confirm reads the callback and the bean only at click time.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pribenia.common.bean.IdInfoBean;
import com.pribenia.common.customize.IdNumEditText;
import com.pribenia.danamega.R;

import app.util.ScreenUtils;
import app.util.TextViewUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdInfoDialog<T> extends Dialog {

    public IdNumEditText idNumEdit;
    public TextView numberText;
    public EditText nameEdit, dayEdit, monthEdit, yearEdit;
    /**
     * The bean last passed non-null to populate. Confirm writes the edited values back into this
     * same object before handing it to the callback.
     */
    public IdInfoBean idInfo;
    public Button confirmButton;
    public Callback callback;

    public IdInfoDialog(@NonNull Context context, IdInfoBean info) {
        super(context, R.style.DNDialogTheme);
        setContentView(R.layout.id_font_info_dialog);

        numberText = findViewById(R.id.tvNum);
        nameEdit = findViewById(R.id.etName);
        idNumEdit = findViewById(R.id.etNum);
        dayEdit = findViewById(R.id.etDay);
        monthEdit = findViewById(R.id.etMonth);
        yearEdit = findViewById(R.id.etYear);
        confirmButton = findViewById(R.id.btnConfirm);

        InvalidCharFilter invalidCharFilter = new InvalidCharFilter();
        // If any character of an insertion falls outside InvalidCharFilter's allowed set, the
        // whole insertion is dropped.
        idNumEdit.setFilters(new InputFilter[]{invalidCharFilter});
        // Typed keys are further limited to the ten digits and the space character.
        idNumEdit.setKeyListener(DigitsKeyListener.getInstance("1234567890 "));
        idNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change to the field, typed or set in code, so numberText always
                // shows the field's full current text.
                numberText.setText(idNumEdit.getText());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 填充数据
        populate(info);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Width is the screen width less 40dp. For example, if dp2px returns 120 on a
        // 1080-pixel-wide screen, the dialog is 960 pixels wide, and its height wraps its content.
        window.setLayout(ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 40), ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);

        numberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusEditText(idNumEdit);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a callback, the dialog stays open and closing it is up to the callback.
                // Edits are written into the bean shown last (the constructor's or setIdInfo's),
                // or a new one when none was given.
                if(callback != null){
                    if (idInfo == null) idInfo = new IdInfoBean();
                    idInfo.setName(TextViewUtils.getTextFromView(nameEdit));
                    // Read with getNonSeparatorText, the counterpart of the setNonSeparatorText
                    // call in populate.
                    idInfo.setIdCardNumber(idNumEdit.getNonSeparatorText());
                    idInfo.setDay(TextViewUtils.getTextFromView(dayEdit));
                    idInfo.setMonth(TextViewUtils.getTextFromView(monthEdit));
                    idInfo.setYear(TextViewUtils.getTextFromView(yearEdit));
                    callback.onConfirm(idInfo);
                }else {
                    dismiss();
                }
            }
        });
    }

    private void populate(IdInfoBean info){
        // A null bean changes nothing: the fields keep their text and idInfo keeps its previous
        // value.
        if(info == null) {
            return;
        }
        idInfo = info;
        numberText.setText(info.getIdCardNumber());
        nameEdit.setText(info.getName());
        idNumEdit.setNonSeparatorText(info.getIdCardNumber());
        dayEdit.setText(info.getDay());
        monthEdit.setText(info.getMonth());
        yearEdit.setText(info.getYear());
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setIdInfo(IdInfoBean info) {
        populate(info);
    }

    public Callback getCallback() {
        return callback;
    }

    /**
     * Making the view focusable in both modes first lets requestFocus succeed even if the layout
     * made it non-focusable. showSoftInput with flag 0 then asks for the keyboard with no extra
     * flags.
     */
    public void focusEditText(EditText editText){
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText,0);
    }

    public interface Callback<T>{
        void onConfirm(T info);
    }

    /**
     * Input filter whose pattern matches any single character that is not in the listed class.
     * That class holds letters, digits, a CJK range, and many ASCII and full-width punctuation
     * marks.
     */
    public class InvalidCharFilter implements InputFilter {
        //正则表达式，匹配不需要的字符
        public Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_,.?!:;…~_\\-\"\"/@*+'()<>{}/[/]()<>{}\\[\\]=%&$|\\/♀♂#¥£¢€\"^` ，。？！：；……～“”、“（）”、（——）‘’＠‘·’＆＊＃《》￥《〈〉》〈＄〉［］￡［］｛｝｛｝￠【】【】％〖〗〖〗／〔〕〔〕＼『』『』＾「」「」｜﹁﹂｀．]");
        public InvalidCharFilter(){

        }
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher matcher = pattern.matcher(source);//通过正则表达式获取匹配字符的Matcher对象
            if (matcher.find()){ //查找是否有匹配的值
                // Returning an empty string replaces the whole inserted text with nothing. A
                // ten-character paste with one disallowed character therefore inserts none of it.
                return "";
            }
            return null; //不需要过滤null即可
        }
    }

}
