package com.ixmerix.calltekky;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixmerix.calltekky.activity.HomeActivity;
import com.ixmerix.calltekky.activity.LoginActivity;
import com.ixmerix.calltekky.activity.MapActivity;
import com.ixmerix.calltekky.model.Colors;
import com.ixmerix.calltekky.model.Order;
import com.ixmerix.calltekky.model.Services;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's service grid, the bell's count and what a tapped service opens. */
public class HomeTest extends Harness {

    static RecyclerView grid(Activity home) {
        final RecyclerView services = home.findViewById(R.id.rv_service);
        waitFor(() -> services.getAdapter() != null && services.getAdapter().getItemCount() > 0);
        services.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        services.layout(0, 0, 1080, 1920);
        return services;
    }

    /** Taps the grid's tile at the position and returns the screen it started once the calls answer. */
    static Intent tap(Activity home, RecyclerView services, int position) {
        row(services, position).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    /** Runs the step against the backend loaded with a broken service record, on which get_services fails with a 400. */
    static void withBrokenServices(Runnable step) throws Exception {
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        seed.add("services", new JsonParser().parse("[0]"));
        File broken = File.createTempFile("seed", ".json");
        broken.deleteOnExit();
        Files.write(broken.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("calltekky.seed", broken.getPath());
        try {
            BACKEND.reset();
            step.run();
        } finally {
            System.clearProperty("calltekky.seed");
            BACKEND.reset();
        }
    }

    /** Waits for the screen's snackbar and returns its text. */
    static String snackbar(Activity screen) {
        waitFor(() -> screen.findViewById(R.id.snackbar_text) != null);
        return text(screen, R.id.snackbar_text);
    }

    /** Runs the drawer's slide a frame at a time until it ends. */
    static void slide(DrawerLayout drawer) {
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void loggedInHomeShowsGridAndBellCountAndOpensTheMapForEachKindOfService() throws Exception {
        logIn();
        Activity home = Start.launch();
        assertTrue(home instanceof HomeActivity);
        RecyclerView services = grid(home);
        // the seed's five services in two columns, names and Glide's images from the server
        assertEquals(5, services.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) services.getLayoutManager()).getSpanCount());
        assertEquals("Mobile Repair", text(row(services, 0), R.id.tv_title));
        assertEquals("Screen Protector Fitting", text(row(services, 2), R.id.tv_title));
        // every tile gets a picture large enough to fill its image view
        for (int i = 0; i < 5; i++) {
            final ImageView image = row(services, i).findViewById(R.id.iv_image);
            waitFor(() -> image.getDrawable() != null);
            assertTrue(image.getDrawable().getIntrinsicWidth() >= image.getWidth());
        }
        // the bell and its count of unread notifications, no log-in icon
        final TextView count = home.findViewById(R.id.tv_notification_count);
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_notification).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.iv_login).getVisibility());
        waitFor(() -> count.getText().length() > 0);
        assertEquals("2", count.getText().toString());

        // a plain service: the map with the service, "0" and the colours
        Intent map = tap(home, services, 0);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("1", ((Services) map.getSerializableExtra("services")).getServiceId());
        assertEquals("0", map.getStringExtra("direct_purchase"));
        assertNull(map.getSerializableExtra("order"));
        assertEquals("Black", ((List<Colors>) map.getSerializableExtra("color_list")).get(0).getColorName());

        // a direct purchase: the server makes an order first, the map gets it with "1"
        map = tap(home, services, 2);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("3", ((Services) map.getSerializableExtra("services")).getServiceId());
        assertEquals("1", map.getStringExtra("direct_purchase"));
        Order order = (Order) map.getSerializableExtra("order");
        assertEquals("15", order.getPrice());
        assertEquals(5, ((List<Colors>) map.getSerializableExtra("color_list")).size());
        // the map opens with these extras
        assertNotNull(Robolectric.buildActivity(MapActivity.class, map).setup().get());
    }

    @Test
    public void directPurchaseAsksALoggedOutUserToLogIn() throws Exception {
        Activity home = Start.launch();
        assertEquals(View.GONE, home.findViewById(R.id.iv_notification).getVisibility());
        Intent next = tap(home, grid(home), 3);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void homeSaysWhyItHasNoServices() throws Exception {
        // the server fails: the progress ends with the failure text
        withBrokenServices(() -> {
            Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            waitFor(() -> home.findViewById(R.id.pb_load).getVisibility() == View.GONE);
        });
        assertEquals("Service Failure. Please try again...", ShadowToast.getTextOfLatestToast());
        // offline, it says so
        shadowOf(getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("No Internet", snackbar(Robolectric.buildActivity(HomeActivity.class).setup().get()));
    }

    @Test
    public void backWithTheDrawerOpenClosesItAndStaysOnHome() throws Exception {
        Activity home = Start.launch();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 1080, 1920);
        click(home, R.id.iv_nav);
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        home.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START) || home.isFinishing());
    }
}
