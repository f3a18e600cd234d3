/*
 * Checks the keep-alive services one at a time in Robolectric by building a service directly and
 * reading its effects from shadows. Those effects are notifications under fixed ids and channels,
 * recorded service and activity starts, and pending JobScheduler jobs. Services with a polling
 * thread are checked by finding that thread asleep after its first check. The test then stops the
 * service and interrupts the thread to prove it exits. setUp resets statics first because
 * Robolectric keeps them between tests.
 */
package com.ly.phone.callscreen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ly.phone.callscreen.TestSupport;
import com.ly.phone.callscreen.start.MainProcessApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The keep-alive services: their starts, foreground notifications, schedules and restart rules. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {
    /**
     * Taken in setUp, after the reset, so each test uses its own fresh Application.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
        app = RuntimeEnvironment.getApplication();
    }

    /** startForeground posted the service's notification under its id on its channel. */
    private void assertForeground(int id, String channel) {
        // The shadow manager returns the notification posted under that id; the channel check ties
        // each service to its own channel.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        assertEquals(channel, n.getChannelId());
    }

    private void assertNextStarted(Class<?> cls) {
        Intent next = shadowOf(app).getNextStartedService();
        // A missing start compares as null instead of throwing, so the failure names the expected
        // class.
        assertEquals(cls.getName(), next == null ? null : next.getComponent().getClassName());
    }

    private void setKeepLiveRunning() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, KeepLiveService.class);
        // Makes getRunningServices report KeepLiveService as running, which the restart checks
        // consult.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    /** The service's loop thread once it sleeps, that is, once it has done its check. */
    private static Thread sleepingLoop(Class<?> owner) throws InterruptedException {
        Thread[] found = new Thread[1];
        TestSupport.waitFor(() -> {
            // Scans every live thread's stack on each poll; a match has a sleep method on top and
            // a frame from a class whose name starts with owner's, so inner and anonymous classes
            // count. waitFor idles the main looper between polls for up to 10 s.
            for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                StackTraceElement[] s = e.getValue();
                if (s.length > 0 && s[0].getMethodName().startsWith("sleep")
                        && Arrays.stream(s).anyMatch(f -> f.getClassName().startsWith(owner.getName()))) {
                    found[0] = e.getKey();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The interrupt cuts the sleep short; the loop must then see its flag cleared and end. */
    private static void assertEnds(Thread loop) throws InterruptedException {
        loop.interrupt();
        // Waits at most 2 s so a loop that ignores the interrupt fails the test instead of hanging
        // it.
        loop.join(2000);
        assertFalse(loop.isAlive());
    }

    @Test
    @Config(application = MainProcessApplication.class)
    public void mainProcessInitsDaemonAndStartsDaemonAndKeepLive() throws Exception {
        // Reads the private static serviceClass by reflection to check the main process registered
        // DaemonService with DaemonEnv.
        Field serviceClass = com.xdandroid.hellodaemon.DaemonEnv.class.getDeclaredField("serviceClass");
        serviceClass.setAccessible(true);
        assertEquals(DaemonService.class, serviceClass.get(null));
        // Starts are popped oldest first, so this also fixes the order: DaemonService, then
        // KeepLiveService.
        assertNextStarted(DaemonService.class);
        assertNextStarted(KeepLiveService.class);
    }

    @Test
    public void daemonGoesForegroundAndRestartsKeepLiveUntilWorkStops() throws Exception {
        DaemonService daemon = Robolectric.buildService(DaemonService.class).create().startCommand(0, 1).get();
        // The daemon posts its foreground notification under id 4 on "my_channel_04".
        assertForeground(4, "my_channel_04");
        Thread loop = sleepingLoop(DaemonService.class);
        assertNextStarted(KeepLiveService.class);
        // The loop's first check starts KeepLiveService exactly once before sleeping.
        assertNull(shadowOf(app).getNextStartedService());
        // After stopWork the interrupt must end the loop instead of letting it run another round.
        daemon.stopWork(null, 0, 0);
        assertEnds(loop);
    }

    @Test
    public void keepLiveGoesForegroundStartsScheduleAndShowsPixelWhileScreenOff() throws Exception {
        ServiceController<KeepLiveService> controller = Robolectric.buildService(KeepLiveService.class).create().startCommand(0, 1);
        // KeepLiveService uses id 2 on "my_channel_02" and starts ScheduleService.
        assertForeground(2, "my_channel_02");
        assertNextStarted(ScheduleService.class);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent pixel = shadowOf(app).getNextStartedActivity();
        assertEquals(KeepLiveActivity.class.getName(), pixel.getComponent().getClassName());
        KeepLiveActivity activity = Robolectric.buildActivity(KeepLiveActivity.class, pixel).setup().get();
        // Screen off opens KeepLiveActivity with a window 1 px wide, and screen on finishes it.
        assertEquals(1, activity.getWindow().getAttributes().width);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // After destroy a screen-off broadcast starts nothing, so the service's screen receiver
        // must be gone.
        controller.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void screenOnBeforeThePixelShowsFinishesItOnceItRegisters() throws Exception {
        Robolectric.buildService(KeepLiveService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Screen on arrives before the activity exists; once the activity is set up, it must still
        // finish within 200 ms of looper time.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<KeepLiveActivity> pixel = Robolectric.buildActivity(KeepLiveActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(pixel.get().isFinishing());
    }

    @Test
    public void scheduleGoesForegroundSchedulesJobAndRestartsKeepLiveWhenNotRunning() throws Exception {
        ServiceController<ScheduleService> controller = Robolectric.buildService(ScheduleService.class).create().startCommand(0, 1);
        // ScheduleService uses id 1 on "my_channel_01" and schedules exactly one job.
        assertForeground(1, "my_channel_01");
        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(1, jobs.size());
        JobInfo job = jobs.get(0);
        assertEquals(0, job.getId());
        assertEquals(JobSchedulerService.class.getName(), job.getService().getClassName());
        // The job has id 0, runs JobSchedulerService, repeats every 40 * 60 * 1000 = 2,400,000 ms,
        // and is persisted across reboots.
        assertEquals(40 * 60 * 1000L, job.getIntervalMillis());
        assertTrue(job.isPersisted());
        Thread loop = sleepingLoop(ScheduleService.class);
        // With nothing reported running, the loop's check restarts KeepLiveService before
        // sleeping.
        assertNextStarted(KeepLiveService.class);
        controller.destroy();
        assertEnds(loop);
    }

    @Test
    public void schedulePollLeavesRunningKeepLiveAlone() throws Exception {
        // KeepLiveService is reported running, so the poll must start nothing.
        setKeepLiveRunning();
        ServiceController<ScheduleService> controller = Robolectric.buildService(ScheduleService.class).create();
        Thread loop = sleepingLoop(ScheduleService.class);
        assertNull(shadowOf(app).getNextStartedService());
        controller.destroy();
        assertEnds(loop);
    }

    @Test
    public void schedulePollStillSleepsWhenTheCheckFails() throws Exception {
        // Without ACTIVITY_SERVICE the running check cannot complete, yet the loop must still
        // reach its sleep and end on interrupt.
        shadowOf(app).removeSystemService(Context.ACTIVITY_SERVICE);
        ServiceController<ScheduleService> controller = Robolectric.buildService(ScheduleService.class).create();
        Thread loop = sleepingLoop(ScheduleService.class);
        controller.destroy();
        assertEnds(loop);
    }

    @Test
    public void jobRestartsKeepLiveOnlyWhenNotRunning() {
        JobSchedulerService job = Robolectric.buildService(JobSchedulerService.class).create().get();
        // Null parameters are accepted; returning false tells the scheduler the job has no work
        // left running.
        assertFalse(job.onStartJob(null));
        assertNextStarted(KeepLiveService.class);
        setKeepLiveRunning();
        // Once KeepLiveService is reported running, the job starts nothing.
        job.onStartJob(null);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void bootStartsKeepLive() {
        // The boot broadcast reaches the app's receiver, which starts KeepLiveService.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNextStarted(KeepLiveService.class);
    }

    @Test
    public void incomingWindowGoesForeground() {
        // create alone, with no start command, posts id 3 on "my_channel_03".
        Robolectric.buildService(IncomingWindow.class).create();
        assertForeground(3, "my_channel_03");
    }
}
