/*
 * Checks that SessionManager keeps its values in the SharedPreferences file
 * AppConfig.SHARED_PREFERENCES, so a second instance on the same context reads what the first one
 * wrote. A fresh store reads as logged out with an empty package name.
 */
package com.cyverix.wxcampaignsauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Test
    public void valuesOutliveTheInstanceThatSavedThem() {
        Context app = RuntimeEnvironment.getApplication();
        SessionManager first = new SessionManager(app);
        assertFalse(first.isLoggedIn());
        assertEquals("", first.getPackageName());
        first.setLogin(true);
        first.setPackageName(AppConfig.WHATSAPP);
        first.setOwnWhatsappNumber("919811111111");

        SessionManager second = new SessionManager(app);
        assertTrue(second.isLoggedIn());
        assertEquals(AppConfig.WHATSAPP, second.getPackageName());
        assertEquals("919811111111", second.getOwnWhatsappNumber());
        // Checking the key package_name directly ties the value to that file and key name, not to
        // the instance.
        assertTrue(app.getSharedPreferences(AppConfig.SHARED_PREFERENCES, Context.MODE_PRIVATE).contains("package_name"));
    }
}
