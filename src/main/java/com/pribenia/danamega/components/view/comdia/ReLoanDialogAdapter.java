/*
 * Picks one of five view types for each JSON row of the dialog list by its "type" string, and
 * registers the item providers that render those rows. The two button providers also receive the
 * dialog.
 */
package com.pribenia.danamega.components.view.comdia;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseProviderMultiAdapter;

import app.dialog.comdia.provider.ImageItemProvider;
import app.dialog.comdia.provider.InfoItemProvider;
import app.dialog.comdia.provider.MoreBtnItemProvider;
import app.dialog.comdia.provider.MsgItemProvider;
import app.dialog.comdia.provider.OneBtnItemProvider;

import java.util.List;

public class ReLoanDialogAdapter extends BaseProviderMultiAdapter<JSONObject> {
    /**
     * Types are consecutive ints from 0 to 4, in declaration order.
     */
    public static final int MESSAGE_TYPE = 0;
    public static final int SINGLE_BTN_TYPE = MESSAGE_TYPE + 1;
    public static final int MULTIPLE_BTN_TYPE = SINGLE_BTN_TYPE + 1;
    public static final int INFO_TYPE = MULTIPLE_BTN_TYPE + 1;
    public static final int IMAGE_TYPE = INFO_TYPE + 1;

    public ReLoanDialogAdapter(List<JSONObject> data, ReLoanDialog loanDialog) {
        super(data);

        addItemProvider(new MsgItemProvider());
        addItemProvider(new InfoItemProvider());
        addItemProvider(new ImageItemProvider());
        addItemProvider(new OneBtnItemProvider(loanDialog));
        addItemProvider(new MoreBtnItemProvider(loanDialog));
    }

    @Override
    public int getItemType(@org.jetbrains.annotations.NotNull List<? extends JSONObject> data, int position) {
        // A missing "type" gives null, and each comparison puts the literal first, so a null or
        // unknown type falls through to MESSAGE_TYPE instead of throwing.
        String type = data.get(position).getString("type");
        if ("message".equals(type)) {
            return MESSAGE_TYPE;
        } else if ("singleBtn".equals(type)) {
            return SINGLE_BTN_TYPE;
        } else if ("multipleBtn".equals(type)) {
            return MULTIPLE_BTN_TYPE;
        } else if ("info".equals(type)) {
            return INFO_TYPE;
        } else if ("image".equals(type)) {
            return IMAGE_TYPE;
        }
        return MESSAGE_TYPE;
    }
}
