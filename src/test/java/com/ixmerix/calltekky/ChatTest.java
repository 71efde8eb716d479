/*
 * Robolectric tests that drive the carrier list and the chat screen against the Harness backend,
 * after a seeded customer logs in. The chat screen fetches messages again and again, so pollUntil
 * moves the main looper on in 200 ms steps until a condition holds. Calls made through the app's
 * API with part bodies play the carrier's side of the conversation. Locations come from the shadow
 * LocationManager. Calls must run in order: logIn comes first, and permissions are granted before
 * a screen is built if that screen should start location updates when it opens. A simulated fix
 * has to be idled onto the main looper before the location icon is tapped.
 */
package com.ixmerix.calltekky;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ixmerix.calltekky.activity.ChatActivity;
import com.ixmerix.calltekky.activity.ConnectionListActivity;
import com.ixmerix.calltekky.api.JsonServiceHandler;
import com.ixmerix.calltekky.model.Carrier;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Carriers the customer talks with, and the chat with one of them. */
public class ChatTest extends Harness {

    /**
     * The two location permissions are always granted together. The second test checks that FINE
     * is the first permission the screen asks for.
     */
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;

    @Test
    public void chatFromTheDrawerReadsSendsTextAndSharesLocation() throws Exception {
        logIn();
        Application app = RuntimeEnvironment.getApplication();
        // These are granted before any screen exists, so the chat screen finds them in place when
        // it is set up.
        shadowOf(app).grantPermissions(FINE, COARSE);
        Activity home = Start.launch();
        home.findViewById(R.id.ll_chat).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ConnectionListActivity.class.getName(), intent.getComponent().getClassName());
        Activity connections = Robolectric.buildActivity(ConnectionListActivity.class, intent).setup().get();
        RecyclerView carriers = connections.findViewById(R.id.rv_carrier);
        // The carrier list loads once, so waitFor's plain idle is enough here and no poll cycles
        // are needed.
        waitFor(() -> carriers.getAdapter().getItemCount() == 3);
        // latest conversation first; a carrier of an order with no messages yet comes after
        assertRow(carriers, 0, R.id.tv_name, "Omar Haddad", R.id.tv_message, "Thanks, I have your location.",
                R.id.tv_date, "2026-12-16 10:35:00");
        // The second row has an empty message line, so the list keeps this carrier even though no
        // chat exists yet.
        assertRow(carriers, 1, R.id.tv_name, "Priya Nair", R.id.tv_message, "");

        row(carriers, 0).findViewById(R.id.ll_container).performClick();
        intent = shadowOf(connections).getNextStartedActivity();
        // The carrier travels as a Serializable extra. Its id 501 matches the first row.
        assertEquals("501", ((Carrier) intent.getSerializableExtra("carrier")).getCarrierId());
        Activity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertEquals("Omar Haddad", text(chat, R.id.tv_user));
        // found before the rows come: a received location in a row has the same id
        View shareLocation = chat.findViewById(R.id.iv_location);
        RecyclerView messages = chat.findViewById(R.id.rv_chat);
        // Four seeded messages arrive through the screen's own polling, which runs only as the
        // looper's clock advances.
        pollUntil(() -> messages.getAdapter().getItemCount() == 4);
        assertRow(messages, 0, R.id.tv_send_message, "Hi, when will you arrive?", R.id.tv_send_time, "10:32");
        assertRow(messages, 1, R.id.tv_message, "I will be there in about 20 minutes.", R.id.tv_time, "10:33");
        // The row of a received message hides the sent-message layout.
        assertEquals(View.GONE, row(messages, 1).findViewById(R.id.ll_send).getVisibility());
        assertEquals(View.VISIBLE, row(messages, 2).findViewById(R.id.iv_send_location).getVisibility());
        // A sent location row shows its location icon in place of the text.
        assertEquals(View.GONE, row(messages, 2).findViewById(R.id.tv_send_message).getVisibility());

        // a text: the field clears and the message comes back through the polling
        EditText field = chat.findViewById(R.id.et_message_text);
        field.setText("Gate 3, by the lobby");
        chat.findViewById(R.id.iv_send).performClick();
        // The field clearing is the sign that the send call has answered.
        waitFor(() -> field.getText().length() == 0);
        pollUntil(() -> messages.getAdapter().getItemCount() == 5);
        assertRow(messages, 4, R.id.tv_send_message, "Gate 3, by the lobby");

        // the carrier answers: only the new message is added (polling goes on after last_chat_id)
        JsonServiceHandler.getJsonApiService().onSendMessage(part("501"), part("101"), part("On my way"), part("0")).execute();
        pollUntil(() -> messages.getAdapter().getItemCount() == 6);
        assertRow(messages, 5, R.id.tv_message, "On my way");
        // One more poll cycle runs here. The count must stay at 6, which shows that messages
        // already fetched are not appended again.
        pollUntil(() -> true);
        assertEquals(6, messages.getAdapter().getItemCount());

        // the location from Android's location service, sent as type "1", opens in the maps app
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.2048);
        here.setLongitude(55.2708);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Idling delivers the simulated fix to the listener the screen registered. Without it, the
        // tap below would find no location.
        shadowOf(Looper.getMainLooper()).idle();
        shareLocation.performClick();
        pollUntil(() -> messages.getAdapter().getItemCount() == 7);
        View location = row(messages, 6).findViewById(R.id.iv_send_location);
        assertEquals(View.VISIBLE, location.getVisibility());
        location.performClick();
        Intent maps = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The address is built from the fix's latitude and longitude, 25.2048,55.2708, followed by
        // empty parentheses.
        assertEquals("http://maps.google.com/maps?daddr=25.2048,55.2708()", maps.getDataString());
        assertEquals("com.google.android.apps.maps", maps.getPackage());
    }

    @Test
    public void emptyTextIsNotSentAndLocationWaitsForPermissionAndAFix() throws Exception {
        logIn();
        Carrier carrier = new Carrier();
        carrier.setCarrierId("502");
        carrier.setCarrierName("Priya Nair");
        carrier.setProfileImage("http://127.0.0.1/uploads/");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("carrier", carrier);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // no location permission yet: the screen asks for it
        assertEquals(FINE, shadowOf(chat).getLastRequestedPermission().requestedPermissions[0]);
        RecyclerView messages = chat.findViewById(R.id.rv_chat);
        EditText field = chat.findViewById(R.id.et_message_text);
        chat.findViewById(R.id.iv_send).performClick();
        // An empty field sends nothing, and the field keeps the focus.
        assertTrue(field.hasFocus());
        // before any fix the screen sends no location and shows why
        chat.findViewById(R.id.iv_location).performClick();
        assertEquals("Your location is not available yet", ShadowToast.getTextOfLatestToast());
        // The sleep and one poll cycle give any stray send call time to answer before the toasts
        // and rows are counted. Only the location toast may exist.
        Thread.sleep(300);
        pollUntil(() -> true);
        // the empty text never went out (the server would have answered "Enter a message")
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(0, messages.getAdapter().getItemCount());

        // granted: updates start, and the next tap sends the fix
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE, COARSE);
        // The test grants the permissions in the shadow application and then delivers the result
        // to the screen itself, with request code 1 and both permissions granted.
        chat.onRequestPermissionsResult(1, new String[]{FINE, COARSE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // A fix from the network provider is used here, where the first test used GPS.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(1.3048);
        here.setLongitude(103.8318);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) chat.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        chat.findViewById(R.id.iv_location).performClick();
        pollUntil(() -> messages.getAdapter().getItemCount() == 1);
        View location = row(messages, 0).findViewById(R.id.iv_send_location);
        assertEquals(View.VISIBLE, location.getVisibility());
        location.performClick();
        assertEquals("http://maps.google.com/maps?daddr=1.3048,103.8318()",
                shadowOf(chat).getNextStartedActivity().getDataString());
    }

    @Test
    public void closingTheChatStopsItsPollingLocationUpdatesAndThread() throws Exception {
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE, COARSE);
        Carrier carrier = new Carrier();
        carrier.setCarrierId("501");
        carrier.setCarrierName("Omar Haddad");
        // no profile image at all: the screen opens with the default one
        carrier.setProfileImage("");
        // The default avatar is served by the backend on the port it actually bound.
        carrier.setDefaultImage("http://127.0.0.1:" + BACKEND.getPort() + "/uploads/default_avatar.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("carrier", carrier);
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        RecyclerView messages = screen.get().findViewById(R.id.rv_chat);
        pollUntil(() -> messages.getAdapter().getItemCount() == 4);
        LocationManager locations = (LocationManager) screen.get().getSystemService(Context.LOCATION_SERVICE);
        // While the screen is open, at least one location listener is registered.
        assertFalse(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        // The screen's private field thread is read by reflection so the test can check that it
        // ends.
        Thread thread = ReflectionHelpers.getField(screen.get(), "thread");

        // Running the full teardown is what should remove the listener and end the thread.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        // The join waits at most 2 s, so a thread that keeps running fails the assertion below
        // instead of hanging the test.
        thread.join(2000);
        assertFalse(thread.isAlive());
        // a message after the screen closed is never fetched: the polling has ended
        JsonServiceHandler.getJsonApiService().onSendMessage(part("501"), part("101"), part("Are you there?"), part("0")).execute();
        // About one second of looper cycles, roughly five 200 ms polls, would be enough to fetch
        // the new message if polling were still going.
        long end = System.currentTimeMillis() + 1000;
        pollUntil(() -> System.currentTimeMillis() > end);
        assertEquals(4, messages.getAdapter().getItemCount());
    }

    /** Runs the main looper on, 200 ms at a time, so the chat screen's polls come round. */
    private static void pollUntil(BooleanSupplier condition) {
        // Each try moves the looper's clock on 200 ms, on top of waitFor's own idle and 20 ms
        // sleep. The whole wait is still bounded by waitFor's 10 s timeout.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    private static RequestBody part(String value) {
        // Each argument of onSendMessage is a plain-text body built from one string.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /** Checks pairs of (view id, text) in one row. */
    static void assertRow(RecyclerView list, int position, Object... idsAndTexts) {
        View row = row(list, position);
        // Arguments come in (id, text) pairs, so i steps by two. An odd count throws on the last
        // id, and a non-Integer id fails the cast.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            assertEquals(idsAndTexts[i + 1], text(row, (Integer) idsAndTexts[i]));
        }
    }
}
