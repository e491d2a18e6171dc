package com.calrelix.weatherpush;

import static com.calrelix.weatherpush.PushHarness.CITY;
import static com.calrelix.weather.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.calrelix.standin.StandInServer;
import com.calrelix.weather.AppHarness;
import com.calrelix.weather.util.WeatherUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private StandInServer server;

    @Before
    public void setUp() {
        AppHarness.resetSingletons();
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherServiceConnectsAndSubscribesAddedCity() {
        PushService service = PushHarness.startWithCity(server);

        // The device id must be 32 lowercase hexadecimal characters.
        assertTrue(service.deviceId.matches("[0-9a-f]{32}"));
        assertTrue(PushHarness.connected(server, service));
        assertTrue(server.subscriptions().contains(StandInServer.channel(CITY)));
    }

    @Test
    public void bootStartsPushService() {
        PushHarness.setNetwork(true);
        AppHarness.startBehindLicence();
        // Clearing the launcher's start makes runPushService pick up only the start requested by
        // the boot broadcast.
        shadowOf(AppHarness.app()).clearStartedServices(); // the launcher's

        AppHarness.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper lets the boot receiver run and request the service.
        ShadowLooper.idleMainLooper();
        PushService service = PushHarness.runPushService();

        waitFor(() -> PushHarness.connected(server, service));
    }

    @Test
    public void reconnectsWhenNetworkReturnsAndResendsUnackedSubscribe() {
        PushHarness.setNetwork(false);
        AppHarness.startBehindLicence();
        PushService service = PushHarness.runPushService();
        WeatherUtils.subscribeCity(AppHarness.app(), CITY);
        waitFor(() -> service.messageId == 1); // taken while offline: the send fails, nothing acks it

        PushHarness.setNetwork(true);
        // The broadcast alone does not reconnect; the first tick below does.
        AppHarness.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The service's timer runs this task every 90 s; the test runs the ticks itself.
        KeepAliveTask tick = new KeepAliveTask(new KeepAliveScheduler(service), service);
        tick.run();
        waitFor(() -> PushHarness.connected(server, service) && service.isOnline());
        // Two more ticks still leave the offline subscribe undelivered, so the server has no
        // subscriptions.
        tick.run();
        tick.run();
        assertTrue(server.subscriptions().isEmpty());
        tick.run(); // every second heartbeat resends what was sent before the previous one and is unacked

        waitFor(() -> server.subscriptions().contains(StandInServer.channel(CITY)));
        assertTrue(server.pushReceived().contains("I"));
    }

    @Test
    public void destroyedServiceUnregistersItsReceiversAndEndsItsThread() throws Exception {
        PushHarness.setNetwork(false);
        AppHarness.startBehindLicence();
        PushService service = PushHarness.runPushService();
        // The handler thread is captured before destroy, so that its end can be checked
        // afterwards.
        Thread thread = service.getHandler().getLooper().getThread();

        service.onDestroy();
        // Neither receiver type may stay registered after destroy.
        assertTrue(shadowOf(AppHarness.app()).getRegisteredReceivers().stream().noneMatch(wrapper ->
                wrapper.broadcastReceiver instanceof NetworkChangeReceiver
                        || wrapper.broadcastReceiver instanceof ChannelCommandReceiver));
        // The join is bounded at 5 seconds, so a thread that never ends fails the assertion
        // instead of hanging the test.
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void onlyRequestsPassingTheCommandFilterAreAcked() throws Exception {
        PushHarness.setNetwork(true);
        AppHarness.startBehindLicence();
        PushService service = PushHarness.runPushService();
        waitFor(() -> PushHarness.connected(server, service));
        WeatherUtils.subscribeCity(AppHarness.app(), CITY);
        waitFor(() -> server.subscriptions().contains(StandInServer.channel(CITY)));
        // a line of the Command asset: notify requests whose message is about feedbacks
        service.getCommandList().add(new JSONObject(
                "{\"type\":\"0\",\"id\":\"*\",\"command\":\"notify\",\"params\":{\"channel\":\"*\",\"message\":\"*feedbacks*\"}}"));

        server.notify(StandInServer.channel(CITY), StandInServer.pushMessage("alert", "A1"));
        // Only this notify's message matches the added filter line, so only it should be acked.
        server.notify(StandInServer.channel(CITY), StandInServer.pushMessage("feedbacks", "1"));

        // Waits until the server holds exactly one unacked notify, then checks that it is the
        // alert.
        waitFor(() -> server.unackedNotifies().size() == 1);
        List<String> unacked = server.unackedNotifies();
        assertEquals(1, unacked.size());
        assertTrue(unacked.get(0).contains("alert"));
    }
}
