/*
 * Styles TextViews in reloan dialog list items from the entity beans. applyText sets the text,
 * then sets a size only when it is positive and a color only when StringUtils.isHexColor accepts
 * it, so absent values keep the layout's defaults. applyButton does the same, also tints the
 * background, and installs a click handler that acts on the button type and may then close the
 * dialog. Both methods return at once when the view or the bean is null.
 */
package app.dialog.comdia;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.pribenia.danamega.components.view.comdia.ReLoanDialog;
import com.pribenia.danamega.components.view.comdia.entity.DNTextEntity;
import com.pribenia.danamega.components.view.comdia.entity.ReLoanBtnBean;

import app.device.report.ReLoanHelper;
import app.router.Router;
import app.util.StringUtils;

public class ReLoanTextStyler {

    public static void applyText(TextView view, DNTextEntity textBean) {
        if (view == null || textBean == null) return;
        view.setText(textBean.getText());
        if (textBean.getSize() > 0) {
            // setTextSize with one float argument uses sp units.
            view.setTextSize(textBean.getSize());
        }
        if (StringUtils.isHexColor(textBean.getColor())) {
            view.setTextColor(Color.parseColor(textBean.getColor()));
        }
    }

    public static void applyButton(TextView view, ReLoanBtnBean btnBean, ReLoanDialog dialog) {
        if (view == null || btnBean == null) return;
        view.setText(btnBean.getText());
        if (btnBean.getSize() > 0) {
            view.setTextSize(btnBean.getSize());
        }
        if (StringUtils.isHexColor(btnBean.getColor())) {
            view.setTextColor(Color.parseColor(btnBean.getColor()));
        }
        if (StringUtils.isHexColor(btnBean.getBgColor())) {
            try {
                ((GradientDrawable) view.getBackground().mutate()).setTint(Color.parseColor(btnBean.getBgColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        view.setOnClickListener(v -> {
            // Type 1 requests the product push for the button's pid, and type 2 opens its url
            // through Router. Any other type does nothing here.
            switch (btnBean.getType()) {
                case 1: {
                    ReLoanHelper.loadProductPush(v.getContext(), "1003", "1", null, btnBean.getPid());
                    break;
                }
                case 2: {
                    Router.openUrl(v.getContext(), btnBean.getUrl());
                    break;
                }
            }
            // After the action, close equal to 1 dismisses the dialog, which must then be
            // non-null; any other value keeps it open.
            if (btnBean.getClose() == 1) dialog.dismiss();
        });
    }
}
