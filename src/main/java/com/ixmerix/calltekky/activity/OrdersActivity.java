/*
 * Hosts three order lists (ongoing, scheduled, completed) as fragments swapped into a single
 * container, with three text tabs that change colour to mark the selected one. initViews loads the
 * ongoing list first, and each tab tap later replaces the container's fragment. Every swap also
 * pushes a back stack entry named after the fragment's simple class name. onBackPressed reads the
 * top entry's name and finishes the activity when it is one of the three, so Back leaves the
 * screen instead of stepping back through earlier tabs. The customer is parsed with Gson from the
 * "shared_pref_customer" preferences in onCreate.
 */
package com.ixmerix.calltekky.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.fragment.CompletedOrderFragment;
import com.ixmerix.calltekky.fragment.OngoingOrderFragment;
import com.ixmerix.calltekky.fragment.ScheduledOrderFragment;
import com.ixmerix.calltekky.model.Customer;
import com.google.gson.Gson;

public class OrdersActivity extends AppCompatActivity implements View.OnClickListener {
 private ImageView ivBack;
 private TextView tvOngoing, tvScheduled, tvCompleted;
 private LinearLayout llcontainer;
 private Bundle bundleObj;
 private Customer customer;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);

        SharedPreferences prefs = getSharedPreferences("shared_pref_customer", MODE_PRIVATE);
        Gson gson = new Gson();
        String SpCustomer = prefs.getString("sp_customer", "");
        customer = gson.fromJson(SpCustomer, Customer.class);

        initViews();
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        tvOngoing = findViewById(R.id.tv_ongoing);
        tvScheduled = findViewById(R.id.tv_scheduled);
        tvCompleted = findViewById(R.id.tv_completed);
        llcontainer = findViewById(R.id.ll_container);
        // Ongoing is the default tab. This first commit also puts an entry on the back stack,
        // which getCurrentFragmentTag relies on when Back is pressed.
        navigateFragment(new OngoingOrderFragment());
        registerListener();
    }

    private void registerListener(){
        ivBack.setOnClickListener(this);
        tvOngoing.setOnClickListener(this);
        tvScheduled.setOnClickListener(this);
        tvCompleted.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:{
                finish();
                break;
            }
            case R.id.tv_ongoing:{
                // Each tab case applies the same pattern: the chosen tab gets white text on the
                // primary colour, and the other two get primary text on white.
                tvOngoing.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                tvOngoing.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                tvScheduled.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                tvScheduled.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                tvCompleted.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                tvCompleted.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                navigateFragment(new OngoingOrderFragment());
                break;
            }
            case R.id.tv_scheduled:{
                tvScheduled.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                tvScheduled.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                tvOngoing.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                tvOngoing.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                tvCompleted.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                tvCompleted.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                navigateFragment(new ScheduledOrderFragment());
                break;
            }
            case R.id.tv_completed:{
                tvCompleted.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                tvCompleted.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                tvScheduled.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                tvScheduled.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                tvOngoing.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                tvOngoing.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                navigateFragment(new CompletedOrderFragment());
                break;
            }
        }
    }

    private void navigateFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Fragments go into fl_container, a different id from the ll_container view stored in
        // llcontainer.
        fragmentTransaction.replace(R.id.fl_container, fragment);
        // the back stack entry is named after the fragment class, read back in onBackPressed
        fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {

        String currentTag = getCurrentFragmentTag();
        // Names are matched case-insensitively. Example: tapping Scheduled and then Completed
        // leaves "CompletedOrderFragment" on top, so Back finishes the activity instead of
        // returning to Scheduled. Only a name outside the three falls through to the default
        // handling, which pops the stack.
        if (currentTag.equalsIgnoreCase("OngoingOrderFragment")){
            finish();
        }else if (currentTag.equalsIgnoreCase("ScheduledOrderFragment")){
            finish();
        }else if (currentTag.equalsIgnoreCase("CompletedOrderFragment")){
            finish();
        }else {
            super.onBackPressed();
        }
    }

    private String getCurrentFragmentTag() {
        // name of the top back stack entry
        FragmentManager fm =  getSupportFragmentManager();
        // Index count - 1 is the most recent entry, so at least one entry must exist; with an
        // empty stack the index would be -1.
        FragmentManager.BackStackEntry backEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
        return backEntry.getName();
    }
}
