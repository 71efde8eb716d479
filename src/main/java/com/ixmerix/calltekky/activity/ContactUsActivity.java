/*
 * Shows a contact form, sends it to the report-a-problem service, and offers shortcuts to dial,
 * open WhatsApp or send an email. onCreate reads the saved customer, stored as JSON in shared
 * preferences, and an optional request id from the launching intent; initViews then binds the
 * widgets, prefills the form and makes this activity the one click listener. onClick routes by
 * view id, and submit runs validate before showing the progress bar and queueing the Retrofit
 * call. getContactUsRequestDetails reads the fields when the user sends, so edits made after
 * prefill are what the server gets.
 */
package com.ixmerix.calltekky.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.api.JsonServiceHandler;
import com.ixmerix.calltekky.model.ContactUsRequest;
import com.ixmerix.calltekky.model.ContactUsResponse;
import com.ixmerix.calltekky.model.Customer;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etName;
    private EditText etEmail;
    private EditText etPhoneNum;
    private EditText etCode;
    private EditText etMessage;
    private Button btnSubmit;
    private ProgressBar pbLoad;
    /**
     * Set only by validate and returned by it; nothing else reads it.
     */
    private boolean isValid;
    /**
     * Parsed in onCreate and null when nothing is stored, so every use below first checks for
     * null.
     */
    private Customer customer;
    /**
     * Stays null unless the launching intent carries "request_id"; it goes into the request as it
     * is, null included.
     */
    private String requestId;
    private ImageView ivBack;
    private TextView tvPhone,tvEmail,tvWhatsApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        SharedPreferences customerSp = getApplicationContext().getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE);
        String customerString = customerSp.getString("sp_customer", "");
        // The "" default means a missing preference yields null from Gson rather than an
        // exception, which is why onPopulateData and getContactUsRequestDetails check customer for
        // null.
        customer = new Gson().fromJson(customerString, Customer.class);
        if (getIntent().getStringExtra("request_id") != null) {
            requestId = getIntent().getStringExtra("request_id");
        }
        // Must follow setContentView, because findViewById searches the layout that was just
        // inflated.
        initViews();
    }

    private void initViews() {
        etName = findViewById(R.id.et_name);
        etEmail = findViewById(R.id.et_email);
        etCode = findViewById(R.id.et_code);
        etPhoneNum = findViewById(R.id.et_phone);
        etMessage = findViewById(R.id.et_message);
        btnSubmit = findViewById(R.id.btn_submit);
        pbLoad = findViewById(R.id.pb_load);
        ivBack = findViewById(R.id.iv_back);
        tvPhone = findViewById(R.id.tv_phone);
        tvEmail = findViewById(R.id.tv_email);
        tvWhatsApp = findViewById(R.id.tv_whatsapp);
        // Fields are filled before listeners are attached, so a click can only arrive once the
        // form holds its prefilled values.
        onPopulateData();
        registerListener();
    }

    private void onPopulateData() {
        // With no stored customer the form starts empty, and validate makes the user type each
        // field by hand.
        if (customer != null) {
            etName.setText(customer.getFirstName());
            etEmail.setText(customer.getEmail());
            etPhoneNum.setText(customer.getPhone());
            etCode.setText(customer.getPhoneCode());
        }
    }

    private void registerListener() {
        btnSubmit.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        tvWhatsApp.setOnClickListener(this);
        tvEmail.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One listener serves five views and picks its case by view id; any other id falls through
        // and does nothing.
        switch (view.getId()){
            case R.id.btn_submit:
                // The progress bar is shown only after validation passes; the callback hides it
                // again whenever it shows a result or failure message.
                if (validate()){
                    pbLoad.setVisibility(View.VISIBLE);
                    onApiCallToSubmitContactUs();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_phone:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Uri number = Uri.parse("tel:10000000000");
                Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                startActivity(callIntent);
                break;
            case R.id.tv_whatsapp:
                // The second argument is used as the package of the target component in
                // sendAppMsg.
                sendAppMsg("10000000001","com.whatsapp");
                break;
            case R.id.tv_email:
                onSendEmail();
                break;
        }
    }

    private void onSendEmail() {
        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email messages; the catch
        // below covers the case where none can.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"support@mail.example"});
        i.putExtra(Intent.EXTRA_SUBJECT   , "Call Tekky");
        try {
            startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(ContactUsActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    // Opens a WhatsApp conversation with the given number
    public void sendAppMsg(String number,String appName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(appName, "com.whatsapp.Conversation"));
        intent.putExtra("jid", PhoneNumberUtils.stripSeparators(number) + "@s.whatsapp.net");
        if (intent != null) {
            try {
                // startActivity throws ActivityNotFoundException if that package or activity is
                // not installed, which the catch turns into a toast.
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(ContactUsActivity.this, "Whats App not found", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(ContactUsActivity.this, "Whats App not found", Toast.LENGTH_SHORT).show();
        }
    }

    private void onApiCallToSubmitContactUs() {
        ContactUsRequest contactUsrequest = getContactUsRequestDetails();
        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so they can update views directly.
        JsonServiceHandler.getJsonApiService().onReportAProblem(contactUsrequest)
                .enqueue(new Callback<ContactUsResponse>() {
                    @Override
                    public void onResponse(Call<ContactUsResponse> call, Response<ContactUsResponse> response) {
                        // Only HTTP 200 counts as an answer; any other code goes to onFailure with
                        // a null throwable, so the user sees the same message as for a network
                        // error.
                        if (response.code() == 200) {
                            ContactUsResponse contactUsResponse = response.body();
                            if (contactUsResponse != null) {
                                if (contactUsResponse.getGeneralResponse() != null) {
                                    // A true status closes the form with a success toast; a false
                                    // one keeps the form open so the user can edit it, and shows
                                    // the server's message.
                                    if (contactUsResponse.getGeneralResponse().getStatus()) {
                                        finish();
                                        pbLoad.setVisibility(View.GONE);
                                        Toast.makeText(ContactUsActivity.this, "Submitted Successfully", Toast.LENGTH_SHORT).show();
                                    } else {
                                        pbLoad.setVisibility(View.GONE);
                                        Toast.makeText(ContactUsActivity.this, contactUsResponse.getGeneralResponse().getMessage(),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ContactUsResponse> call, Throwable t) {
                        pbLoad.setVisibility(View.GONE);
                        Toast.makeText(ContactUsActivity.this, "Service Failure. Please try again..", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private ContactUsRequest getContactUsRequestDetails() {
        ContactUsRequest contactUsRequest = new ContactUsRequest();
        if (customer != null) {
            contactUsRequest.setCustomerId(customer.getCustomerId());
        } else {
            // An empty string is sent when no customer is stored.
            contactUsRequest.setCustomerId("");
        }
        contactUsRequest.setRequest_id(requestId);
        contactUsRequest.setName(etName.getText().toString());
        contactUsRequest.setEmail(etEmail.getText().toString());
        contactUsRequest.setPhone(etPhoneNum.getText().toString());
        contactUsRequest.setPhone_code(etCode.getText().toString());
        contactUsRequest.setMessage(etMessage.getText().toString());
        return contactUsRequest;
    }

    /**
     * Checks name, email, phone code, phone number and message in that order and stops at the
     * first empty one, focusing it and showing its prompt; only emptiness is tested. Example: name
     * filled, email blank gives focus on email, "Enter Email Id" and false.
     */
    private boolean validate() {
        isValid = true;
        if (etName.getText().toString().isEmpty()) {
            etName.requestFocus();
            isValid = false;
            Toast.makeText(ContactUsActivity.this, "Enter Name", Toast.LENGTH_SHORT).show();
        } else if (etEmail.getText().toString().isEmpty()) {
            etEmail.requestFocus();
            isValid = false;
            Toast.makeText(ContactUsActivity.this, "Enter Email Id", Toast.LENGTH_SHORT).show();
        } else if (etCode.getText().toString().isEmpty()) {
            etCode.requestFocus();
            isValid = false;
            Toast.makeText(ContactUsActivity.this, "Enter Phone Code", Toast.LENGTH_SHORT).show();
        } else if (etPhoneNum.getText().toString().isEmpty()) {
            etPhoneNum.requestFocus();
            isValid = false;
            Toast.makeText(ContactUsActivity.this, "Enter Phone Number", Toast.LENGTH_SHORT).show();
        } else if (etMessage.getText().toString().isEmpty()) {
            etMessage.requestFocus();
            isValid = false;
            Toast.makeText(ContactUsActivity.this, "Enter message", Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }



}
