/*
 * Robolectric tests of the drawer's page, share and rate entries, of the contact form and its
 * buttons, and of the notification list. Each test builds its own screens and logs in first where
 * a screen needs a customer. It follows each click either through the intent the click starts,
 * read from the activity's shadow, or through the latest toast. getNextStartedActivity removes the
 * intent it returns, so each click is read right after it and a later read sees only later starts.
 * Answers come back asynchronously, so checks wait for the visible result.
 */
package com.ixmerix.calltekky;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmerix.calltekky.activity.AboutUsActivity;
import com.ixmerix.calltekky.activity.ContactUsActivity;
import com.ixmerix.calltekky.activity.HomeActivity;
import com.ixmerix.calltekky.activity.NotificationActivity;
import com.ixmerix.calltekky.activity.OrderDetailsActivity;
import com.ixmerix.calltekky.activity.OrdersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pages, contact us, share and rate, notifications. */
public class InfoTest extends Harness {

    /** Taps a drawer entry of the home screen and returns the screen it starts. */
    private static Intent drawer(Activity home, int id) {
        // The click must come first: the shadow keeps the intents started so far, and the next one
        // is taken off that queue and returned.
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Runs the main looper a while, for calls whose answer changes nothing that can be waited on. */
    private static void settle() {
        // The deadline is half a second from now. The condition only turns true once the clock
        // passes it, so the wait keeps polling for about 500 ms. This is used where the expected
        // outcome is that nothing happens, which cannot be waited on directly.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void drawerPagesShowTheServersText() throws Exception {
        Activity home = Start.launch();
        // The three arrays run in step, so entry i is checked against title i and text i. The loop
        // bound of 4 must match their length.
        int[] entries = {R.id.ll_about_us, R.id.ll_t_c, R.id.ll_privacy, R.id.ll_works};
        String[] titles = {"About Us", "Terms and Conditions", "Privacy Policy", "How It Works"};
        String[] texts = {"About Call Tekky", "you agree to pay the quoted price", "We never sell your data", "Choose a service"};
        for (int i = 0; i < 4; i++) {
            click(home, entries[i]);
            AboutUsActivity page = open(home, AboutUsActivity.class);
            // The page screen is told which page to show by a one-based nav_type: index 0 (About
            // Us) expects "1" and index 3 (How It Works) expects "4".
            assertEquals(String.valueOf(i + 1), page.getIntent().getStringExtra("nav_type"));
            final ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.wv_load));
            // as HTML, not as a URL: About Us's text comes after the '#' of a colour
            waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
            assertEquals("text/html", web.getLastLoadDataWithBaseURL().mimeType);
            // The loaded HTML is passed as the failure message, so a missing phrase prints what
            // was actually loaded.
            assertTrue(web.getLastLoadDataWithBaseURL().data, web.getLastLoadDataWithBaseURL().data.contains(texts[i]));
            assertEquals(titles[i], text(page, R.id.tv_title));
        }
    }

    @Test
    public void contactUsFromTheDrawerSendsTheFilledForm() throws Exception {
        logIn();
        Activity home = Start.launch();
        click(home, R.id.ll_contact_us);
        ContactUsActivity contact = open(home, ContactUsActivity.class);
        // From the drawer the request id is an empty string rather than absent; getStringExtra
        // would give null for a missing extra, and the assertion would fail.
        assertEquals("", contact.getIntent().getStringExtra("request_id"));
        // filled from the logged-in customer
        assertEquals("Sara", text(contact, R.id.et_name));
        assertEquals(EMAIL, text(contact, R.id.et_email));
        assertEquals("+971", text(contact, R.id.et_code));
        assertEquals("501234567", text(contact, R.id.et_phone));
        ((EditText) contact.findViewById(R.id.et_message)).setText("The technician was late");
        contact.findViewById(R.id.btn_submit).performClick();
        // A successful submit closes the screen. The wait ends on that, and only then is the toast
        // read, so it is the success message and not an earlier one.
        waitFor(contact::isFinishing);
        assertEquals("Submitted Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactUsChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
        // Built without logging in, so every field starts empty and the screen carries request id
        // 9999.
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class,
                new Intent().putExtra("request_id", "9999")).setup().get();
        int[] fields = {R.id.et_name, R.id.et_email, R.id.et_code, R.id.et_phone, R.id.et_message};
        String[] messages = {"Enter Name", "Enter Email Id", "Enter Phone Code", "Enter Phone Number", "Enter message"};
        String[] values = {"Guest", "guest@example.com", "+44", "7700900123", "Where is my request?"};
        // Each pass presses submit while field i is still empty, then fills it. The toast
        // therefore names the first empty field, which pins the check order to name, email, code,
        // phone, message. After five passes every field is filled.
        for (int i = 0; i < fields.length; i++) {
            contact.findViewById(R.id.btn_submit).performClick();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            ((EditText) contact.findViewById(fields[i])).setText(values[i]);
        }
        // the request id goes with the form: a guest has no request 9999, and the server says so
        contact.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Request not found".equals(ShadowToast.getTextOfLatestToast()));
        // On a refusal the screen stays open and its progress bar is hidden again.
        assertFalse(contact.isFinishing());
        assertEquals(View.GONE, contact.findViewById(R.id.pb_load).getVisibility());
    }

    @Test
    public void contactButtonsStartDialMailAndWhatsApp() throws Exception {
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        contact.findViewById(R.id.tv_phone).performClick();
        // Each button's intent is taken straight after its click, so the dial, mail and messaging
        // starts are read in turn from the same queue.
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10000000000", dial.getDataString());

        contact.findViewById(R.id.tv_email).performClick();
        Intent chooser = shadowOf(contact).getNextStartedActivity();
        // Mail goes through a chooser; the mail intent itself travels inside it as EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        contact.findViewById(R.id.tv_whatsapp).performClick();
        Intent whatsApp = shadowOf(contact).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getComponent().getPackageName());
        assertEquals("10000000001@s.whatsapp.net", whatsApp.getStringExtra("jid"));
        // without WhatsApp on the device
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        contact.findViewById(R.id.tv_whatsapp).performClick();
        assertEquals("Whats App not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareStartsAChooserWithTheStoreLinkAndRateUsTheMarket() throws Exception {
        Activity home = Start.launch();
        // Share goes through a chooser, so the send intent is unwrapped from its EXTRA_INTENT.
        Intent chooser = drawer(home, R.id.ll_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID));

        Intent market = drawer(home, R.id.ll_rate_us);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market link is compared against a literal package name, while the share text above
        // is built from BuildConfig.APPLICATION_ID.
        assertEquals("market://details?id=com.ixmerix.calltekky", market.getDataString());
        // no store app on the device
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.findViewById(R.id.ll_rate_us).performClick();
        // The expected toast includes its leading space, since the comparison is exact.
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationsListOpenTheirScreenAndAreMarkedRead() throws Exception {
        logIn();
        // The controller is kept so the home screen can be paused and resumed at the end, which
        // makes it fetch the count again.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        final TextView count = home.findViewById(R.id.tv_notification_count);
        // The bell shows 2 before anything is opened and must drop to 0 after the clicks below.
        waitFor(() -> "2".equals(count.getText().toString()));
        home.findViewById(R.id.iv_notification).performClick();
        NotificationActivity screen = open(home, NotificationActivity.class);
        final RecyclerView list = screen.findViewById(R.id.rv_notification);
        waitFor(() -> list.getAdapter() != null);
        // latest first: 303 (identifier 1, request 1009), 302 (identifier 2), 301 (identifier 3)
        assertEquals(3, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Lucas Meyer is on the way for your request CT1009",
                text(first, R.id.tv_notification));
        // contains leaves the start of the formatted date free and pins only its year and time.
        assertTrue(text(first, R.id.tv_date_time).contains("2026 10:30:00"));

        row(list, 2).performClick();
        // The third row starts nothing. Waiting the fixed half second lets any answer to the click
        // arrive before the start queue is checked for being empty.
        settle();
        assertNull(shadowOf(screen).getNextStartedActivity());

        first.performClick();
        OrderDetailsActivity details = open(screen, OrderDetailsActivity.class);
        assertEquals("1009", details.getIntent().getStringExtra("request_id"));
        final TextView number = details.findViewById(R.id.tv_request_number);
        waitFor(() -> number.getText().toString().contains("CT1009"));

        row(list, 1).performClick();
        // peek leaves the intent on the queue, so the get below still finds it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(OrdersActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // both are read now: back on the home screen the bell counts none
        controller.pause().resume();
        waitFor(() -> "0".equals(count.getText().toString()));
    }
}
