/*
 * Contract for an order list: the presenter queries orders with a parameter map and a JSON
 * callback, and the view shows the resulting list of order beans.
 */
package app.mvp.contract;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pribenia.common.bean.ShowOrderInfoBean;

import app.base.AppContext;
import app.base.BaseModel;
import app.http.client.callback.ApiCallback;

import java.util.List;
import java.util.Map;

public interface ShowOrderContract {
    interface ShowOrderView extends AppContext {
        void showOrders(List<ShowOrderInfoBean> lstShowOrderInfoBean);
    }

    interface ShowOrderPresenter extends BaseModel {
        void queryShowOrders(Context context,Map<String, Object> params, ApiCallback<JSONObject> apiCallback);
    }
}
