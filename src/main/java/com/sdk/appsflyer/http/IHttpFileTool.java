/*
 * Declares the HTTP endpoints used with HttpClient.createJsonApi: two JSON POSTs that return
 * Observables of Bean, and one multipart file upload that returns a plain Call.
 */
package com.sdk.appsflyer.http;

import com.fb.fbtools.libs.http.Bean;
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * http接口实体
 */
public interface IHttpFileTool {

    /**
     * A leading '/' resolves against the host root and drops any path in the base URL; the upload
     * path has no leading '/' and so stays relative to it.
     */
    @POST("/user/init")
    Observable<Bean<JsonObject>> init(@Body JsonObject jsonObject);

    @Multipart
    @POST("api/common/uploadFile")
    Call<ResponseBody> uploadFile(@Part("description") RequestBody description,
                                  @Part MultipartBody.Part file);

    @POST("/user/report-role-info")
    Observable<Bean<Object>> reportRoleInfo(@Body JsonObject jsonObject);



}
