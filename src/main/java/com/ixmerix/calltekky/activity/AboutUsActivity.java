/*
 * Shows one of four server-provided HTML pages (about us, terms and conditions, privacy policy or
 * how it works) in a WebView under a matching title. The caller picks the page with the string
 * extra "nav_type". onCreate reads it, then initViews binds the views and starts the matching
 * request. Each request's callback writes the returned HTML into the WebView. The back icon closes
 * the screen.
 */
package com.ixmerix.calltekky.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.api.JsonServiceHandler;
import com.ixmerix.calltekky.model.WebViewResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutUsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private WebView wvLoad;

    /**
     * Stays null when the launching intent carries no "nav_type" extra, in which case initViews
     * starts no request and the title keeps its layout text.
     */
    private String navType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        if (getIntent().getStringExtra("nav_type") != null) {
            navType = getIntent().getStringExtra("nav_type");
        }
        // initViews has to run after navType is set, because it chooses the request from it.
        initViews();
    }


    private void initViews() {
        wvLoad = findViewById(R.id.wv_load);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);

        // Matching is on the exact strings "1" to "4"; any other value, such as "5" or "", starts
        // no request and leaves the title unchanged. Each request is only enqueued here, so the
        // title is set before the HTML arrives.
        if (navType != null) {
            if (navType.equalsIgnoreCase("1")) {
                onApiCallAboutUs();
                tvTitle.setText("About Us");
            } else if (navType.equalsIgnoreCase("2")) {
                onApiCallTermsConditions();
                tvTitle.setText("Terms and Conditions");
            } else if (navType.equalsIgnoreCase("3")) {
                onApiCallPrivacyPolicy();
                tvTitle.setText("Privacy Policy");
            } else if (navType.equalsIgnoreCase("4")) {
                onApiCallHowItWork();
                tvTitle.setText("How It Works");
            }
        }

        registerListener();
    }

    private void registerListener() {
        ivBack.setOnClickListener(this);
    }

    /**
     * Fetches the how-it-works page. The four request methods differ only in the endpoint they
     * call; their callbacks are identical.
     */
    private void onApiCallHowItWork() {
        JsonServiceHandler.getJsonApiService().onGetHowItWork()
                .enqueue(new Callback<WebViewResponse>() {
                    @Override
                    public void onResponse(Call<WebViewResponse> call, Response<WebViewResponse> response) {
                        // HTML is loaded only when the HTTP code is exactly 200, the body is
                        // non-null and its general status is true; any other outcome leaves the
                        // WebView as it was, with no message shown.
                        if (response.code() == 200) {
                            WebViewResponse webViewResponse = response.body();

                            if (webViewResponse != null) {
                                if (webViewResponse.getGeneralResponse().getStatus()) {
                                    String data = webViewResponse.getWebViewResult().getSiteContent();

                                    // The HTML is handed over as a string, not as a data URL, so the
                                    // WebView does not fetch it and a '#' or '%' in it stays text.
                                    wvLoad.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);

                                }
                            }
                        }
                    }

                    // A network or parsing failure leaves the WebView unchanged and shows nothing
                    // to the user.
                    @Override
                    public void onFailure(Call<WebViewResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Fetches the privacy policy and loads it on the same conditions as the how-it-works request.
     */
    private void onApiCallPrivacyPolicy() {
        JsonServiceHandler.getJsonApiService().onGetPrivacyPolicy()
                .enqueue(new Callback<WebViewResponse>() {
                    @Override
                    public void onResponse(Call<WebViewResponse> call, Response<WebViewResponse> response) {
                        if (response.code() == 200) {
                            WebViewResponse webViewResponse = response.body();

                            if (webViewResponse != null) {
                                if (webViewResponse.getGeneralResponse().getStatus()) {
                                    String data = webViewResponse.getWebViewResult().getSiteContent();

                                    wvLoad.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);

                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<WebViewResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Fetches the terms and conditions and loads them on the same conditions as the other
     * requests.
     */
    private void onApiCallTermsConditions() {
        JsonServiceHandler.getJsonApiService().onGetTermsConditions()
                .enqueue(new Callback<WebViewResponse>() {
                    @Override
                    public void onResponse(Call<WebViewResponse> call, Response<WebViewResponse> response) {
                        if (response.code() == 200) {
                            WebViewResponse webViewResponse = response.body();

                            if (webViewResponse != null) {
                                if (webViewResponse.getGeneralResponse().getStatus()) {
                                    String data = webViewResponse.getWebViewResult().getSiteContent();

                                    wvLoad.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);

                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<WebViewResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Fetches the about-us page and loads it on the same conditions as the other requests.
     */
    private void onApiCallAboutUs() {
        JsonServiceHandler.getJsonApiService().onGetAboutUs()
                .enqueue(new Callback<WebViewResponse>() {
                    @Override
                    public void onResponse(Call<WebViewResponse> call, Response<WebViewResponse> response) {
                        if (response.code() == 200) {
                            WebViewResponse webViewResponse = response.body();

                            if (webViewResponse != null) {
                                if (webViewResponse.getGeneralResponse().getStatus()) {

                                    String data = webViewResponse.getWebViewResult().getSiteContent();

                                    wvLoad.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);

                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<WebViewResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Only the back icon is registered with this listener, so the single case closes the activity
     * and returns to the previous screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
