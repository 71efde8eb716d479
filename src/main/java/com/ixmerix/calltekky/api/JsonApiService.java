/*
 * Declares the app's whole HTTP API as a Retrofit interface. Each method maps to one POST endpoint
 * under "Services/" relative to the Retrofit base URL, and returns a Call that the caller must
 * execute or enqueue. Most endpoints send a model object as the request body, serialized by the
 * configured converter, and decode the reply into a matching response model. Message sending,
 * carrier booking and profile updates use multipart forms instead, so they can carry text fields
 * and file uploads. Some endpoints share request or response types, such as order details, cancel
 * and delete, login and profile update.
 */
package com.ixmerix.calltekky.api;

import com.ixmerix.calltekky.model.AcceptRejectRequest;
import com.ixmerix.calltekky.model.AcceptRejectResponse;
import com.ixmerix.calltekky.model.BookCarrierResponse;
import com.ixmerix.calltekky.model.BrandRequest;
import com.ixmerix.calltekky.model.BrandResponse;
import com.ixmerix.calltekky.model.CancelRequest;
import com.ixmerix.calltekky.model.CancelResponse;
import com.ixmerix.calltekky.model.CardDeleteRequest;
import com.ixmerix.calltekky.model.CardDeleteResponse;
import com.ixmerix.calltekky.model.CargoDetailRequest;
import com.ixmerix.calltekky.model.CargoDetailResponse;
import com.ixmerix.calltekky.model.CategoryResponse;
import com.ixmerix.calltekky.model.ChatListRequest;
import com.ixmerix.calltekky.model.ChatListResponse;
import com.ixmerix.calltekky.model.ConnectionListRequest;
import com.ixmerix.calltekky.model.ConnectionListResponse;
import com.ixmerix.calltekky.model.ContactUsRequest;
import com.ixmerix.calltekky.model.ContactUsResponse;
import com.ixmerix.calltekky.model.DeviceIdRequest;
import com.ixmerix.calltekky.model.DeviceIdResponse;
import com.ixmerix.calltekky.model.DeviceModelRequest;
import com.ixmerix.calltekky.model.DeviceModelResponse;
import com.ixmerix.calltekky.model.DirectPurchaseRequest;
import com.ixmerix.calltekky.model.ForgotPasswordRequest;
import com.ixmerix.calltekky.model.ForgotpasswordResponse;
import com.ixmerix.calltekky.model.LogInRequest;
import com.ixmerix.calltekky.model.LogInResponse;
import com.ixmerix.calltekky.model.LogoutRequest;
import com.ixmerix.calltekky.model.LogoutResponse;
import com.ixmerix.calltekky.model.NotificationCountResponse;
import com.ixmerix.calltekky.model.NotificationDataRequest;
import com.ixmerix.calltekky.model.NotificationDataResponse;
import com.ixmerix.calltekky.model.NotificationReadRequest;
import com.ixmerix.calltekky.model.NotificationReadResponse;
import com.ixmerix.calltekky.model.OrderDetailRequest;
import com.ixmerix.calltekky.model.OrderDetailResponse;
import com.ixmerix.calltekky.model.OrderRequest;
import com.ixmerix.calltekky.model.OrderResponse;
import com.ixmerix.calltekky.model.PaymentRequest;
import com.ixmerix.calltekky.model.PaymentResponse;
import com.ixmerix.calltekky.model.PromoCodeRequest;
import com.ixmerix.calltekky.model.PromocodeResponse;
import com.ixmerix.calltekky.model.RatingRequest;
import com.ixmerix.calltekky.model.RatingResponse;
import com.ixmerix.calltekky.model.SaveMyCardRequest;
import com.ixmerix.calltekky.model.SaveMyCardResponse;
import com.ixmerix.calltekky.model.SendMessageResponse;
import com.ixmerix.calltekky.model.SignUpRequest;
import com.ixmerix.calltekky.model.SignUpResponse;
import com.ixmerix.calltekky.model.SupportRequest;
import com.ixmerix.calltekky.model.SupportResponse;
import com.ixmerix.calltekky.model.TekkyServiceRequest;
import com.ixmerix.calltekky.model.TekkyServiceResponse;
import com.ixmerix.calltekky.model.TopUpRequest;
import com.ixmerix.calltekky.model.TopUpResponse;
import com.ixmerix.calltekky.model.TrackHistoryRequest;
import com.ixmerix.calltekky.model.TrackHistoryResponse;
import com.ixmerix.calltekky.model.TrackPakageRequest;
import com.ixmerix.calltekky.model.TrackPakageResponse;
import com.ixmerix.calltekky.model.TransactionRequest;
import com.ixmerix.calltekky.model.TransactionResponse;
import com.ixmerix.calltekky.model.UpdatePasswordRequest;
import com.ixmerix.calltekky.model.UpdatePasswordResponse;
import com.ixmerix.calltekky.model.UserCardListRequest;
import com.ixmerix.calltekky.model.UserCardListResponse;
import com.ixmerix.calltekky.model.WebViewResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface JsonApiService {

    /*Accept Reject*/
    @POST("Services/update_request_status")
    Call<AcceptRejectResponse> onAcceptReject(@Body AcceptRejectRequest acceptRejectRequest);

    /*Login*/
    @POST("Services/login")
    Call<LogInResponse> onLogIn(@Body LogInRequest logInRequest);

    /*Logout*/
    @POST("Services/logout")
    Call<LogoutResponse> onLogOut(@Body LogoutRequest logoutRequest);

    /*Sign Up*/
    @POST("Services/signup")
    Call<SignUpResponse> onSignUp(@Body SignUpRequest signUpRequest);

    /*Forgot Password*/
    @POST("Services/forgot_password")
    Call<ForgotpasswordResponse> onForgotPassword(@Body ForgotPasswordRequest forgotPasswordRequest);

    /*Update Password*/
    @POST("Services/update_password")
    Call<UpdatePasswordResponse> onUpdatePassword(@Body UpdatePasswordRequest updatePasswordRequest);

    /*Chat List*/
    @POST("Services/chat_list")
    Call<ChatListResponse> onGetChats(@Body ChatListRequest chatListRequest);

    /*Connection List*/
    @POST("Services/connection_list")
    Call<ConnectionListResponse> onGetCarrierConnections(@Body ConnectionListRequest connectionListRequest);

    /*Brands*/
    @POST("Services/get_brand")
    Call<BrandResponse> onGetBrands(@Body BrandRequest brandRequest);

    /*Device Models*/
    @POST("Services/get_device_model")
    Call<DeviceModelResponse> onGetDeviceModels(@Body DeviceModelRequest deviceModelRequest);

    /*Track*/
    @POST("Services/request_track")
    Call<TrackPakageResponse> onGetTrack(@Body TrackPakageRequest trackPakageRequest);

    /*Main Dashboard*/
    @POST("Services/request_dashboard")
    Call<OrderDetailResponse> onGetOrderDetails(@Body OrderDetailRequest orderDetailRequest);

    /*Get Notifications*/
    @POST("Services/notification_list")
    Call<NotificationDataResponse> onGetNotifications(@Body NotificationDataRequest notificationDataRequest);

    /*Get Notification Count*/
    @POST("Services/user_notification_count")
    Call<NotificationCountResponse> onGetNotificationCount(@Body NotificationDataRequest notificationDataRequest);

    /*Update Notification Read*/
    @POST("Services/notification_read")
    Call<NotificationReadResponse> onNotifyRead(@Body NotificationReadRequest notificationReadRequest);

    /*Send Message*/
    @Multipart
    @POST("Services/send_message")
    Call<SendMessageResponse> onSendMessage(@Part("sender_id") RequestBody senderId,
                                            @Part("receiver_id") RequestBody receiverId,
                                            @Part("message") RequestBody message,
                                            @Part("message_type") RequestBody messageType);

    /*Get Order History*/
    @POST("Services/request_details")
    Call<OrderResponse> onGetOrderHistory(@Body OrderRequest orderRequest);

    /*Get Request*/
    @POST("Services/get_request")
    Call<OrderDetailResponse> onGetRequest(@Body DirectPurchaseRequest directPurchaseRequest);

    /*Get Techy Services*/
    @POST("Services/get_services")
    Call<TekkyServiceResponse> onGetServices(@Body TekkyServiceRequest tekkyServiceRequest);

    /*Get Supports*/
    @POST("Services/get_support")
    Call<SupportResponse> onGetSupport(@Body SupportRequest supportRequest);

    /*Add Balance*/
    @POST("Services/add_topup")
    Call<TopUpResponse> onTopUp(@Body TopUpRequest topUpRequest);

    /*Save Card*/
    @POST("Services/save_my_card")
    Call<SaveMyCardResponse> onSaveCard(@Body SaveMyCardRequest saveMyCardRequest);

    /*User Cards*/
    @POST("Services/user_card_list")
    Call<UserCardListResponse> onGetUserCards(@Body UserCardListRequest userCardListRequest);

    /*User Tranactions */
    @POST("Services/user_payment")
    Call<TransactionResponse> onGetTransaction(@Body TransactionRequest transactionRequest);

    /*Delete Card*/
    @POST("Services/user_card_remove")
    Call<CardDeleteResponse> onDeleteCard(@Body CardDeleteRequest cardDeleteRequest);

    /*Rate Carrier*/
    @POST("Services/user_rating")
    Call<RatingResponse> onRateCarrier(@Body RatingRequest ratingRequest);

    /*Report A poroblem*/
    @POST("Services/contact_us")
    Call<ContactUsResponse> onReportAProblem(@Body ContactUsRequest contactUsRequest);

    /*Cancel Request*/
    @POST("Services/cancel_request")
    Call<CancelResponse> onCancelRequest(@Body CancelRequest cancelRequest);

    /*Delete Request*/
    @POST("Services/delete_request")
    Call<CancelResponse> onDeleteRequest(@Body CancelRequest cancelRequest);

    /*Payment*/
    @POST("Services/update_payment")
    Call<PaymentResponse> onMakePayment(@Body PaymentRequest paymentRequest);

    /*Device Id*/
    @POST("Services/get_device_id")
    Call<DeviceIdResponse> onGetDeviceId(@Body DeviceIdRequest deviceIdRequest);

    /*Cargo Details*/
    @POST("Services/cargo_price")
    Call<CargoDetailResponse> onGetCargoDetails(@Body CargoDetailRequest cargoDetailRequest);

    /*Cargo Categories*/
    @POST("Services/cargo_category")
    Call<CategoryResponse> onGetCargoCategory();

    /*Book Carrier*/
    @Multipart
    @POST("Services/add_request")
    Call<BookCarrierResponse> onBookCarrier(@Part MultipartBody.Part[] fileToUpload,
                                            @Part("cargo_pickup_delivery_detail") String cargo_pickup_delivery_detail,
                                            @Part("cargo") String cargo,
                                            @Part("add_cargo_detail") String add_cargo_detail,
                                            @Part("is_validate") RequestBody is_validate,
                                            @Part("otp") RequestBody otp);

    /*Apply Promo Code*/
    @POST("Services/apply_promo_code")
    Call<PromocodeResponse> onApplyPromoCode(@Body PromoCodeRequest promoCodeRequest);

    /*Get Track History*/
    @POST("Services/track_history")
    Call<TrackHistoryResponse> onGetTrackHistory(@Body TrackHistoryRequest trackHistoryRequest);

    /*Get Term Conditions*/
    @POST("Services/terms_and_conditions")
    Call<WebViewResponse> onGetTermsConditions();

    /*Get Privacy Policy*/
    @POST("Services/privacy_policy")
    Call<WebViewResponse> onGetPrivacyPolicy();

    /*Get About*/
    @POST("Services/about_us")
    Call<WebViewResponse> onGetAboutUs();

    /*Get How it work*/
    @POST("Services/how_it_work")
    Call<WebViewResponse> onGetHowItWork();

    /*Update Profile*/
    @Multipart
    @POST("Services/update_profile")
    Call<LogInResponse> onUpdateProifle(@Part MultipartBody.Part file,
                                        @Part("customer_id") RequestBody customerId,
                                        @Part("first_name") RequestBody firstName,
                                        @Part("last_name") RequestBody lastName,
                                        @Part("gender") RequestBody gender);

    /*Update Profile without image*/
    @Multipart
    @POST("Services/update_profile")
    Call<LogInResponse> onUpdate(@Part("customer_id") RequestBody customerId,
                                        @Part("first_name") RequestBody firstName,
                                        @Part("last_name") RequestBody lastName,
                                        @Part("gender") RequestBody gender);

}
