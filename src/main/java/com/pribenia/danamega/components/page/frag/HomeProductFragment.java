/*
 * Shows the home page list and reloads it from ApiRequests.getHomePage on every resume, on pull to
 * refresh, and on a HomeRefresh EventBus message. A successful reply also supplies the customer
 * service icon and link used by ivCall. showProducts splits the product list block into one row
 * per product, then refills the list the ProductConvert adapter holds. Taps go through
 * onProductClick, which sends logged-out users to login before opening a product.
 */
package com.pribenia.danamega.components.page.frag;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pribenia.common.MVPAppFragment;
import com.pribenia.common.bean.ConvertHomeProductBean;
import com.pribenia.common.bean.CovertProductInfoBean;
import com.pribenia.common.bean.KeFuBean;
import com.pribenia.common.bean.ProductHomeListBean;
import com.pribenia.common.bean.ProductHomeTypeBean;
import com.pribenia.common.bean.RegisterBugBean;
import com.pribenia.danamega.R;
import com.pribenia.danamega.components.page.conver.provider.home.ProductConvert;
import com.pribenia.httpmodule.base.AppBaseBean;

import app.api.ApiRequests;
import app.device.report.ReLoanHelper;
import app.http.client.callback.ApiCallback;
import app.router.Router;
import app.util.AppLogger;
import app.util.AssetJsonUtils;
import app.util.GlideUtils;
import app.util.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class HomeProductFragment extends MVPAppFragment {

    public String logTag = HomeProductFragment.class.getSimpleName();

    @BindView(R.id.rcv)
    public RecyclerView rcv;
    @BindView(R.id.srl)
    public SwipeRefreshLayout srl;
    @BindView(R.id.ivCall)
    public ImageView ivCall;
    /**
     * products is the very list passed to productAdapter, so it is changed in place and never
     * reassigned.
     */
    public ProductConvert productAdapter;
    public List<ProductHomeTypeBean> products;

    /**
     * Null until the first successful load; until then viewClick ignores ivCall taps.
     */
    public KeFuBean customerService;

    @Override
    public int getLayoutId() {
        return R.layout.product_home_fragment;
    }

    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
        initRecycler();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadHomeProducts();
    }

    /**
     * 获取 Home 页面 RecyclerView 的数据
     */
    private void loadHomeProducts() {
        // The spinner is stopped in both callbacks, and on failure the rows already shown stay as
        // they are.
        srl.setRefreshing(true);
        ApiRequests.getHomePage(new ApiCallback<ProductHomeListBean>() {
            @Override
            public void onSuccess(AppBaseBean<ProductHomeListBean> bean) {
                //处理数据
                AppLogger.log(logTag, "首页数据 = " + AssetJsonUtils.toJson(bean.getData()));
                customerService = bean.getData().getIcon();
                if (customerService != null) {
                    GlideUtils.loadImage(getActivity(), bean.getData().getIcon().getIconUrl(), ivCall);
                }
                srl.setRefreshing(false);
                showProducts(bean.getData());
            }

            @Override
            public void onFailure(int code, String msg) {
                srl.setRefreshing(false);
            }
        }, new HashMap<>());
    }

    private void initRecycler() {
        rcv.setLayoutManager(new LinearLayoutManager(getActivity()));
        products = new ArrayList<>();
        productAdapter = new ProductConvert(products);
        rcv.setAdapter(productAdapter);
        srl.setOnRefreshListener(() -> loadHomeProducts());
        // Taps on btnBigProduct and btnSmallProduct arrive as child clicks and other taps as item
        // clicks. Both reach onProductClick, which tells them apart by view id.
        productAdapter.addChildClickViewIds(R.id.btnBigProduct, R.id.btnSmallProduct);
        productAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                onProductClick(view, position);
            }
        });
        productAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                onProductClick(view, position);
            }
        });
    }

    /**
     * 处理首页列表数据
     */
    public void showProducts(ProductHomeListBean productHomeListBean) {
        // A null or empty reply returns before products is touched, so the previous rows stay on
        // screen.
        if (null == productHomeListBean ||
                null == productHomeListBean.getList() || productHomeListBean.getList().isEmpty()
        ) return;

        List<ProductHomeTypeBean> resultProvider = productHomeListBean.getList();
        List<ConvertHomeProductBean> resultProduct = null;
        // Only the first PRODUCT_LIST entry with item JSON is expanded. The loop stops right after
        // remove, so its iterator never advances over the list it just changed.
        for (ProductHomeTypeBean provider : resultProvider) {
            if (provider.getType().equals("PRODUCT_LIST") && !TextUtils.isEmpty(provider.getItem())) {
                resultProduct = AssetJsonUtils.parseArray(provider.getItem(), ConvertHomeProductBean.class);
                resultProvider.remove(provider);
                break;
            }
        }

        if (null != resultProduct && !resultProduct.isEmpty()) {
            for (int i = 0; i < resultProduct.size(); i++) {
                // Each product is re-serialized into its own PRODUCT_LIST row, appended at the
                // end. For example, BANNER, PRODUCT_LIST holding a and b, TOOL becomes BANNER,
                // TOOL, PRODUCT_LIST a, PRODUCT_LIST b.
                resultProvider.add(new ProductHomeTypeBean("PRODUCT_LIST", AssetJsonUtils.toJson(resultProduct.get(i))));
            }
        }

        // resultProvider is the reply's own list, changed in place above. Its rows are copied into
        // products, and then the adapter redraws in full.
        products.clear();
        products.addAll(resultProvider);
        productAdapter.notifyDataSetChanged();
    }

    /**
     * item 点击事件
     */
    public void onProductClick(View view, int position) {
        //logic: 验证是否登录 -> 非登录状态跳到登录页面 -> 加载产品
        if (!UserManager.getInstance().isLoggedIn()) {
            Router.navigateWithLoginCheck("/app/LoginAct");
            return;
        }
        // position indexes products directly, because the adapter shows that same list.
        ProductHomeTypeBean productHomeTypeBean = products.get(position);
        switch (productHomeTypeBean.getType()) {
            case "PRODUCT_LIST":
                // PRODUCT_LIST rows hold a single product's JSON, as built in showProducts, so any
                // tap on the row opens that product by id.
                ConvertHomeProductBean convertHomeProductBean = AssetJsonUtils.parseObject(productHomeTypeBean.getItem(), ConvertHomeProductBean.class);
                ReLoanHelper.loadProductPush(getActivity(), "1001", "1", null, convertHomeProductBean.getId());
                break;
            default:
                // Other row types open a product only when one of the two buttons was tapped; a
                // tap elsewhere in the row does nothing.
                if (view.getId() == R.id.btnBigProduct || view.getId() == R.id.btnSmallProduct) {
                    CovertProductInfoBean productBean = JSON.parseObject(productHomeTypeBean.getItem(), CovertProductInfoBean.class);
                    ReLoanHelper.loadProductPush(getActivity(), "1001", "1", null, productBean.getId());
                }
        }
    }

    @OnClick({R.id.ivCall})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.ivCall:
                if (null != customerService && !TextUtils.isEmpty(customerService.getLinkUrl())) {
                    Router.openUrlWithOptions(getContext(), customerService.getLinkUrl(), true);
                }
                break;
        }
    }

    /**
     * 事件监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppBusEvent(RegisterBugBean bean) {
        // Runs on the main thread. A null or empty message returns before the switch, which would
        // otherwise dereference it, and only HomeRefresh reloads.
        if (TextUtils.isEmpty(bean.message)) return;
        switch (bean.message) {
            case "HomeRefresh":
                loadHomeProducts();
                break;
            default:
                break;
        }
    }
}
