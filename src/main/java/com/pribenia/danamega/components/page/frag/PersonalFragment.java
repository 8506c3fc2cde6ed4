/*
 * Shows the personal-center page: a masked username, order shortcuts with unread dots, settings
 * and complaint links, and a three-column grid whose items open their link URL. initView calls
 * updateUserInfo and then setupList, and updateUserInfo runs again on pull-to-refresh and whenever
 * the fragment is shown. When logged in it fires two independent async requests. One fills the two
 * link URLs and their labels and may show the dot on view1. The other caches the red-notice list
 * and may show the dot on view2. A dot stays visible until its order shortcut is clicked, which
 * stores the dot's id in UserCache so the same id is not shown again.
 */
package com.pribenia.danamega.components.page.frag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pribenia.common.MVPAppFragment;
import com.pribenia.common.bean.PersonalConvertBean;
import com.pribenia.common.bean.PersonalRedNoticeEntity;
import com.pribenia.danamega.R;
import com.pribenia.danamega.components.page.conver.PersonalConvert;
import com.pribenia.danamega.components.page.act.OrderActivity;
import com.pribenia.httpmodule.base.AppBaseBean;

import app.api.ApiRequests;
import app.http.client.callback.ApiCallback;
import app.router.Router;
import app.util.AssetJsonUtils;
import app.util.StringUtils;
import app.util.UserCache;
import app.util.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalFragment extends MVPAppFragment {

    @BindView(R.id.rcv)
    RecyclerView rcv;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv5)
    TextView tv5;


    /**
     * One drawable per grid cell; initConvertBeans turns each entry into a PersonalConvertBean
     * holding only the image resource.
     */
    private int[] localImageRes = new int[]{R.drawable.personal_item1, R.drawable.personal_item2, R.drawable.personal_item3};

    /**
     * Adapter and list are created together in setupList; the adapter renders convertBeans, so
     * item clicks index the same list.
     */
    private PersonalConvert adapter;
    private List<PersonalConvertBean> convertBeans;

    @Override
    public int getLayoutId() {
        return R.layout.personal_fragment;
    }

    @Override
    public void initView(View view) {

        updateUserInfo();

        setupList();
    }

    private void initConvertBeans() {
        for (int i = 0; i < localImageRes.length; i++) {
            PersonalConvertBean personalConvertBean = new PersonalConvertBean();
            personalConvertBean.setLocImgRes(localImageRes[i]);
            convertBeans.add(personalConvertBean);
        }
    }

    /**
     * When logged out nothing is requested, a pull's spinner stops and the username text is left
     * unchanged.
     */
    private void updateUserInfo() {
        // This runs on the first initView call before setupList has attached the refresh listener;
        // srl is already bound, so stopping the spinner is harmless here.
        if (!UserManager.getInstance().isLoggedIn()) {
            srl.setRefreshing(false);
            return;
        }

        tvUserName.setText(StringUtils.maskPhoneNumber(UserManager.getInstance().refreshPersonalBean().getUsername()));
        // Only this response's callbacks stop the refresh spinner; requestRedNotices does not
        // touch it.
        requestPersonalInfo();
        requestRedNotices();
    }

    private void requestPersonalInfo() {
        ApiRequests.getPersonalCenter(new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(AppBaseBean<JSONObject> bean) {
                srl.setRefreshing(false);

                // extendLists arrives as a JSON array string. Each entry with a known key supplies
                // one link URL and a label whose spaces become line breaks, e.g. "Help Center"
                // shows as "Help" over "Center". A later entry with the same key overwrites an
                // earlier one.
                if (!TextUtils.isEmpty(bean.getData().getString("extendLists"))) {
                    List<PersonalConvertBean> personalConvertBeans = AssetJsonUtils.parseArray(bean.getData().getString("extendLists"), PersonalConvertBean.class);

                    for (int i = 0; i < personalConvertBeans.size(); i++) {
                        if (!TextUtils.isEmpty(personalConvertBeans.get(i).getKey())) {

                            PersonalConvertBean personalConvertBean = personalConvertBeans.get(i);
                            if (personalConvertBeans.get(i).getKey().equals("set_up")) {
                                settingsUrl = personalConvertBean.getLinkUrl();
                                tv5.setText(personalConvertBean.getTitle().replace(" ", "\n"));
                            } else if (personalConvertBeans.get(i).getKey().equals("tousuzhongxin")) {
                                complaintUrl = personalConvertBean.getLinkUrl();
                                tv4.setText(personalConvertBean.getTitle().replace(" ", "\n"));
                            }
                        }
                    }
                }

                // Show the order dot unless this red point id was already seen
                if ("1".equals(bean.getData().getString("ifRedPoint"))) {
                    String cache = UserCache.getString("OrderType1");
                    if (null == cache || !cache.equals(bean.getData().getString("redPointId"))) {
                        showDot(view1, bean.getData().getString("redPointId"));
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                srl.setRefreshing(false);
            }
        }, new HashMap<>());
    }

    private void setupList() {
        // Three columns, matching the three entries in localImageRes.
        rcv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        convertBeans = new ArrayList<>();
        adapter = new PersonalConvert(convertBeans);
        rcv.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Router.openUrl(getActivity(), convertBeans.get(position).getLinkUrl());
            }
        });

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateUserInfo();
            }
        });
    }

    /**
     * The visibility check makes the cache write happen only once per shown dot. The tag stored is
     * the id that showDot set.
     */
    private void hideDot(View view, String cacheKey) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            UserCache.put(cacheKey, (String) view.getTag());
        }
    }

    /**
     * The id is kept as the view's tag so that hideDot can persist it without a separate field.
     */
    private void showDot(@NonNull View view, @NonNull String id) {
        view.setVisibility(View.VISIBLE);
        view.setTag(id);
    }

    /**
     * Works from the JSON cached under "RedDotData" rather than from a response, so it sees
     * whatever requestRedNotices last stored. Each "repayment" entry whose time differs from the
     * cached "OrderType2" calls showDot, so the tag ends up as the last such time. With times A
     * then B and cache A, only B shows, with tag B. With cache B, A shows, with tag A.
     */
    private void showRepaymentDots() {
        String data = UserCache.getString("RedDotData");
        if (!TextUtils.isEmpty(data)) {
            List<PersonalRedNoticeEntity> list = AssetJsonUtils.parseArray(data, PersonalRedNoticeEntity.class);
            if (null != list && list.size() != 0) {
                for (PersonalRedNoticeEntity entity : list) {
                    if ("repayment".equals(entity.getType())) {
                        String cache = UserCache.getString("OrderType2");
                        if (null == cache || !cache.equals(entity.getTime())) {
                            showDot(view2, entity.getTime());
                        }
                    }
                }
            }
        }
    }

    private void requestRedNotices() {
        ApiRequests.getRedNotice(new ApiCallback<List<PersonalRedNoticeEntity>>() {
            @Override
            public void onSuccess(AppBaseBean<List<PersonalRedNoticeEntity>> bean) {
                List<PersonalRedNoticeEntity> list = bean.getData();
                // The list is cached before the size check, so an empty or null result still
                // replaces the previously cached data.
                UserCache.put("RedDotData", AssetJsonUtils.toJson(list));
                if (null != list && list.size() != 0) {
                    showRepaymentDots();
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        }, new HashMap<>());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes each time the fragment is shown again, so dots and links reflect the latest
        // server state.
        if (!hidden) {
            updateUserInfo();
        }
    }

    @OnClick({R.id.ivMsg, R.id.order0, R.id.order1, R.id.order2, R.id.order3, R.id.llServer, R.id.llSettings})
    public void viewClick(View view) {
        // The bundle is created for every case but only filled for the order and message targets.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.llSettings:
                // settingsUrl and complaintUrl stay null until the personal-center response has
                // set them.
                Router.openUrl(getContext(), settingsUrl);
                break;
            case R.id.llServer:
                Router.openUrl(getContext(), complaintUrl);
                break;
            case R.id.order3:
                bundle.putString("tab", OrderActivity.TAB_SETTLED);
                Router.navigateWithBundle("/order/OrderAct", bundle);
                break;
            case R.id.order2:
                // The dot is cleared before navigating so its id is cached even if the user
                // returns without doing anything.
                hideDot(view2, "OrderType2");
                bundle.putString("tab", OrderActivity.TAB_DISBURSED);
                Router.navigateWithBundle("/order/OrderAct", bundle);
                break;
            case R.id.order1:
                hideDot(view1, "OrderType1");
                bundle.putString("tab", OrderActivity.TAB_UNFINISHED);
                Router.navigateWithBundle("/order/OrderAct", bundle);
                break;
            case R.id.order0:
                bundle.putString("tab", OrderActivity.TAB_ALL);
                Router.navigateWithBundle("/order/OrderAct", bundle);
                break;
            case R.id.ivMsg:
                bundle.putString("tab", "0");
                Router.navigateWithBundle("/app/SettingAct", bundle);
                break;
        }
    }

    /**
     * Filled in requestPersonalInfo from the "set_up" and "tousuzhongxin" entries of extendLists.
     */
    private String settingsUrl;
    private String complaintUrl;
}
