/*
 * Robolectric tests that drive the wallet, add-card, top-up and transactions screens of a
 * logged-in account (or a new customer) and check what the views show once each list has loaded. A
 * click that opens a screen only queues an intent on the shadow of the calling activity; the test
 * builds the next activity from that queued intent, so its extras reach it. When a child screen
 * should send the wallet back to reload, the wallet's controller is paused before the child is
 * built and resumed after the child finishes. The loaded helper waits for the progress bar to hide
 * and an adapter to appear, then checks the row count. The pickExpiry and collect helpers drive
 * the month-year picker dialog.
 */
package com.ixmerix.calltekky;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixmerix.calltekky.activity.AddNewCardActivity;
import com.ixmerix.calltekky.activity.TopupActivity;
import com.ixmerix.calltekky.activity.TransactionsActivity;
import com.ixmerix.calltekky.activity.WalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.ixmerix.calltekky.ChatTest.assertRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet and cards, adding a card, top-up, transactions. */
public class WalletTest extends Harness {

    /**
     * Read from the clock when the class loads, so expiry years such as YEAR + 1 and YEAR + 2 are
     * always in the future: picking month 3 and YEAR + 2 must show "03-" followed by that year.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    @Test
    public void walletFromTheDrawerShowsBalanceAndCardsAndDeletesOne() throws Exception {
        logIn();
        Activity home = Start.launch();
        home.findViewById(R.id.ll_wallet).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        Activity wallet = Robolectric.buildActivity(WalletActivity.class, intent).setup().get();
        // This account starts with two saved cards, which the rows below expect in order: the one
        // ending 1111, then the one ending 4444.
        RecyclerView cards = loaded(wallet, R.id.rv_user_card, 2);
        assertEquals("AED", text(wallet, R.id.tv_currency));
        assertEquals("260", text(wallet, R.id.tv_wallet_amount));
        assertRow(cards, 0, R.id.tv_card_number, "************1111", R.id.tv_card_type, "Visa Card");
        assertRow(cards, 1, R.id.tv_card_number, "************4444", R.id.tv_card_type, "MasterCard");
        // Each assertOpens takes the queued intent off the shadow, so after these three the queue
        // is empty and the intent read after the delete can only be the wallet's own restart.
        assertOpens(wallet, R.id.btn_top_up, TopupActivity.class);
        assertOpens(wallet, R.id.ll_add_card, AddNewCardActivity.class);
        assertOpens(wallet, R.id.tv_transaction, TransactionsActivity.class);

        // No keeps the card; Yes removes it and the screen reloads
        row(cards, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirmation dialog names the masked number of the row that was clicked.
        assertEquals("************1111", text(dialog, R.id.tv_body));
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        row(cards, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Yes finishes this wallet and starts a fresh one, which is built here from the queued
        // intent to see the reloaded list.
        waitFor(wallet::isFinishing);
        assertEquals("Deleted Successfully", ShadowToast.getTextOfLatestToast());
        Activity again = Robolectric.buildActivity(WalletActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        // Only the 4444 card is left, now in the first row.
        assertRow(loaded(again, R.id.rv_user_card, 1), 0, R.id.tv_card_number, "************4444");
    }

    @Test
    public void aNewCustomersEmptyWalletShowsZeroPointZeroZero() throws Exception {
        // A new customer has no cards and no balance, so the list is empty and the amount shows
        // with two decimals.
        newCustomer();
        Activity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        loaded(wallet, R.id.rv_user_card, 0);
        assertEquals("0.00", text(wallet, R.id.tv_wallet_amount));
    }

    @Test
    public void addACardWithTheMonthYearPickerAndTheWalletListsIt() throws Exception {
        logIn();
        ActivityController<WalletActivity> walletScreen = Robolectric.buildActivity(WalletActivity.class).setup();
        Activity wallet = walletScreen.get();
        loaded(wallet, R.id.rv_user_card, 2);
        wallet.findViewById(R.id.ll_add_card).performClick();
        // Paused before the child is built; the resume further down is what makes the wallet
        // reload and show the third card.
        walletScreen.pause();
        Activity add = Robolectric.buildActivity(AddNewCardActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();

        // typed key by key: the preview fills in groups of four and the type comes from the number
        EditText number = add.findViewById(R.id.et_card_num);
        // Appending one character at a time fires the field's listeners on every key, as typing
        // does; a single setText would fill the field in one change.
        for (char c : "6011000990139424".toCharArray()) {
            number.append(String.valueOf(c));
        }
        assertEquals("6011 0009 9013 9424", text(add, R.id.tv_card_number) + " " + text(add, R.id.tv_card_number2)
                + " " + text(add, R.id.tv_card_number3) + " " + text(add, R.id.tv_card_number4));
        assertEquals(R.drawable.ic_discovercard,
                shadowOf(((ImageView) add.findViewById(R.id.iv_card)).getDrawable()).getCreatedFromResId());
        EditText holder = add.findViewById(R.id.et_card_holder);
        // After the sixteenth digit, focus moves on to the holder field without a tap.
        assertTrue(holder.hasFocus());
        holder.setText("Sara Khan");
        assertEquals("Sara Khan", text(add, R.id.tv_card_holder));
        // The expiry field and the card preview both show the month padded to two digits, then a
        // dash and the year.
        pickExpiry(add, 3, YEAR + 2, DialogInterface.BUTTON_POSITIVE);
        assertEquals("03-" + (YEAR + 2), text(add, R.id.tv_expire_date));
        assertEquals("03-" + (YEAR + 2), text(add, R.id.tv_expire));
        add.findViewById(R.id.btn_save).performClick();
        // An accepted card closes the add screen, so waiting for it to finish means the save has
        // been answered.
        waitFor(add::isFinishing);

        walletScreen.resume();
        RecyclerView cards = loaded(wallet, R.id.rv_user_card, 3);
        // The new card is appended as the third row, masked down to its last four digits.
        assertRow(cards, 2, R.id.tv_card_number, "************9424", R.id.tv_card_type, "Discover Card");
    }

    @Test
    public void addCardChecksItsFieldsAndStaysOpenWhenTheServerRefuses() throws Exception {
        logIn();
        Activity add = Robolectric.buildActivity(AddNewCardActivity.class).setup().get();
        View save = add.findViewById(R.id.btn_save);
        // The checks run in a fixed order: number, then holder, then expiry, and each click stops
        // at the first one that fails.
        save.performClick();
        assertEquals("Enter Card Number", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_card_num)).setText("4111111111111111");
        save.performClick();
        assertEquals("Enter Card Holder Name", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_card_holder)).setText("Sara Khan");
        // Closing the picker with the negative button leaves the expiry unset, so the third check
        // still fails.
        pickExpiry(add, 1, YEAR + 1, DialogInterface.BUTTON_NEGATIVE);
        save.performClick();
        assertEquals("Enter Expire of Card", ShadowToast.getTextOfLatestToast());
        // the picker's months run from 1: January is "01"
        pickExpiry(add, 1, YEAR + 1, DialogInterface.BUTTON_POSITIVE);
        assertEquals("01-" + (YEAR + 1), text(add, R.id.tv_expire_date));
        // this card is already saved: the form stays for another try and says why
        save.performClick();
        View progress = add.findViewById(R.id.pb_load);
        // A refused save leaves the screen open, so the wait is on the progress bar hiding, not on
        // finishing.
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertFalse(add.isFinishing());
        assertEquals("This card is already saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topUpFromASavedCardRaisesTheBalanceAndIsListed() throws Exception {
        logIn();
        ActivityController<WalletActivity> walletScreen = Robolectric.buildActivity(WalletActivity.class).setup();
        Activity wallet = walletScreen.get();
        loaded(wallet, R.id.rv_user_card, 2);
        wallet.findViewById(R.id.btn_top_up).performClick();
        walletScreen.pause();
        Activity topUp = Robolectric.buildActivity(TopupActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        RecyclerView cards = loaded(topUp, R.id.rv_user_card, 2);
        assertEquals("AED", text(topUp, R.id.tv_currency));
        // Rows on the top-up screen label each card by its last four digits.
        assertRow(cards, 1, R.id.tv_card_number, "Card ending with 4444");
        topUp.findViewById(R.id.btn_75).performClick();
        // The quick-amount button fills the amount field with its value.
        assertEquals("75", text(topUp, R.id.et_amount));
        row(cards, 1).findViewById(R.id.rb_select).performClick();
        ((EditText) row(cards, 1).findViewById(R.id.et_code)).setText("737");
        View add = topUp.findViewById(R.id.btn_add);
        add.performClick();
        // no second top-up can be sent before the reply
        assertFalse(add.isEnabled());
        waitFor(topUp::isFinishing);
        assertEquals("Top up Successfull", ShadowToast.getTextOfLatestToast());

        walletScreen.resume();
        // 260 before, plus the 75 topped up, gives 335; the wait covers the reload that the resume
        // starts.
        waitFor(() -> text(wallet, R.id.tv_wallet_amount).equals("335"));
        wallet.findViewById(R.id.tv_transaction).performClick();
        Activity transactions = Robolectric.buildActivity(TransactionsActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        // Three transactions were there already, as the transactions test shows; the new top-up
        // makes four and is listed first, newest first.
        assertRow(loaded(transactions, R.id.rv_transactions, 4), 0, R.id.tv_name, "Wallet TopUp", R.id.tv_price, "+ AED 75");
    }

    @Test
    public void topUpChecksAmountCardAndCvvInTurn() throws Exception {
        logIn();
        ActivityController<TopupActivity> screen = Robolectric.buildActivity(TopupActivity.class).setup();
        Activity topUp = screen.get();
        RecyclerView cards = loaded(topUp, R.id.rv_user_card, 2);
        View add = topUp.findViewById(R.id.btn_add);
        // The checks run in turn: amount, then a chosen card, then a code for that card.
        add.performClick();
        assertEquals("Enter Top up amount", ShadowToast.getTextOfLatestToast());
        topUp.findViewById(R.id.btn_100).performClick();
        add.performClick();
        assertEquals("Select card or add new card", ShadowToast.getTextOfLatestToast());
        row(cards, 0).findViewById(R.id.rb_select).performClick();
        add.performClick();
        assertEquals("Enter CVC/CVV", ShadowToast.getTextOfLatestToast());

        // only the chosen card takes a code; choosing another clears the first
        ((EditText) row(cards, 0).findViewById(R.id.et_code)).setText("123");
        row(cards, 1).findViewById(R.id.rb_select).performClick();
        EditText first = row(cards, 0).findViewById(R.id.et_code);
        assertEquals("", first.getText().toString());
        assertFalse(first.isEnabled());
        assertTrue(row(cards, 1).findViewById(R.id.et_code).isEnabled());

        // a CVV the server refuses: the screen stays, says why and takes another try
        ((EditText) row(cards, 1).findViewById(R.id.et_code)).setText("12");
        add.performClick();
        View progress = topUp.findViewById(R.id.pb_load);
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertFalse(topUp.isFinishing());
        assertEquals("Enter a valid CVV", ShadowToast.getTextOfLatestToast());
        // The button is enabled again after the refusal, so another try can be sent.
        assertTrue(add.isEnabled());

        // back from adding a card the list reloads with no card chosen, and the check says so
        ((EditText) row(cards, 1).findViewById(R.id.et_code)).setText("737");
        // The add-card screen is never built here; pausing and resuming the top-up screen plays
        // the return from it.
        topUp.findViewById(R.id.tv_add_new_card).performClick();
        // The row count stays at two after the reload, so the test tells the reload apart by a new
        // adapter instance.
        RecyclerView.Adapter<?> before = cards.getAdapter();
        screen.pause().resume();
        waitFor(() -> cards.getAdapter() != before);
        add.performClick();
        assertEquals("Select card or add new card", ShadowToast.getTextOfLatestToast());
        assertFalse(topUp.isFinishing());
    }

    @Test
    public void transactionsListTopUpsAndPayments() throws Exception {
        logIn();
        Activity transactions = Robolectric.buildActivity(TransactionsActivity.class).setup().get();
        // Rows are newest first: the payment TXN7003 at the top and the top-up TXN7001 at the
        // bottom.
        RecyclerView list = loaded(transactions, R.id.rv_transactions, 3);
        assertRow(list, 0, R.id.tv_name, "Omar Haddad", R.id.tv_price, "- AED 15",
                R.id.tv_transaction_id, "Transaction ID: TXN7003", R.id.tv_date, "Wed 25, Nov 2026 13:10:00");
        assertRow(list, 2, R.id.tv_name, "Wallet TopUp", R.id.tv_price, "+ AED 300",
                R.id.tv_transaction_id, "Transaction ID: TXN7001", R.id.tv_date, "Sun 01, Nov 2026 12:00:00");
        // Payments carry a minus sign and dark red; top-ups carry a plus sign and the primary
        // colour.
        assertEquals(ContextCompat.getColor(transactions, R.color.colorDarkRed),
                ((TextView) row(list, 0).findViewById(R.id.tv_price)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(transactions, R.color.colorPrimary),
                ((TextView) row(list, 2).findViewById(R.id.tv_price)).getCurrentTextColor());
    }

    /** Opens the month-year picker from the expiry field, sets it and closes it with the button. */
    private static void pickExpiry(Activity add, int month, int year, int button) {
        add.findViewById(R.id.tv_expire_date).performClick();
        // The dialog can appear after the click returns, so the test waits until it is both
        // created and showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        // The pickers are collected in layout order, so the first one found is taken as the month
        // and the second as the year.
        collect(dialog.getWindow().getDecorView(), pickers);
        pickers.get(0).setValue(month);
        pickers.get(1).setValue(year);
        dialog.getButton(button).performClick();
        // Waiting for the dismissal means the expiry field has been updated before the caller
        // reads it.
        waitFor(() -> !dialog.isShowing());
    }

    /**
     * Walks the view tree depth first, children in index order. A NumberPicker is itself a
     * ViewGroup, so it is tested first and its inner views are not walked.
     */
    private static void collect(View view, List<NumberPicker> pickers) {
        if (view instanceof NumberPicker) {
            pickers.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), pickers);
            }
        }
    }

    private static void assertOpens(Activity from, int id, Class<? extends Activity> screen) {
        from.findViewById(id).performClick();
        // Compares class names from the queued intent's component, and takes that intent off the
        // queue.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** The list once the server's answer is in, with the given number of rows. */
    private static RecyclerView loaded(Activity activity, int id, int rows) {
        RecyclerView list = activity.findViewById(id);
        View progress = activity.findViewById(R.id.pb_load);
        // Both conditions are needed: the adapter check makes sure the list has its data before
        // getItemCount is called on it.
        waitFor(() -> progress.getVisibility() == View.GONE && list.getAdapter() != null);
        assertEquals(rows, list.getAdapter().getItemCount());
        return list;
    }
}
