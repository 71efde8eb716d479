/*
 * Drives the account screens end to end under Robolectric, by taps and typed text: sign up with an
 * OTP, log in, reset a forgotten password, log out, edit the profile and change the password. Each
 * test checks toasts, started screens and the customer JSON saved in shared preferences, and
 * confirms what the server stored by logging in again through logInThroughScreen. Validation
 * toasts are read right after a click, while results that come back from the network are polled
 * with waitFor or waitForToast. Two Geocoder shadows control the country lookup, and offline
 * inserts a failing interceptor into the shared HTTP client for a single tap.
 */
package com.ixmerix.calltekky;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.ixmerix.calltekky.activity.ChangePasswordActivity;
import com.ixmerix.calltekky.activity.ForgotPasswordActivity;
import com.ixmerix.calltekky.activity.ForgotPasswordOtpActivity;
import com.ixmerix.calltekky.activity.HomeActivity;
import com.ixmerix.calltekky.activity.LoginActivity;
import com.ixmerix.calltekky.activity.NewPasswordActivity;
import com.ixmerix.calltekky.activity.OtpActivity;
import com.ixmerix.calltekky.activity.ProfileActivity;
import com.ixmerix.calltekky.activity.SignUpActivity;
import com.ixmerix.calltekky.model.Customer;
import com.ixmerix.calltekky.model.SignUpRequest;

import okhttp3.Interceptor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests that need a session call logIn first; the others start with no saved customer, which is
 * why Home shows its login entry and saved() can be asserted null.
 */
public class AccountTest extends Harness {

    // ---------------------------------------------------------------- sign up

    /** A Geocoder that finds the fix in the United Arab Emirates. */
    @Implements(Geocoder.class)
    public static class GeocoderInUae {
        /**
         * Replaces Geocoder.getFromLocation for every coordinate with one US-locale address whose
         * country code is AE, so sign-up gets "AE" whatever fix is simulated.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setCountryCode("AE");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = GeocoderInUae.class)
    public void signUpWithOtpLogsInOnHome() throws Exception {
        // the country code comes from a location fix through the Geocoder
        Application app = RuntimeEnvironment.getApplication();
        // Location permission is granted before the screens open, so sign-up can listen for a fix
        // without asking; signUpChecksServerRefusalsAndWrongOtp covers the denied case.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity home = Start.launch();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_login).getVisibility());
        click(home, R.id.iv_login);
        Activity login = open(home, LoginActivity.class);
        click(login, R.id.btn_signup);
        Activity signUp = open(login, SignUpActivity.class);
        // The coordinates only reach the shadow Geocoder, which ignores them; what matters is that
        // a fix arrives before the sign-up tap.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.2);
        fix.setLongitude(55.3);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        fillSignUp(signUp, "new@example.com");
        // Tapping tv_female is what makes the saved gender "1" below; the profile tests show that
        // tv_male gives "0".
        click(signUp, R.id.tv_female);
        click(signUp, R.id.btn_signup);
        Activity otp = open(signUp, OtpActivity.class);
        // The sign-up form travels to OtpActivity as the serializable "sign_up" extra, which
        // already carries the country code from the shadow Geocoder.
        assertEquals("AE", ((SignUpRequest) otp.getIntent().getSerializableExtra("sign_up")).getCountryCode());
        // The code typed is the one BACKEND reports for this e-mail, so the server accepts it.
        setText(otp, R.id.et_otp, BACKEND.sentOtp("new@example.com"));
        click(otp, R.id.btn_submit);
        // Submitting the OTP goes to the server, so the success dialog appears only later and is
        // polled for.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Registration has been done Successfully", shadowOf(done).getMessage().toString());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work posted by the positive button run before the
        // finishing flags are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Success closes the whole stack, the old Home included; the next assertions use the new
        // HomeActivity started from the OTP screen.
        assertTrue(otp.isFinishing() && signUp.isFinishing() && login.isFinishing() && home.isFinishing());
        Customer saved = saved();
        assertEquals("new@example.com", saved.getEmail());
        assertEquals("1", saved.getGender());
        Activity newHome = open(otp, HomeActivity.class);
        assertLoggedIn(newHome, "Nora", "Ali");
        // the account is on the server: its password logs in
        assertEquals(HomeActivity.class.getName(), logInThroughScreen("new@example.com", "Pass1234"));
    }

    @Test
    public void signUpChecksServerRefusalsAndWrongOtp() throws Exception {
        // No permission is granted, so building the screen makes it request location.
        Activity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // location refused: the screen asks once and signs up without a country
        shadowOf(signUp).getNextStartedActivity();
        Object asked = shadowOf(signUp).getLastRequestedPermission();
        assertNotNull(asked);
        // Denying both permissions must not trigger another request: the same request object is
        // still the last one at the next assertion.
        signUp.onRequestPermissionsResult(201, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(signUp).getLastRequestedPermission());
        shadowOf(signUp).getNextStartedActivity();
        // Each round taps sign-up, expects the toast for the first bad field and then fills that
        // field. et_email appears twice: round 2 sets "nora", so round 3 gets "Enter Valid Email
        // Id" and then sets a valid address. Round 7 sets a confirmation of "Pass9999", so round 8
        // gets "Password not matching", and its null value leaves the form as it is.
        int[] fields = {R.id.et_name, R.id.et_last_name, R.id.et_email, R.id.et_email, R.id.et_code, R.id.et_phone,
                R.id.et_password, R.id.et_confirm_password, R.id.et_confirm_password};
        String[] values = {"Nora", "Ali", "nora", "nora@example.com", "+971", "509876543", "Pass1234", "Pass9999", null};
        String[] messages = {"Enter First Name", "Enter Last Name", "Enter Email", "Enter Valid Email Id", "Enter Phone Code",
                "Enter Phone Number", "Enter Password", "Enter Confirm Password", "Password not matching"};
        for (int i = 0; i < fields.length; i++) {
            click(signUp, R.id.btn_signup);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            // No failed check may start the OTP screen.
            assertNull(shadowOf(signUp).getNextStartedActivity());
            if (values[i] != null) {
                setText(signUp, fields[i], values[i]);
            }
        }
        // a taken e-mail: the server's message, no OTP screen
        fillSignUp(signUp, EMAIL);
        click(signUp, R.id.btn_signup);
        waitForToast("This email is already registered");
        assertNull(shadowOf(signUp).getNextStartedActivity());
        // the server refuses the wrong OTP and makes no account
        fillSignUp(signUp, "new@example.com");
        click(signUp, R.id.btn_signup);
        Activity otp = open(signUp, OtpActivity.class);
        // With location denied, the country code is sent as an empty string, not null.
        assertEquals("", ((SignUpRequest) otp.getIntent().getSerializableExtra("sign_up")).getCountryCode());
        // An empty OTP is caught on the device, so its toast can be read at once.
        click(otp, R.id.btn_submit);
        assertEquals("Enter the Received OTP", ShadowToast.getTextOfLatestToast());
        // Appending "1" makes the code differ from the one issued, so the server has to refuse it.
        setText(otp, R.id.et_otp, BACKEND.sentOtp("new@example.com") + "1");
        click(otp, R.id.btn_submit);
        waitForToast("Invalid OTP. Please try again");
        // After the refusal the progress bar must be hidden again and no success dialog shown.
        assertEquals(View.GONE, otp.findViewById(R.id.pb_load).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The refused OTP left no account behind: its password does not log in.
        assertEquals("Invalid email or password", logInThroughScreen("new@example.com", "Pass1234"));
    }

    /** A Geocoder that finds no address (or has no backend). */
    @Implements(Geocoder.class)
    public static class GeocoderWithNoAddress {
        /**
         * Returning null, not an empty list, checks that sign-up survives a lookup that yields
         * nothing.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return null;
        }
    }

    @Test
    @Config(shadows = GeocoderWithNoAddress.class)
    public void signUpTakesAFixWithNoAddressAndStopsLocationWhenClosed() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<SignUpActivity> signUp = Robolectric.buildActivity(SignUpActivity.class).setup();
        LocationManager locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // The fix goes to the listener the screen registered because permission was granted;
        // idling runs the callback that gets the null lookup.
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is still listening after the first fix.
        assertFalse(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        signUp.pause().stop().destroy();
        // Destroying the screen must unregister every location listener it added.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    // ---------------------------------------------------------------- log in

    @Test
    public void logInShowsTheCustomerOnHome() throws Exception {
        Activity home = Start.launch();
        // Log out is hidden on Home while no customer is saved.
        assertEquals(View.GONE, home.findViewById(R.id.ll_log_out).getVisibility());
        click(home, R.id.iv_login);
        Activity login = open(home, LoginActivity.class);
        setText(login, R.id.et_email, EMAIL);
        setText(login, R.id.et_password, PASSWORD);
        click(login, R.id.btn_login);
        Activity newHome = open(login, HomeActivity.class);
        // After a login, both the login screen and the old Home close, leaving only the new Home.
        assertTrue(login.isFinishing() && home.isFinishing());
        // "101" is the id of the existing customer that EMAIL and PASSWORD log in as.
        assertEquals("101", saved().getCustomerId());
        assertLoggedIn(newHome, "Sara", "Khan");
        // no photo: the drawer keeps its placeholder picture
        assertNull(saved().getProfileImg());
        ImageView picture = newHome.findViewById(R.id.civ_profile);
        // With no profile image saved, the drawer picture is still the placeholder drawable from
        // resources.
        assertEquals(R.drawable.ic_profile_placeholder, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void logInChecksAndWrongPassword() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_login);
        assertEquals("Enter Registered Email or Phone Number", ShadowToast.getTextOfLatestToast());
        // "customer@example" is filled in but rejected as an e-mail address, which is a different
        // toast from an empty field.
        setText(login, R.id.et_email, "customer@example");
        click(login, R.id.btn_login);
        assertEquals("Enter Valid Email Id", ShadowToast.getTextOfLatestToast());
        setText(login, R.id.et_email, EMAIL);
        click(login, R.id.btn_login);
        assertEquals("Enter Password", ShadowToast.getTextOfLatestToast());
        // A wrong password reaches the server and is refused, and no customer is saved.
        assertEquals("Invalid email or password", logInThroughScreen(EMAIL, "secret123"));
        assertNull(saved());
    }

    @Test
    public void logInAndSignUpTellWhenTheServiceFails() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        setText(login, R.id.et_email, EMAIL);
        setText(login, R.id.et_password, PASSWORD);
        // Only this tap runs with the failing interceptor in place; the toast it leads to is
        // polled afterwards.
        offline(() -> click(login, R.id.btn_login));
        waitForToast("Service Failure. Please try again..");
        // Resetting makes the second wait need a new toast, since the login failure already showed
        // the same text.
        ShadowToast.reset();
        Activity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        fillSignUp(signUp, "new@example.com");
        offline(() -> click(signUp, R.id.btn_signup));
        waitForToast("Service Failure. Please try again..");
    }

    // ---------------------------------------------------------------- reset a forgotten password

    @Test
    public void resetForgottenPasswordThenTheNewOneLogsIn() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forgot_password);
        Activity forgot = open(login, ForgotPasswordActivity.class);
        setText(forgot, R.id.et_email, EMAIL);
        click(forgot, R.id.btn_forgot_password);
        Activity otp = open(forgot, ForgotPasswordOtpActivity.class);
        // The forgot-password screen passes the typed e-mail on as the "email" extra.
        assertEquals(EMAIL, otp.getIntent().getStringExtra("email"));
        // For a reset, BACKEND keys the issued OTP by customer id "101", not by e-mail as in
        // sign-up.
        setText(otp, R.id.et_otp, BACKEND.sentOtp("101"));
        click(otp, R.id.btn_submit);
        Activity fresh = open(otp, NewPasswordActivity.class);
        setText(fresh, R.id.et_new_password, "Fresh456");
        setText(fresh, R.id.et_confirm_password, "Fresh456");
        click(fresh, R.id.btn_update);
        // Saving the new password is asynchronous; success closes this screen and the two before
        // it.
        waitFor(fresh::isFinishing);
        assertTrue(forgot.isFinishing() && otp.isFinishing());
        // The server must now refuse the old password and accept the new one.
        assertEquals("Invalid email or password", logInThroughScreen(EMAIL, PASSWORD));
        assertEquals(HomeActivity.class.getName(), logInThroughScreen(EMAIL, "Fresh456"));
    }

    @Test
    public void resetChecksUnknownEmailWrongOtpAndMismatch() throws Exception {
        Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        click(forgot, R.id.btn_forgot_password);
        assertEquals("Enter Email Id", ShadowToast.getTextOfLatestToast());
        setText(forgot, R.id.et_email, "nobody@example.com");
        click(forgot, R.id.btn_forgot_password);
        waitForToast("This email is not registered");
        // After the unknown-e-mail refusal, the progress bar must be hidden again.
        assertEquals(View.GONE, forgot.findViewById(R.id.pb_load).getVisibility());
        setText(forgot, R.id.et_email, EMAIL);
        click(forgot, R.id.btn_forgot_password);
        Activity otp = open(forgot, ForgotPasswordOtpActivity.class);
        click(otp, R.id.btn_submit);
        assertEquals("Enter OTP", ShadowToast.getTextOfLatestToast());
        // the server refuses a wrong OTP, on the OTP screen and with the new password
        setText(otp, R.id.et_otp, "0" + BACKEND.sentOtp("101"));
        click(otp, R.id.btn_submit);
        waitForToast("Invalid OTP. Please try again");
        assertNull(shadowOf(otp).getNextStartedActivity());
        // NewPasswordActivity is built directly with the wrong OTP in its extras, to show that the
        // server checks the code again at the final step too.
        Activity fresh = Robolectric.buildActivity(NewPasswordActivity.class, new Intent()
                .putExtra("email", EMAIL).putExtra("customer_id", "101").putExtra("otp", "0" + BACKEND.sentOtp("101"))).setup().get();
        click(fresh, R.id.btn_update);
        // The three local checks run in turn: missing new password, missing confirmation, then
        // "Fresh456" against "Fresh457"; none of them shows the progress bar.
        assertEquals("Enter New password", ShadowToast.getTextOfLatestToast());
        setText(fresh, R.id.et_new_password, "Fresh456");
        click(fresh, R.id.btn_update);
        assertEquals("Enter Confirm Password", ShadowToast.getTextOfLatestToast());
        setText(fresh, R.id.et_confirm_password, "Fresh457");
        click(fresh, R.id.btn_update);
        assertEquals("Password mismatch", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, fresh.findViewById(R.id.pb_load).getVisibility());
        setText(fresh, R.id.et_confirm_password, "Fresh456");
        click(fresh, R.id.btn_update);
        waitForToast("Invalid OTP. Please try again");
        // The refused update left the password as it was, so "Fresh456" still fails.
        assertEquals("Invalid email or password", logInThroughScreen(EMAIL, "Fresh456"));
    }

    // ---------------------------------------------------------------- log out

    @Test
    public void logOutYesClearsTheSessionNoKeepsIt() throws Exception {
        // logIn saves a session before Home launches, so Home starts in the logged-in state.
        logIn();
        Activity home = Start.launch();
        click(home, R.id.ll_log_out);
        // "No" only closes the dialog: the session and Home both stay.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(saved());
        assertFalse(home.isFinishing());
        click(home, R.id.ll_log_out);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // "Yes" finishes Home once logout completes, which may happen later, so it is polled.
        waitFor(home::isFinishing);
        assertNull(saved());
        Activity again = open(home, HomeActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_login).getVisibility());
        // The same six views that assertLoggedIn needs visible must all be gone after logout.
        for (int id : new int[]{R.id.ll_log_out, R.id.ll_orders, R.id.ll_chat, R.id.tv_user_name, R.id.civ_profile, R.id.iv_notification}) {
            assertEquals(View.GONE, again.findViewById(id).getVisibility());
        }
    }

    // ---------------------------------------------------------------- edit profile

    @Test
    public void editProfileNameGenderAndGalleryPicture() throws Exception {
        logIn();
        // Storage and camera permissions are granted up front, so the picture dialog leads
        // straight to a picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The controller is kept so Home can be paused and resumed after the profile is edited.
        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        Activity home = homeController.get();
        click(home, R.id.civ_profile);
        Activity profile = open(home, ProfileActivity.class);
        // The profile screen is filled from the saved customer.
        assertEquals("Sara", text(profile, R.id.et_first_name));
        assertEquals(EMAIL, text(profile, R.id.tv_email));
        assertEquals("+971", text(profile, R.id.tv_code));
        setText(profile, R.id.et_first_name, "Samira");
        click(profile, R.id.tv_male);
        // Tapping the picture area opens a dialog; its gallery entry starts a chooser.
        click(profile, R.id.rl_profile);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_gallery).performClick();
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Registering PNG bytes under the picked URI lets the app read the image through the
        // content resolver once the result arrives.
        shadowOf(app().getContentResolver()).registerInputStream(picked, png());
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        click(profile, R.id.btn_update);
        waitFor(profile::isFinishing);
        assertEquals("Updated Successfully", ShadowToast.getTextOfLatestToast());
        Customer saved = saved();
        assertEquals("Samira", saved.getFirstName());
        assertEquals("0", saved.getGender());
        // The stored picture URL includes the customer id 101; reading at least one byte from it
        // shows the server serves the uploaded file.
        assertTrue(saved.getProfileImg(), saved.getProfileImg().contains("/uploads/profile_101"));
        // the server serves the picture it stored
        try (InputStream in = new URL(saved.getProfileImg()).openStream()) {
            assertTrue(in.read() >= 0);
        }
        // back on Home, its drawer header shows the new name
        homeController.pause().resume();
        assertLoggedIn(home, "Samira", "Khan");
    }

    @Test
    public void profileNeedsAFirstNameAndSendsACameraThumbnail() throws Exception {
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // An empty first name is refused on the device, before any progress is shown.
        setText(profile, R.id.et_first_name, "");
        click(profile, R.id.btn_update);
        assertEquals("Enter First Name", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, profile.findViewById(R.id.pb_load).getVisibility());
        setText(profile, R.id.et_first_name, "Sara");
        click(profile, R.id.rl_profile);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_camera).performClick();
        Intent camera = shadowOf(profile).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A camera result without an output URI carries its thumbnail as the "data" extra bitmap;
        // a 32x32 bitmap stands in for it here.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)));
        click(profile, R.id.btn_update);
        waitFor(profile::isFinishing);
        assertTrue(saved().getProfileImg().contains("/uploads/profile_101"));
        // Gender was not touched on this screen, so it keeps the saved value "1".
        assertEquals("1", saved().getGender());
    }

    @Test
    public void profileWithoutAGenderAsksForOneWithOrWithoutAPicture() throws Exception {
        Customer customer = logIn();
        customer.setGender(null);
        // The customer with no gender is written back under the same preference key that saved()
        // reads, so the profile screen opens without a gender.
        app().getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE).edit().putString("sp_customer", new Gson().toJson(customer)).commit();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        click(profile, R.id.btn_update);
        assertEquals("Select Gender", ShadowToast.getTextOfLatestToast());
        click(profile, R.id.rl_profile);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_camera).performClick();
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)));
        // Resetting first means the next toast must be a new one, proving that the gender check
        // runs again even with a picture attached.
        ShadowToast.reset();
        click(profile, R.id.btn_update);
        assertEquals("Select Gender", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, profile.findViewById(R.id.pb_load).getVisibility());
        click(profile, R.id.tv_male);
        click(profile, R.id.btn_update);
        waitFor(profile::isFinishing);
        assertEquals("0", saved().getGender());
    }

    // ---------------------------------------------------------------- change password

    @Test
    public void changePasswordFromProfileThenTheNewOneLogsIn() throws Exception {
        logIn();
        Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        click(profile, R.id.rl_change_password);
        Activity change = open(profile, ChangePasswordActivity.class);
        setText(change, R.id.et_current_password, PASSWORD);
        setText(change, R.id.et_new_password, "Better789");
        setText(change, R.id.et_confirm_password, "Better789");
        click(change, R.id.btn_update);
        waitFor(change::isFinishing);
        // The toast comes only when the change succeeds; the logins below show the server switched
        // to the new password.
        assertEquals("Password updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Invalid email or password", logInThroughScreen(EMAIL, PASSWORD));
        assertEquals(HomeActivity.class.getName(), logInThroughScreen(EMAIL, "Better789"));
    }

    @Test
    public void changePasswordChecksAndWrongCurrentPassword() throws Exception {
        logIn();
        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // Four messages but three fields: rounds 0 to 2 fill current "Wrong000", new "Better789"
        // and confirm "Better788", and round 3 only expects the mismatch toast, since i is then no
        // longer below fields.length.
        String[] messages = {"Enter Current password", "Enter New password", "Enter Confirm Password", "Password mismatch"};
        int[] fields = {R.id.et_current_password, R.id.et_new_password, R.id.et_confirm_password};
        String[] values = {"Wrong000", "Better789", "Better788"};
        for (int i = 0; i < messages.length; i++) {
            click(change, R.id.btn_update);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, change.findViewById(R.id.pb_load).getVisibility());
            if (i < fields.length) {
                setText(change, fields[i], values[i]);
            }
        }
        setText(change, R.id.et_confirm_password, "Better789");
        click(change, R.id.btn_update);
        // With matching new passwords the request reaches the server, which refuses the wrong
        // current password; the screen stays open and the old password still works.
        waitForToast("Current password is incorrect");
        assertFalse(change.isFinishing());
        assertEquals(View.GONE, change.findViewById(R.id.pb_load).getVisibility());
        assertEquals(HomeActivity.class.getName(), logInThroughScreen(EMAIL, PASSWORD));
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in through LoginActivity: the started screen's class name, or the message shown. */
    private static String logInThroughScreen(String email, String password) {
        // Clearing toasts first stops an earlier toast from ending the wait below.
        ShadowToast.reset();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        setText(login, R.id.et_email, email);
        setText(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can still
        // take it in the next step.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        // If a screen was started, its class name is returned even when a toast was also shown.
        return next != null ? next.getComponent().getClassName() : ShadowToast.getTextOfLatestToast();
    }

    /** Taps with the network down: the app's calls made meanwhile fail as with no connectivity. */
    private static void offline(Runnable tap) throws Exception {
        List<Interceptor> interceptors = httpClient().interceptors();
        Interceptor down = chain -> {
            throw new IOException("offline");
        };
        // Put at index 0, the interceptor runs before any other and throws the IOException that a
        // lost connection would cause.
        interceptors.add(0, down);
        try {
            tap.run();
        } finally {
            // Removing it in finally brings the network back even if the tap throws.
            interceptors.remove(down);
        }
    }

    /**
     * Fills a form that passes every local check, with matching passwords; callers change only the
     * e-mail to decide whether the server accepts it.
     */
    private static void fillSignUp(Activity signUp, String email) {
        setText(signUp, R.id.et_name, "Nora");
        setText(signUp, R.id.et_last_name, "Ali");
        setText(signUp, R.id.et_email, email);
        setText(signUp, R.id.et_code, "+971");
        setText(signUp, R.id.et_phone, "509876543");
        setText(signUp, R.id.et_password, "Pass1234");
        setText(signUp, R.id.et_confirm_password, "Pass1234");
    }

    private static void assertLoggedIn(Activity home, String first, String last) {
        String name = text(home, R.id.tv_user_name);
        // The name is checked only at its start and end, so any separator between first and last
        // name passes.
        assertTrue(name, name.startsWith(first) && name.endsWith(last));
        assertEquals(View.GONE, home.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.iv_login).getVisibility());
        for (int id : new int[]{R.id.ll_log_out, R.id.ll_orders, R.id.ll_chat, R.id.tv_user_name, R.id.civ_profile, R.id.iv_notification}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
    }

    private static Customer saved() {
        String json = app().getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE).getString("sp_customer", null);
        // Null means no customer is saved, that is, logged out; otherwise the stored JSON is
        // parsed with Gson.
        return json == null ? null : new Gson().fromJson(json, Customer.class);
    }

    private static void waitForToast(String message) {
        // Only the text of the latest toast counts, so an earlier toast with the same text is
        // ignored unless toasts were reset.
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static InputStream png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Android ignores the quality argument for PNG, which is lossless; each call returns a new
        // stream over a valid 64x64 image.
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return new ByteArrayInputStream(out.toByteArray());
    }
}
