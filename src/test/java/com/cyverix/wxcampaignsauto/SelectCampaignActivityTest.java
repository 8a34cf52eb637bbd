/*
 * Each test starts PortalServer with stubs/portal.txt for E100 and stops it afterwards. open()
 * builds SelectCampaignActivity and waits until its progress dialog closes, which means the
 * campaign reply has been handled. The tests cover the campaign list, the screen opened for the
 * chosen campaign, the package radio buttons kept in SessionManager, a failed reply, and the
 * warmup, refresh and wake-lock behaviour.
 */
package com.cyverix.wxcampaignsauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v7.app.AlertDialog;
import android.widget.RadioButton;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import stubs.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class SelectCampaignActivityTest {

    private PortalServer portal;

    @Before
    public void startPortal() throws Exception {
        portal = Host.startPortal("E100", Paths.get("stubs/portal.txt"));
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    private static ActivityController<SelectCampaignActivity> open() throws InterruptedException {
        ActivityController<SelectCampaignActivity> controller = Robolectric.buildActivity(SelectCampaignActivity.class).setup();
        // The dialog stays up while the campaign request is outstanding, so its closing marks the
        // reply as handled.
        Host.idleUntil(() -> !controller.get().pDialog.isShowing());
        return controller;
    }

    /** Presses Proceed and confirms; returns the screen that was started. */
    private static Intent proceed(SelectCampaignActivity activity) {
        activity.buttonProceedCampaign.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsTheEmployeesCampaignsAndOpensTheChosenOnesScreen() throws Exception {
        SelectCampaignActivity activity = open().get();
        assertEquals(5, activity.spinner.getCount());
        assertEquals("CMP-IMG-2", activity.spinner.getItemAtPosition(1));
        // Proceed stays disabled until a campaign is selected and a package radio button is
        // checked.
        assertFalse(activity.buttonProceedCampaign.isEnabled());

        activity.findViewById(R.id.radioWhatsappBusiness).performClick();
        assertEquals(AppConfig.WHATSAPP_BUSINESS, new SessionManager(activity).getPackageName());
        // A second instance checks the saved package's radio button, so the choice outlives the
        // activity.
        assertTrue(((RadioButton) open().get().findViewById(R.id.radioWhatsappBusiness)).isChecked());

        activity.spinner.setSelection(1);
        // The selection callback is posted, so the button is enabled only after the looper runs.
        Host.idleUntil(() -> activity.buttonProceedCampaign.isEnabled());
        Intent next = proceed(activity);
        assertEquals(MainImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CMP-IMG-2", next.getStringExtra("CampaignID"));
    }

    @Test
    public void aCampaignPickedBeforeTheVariantIsSentOnceOneIsChecked() throws Exception {
        SelectCampaignActivity activity = open().get();
        activity.spinner.setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        // With a campaign picked but no package checked, Proceed stays disabled. Checking a radio
        // button later enables it without selecting the campaign again.
        assertFalse(activity.buttonProceedCampaign.isEnabled());
        activity.findViewById(R.id.radioWhatsapp).performClick();
        Intent next = proceed(activity);
        assertEquals(MainPdfActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CMP-DOC-5", next.getStringExtra("CampaignID"));
    }

    @Test
    public void aNonOkReplyLeavesTheListAsItWas() throws Exception {
        ActivityController<SelectCampaignActivity> controller = open();
        // E999 has no records, so the portal answers {"status":"Failed"}.
        Host.signIn("E999");
        // The dialog shows right after resume, so resuming sends the request again.
        controller.pause().resume();
        assertTrue(controller.get().pDialog.isShowing());
        Host.idleUntil(() -> !controller.get().pDialog.isShowing());
        // After the failed reply, the five earlier entries are still there.
        assertEquals(5, controller.get().spinner.getCount());
    }

    @Test
    public void warmupAndRefreshOpenTheirScreensAndTheClosedScreenLetsGoOfItsWakeLock() throws Exception {
        ActivityController<SelectCampaignActivity> controller = open();
        SelectCampaignActivity activity = controller.get();
        // The wake lock is already held once the screen is set up; destroying the screen releases
        // it.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        activity.buttonWarmup.performClick();
        assertEquals(WarmupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.buttonRefresh.performClick();
        // Refresh finishes this instance and starts a new SelectCampaignActivity.
        assertTrue(activity.isFinishing());
        assertEquals(SelectCampaignActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
        assertFalse(wakeLock.isHeld());
    }
}
