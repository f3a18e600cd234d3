/*
 * Checks the rating dialog MainActivity shows when it resumes with AppConfig.themeApplied set.
 * setUp resets statics, sets that flag and builds MainActivity to resumed, which shows the dialog.
 * rate() waits two seconds of looper time for the star row to replace the single star image,
 * checks every star is drawn unclipped, taps the chosen star and the button, and expects the
 * dialog closed with isRate stored. Five stars leave a store page intent and stop later dialogs;
 * four stars leave a chooser holding a feedback mail intent.
 */
package com.ly.phone.callscreen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.ly.phone.callscreen.TestSupport;
import com.ly.phone.callscreen.base.AppConfig;
import com.ly.phone.callscreen.ui.activity.MainActivity;
import com.ly.phone.callscreen.util.BoolPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The rating dialog MainActivity shows on the resume after a theme is applied. */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    /**
     * Built in setUp after themeApplied is set, so its first resume shows the dialog.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
        AppConfig.themeApplied = true;
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Takes the id of the star to tap and returns the closed dialog, so a test can read the button
     * label that rating set.
     */
    private Dialog rate(int star) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The star row starts invisible and is visible after 2000 ms of main-looper time, by which
        // point the single star image is hidden.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.ll_star).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.iv_star).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_star).getVisibility());
        // All five stars are drawn whole on the default 320 dp wide screen.
        for (int id : new int[]{R.id.iv_star1, R.id.iv_star2, R.id.iv_star3, R.id.iv_star4, R.id.iv_star5}) {
            View each = dialog.findViewById(id);
            Rect shown = new Rect();
            assertTrue(each.getGlobalVisibleRect(shown));
            // A visible rect equal to the full size means the dialog's edges clip no star.
            assertEquals(each.getWidth() + "x" + each.getHeight(), shown.width() + "x" + shown.height());
        }
        dialog.findViewById(star).performClick();
        // In both tested ratings the button dismisses the dialog and stores isRate.
        dialog.findViewById(R.id.tv_unlock).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(BoolPrefsUtil.getBoolean(main.get(), "isRate", false));
        return dialog;
    }

    @Test
    public void themeAppliedShowsStarsAndFiveStarsOpenStorePage() {
        TextView button = rate(R.id.iv_star5).findViewById(R.id.tv_unlock);
        // Five stars switch the button to the rate-us label.
        assertEquals(main.get().getString(R.string.ly_rate_us), button.getText().toString());
        Intent store = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));

        // Once isRate is stored, a later applied theme shows no dialog.
        ShadowDialog.reset();
        // The recorded dialogs were just cleared, so a null latest dialog proves this resume
        // showed none.
        AppConfig.themeApplied = true;
        main.pause().resume();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void fewerStarsOpenFeedbackMail() {
        TextView button = rate(R.id.iv_star4).findViewById(R.id.tv_unlock);
        // Four stars switch the button to the feedback label.
        assertEquals(main.get().getString(R.string.ly_feedback), button.getText().toString());
        Intent chooser = shadowOf(main.get()).getNextStartedActivity();
        // The mail goes through a chooser, and its subject is the feedback string.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals(main.get().getString(R.string.ly_feedback), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
