/*
 * Bottom-docked dialog for picking a province, city and district from the tree returned by
 * AssetJsonUtils.getCityList, in which each AddsBean's getListData holds the next level down. A
 * single RecyclerView shows currentList. The item-click handler stores each pick, moves currentTab
 * from province to city to district, and refills the list with the pick's children. A district
 * pick, or a pick with no children, ends the flow: the listener gets the picks and their
 * dash-joined names, and the dialog dismisses. The three tab labels show the picks, and tapping
 * one goes back to that level.
 */
package app.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribenia.common.R;
import com.pribenia.common.bean.AddsBean;

import org.jetbrains.annotations.NotNull;

import app.util.AssetJsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区3级地址选择器
 */

public class AddressDialog extends Dialog implements View.OnClickListener {

    /**
     * Tab indices. As final fields with constant values they can serve as switch case labels.
     * currentTab holds the level the list is showing now.
     */
    public final int tabProvince = 0;
    public final int tabCity = 1;
    public final int tabDistrict = 2;
    public int currentTab = tabProvince;

    public TextView tvProvince;
    public TextView tvCity;
    public TextView tvDistrict;
    public RecyclerView recyclerView;
    /**
     * The adapter is built with this list, and each level change clears and refills it in place
     * before notifying the adapter, so it has to remain the same instance.
     */
    public List<AddsBean> currentList;
    public AddressAdapter adapter;

    /**
     * cityList and districtList are the children of the last picked province and city, and stay
     * null until those picks are made.
     */
    public List<AddsBean> provinceList;
    public List<AddsBean> cityList;
    public List<AddsBean> districtList;
    /**
     * Current picks. A pick at a higher level resets the lower ones to null.
     */
    public AddsBean selectedProvince;
    public AddsBean selectedCity;
    public AddsBean selectedDistrict;
    public OnAddressSelectedListener listener;
    /**
     * Text placed in the next level's tab after a pick, read from common_please_select.
     */
    public String hint;

    /**
     * Resource id that AddressAdapter uses as its normal item color.
     */
    public int defaultColor = R.color.ys_999999;//默认字体颜色

    /**
     * Collects the context and color resource ids for the dialog, and build hands this builder to
     * the dialog constructor. The dialog reads textColor and hintTextColor for the tabs.
     */
    public static class AddressDialogBuilder {

        public String label = "TentuKan";
        public boolean cancelable;

        /**
         * Color resource for the active tab; hintTextColor is used for the other tabs and for
         * their hint text.
         */
        public int textColor = R.color.ys_them_color;//字体颜色
        public int hintTextColor = R.color.ys_999999;//提示字体颜色


        public int secondaryColor = R.color.ys_them_color;
        public int secondaryHintColor = R.color.ys_999999;
        public int tertiaryColor = R.color.ys_them_color;
        public Context context;

        public AddressDialogBuilder(Context context) {
            this.context = context;
        }

        public AddressDialogBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public AddressDialogBuilder setSecondaryHintColor(int color) {
            this.secondaryHintColor = color;
            return this;
        }

        public AddressDialogBuilder setSecondaryColor(int secondaryColor) {
            this.secondaryColor = secondaryColor;
            return this;
        }

        public AddressDialogBuilder setHintTextColor(int hintTextColor) {
            this.hintTextColor = hintTextColor;
            return this;
        }

        public AddressDialogBuilder setTertiaryColor(int tertiaryColor) {
            this.tertiaryColor = tertiaryColor;
            return this;
        }

        public AddressDialogBuilder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public String getLabel() {
            return label;
        }

        public int getSecondaryColor() {
            return secondaryColor;
        }

        public int getTertiaryColor() {
            return tertiaryColor;
        }

        public int getHintTextColor() {
            return hintTextColor;
        }

        public int getTextColor() {
            return textColor;
        }

        public Context getContext() {
            return context;
        }

        public int getSecondaryHintColor() {
            return secondaryHintColor;
        }

        public AddressDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public AddressDialog build() {
            return new AddressDialog(this);
        }
    }

    /**
     * Kept so that updateTabColors can resolve colors against its context.
     */
    public AddressDialogBuilder builder;

    public AddressDialog(AddressDialogBuilder builder) {
        this(builder.context, builder);
    }

    public AddressDialogBuilder getBuilder() {
        return builder;
    }

    public AddsBean getSelectedProvince() {
        return selectedProvince;
    }

    public AddsBean getSelectedCity() {
        return selectedCity;
    }

    public AddsBean getSelectedDistrict() {
        return selectedDistrict;
    }

    /**
     * Receives the picks, where lower levels may be null, along with their names joined by dashes.
     */
    public interface OnAddressSelectedListener {
        void onAddressSelected(AddsBean province, AddsBean city, AddsBean district, String address);
    }

    public void setListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Inflates the layout, colors the tabs, loads the province list and wires the item-click flow.
     * Every color is a resource id, resolved here through ContextCompat.
     */
    public AddressDialog(@NonNull Context context, AddressDialogBuilder builder) {
        super(context, R.style.DNDialogTheme);//初始定义theme

        this.builder = builder;

        setContentView(R.layout.address_window_layout);
        hint = builder.context.getString(R.string.common_please_select);

        // tv1 to tv3 are the province, city and district tabs, and rcv lists the current level.
        tvProvince = findViewById(R.id.tv1);
        tvCity = findViewById(R.id.tv2);
        tvDistrict = findViewById(R.id.tv3);
        recyclerView = findViewById(R.id.rcv);
        tvProvince.setHintTextColor(ContextCompat.getColor(context, builder.getHintTextColor()));
        tvProvince.setTextColor(ContextCompat.getColor(context, builder.getTextColor()));
        tvCity.setHintTextColor(ContextCompat.getColor(context, builder.getHintTextColor()));
        tvCity.setTextColor(ContextCompat.getColor(context, builder.getTextColor()));
        tvDistrict.setHintTextColor(ContextCompat.getColor(context, builder.getHintTextColor()));
        tvDistrict.setTextColor(ContextCompat.getColor(context, builder.getTextColor()));
        tvProvince.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvDistrict.setOnClickListener(this);

        // 设置Dialog底部对齐
        Window window = getWindow();
        // Docks the dialog at the bottom, full width, as tall as its content.
        window.setGravity(Gravity.BOTTOM);//底部
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        currentList = new ArrayList<>();
        // The root level. Its items carry their cities, and each city carries its districts.
        provinceList = AssetJsonUtils.getCityList(builder.context);

        currentList.addAll(provinceList);
        // With no provinces the constructor returns before the adapter is created, so adapter
        // stays null, which onClick checks for.
        if (currentList == null || currentList.isEmpty()) return;

        recyclerView.setLayoutManager(new LinearLayoutManager(builder.context));
        adapter = new AddressAdapter(currentList);
        recyclerView.setAdapter(adapter);

        // Each pick moves down one level: it stores the pick, clears the lower picks, updates the
        // tab labels and colors, then either reports and closes or lists the pick's children.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                List<?> data = adapter.getData();
                // position indexes currentList, the level shown at the time of the tap.
                AddsBean addsBean = (AddsBean) data.get(position);

                switch (currentTab) {
                    case tabProvince:
                        currentTab = tabCity;
                        selectedProvince = addsBean;
                        // A new province drops the earlier city and district, and blanks and
                        // disables the district tab until a city is chosen.
                        selectedCity = null;
                        selectedDistrict = null;
                        cityList = addsBean.getListData();
                        tvProvince.setText(addsBean.getName());
                        tvCity.setText(hint);
                        tvCity.setEnabled(true);

                        tvDistrict.setText("");
                        tvDistrict.setEnabled(false);
                        break;
                    // A city pick keeps the province, drops any district and enables the district
                    // tab showing the hint.
                    case tabCity:
                        currentTab = tabDistrict;
                        selectedCity = addsBean;
                        selectedDistrict = null;
                        districtList = addsBean.getListData();
                        tvCity.setText(addsBean.getName());
                        tvCity.setEnabled(true);
                        tvDistrict.setText(hint);
                        tvDistrict.setEnabled(true);
                        break;
                    // A district pick wraps currentTab back to province, and the check below reads
                    // that as the end of the flow.
                    case tabDistrict:
                        currentTab = tabProvince;
                        selectedDistrict = addsBean;
                        tvDistrict.setText(addsBean.getName());
                        tvCity.setEnabled(true);
                        tvDistrict.setEnabled(true);
                        break;
                }
                // Highlights the tab of the level that is now active.
                updateTabColors(currentTab);

                // Finishes once the district is picked or the picked item has no children.
                // Example: picks P, C, D give listener(P, C, D, "P-C-D"), while a province P with
                // an empty list gives listener(P, null, null, "P").
                if (currentTab == tabProvince || addsBean == null || addsBean.getListData() == null || addsBean.getListData().isEmpty()) {
                    if (listener != null) {
                        StringBuilder sb = new StringBuilder();
                        if (selectedProvince != null) {
                            sb.append(selectedProvince.getName());
                        }
                        if (selectedCity != null) {
                            sb.append("-" + selectedCity.getName());
                        }
                        if (selectedDistrict != null) {
                            sb.append("-" + selectedDistrict.getName());
                        }
                        listener.onAddressSelected(selectedProvince, selectedCity, selectedDistrict, sb.toString());
                    }
                    dismiss();
                } else {
                    // Shows the pick's children as the next level.
                    if (currentTab != tabProvince) {
                        currentList.clear();
                        currentList.addAll(addsBean.getListData());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Gives the tab at selectedTab the builder's textColor and the other two its hintTextColor.
     * Any other value changes nothing.
     */
    public void updateTabColors(int selectedTab) {
        switch (selectedTab) {
            case tabProvince:
                tvProvince.setTextColor(ContextCompat.getColor(builder.getContext(), builder.getTextColor()));
                tvCity.setTextColor(ContextCompat.getColor(builder.getContext(), builder.getHintTextColor()));
                tvDistrict.setTextColor(ContextCompat.getColor(builder.getContext(), builder.getHintTextColor()));
                break;
            case tabCity:
                tvProvince.setTextColor(ContextCompat.getColor(builder.getContext(), builder.getHintTextColor()));
                tvCity.setTextColor(ContextCompat.getColor(builder.getContext(), builder.getTextColor()));
                tvDistrict.setTextColor(ContextCompat.getColor(builder.getContext(), builder.getHintTextColor()));
                break;
            case tabDistrict:
                tvProvince.setTextColor(ContextCompat.getColor(builder.getContext(), builder.getHintTextColor()));
                tvCity.setTextColor(ContextCompat.getColor(builder.getContext(), builder.getHintTextColor()));
                tvDistrict.setTextColor(ContextCompat.getColor(builder.getContext(), builder.getTextColor()));
                break;
        }
    }

    /**
     * Tapping a tab returns to that level, lists it and marks the earlier choice; choices at other
     * levels stay until a new pick replaces them, or a pick above drops them.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv1) {
            currentTab = tabProvince;
            currentList.clear();
            currentList.addAll(provinceList);
            // The highlighted item is set only here. Picks in the list leave it unchanged, so the
            // earlier choice shows only after returning through a tab.
            if (adapter != null) {
                adapter.setSelectedItem(selectedProvince);
            }
        } else if (v.getId() == R.id.tv2) {
            currentTab = tabCity;
            currentList.clear();
            currentList.addAll(cityList);
            if (adapter != null) {
                adapter.setSelectedItem(selectedCity);
            }
        } else if (v.getId() == R.id.tv3) {
            currentTab = tabDistrict;
            currentList.clear();
            currentList.addAll(districtList);
            if (adapter != null) {
                adapter.setSelectedItem(selectedDistrict);
            }
        }
        updateTabColors(currentTab);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Lists entries by name. The entry whose code equals selectedItem's code gets selectedColor,
     * and the others get normalColor.
     */
    public class AddressAdapter extends BaseQuickAdapter<AddsBean, BaseViewHolder> {

        /**
         * Both are resource ids, resolved against the adapter's context in convert.
         */
        public int normalColor = defaultColor;//普通颜色
        public int selectedColor = R.color.ys_them_color;//选择颜色
        public AddsBean selectedItem;

        public AddressAdapter(@Nullable List<AddsBean> addsBeans) {
            super(R.layout.address_convert_item, addsBeans);
        }

        public void setSelectedItem(AddsBean item) {
            selectedItem = item;
        }

        public void setSelectedColor(int color) {
            this.selectedColor = color;
        }

        public void setNormalColor(int color) {
            this.normalColor = color;
        }

        @Override
        public void convert(@NotNull BaseViewHolder holder, AddsBean item) {
            holder.setText(R.id.tvName, item.getName());
            // Compares codes rather than references, so a bean from another list with an equal
            // code is highlighted too.
            if (selectedItem != null && selectedItem.getCode().equals(item.getCode())) {
                holder.setTextColor(R.id.tvName, ContextCompat.getColor(getContext(), selectedColor));
            } else {
                holder.setTextColor(R.id.tvName, ContextCompat.getColor(getContext(), normalColor));
            }
        }
    }

}
