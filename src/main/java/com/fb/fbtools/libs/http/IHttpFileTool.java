/*
 * Retrofit declaration of POST endpoints resolved against the base URL given to
 * HttpClient.createJsonApi; each sends a JsonObject body and emits the reply wrapped in Bean.
 */
package com.fb.fbtools.libs.http;

import com.fb.fbtools.libs.ActivityBean;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface IHttpFileTool {
    //获取邀约数据
    @POST("user/invite")
    Observable<Bean<JsonObject>> invite(@Body JsonObject json);
    //获取
    @POST("user/get-award")
    Observable<Bean<JsonObject>> getAward(@Body JsonObject json);
    //获取
    @POST("user/activity-list")
    Observable<Bean<List<ActivityBean>>> getActivityList(@Body JsonObject json);
    //分享
    @POST("user/share")
    Observable<Bean<JsonObject>>  userShare(@Body JsonObject json);
    //点赞
    @POST("user/likes")
    Observable<Bean<JsonObject>>  userLikes(@Body JsonObject json);
}
