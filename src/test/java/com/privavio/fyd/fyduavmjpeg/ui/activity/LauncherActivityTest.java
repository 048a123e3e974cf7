/*
 * Robolectric tests of the launcher screen. Each test starts a DroneStandIn on a free loopback
 * port and points HNTCP.port at it, launches LauncherActivity from the manifest's launch intent,
 * and tears both down afterwards. The tests cover the version label, the permission requests, the
 * photo folder, the SSID-dependent connection hint and the swtichbtn switch with its stored value.
 * They also cover the buttons that start other screens and the command numbers the link sends on
 * start, on destroy and on Wi-Fi reconnects. Work on other threads is awaited with waitFor.
 */
package com.privavio.fyd.fyduavmjpeg.ui.activity;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.privavio.fyd.fyduavmjpeg.R;
import com.privavio.fyd.fyduavmjpeg.data.AppData;
import com.privavio.hnmjpeg.socket.HNTCP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import drone.DroneStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DroneStandIn drone;
    private ActivityController<LauncherActivity> controller;

    @Before
    public void startDrone() throws Exception {
        // Port 0 takes a free port, so runs cannot collide. HNTCP reads the static port when it
        // connects, so setting it before launch routes the link to this listener.
        drone = new DroneStandIn(0);
        HNTCP.port = drone.getPort();
    }

    @After
    public void closeAll() throws Exception {
        // Every test calls launch, so controller is set here; a test that already destroyed its
        // screen is not torn down twice.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        drone.close();
    }

    /** Starts the screen that the manifest names as the launcher. */
    private LauncherActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // This fails early if the manifest names another activity as the launcher.
        assertEquals(LauncherActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(LauncherActivity.class, intent).setup();
        return controller.get();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 250 × 20 ms ≈ 5 s, idling the main looper each round so posted callbacks and
        // broadcasts run; the final assert makes a timeout fail.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    private static int backgroundOf(View view) {
        // The resource id the background drawable was inflated from tells which switch art is
        // shown.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private void setSsid(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // The shadowed WifiManager now returns this info from getConnectionInfo, which
        // UIUtils.getConnectWifiSsid3 reads.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    private void wifiConnected() {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Broadcasts the network-state change the system sends on joining Wi-Fi; idling the main
        // looper delivers it to the launcher's receiver.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startScreenShowsVersionAsksPermissionsAndMakesPhotoFolder() {
        LauncherActivity activity = launch();
        assertEquals("V 1.0", ((TextView) activity.findViewById(R.id.verso_name)).getText().toString());
        // Only the last request is read, so all three permissions must be asked for in a single
        // call.
        List<String> asked = Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.containsAll(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO)));
        assertTrue(new File(AppData.Path_Photo_Video_Save).isDirectory());
    }

    @Test
    public void connectionHintIsHiddenOnlyOnADronesWifi() {
        setSsid("HanZi-5G");
        View hint = launch().findViewById(R.id.tv_connection);
        assertEquals(View.GONE, hint.getVisibility());

        // Pausing, changing the SSID and resuming is enough to show the hint again, so the SSID is
        // checked again on resume.
        controller.pause();
        setSsid("HomeNet");
        controller.resume();
        assertEquals(View.VISIBLE, hint.getVisibility());
    }

    @Test
    public void altitudeHoldSwitchFlipsShowsArtAndIsRestored() {
        View swtich = launch().findViewById(R.id.swtichbtn);
        // With no stored value the switch starts with the open art.
        assertEquals(R.mipmap.aiswtichopen, backgroundOf(swtich));

        swtich.performClick();
        assertEquals(R.mipmap.aiswtichoclose, backgroundOf(swtich));
        // The read default of true means an absent key would fail this check, so the click must
        // have stored false.
        assertFalse(app.getSharedPreferences(AppData.SP_SAVE_NAME, 0).getBoolean(AppData.SP_SAVE_DINGGAO, true));

        // A fresh screen proves the state comes from preferences: it shows the closed art and sets
        // the static isDinggao to false.
        controller.pause().stop().destroy();
        assertEquals(R.mipmap.aiswtichoclose, backgroundOf(launch().findViewById(R.id.swtichbtn)));
        assertFalse(LauncherActivity.isDinggao);
    }

    @Test
    public void buttonsOpenHelpMainOnceAndSettings() {
        LauncherActivity activity = launch();
        // Drops any starts queued during launch, so the next started activity is the one the help
        // click sent.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.jc_help).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());

        activity.findViewById(R.id.jc_start).performClick();
        activity.findViewById(R.id.jc_start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Two quick clicks start MainActivity only once: a second start would leave a non-null
        // next activity here.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After a pause and resume, a click starts MainActivity again.
        controller.pause().resume();
        activity.findViewById(R.id.jc_start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.jc_setttings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Building the help screen from the intent the click sent checks that this intent opens a
        // screen showing help_text.
        HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        assertEquals(app.getString(R.string.help_text), ((TextView) helpActivity.findViewById(R.id.help_text)).getText().toString());
    }

    @Test
    public void droneLinkSendsStartCommandsThenStopCommandsAndCloses() throws Exception {
        launch();
        // Kept to show that destroying the screen drops the shared link, so a later getInstance
        // builds a new one.
        HNTCP link = HNTCP.getInstance();
        waitFor(() -> drone.commands.equals(Arrays.asList(8, 10)));

        controller.pause().stop().destroy();
        waitFor(() -> drone.closedConnections.get() == 1);
        assertEquals(Arrays.asList(8, 10, 11, 9), drone.commands);
        assertNotSame(link, HNTCP.getInstance());
    }

    @Test
    public void wifiConnectedReconnectsTheLinkAtMostOnceInTwoSeconds() throws Exception {
        launch();
        waitFor(() -> drone.commands.size() == 2);

        // A connected broadcast makes the link drop and connect again: a second connection
        // appears, the start pair 8, 10 is sent again and tcpReConnectFlag is back at 0.
        wifiConnected();
        waitFor(() -> drone.commands.equals(Arrays.asList(8, 10, 8, 10)));
        assertEquals(2, drone.connections.get());
        assertEquals(0, HNTCP.getInstance().tcpReConnectFlag);

        // A second broadcast within two seconds is ignored: 300 ms later there is still no third
        // connection.
        wifiConnected();
        Thread.sleep(300);
        assertEquals(2, drone.connections.get());

        // idleFor moves Robolectric's main-looper clock 2 s ahead without real waiting, which is
        // what lets the next broadcast through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        wifiConnected();
        // The third connection sends the start pair again, giving 6 commands in all.
        waitFor(() -> drone.connections.get() == 3 && drone.commands.size() == 6);
    }
}
