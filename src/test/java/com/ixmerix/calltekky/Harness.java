package com.ixmerix.calltekky;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixmerix.calltekky.api.JsonServiceHandler;
import com.ixmerix.calltekky.backend.Backend;
import com.ixmerix.calltekky.model.Customer;
import com.ixmerix.calltekky.model.LogInRequest;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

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

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Logs the seeded customer in through the app's API and saves it as LoginActivity does. */
    public static Customer logIn() throws Exception {
        LogInRequest request = new LogInRequest();
        request.setUserName(EMAIL);
        request.setPassword(PASSWORD);
        Customer customer = JsonServiceHandler.getJsonApiService().onLogIn(request).execute()
                .body().getLogInResult().getCustomer();
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE).edit()
                .putString("sp_customer", new Gson().toJson(customer)).commit();
        return customer;
    }
}
