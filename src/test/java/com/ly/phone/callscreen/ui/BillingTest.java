/*
 * Drives the purchase screen through Robolectric with BillingClient replaced by the Calls shadow,
 * which records each consumed purchase token and each queried product list in one static list and
 * never reaches a store. setUp resets app statics and that list before every test, so each
 * assertion on Calls.made sees only the calls of its own test. buy() walks the user path from
 * MainActivity's billing link into BillingActivity, taps its buy button, then drains the main
 * looper so queued work has run before the checks. The tests cover three outcomes: the unpaid
 * answer leading to feedback mail, the paid answer storing success and consuming the token, and
 * the back and close exits, which start MainActivity only while AppConfig.adReady is false.
 */
package com.ly.phone.callscreen.ui;

import static com.ly.phone.callscreen.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.callflash.color.phone.callscreen.ledflash.R;
import com.ly.phone.callscreen.TestSupport;
import com.ly.phone.callscreen.base.AppConfig;
import com.ly.phone.callscreen.ui.activity.BillingActivity;
import com.ly.phone.callscreen.ui.activity.FeedbackActivity;
import com.ly.phone.callscreen.ui.activity.MainActivity;
import com.ly.phone.callscreen.util.BoolPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** BillingActivity from MainActivity's billing link, both purchase answers, and FeedbackActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.android.billingclient", shadows = BillingTest.Calls.class)
public class BillingTest {
    /** Notes what the app asks of the billing client: products queried, purchases consumed. */
    @Implements(BillingClient.class)
    public static class Calls {
        /**
         * Static so tests can read it without a handle to the shadow instance; it holds Strings
         * for consumed tokens and Lists for queried product ids, in call order.
         */
        static final List<Object> made = new ArrayList<>();

        /**
         * Records only the token; the listener is never called, so the app receives no consume
         * result.
         */
        @Implementation
        protected void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
            made.add(purchaseToken);
        }

        @Implementation
        protected void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) throws Exception {
            // The product list is read from the private skusList field by reflection; if that
            // field is absent, getDeclaredField throws NoSuchFieldException and the test fails.
            Field skus = SkuDetailsParams.class.getDeclaredField("skusList");
            skus.setAccessible(true);
            // Records the list object itself, so one query for one product appears as a list
            // nested inside Calls.made; the listener is never answered.
            made.add(skus.get(params));
        }
    }

    @Before
    public void setUp() throws Exception {
        // Both resets run before every test, because statics such as AppConfig.adReady and the
        // static call list would otherwise carry over between tests in the same JVM.
        TestSupport.resetStatics();
        Calls.made.clear();
    }

    /**
     * Returns the BillingActivity after its buy button has been tapped and the work that tap
     * queued has run.
     */
    private BillingActivity buy() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_billing).performClick();
        BillingActivity billing = next(BillingActivity.class);
        billing.findViewById(R.id.tv_billing).performClick();
        // Runs the work the click posted to the main looper, so the finishing and preference
        // checks after buy() see its effects.
        shadowOf(Looper.getMainLooper()).idle();
        return billing;
    }

    @Test
    public void unpaidAnswerOpensFeedbackWhichSendsMail() {
        // With no paid answer arranged, the purchase ends unpaid: the activity finishes,
        // isBillingSuccess stays false and FeedbackActivity is started.
        BillingActivity billing = buy();
        assertTrue(billing.isFinishing());
        assertFalse(BoolPrefsUtil.getBoolean(billing, "isBillingSuccess", false));
        FeedbackActivity feedback = next(FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("too dark");
        feedback.findViewById(R.id.tv_send).performClick();
        // The send button starts a chooser; the mail intent is carried inside it under
        // EXTRA_INTENT, with the typed text as EXTRA_TEXT.
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals("too dark", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void paidAnswerStoresSuccessConsumesAndClosesOverOpenMain() {
        // Arranged before buy() so the purchase started by the buy button is answered as paid with
        // this token.
        BillingClient.answerNextPurchasePaidForTest("token-1");
        BillingActivity billing = buy();
        assertTrue(BoolPrefsUtil.getBoolean(billing, "isBillingSuccess", false));
        // Exactly one recorded call, consuming the paid token; no product query happens on this
        // path.
        assertEquals(Collections.singletonList("token-1"), Calls.made);
        assertTrue(billing.isFinishing());
        // The billing link set adReady: MainActivity is still open below, so none is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void backAndCloseReturnToMainUnlessAdReady() {
        // Built directly rather than through MainActivity, and before adReady is set below.
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class).setup().get();
        // The banner tap queries a single product; its recorded entry is the one-element id list.
        billing.findViewById(R.id.iv_banner).performClick();
        assertEquals(Collections.singletonList(Collections.singletonList("amazingcall.1003_theme")), Calls.made);
        // Back with adReady unset finishes the activity and starts MainActivity from it.
        billing.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(billing.isFinishing());
        Intent main = shadowOf(billing).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // With adReady set, the close button only finishes; the application records no started
        // activity at all.
        AppConfig.adReady = true;
        billing = Robolectric.buildActivity(BillingActivity.class).setup().get();
        billing.findViewById(R.id.iv_finish).performClick();
        assertTrue(billing.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
