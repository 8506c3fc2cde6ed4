package com.pribenia.danamega.components.page.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pribenia.danamega.AppTestBase;
import com.pribenia.danamega.R;

import app.router.Router;

@RunWith(RobolectricTestRunner.class)
public class ExploreDetailsTest extends AppTestBase {
    @Test
    public void explore() {
        signIn("8901000001");
        Router.navigateToProductDetails(null, null, null, "101");
        DetailsAndAuthActivity a = (DetailsAndAuthActivity) startNext();
        waitUntil(() -> a.tvAmountMoney.getText().length() > 0);
        System.out.println("title=" + a.naviView + " amount=" + a.tvAmountMoney.getText() + " term=" + a.tvCycle.getText()
                + " steps=" + a.detailStates.size() + " next=" + a.nextStep + " agr=" + a.tvAgreement2.getText());
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
            System.out.println("started: " + i.getComponent() + " " + i.getExtras());
        a.tvSubmit.performClick();
        settle(300);
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
            System.out.println("started after submit: " + i.getComponent() + " " + i.getExtras());
    }
}
