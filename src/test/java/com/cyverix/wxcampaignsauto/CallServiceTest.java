/*
 * One test drives CallService's lifecycle directly and reads the alarm it sets through
 * Robolectric's shadow AlarmManager. The other runs AppConfig.getPublicIP on a worker thread
 * against PortalServer, whose catch-all path returns the caller's own address.
 */
package com.cyverix.wxcampaignsauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Intent;
import android.os.SystemClock;

import java.nio.file.Paths;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

import stubs.PortalServer;

/** The background service and the public IP. */
@RunWith(RobolectricTestRunner.class)
public class CallServiceTest {

    @Test
    public void startsStickyAndSchedulesItsRestartWhenItsTaskIsRemoved() {
        CallService service = Robolectric.buildService(CallService.class).create().get();
        // The arguments are flags 0 and startId 1. START_STICKY asks the system to recreate the
        // service after it is killed.
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 1));

        service.onTaskRemoved(new Intent());
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The restart is expected 1000 ms after now. This exact match relies on Robolectric's
        // paused clock, which does not advance between scheduling the alarm and checking it.
        assertEquals(SystemClock.elapsedRealtime() + 1000, alarm.getTriggerAtMs());
        ShadowPendingIntent restart = shadowOf(alarm.operation);
        assertTrue(restart.isServiceIntent());
        assertEquals(CallService.class.getName(), restart.getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void publicIpReturnsTheRepliedAddressOnTheFirstCall() throws Exception {
        PortalServer portal = Host.startPortal("E100", Paths.get("stubs/portal.txt"));
        // global_ip is reset to empty, so the call starts with no stored address.
        AppConfig.global_ip = "";
        FutureTask<String> call = new FutureTask<>(AppConfig::getPublicIP);
        // getPublicIP runs on its own thread while idleUntil pumps the main looper, for up to five
        // seconds, until the task is done.
        new Thread(call).start();
        Host.idleUntil(call::isDone);
        portal.stop();
        // The request arrives over loopback, so the portal echoes 127.0.0.1.
        assertEquals("127.0.0.1", call.get());
    }
}
