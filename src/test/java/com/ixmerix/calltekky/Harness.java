package com.ixmerix.calltekky;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixmerix.calltekky.api.JsonApiService;
import com.ixmerix.calltekky.api.JsonServiceHandler;
import com.ixmerix.calltekky.backend.Backend;
import com.ixmerix.calltekky.model.Customer;
import com.ixmerix.calltekky.model.LogInRequest;
import com.ixmerix.calltekky.model.SignUpRequest;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the backend replacement on a free loopback port, the app's base URLs
 * pointed at it, and fresh seeded state before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {

    public static final String EMAIL = "customer@example.com";
    public static final String PASSWORD = "Secret123";

    protected static final Backend BACKEND = new Backend(0);

    static {
        BACKEND.start();
        System.setProperty("calltekky.api.url", "http://127.0.0.1:" + BACKEND.getPort() + "/api/");
        System.setProperty("calltekky.maps.url", "http://127.0.0.1:" + BACKEND.getPort() + "/");
        // On a device Retrofit sees Android's VM and hands its callbacks to the main thread.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    @Before
    public void resetBackend() {
        BACKEND.reset();
    }

    /** Runs the main looper until the condition holds: calls answer on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of a view in a screen, a dialog or a row. */
    public static String text(Object in, int id) {
        View view = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : in instanceof Dialog ? ((Dialog) in).getWindow().getDecorView() : (View) in;
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the view and runs what the tap posted to the main looper. */
    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Replaces the text of a field at once. */
    public static void setText(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps a text field and types into it, a character at a time, as a keyboard does. */
    public static void tapAndType(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        field.performClick();
        for (char c : text.toCharArray()) field.append(String.valueOf(c));
    }

    /** Waits for the screen the activity starts, checks it is the expected one and opens it with that intent. */
    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The list's row at the position, laid out on a 1080 x 4000 screen scrolled to it. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The app's shared client builder, which every call's client is built from. */
    public static OkHttpClient.Builder httpClient() throws Exception {
        Field field = JsonServiceHandler.class.getDeclaredField("httpClient");
        field.setAccessible(true);
        return (OkHttpClient.Builder) field.get(null);
    }

    /** Logs the seeded customer in through the app's API and saves it as LoginActivity does. */
    public static Customer logIn() throws Exception {
        LogInRequest request = new LogInRequest();
        request.setUserName(EMAIL);
        request.setPassword(PASSWORD);
        Customer customer = JsonServiceHandler.getJsonApiService().onLogIn(request).execute()
                .body().getLogInResult().getCustomer();
        return saveLoggedIn(customer);
    }

    /** Signs up a customer with no requests yet (so the first asks for an OTP) through the app's API and saves it as logged in. */
    public static Customer newCustomer() throws Exception {
        String form = "{first_name:'Omar',last_name:'Ali',email:'omar@example.com',mobile_code:'+971',mobile_number:'509998877',password:'Secret456',is_validate:";
        JsonApiService api = JsonServiceHandler.getJsonApiService();
        api.onSignUp(new Gson().fromJson(form + "false}", SignUpRequest.class)).execute();
        return saveLoggedIn(api.onSignUp(new Gson().fromJson(form + "true,otp:'" + BACKEND.sentOtp("omar@example.com") + "'}", SignUpRequest.class))
                .execute().body().getSignUpResult().getCustomer());
    }

    private static Customer saveLoggedIn(Customer customer) {
        RuntimeEnvironment.getApplication().getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE).edit()
                .putString("sp_customer", new Gson().toJson(customer)).commit();
        return customer;
    }
}
