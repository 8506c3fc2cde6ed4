/*
 * Edits two emergency contacts for a product. initPage wires the views and asks ContactPresenter
 * for the stored data, which showRelationship puts into relationshipBean and the text fields. The
 * relation pickers read their choices from that same bean, so they open only once non-empty lists
 * have arrived. The chosen relations are kept in firstRelation and secondRelation, apart from the
 * bean. save copies the typed text into the bean and then passes the bean and both relations to
 * the presenter.
 */
package com.pribenia.danamega.components.page.act;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.OptionsPickerView;
import com.pribenia.common.bean.ContactRelationshipBean;
import com.pribenia.common.bean.NameTagBean;
import com.pribenia.danamega.R;
import com.pribenia.danamega.base.BaseAct;

import app.constants.IntentKeys;
import app.mvp.contract.ContactContract;
import app.presenter.ContactPresenter;
import app.util.DialogUtils;
import app.util.TextViewUtils;

import java.util.List;

/**
 * Emergency contacts of a product: a relative (relation from the server's lineal list) and another
 * contact (other list), each with name and mobile. The presenter saves them, refreshes the
 * details and calls showSaved.
 */
@Route(path = "/auth/UrgentContactAct")
public class UrgentContactAct extends BaseAct<ContactPresenter> implements ContactContract.ContactView {

    public TextView tvRelation1;
    public TextView tvRelation2;
    public EditText etName1;
    public EditText etMobile1;
    public EditText etName2;
    public EditText etMobile2;

    public String productId;
    /** The server's relation lists and saved contacts; the typed names and mobiles go into it on save. */
    public ContactRelationshipBean relationshipBean = new ContactRelationshipBean();
    /** Unpicked relations are sent without a type. */
    public NameTagBean firstRelation = new NameTagBean();
    public NameTagBean secondRelation = new NameTagBean();

    @Override
    public int getLayoutId() {
        return R.layout.activity_urgent_contact;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public void initPage(Bundle savedInstanceState) {
        productId = getIntent().getStringExtra(IntentKeys.productIdKey);
        naviView.setTvTitleText(getIntent().getStringExtra(IntentKeys.titleParamKey));
        // Created before the load call below and before any tap on save can use it.
        presenter = new ContactPresenter(this);

        tvRelation1 = findViewById(R.id.tvRelation1);
        tvRelation2 = findViewById(R.id.tvRelation2);
        etName1 = findViewById(R.id.etName1);
        etMobile1 = findViewById(R.id.etMobile1);
        etName2 = findViewById(R.id.etName2);
        etMobile2 = findViewById(R.id.etMobile2);
        // The list is read from relationshipBean at tap time, so once showRelationship has
        // replaced the bean, the pickers use the server's lists.
        tvRelation1.setOnClickListener(v -> pickRelation(relationshipBean.getLineal_list(), tvRelation1, true));
        tvRelation2.setOnClickListener(v -> pickRelation(relationshipBean.getOther_list(), tvRelation2, false));
        findViewById(R.id.btnSave).setOnClickListener(v -> save());

        presenter.loadEmergencyContact(getContext(), productId);
    }

    /**
     * first selects which of the two relation fields receives the pick; target displays the chosen
     * name.
     */
    private void pickRelation(List<NameTagBean> relations, TextView target, boolean first) {
        // Until non-empty lists have arrived, a tap opens nothing.
        if (relations == null || relations.isEmpty()) return;
        OptionsPickerView picker = DialogUtils.createOptionsPicker(this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // options1 is an index into the same list given to setPicker below.
                        NameTagBean relation = relations.get(options1);
                        if (first) {
                            firstRelation = relation;
                        } else {
                            secondRelation = relation;
                        }
                        // Only the label changes here; the name and mobile fields are left as they
                        // are.
                        target.setText(relation.getName());
                    }
                });
        picker.setPicker(relations);
        picker.show();
    }

    private void save() {
        // Typed values are copied into the bean only at save time; until then they stay in the
        // views.
        relationshipBean.setLinealName(TextViewUtils.getTextFromView(etName1));
        relationshipBean.setLinealMobile(TextViewUtils.getTextFromView(etMobile1));
        relationshipBean.setOtherName(TextViewUtils.getTextFromView(etName2));
        relationshipBean.setOtherMobile(TextViewUtils.getTextFromView(etMobile2));
        // The relations are sent separately from the bean, as the picked firstRelation and
        // secondRelation.
        presenter.saveContact(getContext(), relationshipBean, firstRelation, secondRelation, productId, createTime);
    }

    @Override
    public void showRelationship(ContactRelationshipBean relationshipBean) {
        // A null answer keeps the current bean and fields unchanged.
        if (relationshipBean == null) return;
        // Replacing the bean changes both the lists the pickers use and the object that save
        // fills.
        this.relationshipBean = relationshipBean;
        // Only the four text fields are filled here; the relation labels and the picked relations
        // change only through the pickers.
        etName1.setText(relationshipBean.getLinealName());
        etMobile1.setText(relationshipBean.getLinealMobile());
        etName2.setText(relationshipBean.getOtherName());
        etMobile2.setText(relationshipBean.getOtherMobile());
    }

    /**
     * Called once the contacts are saved.
     */
    @Override
    public void showSaved() {
        finish();
    }
}
