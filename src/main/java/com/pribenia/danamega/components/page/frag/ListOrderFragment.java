/*
 * Lists the orders of one type, fixed by the argument given to newInstance. initView reads that
 * type and sets up the list so that row and button taps open links from the tapped order. The
 * first load and every pull to refresh both go through onRefresh, which hands the
 * SwipeRefreshLayout to the presenter. The presenter's result arrives in showOrders. srl is null
 * whenever the fragment has no view.
 */
package com.pribenia.danamega.components.page.frag;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pribenia.common.MVPAppFragment;
import com.pribenia.common.bean.ShowOrderInfoBean;
import com.pribenia.danamega.R;
import com.pribenia.danamega.components.page.conver.OrderConvert;

import app.constants.IntentKeys;
import app.mvp.contract.ShowOrderContract;
import app.presenter.OrderListPresenter;
import app.router.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of OrderActivity: the first page of orders of one type (4 all, 7 unfinished, 6
 * disbursed, 5 settled). A row opens its loan details link, its button the button's link.
 */
public class ListOrderFragment extends MVPAppFragment<OrderListPresenter>
        implements ShowOrderContract.ShowOrderView, SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout srl;
    public RecyclerView rcv;
    public OrderConvert adapter;
    public int orderType;

    public static ListOrderFragment newInstance(int orderType) {
        ListOrderFragment fragment = new ListOrderFragment();
        Bundle bundle = new Bundle();
        // Stored in the arguments so the type survives when the system recreates the fragment.
        bundle.putInt(IntentKeys.orderTypeKey, orderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_order;
    }

    @Override
    public void initView(View view) {
        // requireArguments throws if the fragment was created without arguments, that is, not
        // through newInstance.
        orderType = requireArguments().getInt(IntentKeys.orderTypeKey);
        presenter = new OrderListPresenter(this);
        srl = view.findViewById(R.id.srl);
        rcv = view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OrderConvert(new ArrayList<>());
        // Registers btnRight for child clicks; without this the child listener below never fires
        // for the button.
        adapter.addChildClickViewIds(R.id.btnRight);
        adapter.setOnItemChildClickListener((a, v, position) ->
                Router.openUrl(getContext(), adapter.getItem(position).getButtonUrl()));
        adapter.setOnItemClickListener((a, v, position) ->
                Router.openUrl(getContext(), adapter.getItem(position).getLoanDetailUrl()));
        rcv.setAdapter(adapter);
        srl.setOnRefreshListener(this);
        onRefresh();
    }

    /**
     * Pull to refresh, and OrderActivity when this tab is selected (which may come before the view
     * exists: the first view loads anyway).
     */
    @Override
    public void onRefresh() {
        // With no view yet, or after it is destroyed, the load is skipped because it needs srl.
        if (srl == null) {
            return;
        }
        presenter.loadOrders(getContext(), orderType, srl);
    }

    @Override
    public void showOrders(List<ShowOrderInfoBean> orders) {
        // Replaces all rows with the loaded page; no further pages are appended.
        adapter.setList(orders);
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view goes away, so a refresh requested afterwards is skipped instead
        // of touching old views.
        srl = null;
        super.onDestroyView();
    }
}
