/*
 * Fetches the first page of orders of a given type and hands them to the view, using the swipe
 * refresh layout as the loading indicator. The spinner is switched on before the request and off
 * in both callbacks.
 */
package app.presenter;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.pribenia.common.bean.ShowOrderInfoBean;
import com.pribenia.httpmodule.base.AppBaseBean;

import app.base.BasePresenter;
import app.http.client.callback.ApiCallback;
import app.mvp.contract.ShowOrderContract;
import app.mvp.impl.ShowOrderPresenterImpl;
import app.util.AssetJsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListPresenter extends BasePresenter<ShowOrderContract.ShowOrderView, ShowOrderContract.ShowOrderPresenter> {
    public OrderListPresenter(ShowOrderContract.ShowOrderView view) {
        super(view);
        model = new ShowOrderPresenterImpl();
    }

    /**
     * get display list
     */
    public void loadOrders(Context context, int orderType, final SwipeRefreshLayout refreshLayout) {
        refreshLayout.setRefreshing(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderType", orderType);
        // Only page 1 with 10 items is requested and no paging state is kept, so each call reloads
        // the same first page.
        params.put("pageNum", 1);
        params.put("pageSize", 10);
        model.queryShowOrders(context, params, new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(AppBaseBean<JSONObject> response) {
                refreshLayout.setRefreshing(false);
                List<ShowOrderInfoBean> orders = AssetJsonUtils.parseArray(response.getData().getString("list"), ShowOrderInfoBean.class);
                // A missing or empty list is replaced with a new empty list, so on success the
                // view receives a non-null list.
                if (orders == null || orders.isEmpty()) {
                    orders = new ArrayList<ShowOrderInfoBean>();
                }
                view.showOrders(orders);
            }

            @Override
            public void onFailure(int code, String msg) {
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
