/*
 * Robolectric tests of the tracking screen: a search box for a request number plus a history of
 * numbers already searched. Tests open it from the drawer or build it directly, search valid,
 * unknown and empty numbers, and open orders from history rows. They also remove a history entry
 * with its close icon. Order screens opened here are loaded through OrdersTest.details. The
 * history helper waits for an exact row count, since the list reloads whenever the screen resumes.
 */
package com.ixmerix.calltekky;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ixmerix.calltekky.activity.OrderDetailsActivity;
import com.ixmerix.calltekky.activity.TrackPakageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrackingTest extends Harness {

    @Test
    public void trackANumberFromTheDrawerOpensItsOrderAndKeepsItInHistory() throws Exception {
        logIn();
        Activity home = Start.launch();
        home.findViewById(R.id.ll_track).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TrackPakageActivity.class.getName(), next.getComponent().getClassName());
        // The controller is kept so the screen can be paused and resumed after the search, which
        // fetches the history again.
        ActivityController<TrackPakageActivity> controller = Robolectric.buildActivity(TrackPakageActivity.class, next).setup();
        TrackPakageActivity track = controller.get();
        // The logged-in customer starts with two history entries, the newest (CT1009) first.
        RecyclerView history = history(track, 2);
        assertEquals(View.VISIBLE, track.findViewById(R.id.tv_title).getVisibility());
        assertEquals("Request Number : CT1009", text(row(history, 0), R.id.tv_request));

        EditText search = track.findViewById(R.id.et_search);
        search.setText("CT1007");
        track.findViewById(R.id.btn_search).performClick();
        // The search answers asynchronously, so the wait peeks without taking; the get below then
        // removes the intent.
        waitFor(() -> shadowOf(track).peekNextStartedActivity() != null);
        next = shadowOf(track).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        // A successful search empties the box.
        assertEquals("", search.getText().toString());
        OrderDetailsActivity details = OrdersTest.details(next);
        assertEquals("Request Number : CT1007", text(details, R.id.tv_request_number));
        assertEquals("Status : Scheduled", text(details, R.id.tv_status));

        // back on the screen, the history is fetched again and leads with the new search
        controller.pause().resume();
        // The history has grown from two to three entries, with CT1007 at the top.
        history = history(track, 3);
        assertEquals("Request Number : CT1007", text(row(history, 0), R.id.tv_request));
    }

    @Test
    public void searchChecksTheNumberAndTheServersAnswer() throws Exception {
        logIn();
        TrackPakageActivity track = Robolectric.buildActivity(TrackPakageActivity.class).setup().get();
        history(track, 2);
        EditText search = track.findViewById(R.id.et_search);

        track.findViewById(R.id.btn_search).performClick();
        assertEquals("Enter Request Number", ShadowToast.getTextOfLatestToast());
        // An empty search takes focus and swaps in the red-bordered background.
        assertTrue(search.hasFocus());
        assertEquals(R.drawable.rectangle_border_red, shadowOf(search.getBackground()).getCreatedFromResId());
        // Nothing is started when the box is empty.
        assertNull(shadowOf(track).peekNextStartedActivity());

        search.setText("CT9999");
        // Typing alone puts the normal border back, before any search is made.
        assertEquals(R.drawable.rectangle_border, shadowOf(search.getBackground()).getCreatedFromResId());
        track.findViewById(R.id.btn_search).performClick();
        waitFor(() -> "No request found with number CT9999".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, track.findViewById(R.id.pb_load).getVisibility());
        // An unknown number hides the spinner and opens nothing.
        assertNull(shadowOf(track).peekNextStartedActivity());
    }

    @Test
    public void searchWithNoOneLoggedInShowsTheServersAnswer() {
        // No one is logged in, so the server refuses the search.
        TrackPakageActivity track = Robolectric.buildActivity(TrackPakageActivity.class).setup().get();
        ((EditText) track.findViewById(R.id.et_search)).setText("CT1007");
        track.findViewById(R.id.btn_search).performClick();
        waitFor(() -> "Customer not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, track.findViewById(R.id.pb_load).getVisibility());
    }

    @Test
    public void historyRowOpensItsOrderAndItsCloseIconRemovesIt() throws Exception {
        logIn();
        TrackPakageActivity track = Robolectric.buildActivity(TrackPakageActivity.class).setup().get();
        RecyclerView history = history(track, 2);

        row(history, 1).findViewById(R.id.ll_container).performClick();
        Intent next = shadowOf(track).getNextStartedActivity();
        // Row 1 is the older entry, request 1006.
        assertEquals("1006", next.getStringExtra("request_id"));
        assertEquals("Request Number : CT1006", text(OrdersTest.details(next), R.id.tv_request_number));

        row(history, 0).findViewById(R.id.iv_close).performClick();
        // the screen starts itself afresh
        waitFor(track::isFinishing);
        next = shadowOf(track).getNextStartedActivity();
        assertEquals(TrackPakageActivity.class.getName(), next.getComponent().getClassName());
        TrackPakageActivity again = Robolectric.buildActivity(TrackPakageActivity.class, next).setup().get();
        // The new screen shows one entry, the remaining CT1006.
        assertEquals("Request Number : CT1006", text(row(history(again, 1), 0), R.id.tv_request));
    }

    private static RecyclerView history(Activity track, int count) {
        RecyclerView list = track.findViewById(R.id.rv_track_history);
        // The list is looked up once and reused, since the screen keeps the same view. The count
        // must match exactly, so asking for 3 keeps waiting while 2 are shown.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }
}
