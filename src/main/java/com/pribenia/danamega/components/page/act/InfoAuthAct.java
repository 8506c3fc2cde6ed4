/*
 * Builds a form from items the server sends. initPage reads the product id, task type and title
 * from the intent, sets up the list and asks InfoPresenter for the items, which arrive in
 * showInfoTypes. Tapping a row opens a dialog that writes into that row's InfoTypeBean and redraws
 * the row, so the adapter's data holds the form state. Submit passes that same data to saveInfo,
 * and showSaved closes the screen after posting a refresh event.
 */
package com.pribenia.danamega.components.page.act;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.OptionsPickerView;
import com.pribenia.common.bean.InfoTypeBean;
import com.pribenia.common.bean.NameTagBean;
import com.pribenia.common.bean.RegisterBugBean;
import com.pribenia.danamega.R;
import com.pribenia.danamega.base.BaseAct;
import com.pribenia.danamega.components.page.conver.provider.auth.BasicInfoMultiAdapter;

import app.base.view.dialog.AddressDialog;
import app.constants.IntentKeys;
import app.mvp.contract.InfoTypeContract;
import app.presenter.InfoPresenter;
import app.util.DialogUtils;
import app.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The personal, job or bank form of a product (taskTypeKey): the server's items as rows (text,
 * select, notice); a "citySelect" row takes "province-city-district" from AddressDialog, an "enum"
 * row one of its note names from a picker. Submit saves and, once saved, returns to the details.
 */
@Route(path = "/auth/InfoAuthAct")
public class InfoAuthAct extends BaseAct<InfoPresenter> implements InfoTypeContract.InfoTypeView {

    public RecyclerView rcv;
    public BasicInfoMultiAdapter adapter;

    public String productId;
    public String taskType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_info_auth;
    }

    @Override
    public boolean isImmersive() {
        // Lets the layout draw under the status bar, with the title bar's spacer sized to the bar.
        return true;
    }

    @Override
    public void initPage(Bundle savedInstanceState) {
        productId = getIntent().getStringExtra(IntentKeys.productIdKey);
        taskType = getIntent().getStringExtra(IntentKeys.taskTypeKey);
        naviView.setTvTitleText(getIntent().getStringExtra(IntentKeys.titleParamKey));
        // Created before any listener below can fire, since both the submit button and
        // loadInfoItems use it.
        presenter = new InfoPresenter(this);

        rcv = findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BasicInfoMultiAdapter(new ArrayList<>());
        // The click gives the row position, which is used both to find the item and to redraw only
        // that row.
        adapter.setOnItemClickListener((a, v, position) -> selectValue(position));
        rcv.setAdapter(adapter);
        findViewById(R.id.btnSubmit).setOnClickListener(
                v -> presenter.saveInfo(getContext(), adapter.getData(), taskType, productId, createTime));

        // Loaded last, after the adapter exists, so showInfoTypes always has a list to fill.
        presenter.loadInfoItems(getContext(), taskType, productId);
    }

    /**
     * Only rows whose cate is citySelectKey or enumKey respond; a tap on any other row does
     * nothing.
     */
    private void selectValue(int position) {
        InfoTypeBean item = adapter.getItem(position);
        if (IntentKeys.citySelectKey.equals(item.getCate())) {
            AddressDialog dialog = new AddressDialog.AddressDialogBuilder(this).build();
            dialog.setListener((province, city, district, address) -> {
                // The listener also receives the separate parts, but only the combined address is
                // stored as the row's value.
                item.setValue(address);
                adapter.notifyItemChanged(position);
            });
            dialog.show();
        } else if (IntentKeys.enumKey.equals(item.getCate())) {
            List<NameTagBean> names = item.getNote();
            // An enum row with no note names opens no picker.
            if (names == null || names.isEmpty()) return;
            OptionsPickerView picker = DialogUtils.createOptionsPicker(this,
                    new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // options1 is an index into names, the same list given to setPicker
                            // below; the other two columns are not used.
                            item.setValue(names.get(options1).getName());
                            adapter.notifyItemChanged(position);
                        }
                    });
            picker.setPicker(names);
            picker.show();
        }
    }

    @Override
    public void showInfoTypes(List<InfoTypeBean> infoTypes) {
        // Replaces all rows, so values picked before the items arrived are dropped.
        adapter.setList(infoTypes);
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Called once the form is saved: the product details reload and this screen closes.
     */
    @Override
    public void showSaved() {
        ToastUtils.showShortToastRes(R.string.common_save_success);
        // Posted before finish so that any subscriber to refreshProductDetailsAction reloads the
        // product.
        EventBus.getDefault().post(new RegisterBugBean(IntentKeys.BroadcastAction.refreshProductDetailsAction));
        finish();
    }
}
