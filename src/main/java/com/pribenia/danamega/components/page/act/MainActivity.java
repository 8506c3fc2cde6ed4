/*
 * Hosts two tab fragments in one container and switches between them by hiding and showing, so
 * each keeps its state while in the background. fragments and currentTab record what has been
 * added and what is shown. showTab is the only path that adds a fragment or changes the tab; it is
 * reached from the tab buttons, the starting intent, onNewIntent and the logout event. EventBus
 * delivers push links and logout on the main thread from registration in initPage until onDestroy.
 * A link saved at a cold start is opened once and then removed.
 */
package com.pribenia.danamega.components.page.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pribenia.common.bean.RegisterBugBean;
import com.pribenia.danamega.R;
import com.pribenia.danamega.base.BaseAct;
import com.pribenia.danamega.components.page.frag.HomeProductFragment;
import com.pribenia.danamega.components.page.frag.PersonalFragment;

import app.constants.IntentKeys;
import app.mvp.contract.AccountContract;
import app.presenter.MainPresenter;
import app.router.Router;
import app.util.UserCache;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen: the Home (MainTabKey 0) and Mine (1) tabs, shown and hidden in one container so
 * PersonalFragment refreshes through onHiddenChanged. Opens the pushed links ("PushJump" events and
 * a PushData stored at a cold start) and shows Home on "Logout", dropping the Mine tab.
 */
@Route(path = "/app/MainAct")
public class MainActivity extends BaseAct<MainPresenter> implements AccountContract.AccountView {

    public TextView tvTabHome;
    public TextView tvTabMine;

    /** In tab order: 0 home, 1 mine. */
    public final Fragment[] fragments = new Fragment[2];
    /**
     * The tags let initPage find fragments that the FragmentManager restored after recreation, so
     * they are reused instead of being added twice.
     */
    public final String[] fragmentTags = {"home", "mine"};
    /**
     * -1 matches no tab, so the first showTab call always runs.
     */
    public int currentTab = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initPage(Bundle savedInstanceState) {
        tvTabHome = findViewById(R.id.tvTabHome);
        tvTabMine = findViewById(R.id.tvTabMine);
        tvTabHome.setOnClickListener(v -> showTab(0));
        tvTabMine.setOnClickListener(v -> showTab(1));
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < fragments.length; i++) {
            // Null on a fresh start; non-null when the system recreated the activity together with
            // its fragments.
            fragments[i] = manager.findFragmentByTag(fragmentTags[i]);
        }
        EventBus.getDefault().register(this);
        presenter = new MainPresenter(this);
        presenter.clearCache();
        // Any extra other than 1 shows Home, because showTab maps it to 0.
        showTab(getIntent().getIntExtra(IntentKeys.mainTabKey, 0));
        // a push tapped while the app was closed: OpeningActivity kept its link for this screen
        String pushData = UserCache.getString(IntentKeys.SpKey.pushDataKey);
        if (!TextUtils.isEmpty(pushData)) {
            // Removed before opening, so the link is not opened again the next time this screen
            // starts.
            UserCache.remove(IntentKeys.SpKey.pushDataKey);
            Router.openUrl(this, pushData);
        }
    }

    /**
     * The router reopens this screen (single task) with the tab to show.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the intent that first started the
        // screen.
        setIntent(intent);
        showTab(intent.getIntExtra(IntentKeys.mainTabKey, 0));
    }

    public void showTab(int tab) {
        // Out-of-range values such as 2 or -1 fall back to Home instead of indexing outside the
        // array.
        if (tab != 1) {
            tab = 0;
        }
        // Selecting the tab that is already shown does nothing, so it is neither re-added nor
        // refreshed.
        if (tab == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Hides every other tab that has been added; a null slot was either never added or was
            // removed on logout.
            if (i != tab && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[tab] == null) {
            fragments[tab] = tab == 0 ? new HomeProductFragment() : new PersonalFragment();
            transaction.add(R.id.flMain, fragments[tab], fragmentTags[tab]);
        } else {
            transaction.show(fragments[tab]);
        }
        // Allowing state loss lets onNewIntent or a bus event switch tabs after the state was
        // saved, though such a switch can be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
        // Set right after the commit so that a repeated call for the same tab returns early.
        currentTab = tab;
        tvTabHome.setSelected(tab == 0);
        tvTabMine.setSelected(tab == 1);
        tvTabHome.setTextColor(ContextCompat.getColor(this, tab == 0 ? R.color.ys_them_color : R.color.ys_999999));
        tvTabMine.setTextColor(ContextCompat.getColor(this, tab == 1 ? R.color.ys_them_color : R.color.ys_999999));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppBusEvent(RegisterBugBean event) {
        // Events without a message are ignored; a switch on a null String would throw.
        if (TextUtils.isEmpty(event.message)) {
            return;
        }
        switch (event.message) {
            case IntentKeys.BroadcastAction.pushJumpAction:
                // Only a String payload is treated as a link; any other data is ignored.
                if (event.data instanceof String) {
                    Router.openUrl(this, (String) event.data);
                }
                break;
            case IntentKeys.BroadcastAction.logoutAction:
                // the Mine tab is made anew on its next showing, with no signed-in user's data
                if (fragments[1] != null) {
                    getSupportFragmentManager().beginTransaction().remove(fragments[1]).commitAllowingStateLoss();
                    fragments[1] = null;
                }
                // Returns early if Home is already current; otherwise it shows Home and leaves the
                // Mine slot empty.
                showTab(0);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the register call in initPage; without it the bus would keep a reference to
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
