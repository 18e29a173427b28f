/*
 * Covers guest account calls: sign-up and sign-in with a request body, an external id or a social
 * network access token, profile read and update, avatar upload, password change and reset, status
 * and logout. Each sign-up and sign-in method, and password reset, carries the literal header
 * auth-less:true, and every sign-up and sign-in method also takes an Accept-Language value per
 * call. The other calls send neither header. Each call returns an RxJava Observable of its parsed
 * response.
 */
package com.velsarel.sdk.network.api.internal;

import com.velsarel.sdk.model.CNIUserStatus;
import com.velsarel.sdk.network.requests.CNIRequestExternalSignUp;
import com.velsarel.sdk.network.requests.CNIRequestSignIn;
import com.velsarel.sdk.network.requests.CNIRequestSignUp;
import com.velsarel.sdk.network.requests.CNIRequestUserUpdate;
import com.velsarel.sdk.network.responses.CNIResponseStatus;
import com.velsarel.sdk.network.responses.CNIResponseUser;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

import rx.Observable;

public interface CNIUserApi {

    @GET("/guest/users/status")
    Observable<CNIUserStatus> userStatus();

    /**
     * The request object goes as JSON while the caller supplies the language header, so each call
     * can pick its language independently.
     */
    @POST("/guest/users")
    @Headers({"auth-less:true"})
    Observable<CNIResponseUser> signUp(@Body CNIRequestSignUp request,
                                @Header("Accept-Language") String acceptLanguage);

    @POST("/guest/users/auth")
    @Headers({"auth-less:true"})
    Observable<CNIResponseUser> signIn(@Body CNIRequestSignIn request,
                                @Header("Accept-Language") String acceptLanguage);

    @POST("/guest/external_users")
    @Headers({"auth-less:true"})
    Observable<CNIResponseUser> signUpWithExternalId(@Body CNIRequestExternalSignUp request,
                                              @Header("Accept-Language") String acceptLanguage);

    /**
     * Unlike external sign-up, which posts a JSON body, this sign-in sends the external id as a
     * single form field.
     */
    @FormUrlEncoded
    @POST("/guest/external_users/auth")
    @Headers({"auth-less:true"})
    Observable<CNIResponseUser> signInWithExternalId(@Field("external_id") String token,
                                              @Header("Accept-Language") String acceptLanguage);

    @GET("/guest/users/profile")
    Observable<CNIResponseUser> getUser();

    @PUT("/guest/users/profile")
    Observable<CNIResponseUser> updateUser(@Body CNIRequestUserUpdate userRequest);

    @DELETE("/guest/users/logout")
    Observable<CNIResponseStatus> logout();

    /**
     * Three form fields are sent: the new password, its confirmation and the current password, and
     * no check between them is made here.
     */
    @FormUrlEncoded
    @PUT("/guest/users/password")
    Observable<CNIResponseStatus> updatePassword(@Field("password") String password,
                                          @Field("password_confirmation") String passwordConfirmation,
                                          @Field("current_password") String currentPassword);

    @FormUrlEncoded
    @POST("/guest/users/password/reset")
    @Headers({"auth-less:true"})
    Observable<CNIResponseStatus> resetPassword(@Field("email") String email);

    /**
     * Xing sign-up posts both a token and its secret, while the Facebook and LinkedIn calls below
     * send only the access token.
     */
    @FormUrlEncoded
    @POST("/guest/users/auth/xing")
    @Headers({"auth-less:true"})
    Observable<CNIResponseUser> signUpWithXing(@Field("access_token") String access_token,
                                        @Field("access_token_secret") String access_token_secret,
                                        @Header("Accept-Language") String acceptLanguage);

    @FormUrlEncoded
    @POST("/guest/users/auth/facebook")
    @Headers({"auth-less:true"})
    Observable<CNIResponseUser> signUpWithFacebook(@Field("access_token") String access_token,
                                            @Header("Accept-Language") String acceptLanguage);

    @FormUrlEncoded
    @POST("/guest/users/auth/linkedin")
    @Headers({"auth-less:true"})
    Observable<CNIResponseUser> signUpWithLinkedIn(@Field("access_token") String access_token,
                                            @Header("Accept-Language") String acceptLanguage);

    /**
     * The image goes as a multipart part named avatar, with its content type taken from the
     * TypedFile.
     */
    @Multipart
    @PUT("/guest/users/avatar")
    Observable<CNIResponseUser> uploadAvatar(@Part("avatar") TypedFile imagePart);

}
