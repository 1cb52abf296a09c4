package com.dalvevan.cast.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.device.connect.DeviceConnectionManager;
import com.dalvevan.cast.universal.ui.activity.ConnectActivity;
import com.dalvevan.cast.universal.ui.view.EnterPinDialog;

import device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import tvstandin.FireTvStandIn;
import tvstandin.RokuStandIn;
import tvstandin.SamsungStandIn;
import tvstandin.SsdpStandIn;

/**
 * Issue 3: the connect screen finds the TV stand-ins running on this machine (a Roku, a Fire TV
 * and a Samsung), connects to the one tapped, and pairs the Fire TV with the PIN it shows (a
 * wrong PIN shows the error). The "cast.discovery.host" setting points discovery at the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ConnectTvTest {
    static final SsdpStandIn ssdp = new SsdpStandIn();
    static final RokuStandIn roku = new RokuStandIn("127.0.0.2", "Living Room Roku");
    static final FireTvStandIn fireTv = new FireTvStandIn("127.0.0.3", "Bedroom Fire TV", "1234");
    static final SamsungStandIn samsung = new SamsungStandIn("127.0.0.4", "Samsung Q60");

    @BeforeClass
    public static void startTvs() throws Exception {
        roku.start();
        fireTv.start();
        samsung.start();
        ssdp.tvs.add(roku);
        ssdp.tvs.add(fireTv);
        ssdp.tvs.add(samsung);
        System.setProperty("cast.discovery.host", ssdp.start());
    }

    @AfterClass
    public static void stopTvs() {
        ssdp.stop();
        roku.stop();
        fireTv.stop();
        samsung.stop();
    }

    private static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
    }

    private static void waitUntil(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(100);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private static List<String> shownNames(ConnectActivity activity) {
        List<String> names = new ArrayList<>();
        for (DeviceInfo device : activity.getDeviceAdapter().getData()) names.add(device.getName());
        return names;
    }

    /** The PIN dialog on screen, or null. */
    private static EnterPinDialog pinDialog(ConnectActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EnterPinDialog && ((EnterPinDialog) fragment).getDialog() != null
                    && ((EnterPinDialog) fragment).getDialog().isShowing()) return (EnterPinDialog) fragment;
        }
        return null;
    }

    /** Types [pin] and presses OK, as the user does. */
    private static void enterPin(EnterPinDialog dialog, String pin) {
        dialog.binding.etPin.setText(pin);
        dialog.binding.tvOk.performClick();
    }

    /** Taps the row of the TV named [name]. */
    private static void tap(ConnectActivity activity, String name) {
        RecyclerView list = activity.getBinding().rvDeviceList;
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 640);
        int position = shownNames(activity).indexOf(name);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void listsTheTvsAndConnectsToTheRoku() throws Exception {
        onWifi();
        ConnectActivity activity = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        waitUntil("the three TVs in the list", () -> shownNames(activity).containsAll(List.of(roku.name, fireTv.name, samsung.name)));
        assertEquals(View.VISIBLE, activity.getBinding().rvDeviceList.getVisibility());

        tap(activity, roku.name);
        waitUntil("the connect screen to close connected", activity::isFinishing);
        assertEquals(roku.name, DeviceConnectionManager.INSTANCE.getConnectedDevice().getName());
        assertFalse(roku.receivedAt("/query/device-info").isEmpty());
    }

    @Test
    public void pairsTheFireTvWithItsPin() throws Exception {
        onWifi();
        ConnectActivity activity = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        waitUntil("the Fire TV in the list", () -> shownNames(activity).contains(fireTv.name));

        tap(activity, fireTv.name);
        waitUntil("the PIN dialog", () -> pinDialog(activity) != null);
        assertTrue(fireTv.pinShown);
        enterPin(pinDialog(activity), "0000");
        waitUntil("the wrong-PIN error", () -> ShadowToast.getLatestToast() != null);
        assertFalse(activity.isFinishing());

        tap(activity, fireTv.name);
        waitUntil("the PIN dialog again", () -> pinDialog(activity) != null);
        enterPin(pinDialog(activity), fireTv.pin);
        waitUntil("the connect screen to close connected", activity::isFinishing);
        assertEquals(fireTv.name, DeviceConnectionManager.INSTANCE.getConnectedDevice().getName());
        assertNotNull(fireTv.receivedAt("/v1/FireTV/pin/verify"));
    }

    @Test
    public void connectsTheSamsungWithTheTokenItGives() throws Exception {
        onWifi();
        ConnectActivity activity = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        waitUntil("the Samsung in the list", () -> shownNames(activity).contains(samsung.name));

        tap(activity, samsung.name);
        waitUntil("the connect screen to close connected", activity::isFinishing);
        assertEquals(samsung.name, DeviceConnectionManager.INSTANCE.getConnectedDevice().getName());
        assertFalse(samsung.tokens.isEmpty());
    }
}
