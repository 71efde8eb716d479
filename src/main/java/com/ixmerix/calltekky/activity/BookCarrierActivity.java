/*
 * Shows a carrier booking summary built from the cargo models passed in the launching intent. It
 * lets the user attach square-cropped photos from the camera or gallery, then posts the booking to
 * the server as a multipart request. An upload tap checks permissions and opens a source dialog;
 * the result goes through onActivityResult to doCrop, and each cropped bitmap is added to
 * imageBitmapList and shown in the RecyclerView. Confirm runs validate, then onApiCallBookCarrier,
 * which needs onGetRequestDetails to fill imageGallery and the JSON strings first. The isValidate
 * and otp fields carry state between the first request and the OTP resubmission.
 */
package com.ixmerix.calltekky.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContextWrapper;
import android.content.Intent;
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.adapter.UploadedCargoImageAdapter;
import com.ixmerix.calltekky.api.JsonServiceHandler;
import com.ixmerix.calltekky.listeners.UploadedCargoImageListener;
import com.ixmerix.calltekky.model.AddCargoDetails;
import com.ixmerix.calltekky.model.BookCarrierResponse;
import com.ixmerix.calltekky.model.Cargo;
import com.ixmerix.calltekky.model.CargoDetailRequest;
import com.ixmerix.calltekky.utilities.AppConstants;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick serves the back arrow, both buttons and the upload area, picking the action by view
 * id.
 */
public class BookCarrierActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for crop results; it differs from 101 and 102 so onActivityResult can tell the
     * three flows apart.
     */
    private static final int CROP_PIC_REQUEST_CODE = 204;

    private Cargo cargo;
    private CargoDetailRequest cargoDetailRequest;
    private AddCargoDetails addCargoDetails;
    private ImageView ivBack;
    private TextView tvWeight, tvPrice, tvKm, tvPickUpAddress, tvDeliveryAddress;
    private Button btnConfirm, btnCancel;
    private LinearLayout llUploadImage, llCamera, llGallery;
    private RecyclerView rvImages;
    private ProgressBar pbLoad;

    private boolean isValid;
    private final int IMAGE_PICKER_CAMERA = 101;
    private final int IMAGE_PICKER_GALLERY = 102;
    private final int PERMISSION_REQUEST_CODE = 103;
    /**
     * File Uri the camera is told to write to; onActivityResult reads the photo from here, not
     * from the result intent.
     */
    private Uri mImageCaptureUri;

    /**
     * Cropped bitmaps in the order they were added; the adapter shows this same list and
     * onGetRequestDetails uploads it.
     */
    private ArrayList<Bitmap> imageBitmapList = new ArrayList<>();
    private UploadedCargoImageAdapter uploadedCargoImageAdapter;

    /**
     * Gson output of the three models, rebuilt by onGetRequestDetails before every booking call.
     */
    private String cargoString, addCargoDetailsString, cargoDetailRequestString;
    /**
     * "0" marks a first-stage request and "1" an OTP submission; otp keeps the last typed code
     * even after a resend sets isValidate back to "0".
     */
    private String isValidate = "0", otp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_carrier);

        // Pairs with onSaveInstanceState so a camera result can still find its file after
        // recreation.
        if (savedInstanceState != null) {
            mImageCaptureUri = savedInstanceState.getParcelable("capture_uri");
        }
        Bundle extras = getIntent().getExtras();

        // Without extras the three models stay null, onPopulateData leaves the labels alone, and
        // Gson serializes each null model as "null".
        if (extras != null) {
            cargoDetailRequest = (CargoDetailRequest) extras.getSerializable("cargo_detail_request");
            cargo = (Cargo) extras.getSerializable("cargo");
            addCargoDetails = (AddCargoDetails) extras.getSerializable("add_cargo_detail");
            Log.e("ADD", new Gson().toJson(addCargoDetails));
        }
        initViews();
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        tvWeight = findViewById(R.id.tv_weight);
        tvPrice = findViewById(R.id.tv_price);
        tvKm = findViewById(R.id.tv_km);
        tvPickUpAddress = findViewById(R.id.tv_pickup_address);
        tvDeliveryAddress = findViewById(R.id.tv_delivery_address);
        btnCancel = findViewById(R.id.btn_cancel);
        btnConfirm = findViewById(R.id.btn_confirm);
        llUploadImage = findViewById(R.id.ll_upload_image);
        rvImages = findViewById(R.id.rv_images);
        pbLoad = findViewById(R.id.pb_load);

        // Views must be looked up before they are filled and given listeners.
        onPopulateData();
        regsiterListeners();
    }

    /**
     * Each label is set only when all the values it needs are non-null, otherwise the layout's
     * text stays; for example weightFrom 10 and weightTo 50 give "10 - 50 KG".
     */
    private void onPopulateData() {
        if (cargo != null) {
            if (cargo.getWeightTo() != null && cargo.getWeightFrom() != null) {
                tvWeight.setText(cargo.getWeightFrom() + " - " + cargo.getWeightTo() + " KG");
            }
            if (cargo.getAmount() != null && cargo.getCurrencyCode() != null) {
                tvPrice.setText(cargo.getCurrencyCode()+" "+cargo.getAmount());
            }
            if (cargo.getKilometer() != null) {
                tvKm.setText(cargo.getKilometer() +" KM");
            }
        }

        if (cargoDetailRequest != null) {
            if (cargoDetailRequest.getPickUpAddress() != null) {
                tvPickUpAddress.setText(cargoDetailRequest.getPickUpAddress());
            }
            if (cargoDetailRequest.getDeliveryAddress() != null) {
                tvDeliveryAddress.setText(cargoDetailRequest.getDeliveryAddress());
            }
        }
    }

    private void regsiterListeners() {
        ivBack.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        llUploadImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_cancel:
                // CLEAR_TOP removes the activities above an existing HomeActivity, this screen
                // included, while back only finishes this screen.
                intent = new Intent(BookCarrierActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.btn_confirm:
                if (validate()) {
                    // The spinner is hidden again in both onResponse and onFailure.
                    pbLoad.setVisibility(View.VISIBLE);
                    onApiCallBookCarrier();
                }
                break;
            case R.id.ll_upload_image:
                // The dialog opens only when storage and camera are both granted; otherwise both
                // are requested together.
                if ((ActivityCompat.checkSelfPermission(BookCarrierActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(BookCarrierActivity.this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                        ) {
                    showAlertToUploadImage();
                } else {
                    requestPermission();
                }
                break;
        }
    }

    /**
     * Fails only when more than two images are attached: 0, 1 or 2 pass, and 3 shows the toast and
     * returns false, so a booking may go with no pictures.
     */
    private boolean validate() {
        isValid = true;

        if (imageBitmapList != null && !imageBitmapList.isEmpty() && imageBitmapList.size() > 2) {
            isValid = false;
            Toast.makeText(this, "You can upload atmost 2 images only", Toast.LENGTH_SHORT).show();
        }
        //only upto 2 images to be allowed
        return isValid;
    }

    /**
     * A fresh dialog is made per tap and llCamera and llGallery are reassigned to its views;
     * either choice starts its picker and dismisses the dialog.
     */
    private void showAlertToUploadImage() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_upload_crgo_image);
        llCamera = dialog.findViewById(R.id.ll_camera);
        llGallery = dialog.findViewById(R.id.ll_gallery);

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

    private void onUploadImageFromCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // code for N and above
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The Uri is stored before launching so onActivityResult and onSaveInstanceState can use
        // it.
        mImageCaptureUri = Uri.fromFile(new File(getFilename()));

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

        try {
            // If no camera app answers, ActivityNotFoundException is only printed and nothing is
            // shown to the user.
            intent.putExtra("return-data", true);
            startActivityForResult(intent, IMAGE_PICKER_CAMERA);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds "<APP_IMAGE_FOLDER>/<current millis>.jpg", creating the folder first if needed; the
     * mkdirs result is not checked.
     */
    private String getFilename() {
        File file = new File(AppConstants.APP_IMAGE_FOLDER);
        if (!file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.mkdirs();
        }
        return (file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * The picked image's Uri comes back as the result intent's data and is passed to doCrop.
     */
    private void onUploadImageFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), IMAGE_PICKER_GALLERY);
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                PERMISSION_REQUEST_CODE);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Any denial of the camera alone, with storage granted, falls through both branches and
        // nothing happens.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // grantResults[0] is WRITE_EXTERNAL_STORAGE and grantResults[1] CAMERA, given the
            // order in requestPermission(). As in onClick, the dialog needs both.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                showAlertToUploadImage();
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {

                // The rationale check is true when the user denied before without choosing not to
                // be asked again; only then is the pair requested again.
                if (shouldShowRequestPermissionRationale(permissions[0])) {
                    if (permissions.length > 0 && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                        requestPermission();
                    }
                }
            }
        }
    }

    // The camera may be in front long enough for this screen to be recreated: the capture Uri
    // outlives it.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("capture_uri", mImageCaptureUri);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Camera and gallery results both lead to cropping, and only a crop result adds an image.
        switch (requestCode) {
            case IMAGE_PICKER_CAMERA:
                if (resultCode == RESULT_OK) {
                    // The camera result intent is not read; the photo is at the Uri given as
                    // EXTRA_OUTPUT.
                    doCrop(mImageCaptureUri);
                }
                break;
            case IMAGE_PICKER_GALLERY:
                if (resultCode == RESULT_OK) {
                    doCrop(intent.getData());
                }
                break;

            case CROP_PIC_REQUEST_CODE:
                // resultCode is not checked here: a null intent is ignored, and an intent without
                // extras shows the failure toast.
                if (intent != null) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        // The crop activity returns the image inline under "data" because doCrop
                        // asks for return-data.
                        Bitmap pic = extras.getParcelable("data");
                        imageBitmapList.add(pic);
                        onSetUpRecyclerViewToShowSelectedImages();
                    } else {
                        Toast.makeText(this, "Failed. Try again...", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
        }
    }

    /**
     * Asks an app handling "com.android.camera.action.CROP" for a 1:1 crop scaled to 128 by 128
     * pixels; if none exists, the image is dropped after a toast.
     */
    private void doCrop(Uri currImageURI) {
        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(currImageURI, "image/*");
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", 128);
            cropIntent.putExtra("outputY", 128);
            cropIntent.putExtra("return-data", true);
            startActivityForResult(cropIntent, CROP_PIC_REQUEST_CODE);

        } catch (ActivityNotFoundException anfe) {
            Toast toast = Toast.makeText(this, "Whoops - your device doesn't support the crop action!", Toast.LENGTH_SHORT);
            toast.show();
        }

    }

    private void onSetUpRecyclerViewToShowSelectedImages() {
        // A new layout manager and adapter are built every time an image is added. The adapter
        // shares imageBitmapList rather than a copy of it.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        rvImages.setLayoutManager(mLayoutManager);
        uploadedCargoImageAdapter = new UploadedCargoImageAdapter(this, imageBitmapList, new UploadedCargoImageListener() {
            @Override
            public void onDelete(int position) {
                // Removing from the shared list is what removes the image from the upload;
                // notifyDataSetChanged rebinds the items after it so their positions match the
                // list again.
                imageBitmapList.remove(position);
                uploadedCargoImageAdapter.notifyItemRemoved(position);
                uploadedCargoImageAdapter.notifyDataSetChanged();

            }
        });
        rvImages.setAdapter(uploadedCargoImageAdapter);
        uploadedCargoImageAdapter.notifyDataSetChanged();
    }

    private void onApiCallBookCarrier() {
        // Must run first: it fills imageGallery and the three JSON strings used in the call below.
        onGetRequestDetails();
        RequestBody isValidateRB = RequestBody.create(MediaType.parse("text/plain"), isValidate);
        RequestBody otpRB = RequestBody.create(MediaType.parse("text/plain"), otp);
        JsonServiceHandler.getJsonApiService().onBookCarrier(imageGallery, cargoDetailRequestString, cargoString, addCargoDetailsString, isValidateRB, otpRB).enqueue(new Callback<BookCarrierResponse>() {
            @Override
            public void onResponse(Call<BookCarrierResponse> call, Response<BookCarrierResponse> response) {
                pbLoad.setVisibility(View.GONE);
                // Only a 200 reply with a body and general response is handled; any other reply
                // just hides the spinner.
                if (response.code() == 200 && response.body() != null && response.body().getGeneralResponse() != null) {
                    if (response.body().getGeneralResponse().getStatus()) {
                        // When status is true, a result marked new opens the OTP dialog, and any
                        // other success shows the server's message in the confirmation dialog.
                        if (response.body().getBookCarrierResult() != null && response.body().getBookCarrierResult().isNew()) {
                            onShowDialogOTP();
                        } else {
                            onShowConfirmationDialog(response.body().getGeneralResponse().getMessage());
                        }
                    } else {
                        Toast.makeText(BookCarrierActivity.this, response.body().getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        // a refused OTP: ask for it again
                        if (isValidate.equals("1")) {
                            onShowDialogOTP();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BookCarrierResponse> call, Throwable t) {
                // Network or parsing failure: the user is told to retry and all state is kept for
                // another Confirm.
                Toast.makeText(BookCarrierActivity.this, "Service Failed, Try again", Toast.LENGTH_SHORT).show();
                pbLoad.setVisibility(View.GONE);
            }
        });
    }

    // A customer's first request is sent again with "1" and the OTP the customer typed, which the server checks.
    private void onShowDialogOTP() {
        final Dialog dialogOtp = new Dialog(this);
        // Touching outside does not close it, so the user must submit or resend.
        dialogOtp.setCanceledOnTouchOutside(false);
        dialogOtp.setContentView(R.layout.dialog_otp);
        final EditText etOtp = dialogOtp.findViewById(R.id.et_otp);
        dialogOtp.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code keeps the dialog open and moves focus to the field.
                if (etOtp.getText().toString().isEmpty()) {
                    etOtp.requestFocus();
                } else {
                    isValidate = "1";
                    otp = etOtp.getText().toString();
                    // Resends the same images and models, now with isValidate "1" and the typed
                    // code.
                    onApiCallBookCarrier();
                    dialogOtp.dismiss();
                }
            }
        });
        dialogOtp.findViewById(R.id.tv_resend_otp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend repeats the first-stage request; the stored otp is still sent but with
                // isValidate "0".
                isValidate = "0";
                onApiCallBookCarrier();
                dialogOtp.dismiss();
            }
        });
        dialogOtp.show();
    }

    /**
     * A null message keeps the layout's text; OK returns to HomeActivity with CLEAR_TOP, as Cancel
     * does.
     */
    private void onShowConfirmationDialog(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_confirmation);
        if (message != null) {
            ((TextView) dialog.findViewById(R.id.tv_content)).setText(message);
        }
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BookCarrierActivity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Rebuilt by onGetRequestDetails before every call; it has two slots, and with one image slot
     * 1 stays null.
     */
    private MultipartBody.Part[] imageGallery;

    private void onGetRequestDetails() {

        // Each bitmap is written to a file and wrapped as a form part named "Imagegallery[]" at
        // the same index.
        if (imageBitmapList != null) {
            imageGallery = new MultipartBody.Part[2];

            for (int index = 0; index < imageBitmapList.size(); index++) {
                String pathToImage = saveToInternalStorage(imageBitmapList.get(index), index);
                File file = new File(pathToImage);
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                imageGallery[index] = MultipartBody.Part.createFormData("Imagegallery[]", file.getName(), requestBody);
            }
        }

        Gson gson = new Gson();
        // All three models are serialized again on every call, so OTP resubmissions send the same
        // booking data.
        cargoString = gson.toJson(cargo);
        Log.e("cargo", cargoString);

        cargoDetailRequestString = gson.toJson(cargoDetailRequest);
        Log.e("cargoDetail", cargoDetailRequestString);

        addCargoDetailsString = gson.toJson(addCargoDetails);
        Log.e("addCargoDetails", addCargoDetailsString);
    }

    /**
     * Writes to the app-private "imageDir" as requestImage<index>.jpg at JPEG quality 100,
     * replacing the file of a previous call with the same index; the path is returned whether or
     * not the write worked.
     */
    private String saveToInternalStorage(Bitmap bitmapImage, int index) {
        ContextWrapper cw = new ContextWrapper(this);
        File directory = cw.getDir("imageDir", MODE_PRIVATE);
        File mypath = new File(directory, "requestImage" + index + ".jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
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
}
