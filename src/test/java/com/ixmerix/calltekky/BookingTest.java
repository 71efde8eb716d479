/*
 * Robolectric tests drive the map, booking, payment, carrier and service-choice screens through
 * their views and check the orders that the server then returns. A shadow geocoder answers from a
 * fixed table of three places, so typed names, GPS fixes and camera moves resolve to known address
 * lines. The helpers chain together. One opens a screen, another waits for a list row, spinner
 * item or new dialog and taps it, another answers the pending activity result with a picture, and
 * the last queries orders through JsonApiService. Started-activity intents are consumed as they
 * are read, so each intent can be opened or checked only once.
 */
package com.ixmerix.calltekky;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.ixmerix.calltekky.activity.*;
import com.ixmerix.calltekky.api.JsonApiService;
import com.ixmerix.calltekky.api.JsonServiceHandler;
import com.ixmerix.calltekky.model.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Map pickup, booking with photos and OTP, promo code, direct purchase, choosing a service, booking a carrier. */
@Config(shadows = BookingTest.Geo.class)
public class BookingTest extends Harness {

    /**
     * Both lines appear in the geocoder table and in assertions. Name lookup compares whole
     * address lines exactly, so they must match character for character.
     */
    static final String MARINA = "Dubai Marina - Dubai - United Arab Emirates", MALL = "Dubai Mall - Financial Centre Road - Dubai - United Arab Emirates";

    /** The device's geocoder, knowing a few of the seed's places by address line and by point. */
    @Implements(Geocoder.class)
    public static class Geo {
        /**
         * Each entry reads "address line|latitude|longitude|admin area"; find splits it into these
         * four fields in that order.
         */
        static final String[] PLACES = {MARINA + "|25.0805|55.1403|Dubai",
                MALL + "|25.1972|55.2796|Dubai",
                "Orchard Road - Singapore|1.3048|103.8318|Singapore"};

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // Matches a place when both coordinates are within 0.001 degrees of it. A fix at
            // 25.0805, 55.1403 returns the first place, and a fix at 10, 10 returns an empty list.
            // The max argument is not applied, so every matching place is returned.
            return find(a -> Math.abs(a.getLatitude() - lat) < 1e-3 && Math.abs(a.getLongitude() - lng) < 1e-3);
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // Only an exact first address line matches, so a partial text such as "marina" finds
            // nothing here.
            return find(a -> a.getAddressLine(0).equals(name));
        }

        /**
         * Builds fresh Address objects from the table on every call, then keeps those the
         * predicate accepts, in table order.
         */
        static List<Address> find(Predicate<Address> fits) {
            List<Address> found = new ArrayList<>();
            for (String place : PLACES) {
                // The pipe is escaped because split takes a regular expression, and a bare pipe
                // would split around the empty string.
                String[] p = place.split("\\|");
                Address a = new Address(Locale.US);
                a.setAddressLine(0, p[0]);
                a.setLatitude(Double.parseDouble(p[1]));
                a.setLongitude(Double.parseDouble(p[2]));
                a.setAdminArea(p[3]);
                if (fits.test(a)) found.add(a);
            }
            return found;
        }
    }

    /** What Home sends the map for the plain service "Mobile Repair". */
    static Intent mapIntent() {
        // Gson parses the single-quoted, unquoted-key JSON leniently into a Services object
        // carried as an extra. The direct_purchase flag is "0".
        return new Intent(getApplication(), MapActivity.class).putExtra("direct_purchase", "0")
                .putExtra("services", json(Services.class, "{service_id:'1',service_name:'Mobile Repair'}"));
    }

    /**
     * Location permissions are granted before the activity is built, so they are already held
     * during its full setup.
     */
    static MapActivity openMap(Intent intent) {
        shadowOf(getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        waitFor(() -> true);
        return map;
    }

    static GoogleMap googleMap(AppCompatActivity screen) {
        // A one-element array lets the callback lambda store the map, because the lambda may only
        // capture an effectively final local.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    /** A fix from the GPS an hour after the last one (the location request's interval). */
    static void fix(double lat, double lng) {
        // Advancing the main looper clock first, and then stamping the fix with the advanced
        // elapsed realtime, makes the fix arrive one interval later with a current timestamp.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(getApplication().getSystemService(LocationManager.class)).simulateLocation(location);
        waitFor(() -> true);
    }

    /** Waits for a list to show a row whose text view says the text, and taps the row's tap target. */
    static void tapRow(Activity screen, int list, int text, int target, String says) {
        // Relies on the list holding rows whose text view is reached by the given id; text() reads
        // it through the Harness helper.
        RecyclerView rows = screen.findViewById(list);
        View[] row = new View[1];
        waitFor(() -> {
            // Measuring and laying out at a fixed 1080 by 4000 size makes the RecyclerView create
            // its child views. Without this, getChildCount stays zero, and rows beyond that height
            // are never found.
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 4000);
            // When several rows carry the text, the last one wins.
            for (int i = 0; i < rows.getChildCount(); i++) if (text(rows.getChildAt(i), text).equals(says)) row[0] = rows.getChildAt(i);
            return row[0] != null;
        });
        // The click goes to the target view inside the row, not to the row itself.
        row[0].findViewById(target).performClick();
        waitFor(() -> true);
    }

    static void pick(Activity map, String place) {
        // For place suggestions, the text view is also the tap target.
        tapRow(map, R.id.rv_place, R.id.tv_place, R.id.tv_place, place);
    }

    static JsonApiService api() {
        return JsonServiceHandler.getJsonApiService();
    }

    static <T> T json(Class<T> type, String json) {
        return new Gson().fromJson(json, type);
    }

    static List<Order> orders(Customer customer, String status) throws Exception {
        // The status code is passed as given. These tests query "0", and "1" for the scheduled
        // booking. The call runs synchronously, and a null body fails with a NullPointerException.
        return api().onGetOrderHistory(json(OrderRequest.class, "{customer_id:'" + customer.getCustomerId() + "',order_status:'" + status
                + "',offset:'0'}")).execute().body().getOrderResult().getOrderList();
    }

    static List<RequestImage> images(Customer customer, Order order) throws Exception {
        // Looks up the order by its request id and returns the image list from the order's
        // details.
        return api().onGetOrderDetails(json(OrderDetailRequest.class, "{customer_id:'" + customer.getCustomerId() + "',request_id:'"
                + order.getRequestId() + "'}")).execute().body().getOrderDetailResult().getOrder().getRequestImageList();
    }

    static String started(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so it cannot be read
        // again afterwards, either here or by next.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    static String submitted(Order order) {
        // Builds the expected success text from the request number of the order the server stored.
        return "Your request " + order.getRequestNumber() + " has been submitted successfully";
    }

    /** Opens the screen the activity started. */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Loads the class named by the intent's component and builds it with that same intent, so
        // its extras reach the new screen.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Taps the named service in a service grid and opens the screen it starts once the calls answer. */
    static Activity tapService(Activity screen, String name) throws Exception {
        // Service rows are tapped on their container, not on the title text.
        tapRow(screen, R.id.rv_service, R.id.tv_title, R.id.ll_container, name);
        // Peeking leaves the intent queued, so next can still consume it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return next(screen);
    }

    /** Waits for the booking screen's calls to answer and the spinner to list the item, then selects it. */
    static void choose(Activity screen, int id, String item) {
        Spinner spinner = screen.findViewById(id);
        // All three conditions are checked on each poll, because the adapter may be replaced while
        // the booking screen's loaders are still running.
        waitFor(() -> settled(screen) && spinner.getAdapter() != null && position(spinner, item) >= 0);
        // Passing false for animate selects the item without a selection animation.
        spinner.setSelection(position(spinner, item), false);
        waitFor(() -> true);
    }

    static boolean settled(Activity screen) {
        // The booking screen has two loaders, and it counts as settled only when both are GONE.
        return screen.findViewById(R.id.pb_load).getVisibility() == View.GONE && screen.findViewById(R.id.pb_load_support).getVisibility() == View.GONE;
    }

    static int position(Spinner spinner, String item) {
        // Matching uses equals on the adapter item, so the items must be equal to the String
        // given. The result is -1 when the item is absent.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) if (spinner.getAdapter().getItem(i).equals(item)) return i;
        return -1;
    }

    static boolean red(Activity screen, int id) {
        // Compares the resource id the background drawable was created from, so this holds only
        // for a background set from that resource.
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.rectangle_border_red;
    }

    /** Answers the last gallery request with a picture's uri, or the last camera or crop request with a picture. */
    static void photo(Activity screen, boolean gallery) {
        // The registered stream gives the three bytes to whatever the screen reads from this uri.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // Pops the last started-for-result intent and answers it. A gallery pick returns the uri
        // as data, and a camera or crop result returns a 16 by 16 bitmap in the "data" extra.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                gallery ? new Intent().setData(uri) : new Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));
    }

    static Dialog dialogAfter(Runnable tap) {
        // Dialogs are compared by identity, so the same dialog shown again does not count as a new
        // one.
        Dialog before = ShadowDialog.getLatestDialog();
        tap.run();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    static Activity booking() {
        // Reuses the map intent's extras, retargets it to the booking screen and adds the pickup
        // address, which skips the map entirely.
        Intent intent = mapIntent().setClass(getApplication(), AddYourCargoActivity.class).putExtra("pickup_address", MARINA);
        return Robolectric.buildActivity(AddYourCargoActivity.class, intent).setup().get();
    }

    @Test
    public void newCustomerPicksPickupDescribesWithPhotosConfirmsOtpAndIsBookedWithThem() throws Exception {
        Customer customer = newCustomer();
        // Opens the map with the intent of the screen that tapping the service started.
        Activity map = openMap(tapService(Start.launch(), "Mobile Repair").getIntent());
        tapAndType(map, R.id.et_pickup_location, "marina");
        pick(map, MARINA);
        click(map, R.id.btn_select);
        // Opens the screen that Select started, which consumes that intent.
        Activity booking = next(map);
        assertEquals(MARINA, text(booking, R.id.tv_pickup_location));
        assertEquals("Omar Ali", text(booking, R.id.et_receiver_name));
        choose(booking, R.id.sp_brand, "Apple");
        choose(booking, R.id.sp_device_model, "iPhone 11");
        choose(booking, R.id.sp_support, "Face ID Repair");
        choose(booking, R.id.sp_color, "Black");
        // the category and unit lists come from the server
        choose(booking, R.id.sp_category, "Accessories");
        // The unit list is read by position: index 2 is expected to be "kg".
        assertEquals("kg", ((Spinner) booking.findViewById(R.id.sp_unit)).getAdapter().getItem(2));
        // a photo from the camera and one from the gallery
        shadowOf(getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The chooser dialog opens and its camera option is tapped, then photo answers the camera
        // request with a bitmap.
        dialogAfter(() -> click(booking, R.id.iv_upload)).findViewById(R.id.ll_camera).performClick();
        photo(booking, false);
        dialogAfter(() -> click(booking, R.id.iv_upload)).findViewById(R.id.ll_gallery).performClick();
        photo(booking, true);

        // a first request is answered with an OTP sent to the phone: the server refuses a wrong one and it is asked again
        Dialog wrong = dialogAfter(() -> click(booking, R.id.btn_done));
        String code = BACKEND.sentOtp(customer.getCustomerId());
        ((EditText) wrong.findViewById(R.id.et_otp)).setText("0" + code);
        // Submitting the wrong code produces a new dialog asking again.
        Dialog otp = dialogAfter(wrong.findViewById(R.id.btn_submit)::performClick);
        assertEquals("Invalid OTP. Please try again", ShadowToast.getTextOfLatestToast());
        // No order exists until a valid code is accepted.
        assertTrue(orders(customer, "0").isEmpty());
        ((EditText) otp.findViewById(R.id.et_otp)).setText(code);
        Dialog done = dialogAfter(otp.findViewById(R.id.btn_submit)::performClick);
        Order stored = orders(customer, "0").get(0);
        assertEquals(submitted(stored), text(done, R.id.tv_content));
        done.findViewById(R.id.btn_ok).performClick();
        // started consumes the Home intent, so it cannot be opened afterwards.
        assertEquals(HomeActivity.class.getName(), started(booking));
        // stored with the map's pickup, geocoded, and both photos; the analytics log has the events
        assertEquals(MARINA, stored.getPickupAddress());
        assertEquals("25.0805", stored.getPickupLat());
        assertEquals("Mobile Repair", stored.getServiceName());
        assertEquals(2, images(customer, stored).size());
        // The AppEvents log entries are joined into one string so each event name can be searched.
        String events = ShadowLog.getLogsForTag("AppEvents").toString();
        assertTrue(events.contains("Mobile Repair Chosen") && events.contains("Request Submission"));
    }

    @Test
    public void promoCodeNeedsACodeAppliesASeededOneAndShowsTheServersRefusal() throws Exception {
        logIn();
        Activity booking = booking();
        // An empty code is rejected locally, with a toast.
        click(booking, R.id.btn_promocode_apply);
        assertEquals("Enter Promocode", ShadowToast.getTextOfLatestToast());
        setText(booking, R.id.et_promo_code, "WELCOME10");
        click(booking, R.id.btn_promocode_apply);
        // The button's text turns to "Applied" only after the server accepts the code, so the test
        // waits for it.
        waitFor(() -> "Applied".equals(text(booking, R.id.btn_promocode_apply)));
        assertEquals("Promo Code Applied", ShadowToast.getTextOfLatestToast());
        // Both the field and the button end up disabled after a successful apply.
        assertFalse(booking.findViewById(R.id.et_promo_code).isEnabled() || booking.findViewById(R.id.btn_promocode_apply).isEnabled());
        // the close icon unlocks the field for another code
        click(booking, R.id.iv_close);
        assertTrue(booking.findViewById(R.id.et_promo_code).isEnabled() && booking.findViewById(R.id.btn_promocode_apply).isEnabled());
        assertEquals("", text(booking, R.id.et_promo_code));
        setText(booking, R.id.et_promo_code, "NOPE42");
        click(booking, R.id.btn_promocode_apply);
        // A refused code leaves the button reading "Apply".
        waitFor(() -> "Invalid promo code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Apply", text(booking, R.id.btn_promocode_apply));
    }

    @Test
    public void doneMarksEachMissingFieldInTurnThenBooksAScheduledPickup() throws Exception {
        Customer customer = logIn();
        Activity booking = booking();
        // Waiting for the loaders first lets the validation run against loaded spinners.
        waitFor(() -> settled(booking));
        click(booking, R.id.btn_done);
        // Each Done marks only the first missing field, so each later field is checked after the
        // earlier one is filled.
        assertTrue(red(booking, R.id.sp_brand));
        choose(booking, R.id.sp_brand, "Apple");
        waitFor(() -> settled(booking));
        click(booking, R.id.btn_done);
        assertTrue(red(booking, R.id.sp_device_model));
        // a brand with no models after one with models: only its support is asked for
        choose(booking, R.id.sp_brand, "Nokia");
        waitFor(() -> settled(booking));
        // The device model row is hidden for a brand without models, so Done moves on to support.
        assertEquals(View.GONE, booking.findViewById(R.id.rl_device_model).getVisibility());
        click(booking, R.id.btn_done);
        assertTrue(red(booking, R.id.sp_support));
        choose(booking, R.id.sp_support, "Battery Replacement");
        // a scheduled pickup needs its date and time, from the pickers
        click(booking, R.id.cb_immediate);
        click(booking, R.id.btn_done);
        assertTrue(red(booking, R.id.tv_pickup_date));
        DatePickerDialog date = (DatePickerDialog) dialogAfter(() -> click(booking, R.id.tv_pickup_date));
        // A date in the following year keeps the pickup in the future whenever the test runs.
        date.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, Calendar.MARCH, 9);
        TimePickerDialog time = (TimePickerDialog) dialogAfter(() -> date.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        // Hour 9 and minute 5 are shown zero-padded as "09:05".
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("09:05", text(booking, R.id.tv_pickup_time));
        // the receiver's e-mail must be well-formed
        setText(booking, R.id.et_receiver_email, "adam@");
        click(booking, R.id.btn_done);
        assertTrue(red(booking, R.id.et_receiver_email));
        setText(booking, R.id.et_receiver_email, "adam@example.com");
        // the seeded customer has booked before: no OTP; the request is scheduled
        Dialog done = dialogAfter(() -> click(booking, R.id.btn_done));
        // The scheduled booking appears under status "1", not "0".
        Order scheduled = orders(customer, "1").get(0);
        assertEquals(submitted(scheduled), text(done, R.id.tv_content));
        assertEquals(MARINA, scheduled.getPickupAddress());
    }

    @Test
    public void directPurchasePaysTheOrderFromTheWalletWithThePickupFromTheMap() throws Exception {
        Customer customer = logIn();
        Activity map = openMap(tapService(Start.launch(), "Virus Removal").getIntent());
        // These coordinates fall within the geocoder's tolerance of the first place, so the pickup
        // gets its full address and admin area.
        fix(25.0805, 55.1403);
        click(map, R.id.btn_select);
        // Selecting with a direct-purchase service opens the payment screen instead of the booking
        // screen.
        Activity pay = next(map);
        assertEquals("Service : Virus Removal", text(pay, R.id.tv_service));
        assertEquals("Price : AED 25", text(pay, R.id.tv_price));
        assertEquals("Pickup : " + MARINA, text(pay, R.id.tv_pickup));
        Dialog done = dialogAfter(() -> click(pay, R.id.btn_pay));
        Order paid = orders(customer, "0").get(0);
        assertEquals("Payment successful. Your request " + paid.getRequestNumber() + " is confirmed", text(done, R.id.tv_content));
        done.findViewById(R.id.btn_ok).performClick();
        assertEquals(HomeActivity.class.getName(), started(pay));
        // the order holds the map's pickup, geocoded; the wallet is charged
        assertEquals(MARINA, paid.getPickupAddress());
        assertEquals("55.1403", paid.getPickupLong());
        assertEquals("Dubai", paid.getPickupState());
        // The wallet total is read back through the user-cards call after the payment.
        assertEquals("235", api().onGetUserCards(json(UserCardListRequest.class, "{customer_id:'101'}")).execute().body()
                .getUserCardListResult().getTotalWalletAmount());
    }

    @Test
    public void paymentWithAShortWalletShowsTheServersMessage() throws Exception {
        Customer customer = newCustomer();
        // Fetches a direct-purchase order for a fresh customer and hands it to the payment screen
        // as the "order" extra.
        Order order = api().onGetRequest(json(DirectPurchaseRequest.class, "{customer_id:'" + customer.getCustomerId() + "',service_id:'3'}"))
                .execute().body().getOrderDetailResult().getOrder();
        Intent intent = new Intent(getApplication(), PaymentActivity.class).putExtra("order", order);
        Activity pay = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        click(pay, R.id.btn_pay);
        waitFor(() -> pay.findViewById(R.id.pb_load).getVisibility() == View.GONE);
        assertEquals("Insufficient wallet balance (AED 0). Please top up your wallet", ShadowToast.getTextOfLatestToast());
        // No dialog was shown in this test, because the failure is reported only by the toast.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void typedPickupOnHomeChoosesAServiceAndOpensItsBooking() throws Exception {
        logIn();
        Activity home = Start.launch();
        click(home, R.id.btn_select);
        // An empty pickup is refused, and nothing is started.
        assertEquals("Enter Pickup Location...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        setText(home, R.id.et_pickup_location, "Baker Street - London - UK");
        click(home, R.id.btn_select);
        // Opens the screen Home started after Select, then taps the service there.
        Activity booking = tapService(next(home), "Laptop Repair");
        assertTrue(booking instanceof AddYourCargoActivity);
        assertEquals("Baker Street - London - UK", text(booking, R.id.tv_pickup_location));
        choose(booking, R.id.sp_brand, "Lenovo");
    }

    @Test
    public void bookCarrierShowsTheBookingTakesAtMostTwoPhotosAndSendsItAfterTheOtp() throws Exception {
        Customer customer = newCustomer();
        // The three extras carry the request, the cargo's weight range, price and distance, and
        // the cargo details. The screen formats them into the labels checked below.
        Intent intent = new Intent(getApplication(), BookCarrierActivity.class)
                .putExtra("cargo_detail_request", json(CargoDetailRequest.class, "{customer_id:'" + customer.getCustomerId() + "',pickup_address:'" + MARINA
                        + "',delivery_address:'Orchard Road - Singapore'}"))
                .putExtra("cargo", json(Cargo.class, "{weight_from:'10',weight_to:'50',amount:'80',currency_code:'AED',kilometer:'12'}"))
                .putExtra("add_cargo_detail", json(AddCargoDetails.class, "{service_id:'2',receiver_name:'Sara Khan',receiver_phn:'501234567'}"));
        Activity book = Robolectric.buildActivity(BookCarrierActivity.class, intent).setup().get();
        assertEquals("10 - 50 KG", text(book, R.id.tv_weight));
        assertEquals("AED 80", text(book, R.id.tv_price));
        assertEquals("12 KM", text(book, R.id.tv_km));
        assertEquals(MARINA, text(book, R.id.tv_pickup_address));
        assertEquals("Orchard Road - Singapore", text(book, R.id.tv_delivery_address));
        // three pictures from the gallery, each through the crop screen, each of another size
        shadowOf(getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Three gallery picks, each followed by a crop request. The bitmap width 16 + i gives each
        // result a distinct size.
        for (int i = 0; i < 3; i++) {
            dialogAfter(() -> click(book, R.id.ll_upload_image)).findViewById(R.id.ll_gallery).performClick();
            photo(book, true);
            // Peeking checks the crop action without consuming it; the next line then answers that
            // crop request.
            assertEquals("com.android.camera.action.CROP", shadowOf(book).peekNextStartedActivityForResult().intent.getAction());
            shadowOf(book).receiveResult(shadowOf(book).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(16 + i, 16, Bitmap.Config.ARGB_8888)));
        }
        click(book, R.id.btn_confirm);
        // Confirm refuses three images and shows the limit of two.
        assertEquals("You can upload atmost 2 images only", ShadowToast.getTextOfLatestToast());
        RecyclerView images = book.findViewById(R.id.rv_images);
        // Lays out the image list so that its children exist, then removes the third picture.
        images.measure(0, 0);
        images.layout(0, 0, 1080, 400);
        images.getChildAt(2).findViewById(R.id.iv_cancel).performClick();
        // a first request: the server refuses a wrong OTP and it is asked again, the right one books it
        Dialog wrong = dialogAfter(() -> click(book, R.id.btn_confirm));
        ((EditText) wrong.findViewById(R.id.et_otp)).setText("0" + BACKEND.sentOtp(customer.getCustomerId()));
        Dialog otp = dialogAfter(wrong.findViewById(R.id.btn_submit)::performClick);
        assertEquals("Invalid OTP. Please try again", ShadowToast.getTextOfLatestToast());
        assertTrue(orders(customer, "0").isEmpty());
        ((EditText) otp.findViewById(R.id.et_otp)).setText(BACKEND.sentOtp(customer.getCustomerId()));
        Dialog done = dialogAfter(() -> otp.findViewById(R.id.btn_submit).performClick());
        Order stored = orders(customer, "0").get(0);
        assertEquals(submitted(stored), text(done, R.id.tv_content));
        done.findViewById(R.id.btn_ok).performClick();
        assertEquals(HomeActivity.class.getName(), started(book));
        // stored at the cargo's price, for its service, with both photos in the order they were picked
        assertEquals("80", stored.getPrice());
        assertEquals("Laptop Repair", stored.getServiceName());
        List<RequestImage> pictures = images(customer, stored);
        assertEquals(2, pictures.size());
        for (int i = 0; i < 2; i++) {
            // Each stored image URL must return the same bytes as the file the screen wrote for
            // that index, which checks both the content and the order.
            try (InputStream in = new URL(pictures.get(i).getFileFullUrl()).openStream()) {
                assertArrayEquals(Files.readAllBytes(new File(getApplication().getDir("imageDir", 0), "requestImage" + i + ".jpg").toPath()), in.readAllBytes());
            }
        }
    }

    @Test
    public void pickupFollowsLocationCameraAndSuggestionsAndSelectNeedsIt() {
        MapActivity map = openMap(mapIntent());
        GoogleMap googleMap = googleMap(map);
        // a fix where the geocoder answers: the camera goes there and the pickup gets its address
        fix(25.0805, 55.1403);
        // The first fix moves the camera there and, because the geocoder knows the point, fills
        // the pickup.
        assertEquals(25.0805, googleMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(MARINA, text(map, R.id.et_pickup_location));
        // a fix where it does not: the camera moves, the pickup stays
        fix(10, 10);
        // An unknown point still moves the camera, but the geocoder returns no address, so the
        // pickup keeps its text.
        assertEquals(10, googleMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(MARINA, text(map, R.id.et_pickup_location));
        // the user moves the map: the pickup takes the centre's address
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(1.3048, 103.8318), 17));
        waitFor(() -> true);
        assertEquals("Orchard Road - Singapore", text(map, R.id.et_pickup_location));

        // typing in the delivery field lists the replacement's suggestions; a tap fills the field
        tapAndType(map, R.id.et_delivery_location, "dubai m");
        pick(map, MALL);
        assertEquals(MALL, text(map, R.id.et_delivery_location));
        // Choosing a delivery suggestion moves the camera to it and leaves the pickup unchanged.
        assertEquals(25.1972, googleMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals("Orchard Road - Singapore", text(map, R.id.et_pickup_location));

        // tapping the pickup clears it; Select then asks for it and goes nowhere
        map.findViewById(R.id.et_pickup_location).performClick();
        map.findViewById(R.id.btn_select).performClick();
        assertEquals("Enter Pickup Location...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(map).getNextStartedActivity());
    }

    @Test
    public void locationOffOrNoNetworkShowsItsDialogAndOpensItsSettings() {
        LocationManager locations = getApplication().getSystemService(LocationManager.class);
        // Both providers are disabled before the map opens, so the location dialog appears during
        // setup.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MapActivity map = openMap(mapIntent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your Device Location is OFF.Go To Settings,Turn it ON", text(dialog, R.id.tv_content));
        dialog.findViewById(R.id.btn_go).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(map).getNextStartedActivity().getAction());

        // With GPS back on but no active network, the internet dialog is shown instead.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        map = openMap(mapIntent());
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Turn on Internet", text(dialog, R.id.tv_content));
        dialog.findViewById(R.id.btn_go).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(map).getNextStartedActivity().getAction());
    }

    @Test
    public void mapStartsItsUpdatesOnceLocationIsTurnedOnAndStopsThemWhenClosed() throws Exception {
        LocationManager locations = getApplication().getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // opened with a service and no direct_purchase extra
        Intent intent = new Intent(getApplication(), MapActivity.class).putExtra("services", mapIntent().getSerializableExtra("services"));
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class, intent).setup();
        MapActivity map = controller.get();
        // the user turns location on in the settings the dialog opens, and comes back
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_go).performClick();
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Running pause, stop, restart and resume is how returning from the settings screen is
        // simulated.
        controller.pause().stop().restart().resume();
        fix(25.0805, 55.1403);
        assertEquals(MARINA, text(map, R.id.et_pickup_location));
        click(map, R.id.btn_select);
        // Without a direct-purchase flag, Select opens the booking screen.
        assertEquals(AddYourCargoActivity.class.getName(), started(map));
        // closed, the screen takes no more fixes
        controller.pause().stop().destroy();
        fix(1.3048, 103.8318);
        assertEquals(MARINA, text(map, R.id.et_pickup_location));
    }

    @Test
    public void uploadNeedsStorageAndCameraAndACaptureOutlivesARecreatedScreen() throws Exception {
        logIn();
        // The carrier screen is built without extras, just to test its upload path.
        ActivityController<BookCarrierActivity> carrier = Robolectric.buildActivity(BookCarrierActivity.class).setup();
        // storage allowed, camera refused: neither screen offers the camera and the gallery
        shadowOf(getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (Activity screen : new Activity[]{booking(), carrier.get()}) {
            Dialog before = ShadowDialog.getLatestDialog();
            click(screen, screen == carrier.get() ? R.id.ll_upload_image : R.id.iv_upload);
            ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
            // The result array is matched to the requested permissions by position: the first is
            // granted and the second denied.
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
            waitFor(() -> true);
            // The dialog is unchanged, so no chooser opened after the partial grant.
            assertSame(before, ShadowDialog.getLatestDialog());
        }
        // both allowed: the camera writes its photo to a file; the screen is recreated meanwhile
        shadowOf(getApplication()).grantPermissions(Manifest.permission.CAMERA);
        dialogAfter(() -> click(carrier.get(), R.id.ll_upload_image)).findViewById(R.id.ll_camera).performClick();
        // The camera request is captured before recreation, so its output uri can be compared
        // afterwards.
        ShadowActivity.IntentForResult camera = shadowOf(carrier.get()).getNextStartedActivityForResult();
        BookCarrierActivity again = carrier.recreate().get();
        // The result goes to the new instance with no data, so the photo can only come from the
        // output uri the request carried.
        again.onActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        // The next request, started by the recreated screen, points at the same uri the camera
        // wrote to.
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), shadowOf(again).getNextStartedActivityForResult().intent.getData());
    }

    @Test
    public void chooseServiceSaysWhyItHasNoServices() throws Exception {
        // the server fails: the progress ends with the failure text
        HomeTest.withBrokenServices(() -> {
            Activity choose = Robolectric.buildActivity(ChooseServiceActivity.class).setup().get();
            // The wait happens inside the broken-services block, so the failure is reported before
            // the server is restored.
            waitFor(() -> choose.findViewById(R.id.pb_load).getVisibility() == View.GONE);
        });
        assertEquals("Service Failure. Please try again...", ShadowToast.getTextOfLatestToast());
        // offline, it says so
        shadowOf(getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // With no active network, the screen reports the missing connection in a snackbar.
        assertEquals("No Internet", HomeTest.snackbar(Robolectric.buildActivity(ChooseServiceActivity.class).setup().get()));
    }
}
