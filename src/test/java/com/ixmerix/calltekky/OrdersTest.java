/*
 * Robolectric tests of the orders screen and what opens from it. The screen has three tabs
 * (Ongoing, Scheduled, Completed); each shows a fragment whose list view is looked up by id. The
 * Scheduled list's id is rv_completed_order and the Completed list's is rv_cancelled_order. Tests
 * check rows, paging, reloads on resume, deletion, the order details screen with cancel, report
 * and rate, and the rating screen. Some steps call the API directly to change server state behind
 * a screen's back. details and idleCalls are also used by other tests in the package.
 */
package com.ixmerix.calltekky;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.google.gson.Gson;
import com.ixmerix.calltekky.activity.ContactUsActivity;
import com.ixmerix.calltekky.activity.OrderDetailsActivity;
import com.ixmerix.calltekky.activity.OrdersActivity;
import com.ixmerix.calltekky.activity.RatingActivity;
import com.ixmerix.calltekky.api.JsonServiceHandler;
import com.ixmerix.calltekky.fragment.CompletedOrderFragment;
import com.ixmerix.calltekky.fragment.ScheduledOrderFragment;
import com.ixmerix.calltekky.model.CancelRequest;
import com.ixmerix.calltekky.model.GeneralResponse;
import com.ixmerix.calltekky.model.Order;
import com.ixmerix.calltekky.model.RatingRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends Harness {

    @Test
    public void ordersFromTheDrawerListEachStatusAndLoadTheNextPage() throws Exception {
        logIn();
        Activity home = Start.launch();
        home.findViewById(R.id.ll_orders).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OrdersActivity.class.getName(), next.getComponent().getClassName());
        // The orders screen is built from the intent the drawer started, so it receives whatever
        // extras the drawer set.
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class, next).setup().get();

        // Ongoing first: the two status "0" orders, newest first; they cannot be deleted
        RecyclerView ongoing = rows(orders, R.id.rv_ongoing_order, 2);
        assertEquals("Service: Mobile Repair", text(row(ongoing, 0), R.id.tv_delivery_location));
        assertEquals("Category: Device Repair", text(row(ongoing, 0), R.id.tv_pickup_location));
        assertEquals("AED 30", text(row(ongoing, 0), R.id.tv_price));
        assertEquals("Wed 16, Dec 2026 ", text(row(ongoing, 0), R.id.tv_date));
        assertEquals("Service: Laptop Repair", text(row(ongoing, 1), R.id.tv_delivery_location));
        // Ongoing rows hide the delete icon; the Scheduled row below shows it.
        assertEquals(View.GONE, row(ongoing, 0).findViewById(R.id.iv_delete).getVisibility());

        orders.findViewById(R.id.tv_scheduled).performClick();
        RecyclerView scheduled = rows(orders, R.id.rv_completed_order, 1);
        assertTrue(orders.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof ScheduledOrderFragment);
        assertEquals("Service: Data Recovery", text(row(scheduled, 0), R.id.tv_delivery_location));
        assertEquals(View.VISIBLE, row(scheduled, 0).findViewById(R.id.iv_delete).getVisibility());

        // Completed holds six orders, five to a page: showing the last row fetches the sixth
        orders.findViewById(R.id.tv_completed).performClick();
        RecyclerView completed = rows(orders, R.id.rv_cancelled_order, 6);
        assertTrue(orders.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof CompletedOrderFragment);
        // The sixth row is on the second page, so reaching it at index 5 means the next page was
        // appended after the first five.
        assertEquals("Service: Data Recovery", text(row(completed, 5), R.id.tv_delivery_location));
        idleCalls();
        // After every call has settled the count is still six, so the second page was not appended
        // twice.
        assertEquals(6, completed.getAdapter().getItemCount());
        // every call went out through one header interceptor, added once
        assertEquals(1, httpClient().interceptors().size());
    }

    @Test
    public void resumingATabReloadsItAndAScrollBeforeTheReloadBindsNoMissingRow() throws Exception {
        logIn();
        ActivityController<OrdersActivity> screen = Robolectric.buildActivity(OrdersActivity.class).setup();
        OrdersActivity orders = screen.get();
        // Each row of the table holds a tab button id, its list id and its expected row count.
        int[][] tabs = {{R.id.tv_ongoing, R.id.rv_ongoing_order, 2}, {R.id.tv_completed, R.id.rv_cancelled_order, 6}};
        for (int[] tab : tabs) {
            orders.findViewById(tab[0]).performClick();
            RecyclerView list = rows(orders, tab[1], tab[2]);
            // a window one row high, so a scroll binds rows
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 100);
            // the user scrolls before the reload answers; then the reload shows the rows again
            screen.pause().resume();
            list.scrollBy(0, 3000);
            rows(orders, tab[1], tab[2]);
        }
    }

    @Test
    public void aLaterPageThatCameBackEmptyHidesTheSpinner() throws Exception {
        OrdersActivity orders = orders();
        orders.findViewById(R.id.tv_completed).performClick();
        // The wait is only for the adapter to exist; the row count comes later.
        waitFor(() -> orders.findViewById(R.id.rv_cancelled_order) != null && ((RecyclerView) orders.findViewById(R.id.rv_cancelled_order)).getAdapter() != null);
        // the first page holds five of six; one is deleted elsewhere before the list asks for the sixth
        CancelRequest delete = new Gson().fromJson("{customer_id:'101',request_id:'1001'}", CancelRequest.class);
        // execute runs the delete synchronously on the test thread, so the request is gone before
        // the list asks for its second page.
        assertTrue(JsonServiceHandler.getJsonApiService().onDeleteRequest(delete).execute().body().getGeneralResponse().getStatus());
        RecyclerView completed = rows(orders, R.id.rv_cancelled_order, 5);
        // With five rows shown, the spinner is up while the second page is still being fetched.
        assertEquals(View.VISIBLE, orders.findViewById(R.id.pb_load).getVisibility());
        idleCalls();
        assertEquals(5, completed.getAdapter().getItemCount());
        // The second page comes back empty, leaves the list at five rows, and still hides the
        // spinner.
        assertEquals(View.GONE, orders.findViewById(R.id.pb_load).getVisibility());
    }

    @Test
    public void deleteAsksWithTheOrdersMessageAndYesRemovesIt() throws Exception {
        OrdersActivity orders = orders();
        orders.findViewById(R.id.tv_scheduled).performClick();
        RecyclerView scheduled = rows(orders, R.id.rv_completed_order, 1);

        row(scheduled, 0).findViewById(R.id.iv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete", text(dialog, R.id.tv_title));
        // The dialog's body names the order's request number, here CT1007 for the single Scheduled
        // row.
        assertEquals("Do you want to delete request CT1007?", text(dialog, R.id.tv_body));
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        // the tab fetched again still lists it
        orders.findViewById(R.id.tv_scheduled).performClick();
        // Pressing the tab again fetches the list anew; one row means No deleted nothing.
        scheduled = rows(orders, R.id.rv_completed_order, 1);

        row(scheduled, 0).findViewById(R.id.iv_delete).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_yes).performClick();
        assertFalse(dialog.isShowing());
        // The list is looked up again after Yes, because the tab reloads and waits for it to
        // empty.
        RecyclerView reloaded = orders.findViewById(R.id.rv_completed_order);
        waitFor(() -> reloaded.getAdapter().getItemCount() == 0);
    }

    @Test
    public void orderDetailsShowTheOrderCancelAndReport() throws Exception {
        OrdersActivity orders = orders();
        RecyclerView ongoing = rows(orders, R.id.rv_ongoing_order, 2);
        // The first Ongoing row is the newest order, 1009; tapping its container starts the
        // details screen with that id.
        row(ongoing, 0).findViewById(R.id.ll_container).performClick();
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1009", next.getStringExtra("request_id"));
        OrderDetailsActivity details = details(next);

        assertEquals("Request Number : CT1009", text(details, R.id.tv_request_number));
        assertEquals("Status : Ongoing", text(details, R.id.tv_status));
        assertEquals("Service : Mobile Repair", text(details, R.id.tv_service));
        assertEquals("Pickup : Dubai Marina - Dubai - United Arab Emirates", text(details, R.id.tv_pickup));
        assertEquals("Time : Wed 16, Dec 2026 10:15", text(details, R.id.tv_time));
        assertEquals("Price : AED 30", text(details, R.id.tv_price));
        assertEquals("Carrier : Lucas Meyer", text(details, R.id.tv_carrier));
        // The details screen shows one image for this order.
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.rv_images)).getAdapter().getItemCount());
        assertEquals(View.GONE, details.findViewById(R.id.btn_rate).getVisibility());

        details.findViewById(R.id.btn_report).performClick();
        next = shadowOf(details).getNextStartedActivity();
        assertEquals(ContactUsActivity.class.getName(), next.getComponent().getClassName());
        // Report opens the contact form for the same request id, which the form then sends with
        // the message.
        assertEquals("1009", next.getStringExtra("request_id"));

        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_cancel).getVisibility());
        details.findViewById(R.id.btn_cancel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Cancel", text(dialog, R.id.tv_title));
        dialog.findViewById(R.id.btn_yes).performClick();
        // Cancel is confirmed through the dialog's Yes; the status line changes once the server
        // has answered.
        waitFor(() -> text(details, R.id.tv_status).equals("Status : Cancelled"));
        assertEquals("Your request CT1009 has been cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, details.findViewById(R.id.btn_cancel).getVisibility());
        // After cancelling, both Cancel and Rate stay hidden.
        assertEquals(View.GONE, details.findViewById(R.id.btn_rate).getVisibility());
        // its carrier did no completed request for this customer: a rating is refused
        RatingRequest rating = new Gson().fromJson("{customer_id:'101',carrier_id:'503',rating:4}", RatingRequest.class);
        // This is a direct API call, read synchronously, to check the server's refusal message and
        // status.
        GeneralResponse refused = JsonServiceHandler.getJsonApiService().onRateCarrier(rating).execute().body().getGeneralResponse();
        assertEquals("You can rate a carrier after a completed request", refused.getMessage());
        assertFalse(refused.getStatus());
        // the Completed tab lists it
        assertEquals("CT1009", BookingTest.orders(logIn(), "2").get(0).getRequestNumber());
    }

    @Test
    public void detailsShowTheServersRefusals() throws Exception {
        logIn();
        // an order the customer does not have
        Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent().putExtra("request_id", "9999")).setup();
        waitFor(() -> "Request not found".equals(ShadowToast.getTextOfLatestToast()));

        // a screen still showing Cancel for an order cancelled elsewhere
        OrderDetailsActivity first = details(new Intent().putExtra("request_id", "1008"));
        // Both screens load before either cancels, so the second still shows Ongoing with Cancel
        // enabled.
        OrderDetailsActivity stale = details(new Intent().putExtra("request_id", "1008"));
        first.findViewById(R.id.btn_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> text(first, R.id.tv_status).equals("Status : Cancelled"));
        stale.findViewById(R.id.btn_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> "This request has already been cancelled".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, stale.findViewById(R.id.pb_load).getVisibility());
        // On the refusal the stale screen hides its spinner but keeps showing Ongoing.
        assertEquals("Status : Ongoing", text(stale, R.id.tv_status));
    }

    @Test
    public void rateTheCarrierOfACompletedOrderWithATip() throws Exception {
        OrdersActivity orders = orders();
        orders.findViewById(R.id.tv_completed).performClick();
        RecyclerView completed = rows(orders, R.id.rv_cancelled_order, 6);
        // a completed order nobody carried offers neither Cancel nor Rate
        row(completed, 2).findViewById(R.id.ll_container).performClick();
        OrderDetailsActivity details = details(shadowOf(orders).getNextStartedActivity());
        assertEquals("Request Number : CT1004", text(details, R.id.tv_request_number));
        assertEquals("Carrier : Not assigned", text(details, R.id.tv_carrier));
        assertEquals(View.GONE, details.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.btn_rate).getVisibility());

        // Row 0 is CT1006, which has a carrier and so offers Rate.
        row(completed, 0).findViewById(R.id.ll_container).performClick();
        details = details(shadowOf(orders).getNextStartedActivity());
        assertEquals("Request Number : CT1006", text(details, R.id.tv_request_number));
        assertEquals(View.GONE, details.findViewById(R.id.btn_cancel).getVisibility());

        details.findViewById(R.id.btn_rate).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        // Rate hands the whole Order to the next screen as a Serializable extra, carrier id
        // included.
        assertEquals("502", ((Order) next.getSerializableExtra("order")).getCarrierId());
        RatingActivity rating = Robolectric.buildActivity(RatingActivity.class, next).setup().get();
        assertEquals("Priya Nair", text(rating, R.id.tv_carrier_name));
        ImageView picture = rating.findViewById(R.id.civ_profile);
        // The carrier's picture loads asynchronously, so the wait is for a drawable to appear.
        waitFor(() -> picture.getDrawable() != null);

        rating.findViewById(R.id.btn_submit).performClick();
        // Submitting with no stars set is caught on the screen itself, before any call.
        assertEquals("Rate the Carrier", ShadowToast.getTextOfLatestToast());

        ((RatingBar) rating.findViewById(R.id.rb_carrier_rate)).setRating(4);
        // the server refuses a negative tip: the screen stays and says why, so the typed tip reached it
        ((EditText) rating.findViewById(R.id.et_amount)).setText("-5");
        rating.findViewById(R.id.btn_submit).performClick();
        // The refusal changes nothing else that could be awaited, so the wait is for all calls to
        // finish before reading the toast.
        idleCalls();
        assertFalse(rating.isFinishing());
        assertEquals("Enter a valid tip amount", ShadowToast.getTextOfLatestToast());

        rating.findViewById(R.id.btn_25).performClick();
        // The preset button writes its amount into the tip field, replacing the -5 typed earlier.
        assertEquals("25", text(rating, R.id.et_amount));
        rating.findViewById(R.id.btn_submit).performClick();
        waitFor(rating::isFinishing);
        assertEquals("Successfully submitted", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Logs in before building the screen, because the lists belong to the logged-in customer.
     */
    private static OrdersActivity orders() throws Exception {
        logIn();
        return Robolectric.buildActivity(OrdersActivity.class).setup().get();
    }

    /** Opens order details and waits for the order. */
    static OrderDetailsActivity details(Intent intent) {
        // setup runs create, start and resume, so the order's fetch is already under way here.
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        // The details are treated as loaded once the progress bar is gone.
        waitFor(() -> details.findViewById(R.id.pb_load).getVisibility() == View.GONE);
        return details;
    }

    /** Waits until the fragment's list, drawn whole each time, shows the given number of rows. */
    private static RecyclerView rows(Activity activity, int id, int count) {
        // The list is looked up again on every poll, because switching tabs swaps the fragment and
        // with it the view.
        waitFor(() -> {
            RecyclerView list = activity.findViewById(id);
            // A missing list, a missing adapter or an empty list counts as done only when zero
            // rows were asked for and the adapter exists. Asking for two rows therefore keeps
            // polling through the empty state.
            if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0) {
                return list != null && list.getAdapter() != null && count == 0;
            }
            // Row 0 is bound on each poll before the count is compared. For example, rows(…, 6)
            // keeps polling while the count is 5.
            row(list, 0);
            return list.getAdapter().getItemCount() == count;
        });
        return activity.findViewById(id);
    }

    /** Runs the main looper until no call of the app is on its way (a refused call shows nothing). */
    static void idleCalls() throws Exception {
        // build uses the builder's dispatcher, so its counts cover the calls of clients built from
        // that builder.
        okhttp3.Dispatcher dispatcher = httpClient().build().dispatcher();
        waitFor(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
        // A trailing wait whose condition is already true gives main-thread callbacks from the
        // last finished calls one more turn.
        waitFor(() -> true);
    }
}
