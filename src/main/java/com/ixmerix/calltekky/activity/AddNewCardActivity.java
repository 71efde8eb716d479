/*
 * Collects a new payment card's number, holder name and expiry month, shows them live on a card
 * preview, and posts them to the server for the customer kept in shared preferences. Text watchers
 * keep the preview in step with the inputs and pick a brand logo and brand index from the number's
 * leading digits. A month-year picker fills in the expiry. On save, validate gates the request,
 * getSaveMyCardDetails builds a SaveMyCardRequest from the fields and the stored brand index, and
 * the callback either closes the screen or hides the progress bar and shows a message.
 */
package com.ixmerix.calltekky.activity;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.api.JsonServiceHandler;
import com.ixmerix.calltekky.dialogs.MonthYearPickerDialog;
import com.ixmerix.calltekky.model.Customer;
import com.ixmerix.calltekky.model.SaveMyCardRequest;
import com.ixmerix.calltekky.model.SaveMyCardResponse;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddNewCardActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Rebuilt once in onCreate from the JSON stored under "sp_customer"; only its id is sent with
     * the card.
     */
    private Customer customer;

    private EditText etCardNumber, etCardHolder;
    private Button btnSave;
    private ImageView ivBack, ivCard;
    private TextView tvExpire, tvExpireDate, tvCardHolder,tvCardNumber,tvCardNumber2,tvCardNumber3,tvCardNumber4;
    private ProgressBar pbLoad;

    /**
     * Reset to true at the start of each validate call, so it reflects only the latest check.
     */
    private boolean isValid;
    /**
     * expireDate holds the picked month-year text that is sent to the server. cardtype holds the
     * index of the last matched brand pattern as a string, and stays null until a pattern matches.
     */
    private String expireDate,cardtype;

    /**
     * The position of each pattern is the brand index that imageArray and getSaveMyCardDetails
     * rely on.
     */
    private ArrayList<String> listOfPattern ;

    /**
     * Logos are in the same order as listOfPattern: 0 Visa, 1 MasterCard, 2 Discover, 3 Amex.
     * Reordering one list without the other shows the wrong logo and sends the wrong card type.
     */
    Integer[] imageArray = {R.drawable.visacardlogo, R.drawable.mastercard,
            R.drawable.ic_discovercard, R.drawable.amexcardlogo};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_card);
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("shared_pref_customer", MODE_PRIVATE);
        Gson gson = new Gson();
        customer = gson.fromJson(sharedPreferences.getString("sp_customer", ""), Customer.class);
        initViews();

    }



    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        etCardNumber = findViewById(R.id.et_card_num);
        etCardHolder = findViewById(R.id.et_card_holder);
        tvExpireDate = findViewById(R.id.tv_expire_date);
        btnSave = findViewById(R.id.btn_save);
        tvCardHolder = findViewById(R.id.tv_card_holder);
        tvCardNumber = findViewById(R.id.tv_card_number);
        tvCardNumber2 = findViewById(R.id.tv_card_number2);
        tvCardNumber3 = findViewById(R.id.tv_card_number3);
        tvCardNumber4 = findViewById(R.id.tv_card_number4);
        tvExpire = findViewById(R.id.tv_expire);
        ivCard = findViewById(R.id.iv_card);

        pbLoad = findViewById(R.id.pb_load);

        listOfPattern = listOfPattern();


        registerListener();
        registerTextWatcher();
    }

    private void registerTextWatcher() {

        etCardHolder.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The holder name is copied to the preview after every edit, deletions included.
                tvCardHolder.setText(s.toString());

            }
        });
        etCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String stringcardtext = s.toString();

                // Only the first two characters are tested, so the logo can change once two digits
                // are typed. For example, "51" matches ^5[1-5]$ at index 1, which shows the
                // MasterCard logo and sets cardtype to "1". With fewer than two characters nothing
                // changes here, so an earlier match stays in place.
                if (stringcardtext.length() >= 2) {
                    for (int ii = 0; ii < listOfPattern.size(); ii++) {

                        if (stringcardtext.substring(0, 2).matches(listOfPattern.get(ii))) {
                            ivCard.setImageResource(imageArray[ii]);
                            cardtype= String.valueOf(ii);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Tests the whole entered text against the same anchored patterns. None of them
                // spans more than four characters, so a number longer than four digits matches
                // nothing here and keeps the choice made in onTextChanged.
                if(!etCardNumber.getText().toString().equalsIgnoreCase(""))
                    for(int ii=0; ii<listOfPattern.size(); ii++) {

                        if(etCardNumber.getText().toString().matches(listOfPattern.get(ii))) {
                            ivCard.setImageResource(imageArray[ii]);
                            cardtype= String.valueOf(ii);
                        }
                    }

                Log.e("size", String.valueOf(s.toString().length()));

                // Reaching sixteen characters moves focus on to the holder name field.
                if (s.toString().length()==16){
                    etCardHolder.requestFocus();
                }

                // show the number in groups of four on the card preview
                if (s.toString().length() < 5) {
                    // Each branch fills only the group being typed and clears the next group.
                    // Deleting back across a boundary therefore empties the group left behind:
                    // going from "12345" to "1234" sets the first group to "1234" and clears the
                    // second. Earlier groups keep the text they were last given.
                    tvCardNumber.setText(s.toString());
                    tvCardNumber2.setText("");

                } else if (s.toString().length() < 9) {
                    // For "1234567" the second group gets substring(4), which is "567", and the
                    // third group is cleared.
                    String no2 = s.toString().substring(4, s.toString().length());
                    tvCardNumber2.setText(no2);
                    tvCardNumber3.setText("");
                }
                else if (s.toString().length() < 13) {
                    String no3 = s.toString().substring(8, s.toString().length());
                    tvCardNumber3.setText(no3);
                    tvCardNumber4.setText("");

                }else if (s.toString().length() < 17) {
                    // Lengths 13 to 16 fill the last group; at 17 or more characters no branch
                    // runs, so the preview stops changing.
                    String no4 = s.toString().substring(12, s.toString().length());
                    tvCardNumber4.setText(no4);
                }
            }
        });


    }

    /**
     * Builds a fresh list on each call, in the fixed brand order that imageArray and
     * getSaveMyCardDetails depend on.
     */
    public static ArrayList<String> listOfPattern() {
        ArrayList<String> listOfPattern = new ArrayList<String>();

        String ptVisa = "^4[0-9]$";
        listOfPattern.add(ptVisa);

        String ptMasterCard = "^5[1-5]$";
        listOfPattern.add(ptMasterCard);

        // This pattern spans four digits, either 6011 or 65 followed by two digits, so it can
        // match only a four-character string.
        String ptDiscover = "^6(?:011|5[0-9]{2})$";
        listOfPattern.add(ptDiscover);

        String ptAmexp = "^3[47]$";
        listOfPattern.add(ptAmexp);

        return listOfPattern;

    }

    private void registerListener() {
        ivBack.setOnClickListener(this);
        tvExpireDate.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_expire_date:
                // The dialog reports the chosen year and month through the standard date-set
                // callback; the day argument is not used.
                MonthYearPickerDialog pd = new MonthYearPickerDialog();
                pd.setListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        // Single-digit months get a leading zero, so 3 becomes "03-" followed by
                        // the year while 11 stays "11-". The same text goes to both the form field
                        // and the preview.
                        if(String.valueOf(month).length()==1){
                            expireDate="0"+month+"-"+year;
                        }else{
                            expireDate=month+"-"+year;
                        }
                        tvExpireDate.setText(expireDate);
                        tvExpire.setText(expireDate);
                    }
                });
                pd.show(getSupportFragmentManager(), "MonthYearPickerDialog");

                break;
            case R.id.btn_save:
                if (validate()) {
                    // The progress bar is shown before the request and hidden again on every
                    // callback path below.
                    pbLoad.setVisibility(View.VISIBLE);
                    onApiCallToAddNewCard();
                }
                break;
            default:
                break;
        }
    }

    private void onApiCallToAddNewCard() {
        SaveMyCardRequest saveMyCardRequest = getSaveMyCardDetails();

        JsonServiceHandler.getJsonApiService().onSaveCard(saveMyCardRequest)
                .enqueue(new Callback<SaveMyCardResponse>() {
                    @Override
                    public void onResponse(Call<SaveMyCardResponse> call, Response<SaveMyCardResponse> response) {
                        // A non-200 code, a missing body or a missing general response all go to
                        // onFailure with a null throwable, which gives the same generic toast as a
                        // network error.
                        if (response.code() == 200) {
                            SaveMyCardResponse saveCardResponse = response.body();

                            if (saveCardResponse != null) {
                                if (saveCardResponse.getGeneralResponse() != null) {
                                    if (saveCardResponse.getGeneralResponse().getStatus()) {
                                        // Success closes the screen. A false status hides the
                                        // progress bar and shows the server's message, leaving the
                                        // form filled in for another try.
                                        pbLoad.setVisibility(View.GONE);
                                        // Success closes the screen. A false status hides the
                                        // progress bar and shows the server's message, leaving the
                                        // form filled in for another try.
                                        finish();
                                    } else {
                                        pbLoad.setVisibility(View.GONE);
                                        Toast.makeText(AddNewCardActivity.this, saveCardResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    onFailure(call, null);
                                }
                            } else {
                                onFailure(call, null);
                            }
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<SaveMyCardResponse> call, Throwable t) {
                        // Also reached directly from onResponse with t null; t is never read here.
                        pbLoad.setVisibility(View.GONE);
                        Toast.makeText(AddNewCardActivity.this, "Service Failure, Please try again..", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Copies the form as it is now. The expiry comes from the expireDate field, which onDateSet
     * writes together with the text view that validate checks.
     */
    private SaveMyCardRequest getSaveMyCardDetails() {
        SaveMyCardRequest saveMyCardRequest = new SaveMyCardRequest();
        saveMyCardRequest.setCustomerId(customer.getCustomerId());
        saveMyCardRequest.setCardHolderName(etCardHolder.getText().toString());
        saveMyCardRequest.setCardNo(etCardNumber.getText().toString());
        saveMyCardRequest.setExpiryDate(expireDate);

        // cardtype is mapped back to a brand name by index. If no pattern has matched yet, the
        // card type is left unset on the request.
        if(cardtype!=null){
            if(cardtype.equalsIgnoreCase("0")){
                saveMyCardRequest.setCardType("Visa Card");
            }else if(cardtype.equalsIgnoreCase("1")){
                saveMyCardRequest.setCardType("MasterCard");
            }else if(cardtype.equalsIgnoreCase("2")){
                saveMyCardRequest.setCardType("Discover Card");
            }else if(cardtype.equalsIgnoreCase("3")) {
                saveMyCardRequest.setCardType("American Express Card");
            }
        }
        return saveMyCardRequest;
    }

    /**
     * Checks the number, then the holder name, then the expiry, and stops at the first empty one,
     * so only one toast appears per tap. Only emptiness is tested, and the expiry check reads the
     * text view that the picker fills.
     */
    private boolean validate() {
        isValid = true;

        if (etCardNumber.getText().toString().isEmpty()) {
            isValid = false;
            etCardNumber.requestFocus();
            Toast.makeText(AddNewCardActivity.this, "Enter Card Number", Toast.LENGTH_SHORT).show();
        } else if (etCardHolder.getText().toString().isEmpty()) {
            isValid = false;
            etCardHolder.requestFocus();
            Toast.makeText(AddNewCardActivity.this, "Enter Card Holder Name", Toast.LENGTH_SHORT).show();
        } else if (tvExpireDate.getText().toString().isEmpty()) {
            isValid = false;
            Toast.makeText(AddNewCardActivity.this, "Enter Expire of Card", Toast.LENGTH_SHORT).show();
        }

        return isValid;
    }

    /**
     * Opens a standard date picker preset to today. On selection it formats the chosen date as
     * MM-yyyy into expireDate and both expiry views, with "Valid Upto: " in front on the preview.
     */
    private void showDatePicker() {
        final Calendar cldr = Calendar.getInstance();
        int day = cldr.get(Calendar.DAY_OF_MONTH);
        int month = cldr.get(Calendar.MONTH);
        int year = cldr.get(Calendar.YEAR);
        // date picker dialog
        DatePickerDialog picker = new DatePickerDialog(AddNewCardActivity.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // The picker's monthOfYear is zero-based like Calendar's, so a monthOfYear
                        // of 2 formats as "03". Setting all three fields replaces today's values
                        // before formatting.
                        cldr.set(year,monthOfYear,dayOfMonth);

                        expireDate = onFormatDate(cldr.getTime(), "MM-yyyy");

                        tvExpire.setText("Valid Upto: " + onFormatDate(cldr.getTime(), "MM-yyyy"));
                        tvExpireDate.setText(onFormatDate(cldr.getTime(), "MM-yyyy"));
                    }
                }, year, month, day);
        picker.show();
    }

    private String onFormatDate(Date date, String format) {
        // Uses the device's default locale and makes a new formatter on each call.
        return new SimpleDateFormat(format).format(date);
    }


}
