/*
 * Lets the signed-in customer edit their first name, last name, gender and profile picture, and
 * sends the changes to the server. onCreate reads the customer JSON stored under "sp_customer".
 * initViews fills the form from it and routes clicks to onClick. The gender labels and the image
 * picker set the gender and profileImage fields. The update button validates, then makes one of
 * two multipart calls depending on whether profileImage is set. On a successful reply the returned
 * customer replaces the stored JSON and the screen closes, so other screens reading that
 * preference see the new values.
 */
package com.ixmerix.calltekky.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.api.JsonServiceHandler;
import com.ixmerix.calltekky.model.Customer;
import com.ixmerix.calltekky.model.LogInResponse;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult and requestPermissions; onActivityResult and
     * onRequestPermissionsResult branch on them, so the three values must stay distinct.
     */
    private final int IMAGE_PICKER_CAMERA = 101;
    private final int IMAGE_PICKER_GALLERY = 102;
    private final int PERMISSION_REQUEST_CODE = 103;
    private EditText etFirstName, etLastName;
    private TextView tvMale, tvFemale, tvEmail, tvCode, tvPhone;
    private Button btnUpdate;
    private CircularImageView civProfile;
    private RelativeLayout rlProfile, rlChangePassword;
    private ImageView ivBack;
    private ProgressBar pbLoad;
    /**
     * Gender code sent to the server; it stays null until the stored customer has one or the user
     * taps a gender label, and validate rejects null.
     */
    private String gender;
    /**
     * Picture chosen during this visit; non-null routes the update to the call that uploads an
     * image, while null leaves the server's current picture alone.
     */
    private Bitmap profileImage;
    /**
     * Result of the most recent validate call, which also returns it.
     */
    private boolean isValid;
    private Customer customer;
    private LinearLayout llCamera, llGallery;
    /**
     * Request parts rebuilt from the current form values just before each update call.
     */
    private MultipartBody.Part profileImageMP;
    private RequestBody customerIdRB, firstNameRB, lastNameRB, genderRB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        /**
         * get the user details
         */
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("shared_pref_customer", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString("sp_customer", "");
        // The preference holds the customer as Gson JSON; the same file and key are rewritten
        // after a successful update, keeping this screen and the stored copy in step.
        customer = gson.fromJson(json, Customer.class);
        /** initializing the views
         *
         */
        initViews();
    }

    /**
     * Every view must be looked up before onPopulateData and registerListener run, because both
     * use the fields set here.
     */
    private void initViews() {

        etFirstName = findViewById(R.id.et_first_name);
        etLastName = findViewById(R.id.et_last_name);
        tvMale = findViewById(R.id.tv_male);
        tvFemale = findViewById(R.id.tv_female);
        tvEmail = findViewById(R.id.tv_email);
        tvCode = findViewById(R.id.tv_code);
        tvPhone = findViewById(R.id.tv_phone);
        btnUpdate = findViewById(R.id.btn_update);
        civProfile = findViewById(R.id.civ_profile);
        rlProfile = findViewById(R.id.rl_profile);
        ivBack = findViewById(R.id.iv_back);
        pbLoad = findViewById(R.id.pb_load);
        rlChangePassword = findViewById(R.id.rl_change_password);

        //method to populate data
        onPopulateData();
        //register listeners
        registerListener();
    }

    /**
     * method to populate data
     */
    private void onPopulateData() {

        // A null last name, email, phone code or phone leaves the layout's default text in place
        // instead of clearing it.
        etFirstName.setText(customer.getFirstName());
        if (customer.getLastName() != null) {
            etLastName.setText(customer.getLastName());
        }
        if (customer.getProfileImg() != null) {
            Glide.with(ProfileActivity.this).load(customer.getProfileImg()).into(civProfile);
        }
        // Copying the stored value first means a gender other than "0" or "1" still passes
        // validate and is sent back unchanged, just without either label highlighted.
        if (customer.getGender() != null) {
            gender = customer.getGender();
        }
        // "1" is female, "0" is male
        if ("1".equalsIgnoreCase(customer.getGender())) {
            tvFemale.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
            tvFemale.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

            tvMale.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));
            tvMale.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
            gender = "1";
        } else if ("0".equalsIgnoreCase(customer.getGender())) {
            tvMale.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
            tvMale.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

            tvFemale.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));
            tvFemale.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
            gender = "0";
        }
        if (customer.getEmail() != null) {
            tvEmail.setText(customer.getEmail());
        }
        if (customer.getPhoneCode() != null) {
            tvCode.setText(customer.getPhoneCode());
        }
        if (customer.getPhone() != null) {
            tvPhone.setText(customer.getPhone());
        }

        // Pressing Done on the last-name keyboard hides it; returning false lets the editor's
        // default action still run.
        etLastName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager
                            .hideSoftInputFromWindow(etLastName.getWindowToken(), 0);

                }
                return false;
            }
        });

    }

    /**
     * method to register listener
     */
    private void registerListener() {

        btnUpdate.setOnClickListener(this);
        rlProfile.setOnClickListener(this);
        tvMale.setOnClickListener(this);
        tvFemale.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        rlChangePassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_update:

                // The progress bar shown here is hidden in the response branches of whichever call
                // runs below.
                if (validate()) {
                    /** making progress bar visible */
                    pbLoad.setVisibility(View.VISIBLE);
                    // Example: picking a gallery photo sets profileImage, so the request goes
                    // through onUpdateProifle with an image part; without a pick, onUpdate sends
                    // only the four text fields.
                    if (profileImage != null) {
                        onApiCallToUpdateProfile();
                    } else {
                        onApiCallToUpdateProfileWithoutImage();
                    }
                }
                break;

            case R.id.rl_profile:

                /**
                 * checks permission for the write_external_storage and camera access
                 */
                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager
                        .PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ProfileActivity.this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                    showAlertToUploadImage();
                } else {

                    /**method to request the permission*/
                    requestPermission();
                }


                break;

            // Tapping a gender swaps the highlight colours of the two labels and stores its code;
            // nothing is sent until the update button is pressed.
            case R.id.tv_male:
                tvMale.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                tvMale.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

                tvFemale.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));
                tvFemale.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                gender = "0";


                break;

            case R.id.tv_female:

                tvFemale.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                tvFemale.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

                tvMale.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));
                tvMale.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                gender = "1";
                break;

            case R.id.iv_back:

                // Closing here drops unsaved edits, since nothing is written to preferences until
                // a successful update.
                finish();

                break;

            case R.id.rl_change_password:
                startActivity(new Intent(ProfileActivity.this, ChangePasswordActivity.class));
                break;


        }

    }

    /**
     * method to request permission
     */
    private void requestPermission() {

        // Both permissions are asked for in one prompt, and storage is listed first.
        ActivityCompat.requestPermissions(ProfileActivity.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                PERMISSION_REQUEST_CODE);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // The outcome is judged by grantResults[0], which matches WRITE_EXTERNAL_STORAGE
                // as the first permission requested; an empty array, as when the prompt is
                // interrupted, does nothing.
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showAlertToUploadImage();
                } else if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // After a denial, the system returns true here only while it would still show
                    // a rationale, and in that case both permissions are requested again;
                    // otherwise nothing further happens.
                    if (shouldShowRequestPermissionRationale(permissions[0])) {
                        if (permissions.length > 0 &&
                                Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                            requestPermission();
                        }
                    }
                }
        }
    }

    /**
     * method to show alert dialog
     */
    private void showAlertToUploadImage() {

        // Each option starts its picker and then dismisses the dialog; the chosen image arrives
        // later in onActivityResult.
        final Dialog dialog = new Dialog(ProfileActivity.this);
        dialog.setContentView(R.layout.dialog_upload_image);

        /**
         * initialize the dialog views
         */
        llCamera = dialog.findViewById(R.id.ll_camera);
        llGallery = dialog.findViewById(R.id.ll_gallery);

        /**
         * register listeners
         */
        llCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onUploadImageFromCamera();
                dialog.dismiss();
            }
        });


        llGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onUploadImageFromGallery();
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Asks for any image through a chooser; the result comes back under IMAGE_PICKER_GALLERY with
     * a content Uri in the data.
     */
    private void onUploadImageFromGallery() {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), IMAGE_PICKER_GALLERY);

    }

    private void onUploadImageFromCamera() {
        // On N and above, StrictMode's disableDeathOnFileUriExposure is looked up by name and
        // invoked through reflection; any failure is printed and the camera still starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // No output Uri is supplied, so the camera returns a thumbnail Bitmap in the "data" extra,
        // which onActivityResult reads.
        Intent cameraIntent = new
                Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        startActivityForResult(cameraIntent, IMAGE_PICKER_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Both branches store the bitmap in profileImage and preview it; a cancelled pick leaves
        // any earlier choice in place.
        switch (requestCode) {
            case IMAGE_PICKER_CAMERA:
                if (resultCode == RESULT_OK) {
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    profileImage = photo;
                    civProfile.setImageBitmap(photo);
                }
                break;

            case IMAGE_PICKER_GALLERY:

                if (resultCode == RESULT_OK) {
                    Uri filePath = data.getData();

                    try {
                        // The full image behind the content Uri is decoded; if decoding throws,
                        // the exception is printed and profileImage keeps its earlier value.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(),
                                filePath);
                        profileImage = bitmap;
                        civProfile.setImageBitmap(bitmap);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

    }

    /**
     * method to update profile
     */
    private void onApiCallToUpdateProfile() {

        // The bitmap is written to a JPEG file first because the image part is built from a File,
        // and it is sent under the form field name "profile_image".
        String path = saveToInternalStorage(profileImage);
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        profileImageMP = MultipartBody.Part.createFormData("profile_image", file.getName(), requestBody);
        // All text fields go as plain-text parts, and gender carries the code set by the labels or
        // copied from the stored customer.
        customerIdRB = RequestBody.create(MediaType.parse("text/plain"), customer.getCustomerId());
        firstNameRB = RequestBody.create(MediaType.parse("text/plain"), etFirstName.getText().toString());
        lastNameRB = RequestBody.create(MediaType.parse("text/plain"), etLastName.getText().toString());
        genderRB = RequestBody.create(MediaType.parse("text/plain"), gender);

        JsonServiceHandler.getJsonApiService().onUpdateProifle(profileImageMP, customerIdRB, firstNameRB, lastNameRB,
                genderRB).enqueue(new Callback<LogInResponse>() {
            @Override
            public void onResponse(Call<LogInResponse> call, Response<LogInResponse> response) {

                // Outcomes: a 200 reply with status true and a customer saves it and closes the
                // screen; status false shows the server's message; any other code, or a missing
                // result, goes to the generic failure toast.
                if (response.code() == 200) {

                    LogInResponse logInResponse = response.body();
                    if (logInResponse != null && logInResponse.getGeneralResponse() != null) {
                        if (logInResponse.getGeneralResponse().getStatus()) {

                            /**
                             * saving the user details
                             */
                            if (logInResponse.getLogInResult() != null && logInResponse.
                                    getLogInResult().getCustomer() != null) {
                                pbLoad.setVisibility(View.GONE);
                                customer = logInResponse.getLogInResult().getCustomer();
                                if (customer != null) {

                                    /**
                                     * clearing the user details saved in shared preference
                                     */
                                    getSharedPreferences("shared_pref_customer", MODE_PRIVATE)
                                            .edit().remove("sp_customer").clear().commit();

                                    /**
                                     * saving the user details in shared preference
                                     */
                                    SharedPreferences sharedPreferences = getSharedPreferences("shared_pref_customer",
                                            MODE_PRIVATE);
                                    Gson gson = new Gson();
                                    String json = gson.toJson(customer);
                                    sharedPreferences.edit().putString("sp_customer", json).commit();

                                    // The toast uses this activity as its context and still
                                    // appears after finish.
                                    finish();
                                    Toast.makeText(ProfileActivity.this, "Updated Successfully", Toast.LENGTH_SHORT).
                                            show();
                                }

                            } else {
                                // Calling this callback's own onFailure reuses the generic failure
                                // path; it ignores the null Throwable.
                                onFailure(call, null);
                            }

                        } else {
                            pbLoad.setVisibility(View.GONE);
                            Toast.makeText(ProfileActivity.this, logInResponse.
                                    getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<LogInResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(ProfileActivity.this, "Service Failure", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * method to update profile
     */
    private void onApiCallToUpdateProfileWithoutImage() {
        // Builds the same four text parts as the image upload, without the image part, and handles
        // the reply identically.
        customerIdRB = RequestBody.create(MediaType.parse("text/plain"), customer.getCustomerId());
        firstNameRB = RequestBody.create(MediaType.parse("text/plain"), etFirstName.getText().toString());
        lastNameRB = RequestBody.create(MediaType.parse("text/plain"), etLastName.getText().toString());
        genderRB = RequestBody.create(MediaType.parse("text/plain"), gender);

        JsonServiceHandler.getJsonApiService().onUpdate(customerIdRB, firstNameRB, lastNameRB,
                genderRB).enqueue(new Callback<LogInResponse>() {
            @Override
            public void onResponse(Call<LogInResponse> call, Response<LogInResponse> response) {

                // Each branch here matches onApiCallToUpdateProfile: save and close on success,
                // show the server's message when the status is false, otherwise the generic
                // failure toast.
                if (response.code() == 200) {

                    LogInResponse logInResponse = response.body();
                    if (logInResponse != null && logInResponse.getGeneralResponse() != null) {
                        if (logInResponse.getGeneralResponse().getStatus()) {

                            /**saving the user details
                             */
                            if (logInResponse.getLogInResult() != null && logInResponse.
                                    getLogInResult().getCustomer() != null) {
                                pbLoad.setVisibility(View.GONE);
                                customer = logInResponse.getLogInResult().getCustomer();
                                if (customer != null) {

                                    /**
                                     * clearing the user details saved in shared preference
                                     */
                                    getSharedPreferences("shared_pref_customer", MODE_PRIVATE)
                                            .edit().remove("sp_customer").clear().commit();

                                    /**
                                     * saving the user details in shared preference
                                     */
                                    SharedPreferences sharedPreferences = getSharedPreferences("shared_pref_customer",
                                            MODE_PRIVATE);
                                    Gson gson = new Gson();
                                    String json = gson.toJson(customer);
                                    sharedPreferences.edit().putString("sp_customer", json).commit();
                                    finish();
                                    Toast.makeText(ProfileActivity.this, "Updated Successfully", Toast.LENGTH_SHORT).
                                            show();
                                }

                            } else {
                                onFailure(call, null);
                            }

                        } else {
                            pbLoad.setVisibility(View.GONE);
                            Toast.makeText(ProfileActivity.this, logInResponse.
                                    getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<LogInResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(ProfileActivity.this, "Service Failure", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * method to save the image in local image path
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        // The file lives in the app-private directory "imageDir" under a fixed name, so each
        // upload overwrites the last one; the path is returned even if writing failed.
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // private app directory, created if missing
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "requestImage.jpg");

        FileOutputStream fos = null;
        try {
            // Quality 100 is the highest JPEG setting, keeping the most detail at the cost of a
            // larger upload.
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mypath.getAbsolutePath();
    }

    /**
     * method to validate
     */
    private boolean validate() {
        // The first name and a gender are required. An empty last name is sent as an empty string.
        isValid = true;
        // Example: an empty first name shows "Enter First Name" and focuses the field; a filled
        // name with gender still null shows "Select Gender". The else-if means only one message
        // appears per tap, and a name of only spaces is not empty here.
        String firstName = etFirstName.getText().toString();

        if (firstName.isEmpty()) {
            etFirstName.requestFocus();
            isValid = false;
            Toast.makeText(this, "Enter First Name", Toast.LENGTH_SHORT).show();
        } else if (gender == null) {
            isValid = false;
            Toast.makeText(this, "Select Gender", Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }
}
