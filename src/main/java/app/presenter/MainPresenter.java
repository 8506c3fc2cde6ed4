/*
 * Wraps the account model for the main view. clearCache empties the inherited params map, then
 * asks the model to load app tabs and ignores both the reply and any failure.
 */
package app.presenter;

import com.alibaba.fastjson.JSONObject;
import com.pribenia.httpmodule.base.AppBaseBean;

import app.base.BasePresenter;
import app.http.client.callback.ApiCallback;
import app.mvp.contract.AccountContract;
import app.mvp.impl.AccountPresenterImpl;

public class MainPresenter extends BasePresenter<AccountContract.AccountView, AccountContract.AccountPresenter> {

    public String tag = "MainPresenter";

    public MainPresenter(AccountContract.AccountView view) {
        super(view);
        model = new AccountPresenterImpl();
    }

    public void clearCache() {
        // params is inherited from BasePresenter and is not passed to loadAppTabs here.
        params.clear();
        model.loadAppTabs(view.getContext(), new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(AppBaseBean<JSONObject> response) {
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }
}
