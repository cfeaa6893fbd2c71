/*
 * Declares the Retrofit GET calls for the app's config, the violation city list and violation
 * query, the rate list and the news list. Each call returns an RxJava Observable that sends its
 * request when subscribed, so subscribing twice sends the request twice. Violation and rate
 * results arrive wrapped in Base, whose code and message tell whether the call worked. The config
 * and news models arrive unwrapped. Paths are relative and resolve against the base URL of
 * whichever Retrofit instance builds this interface.
 */
package com.brivivio.ratecalculator.api;

import com.brivivio.ratecalculator.base.Base;
import com.brivivio.ratecalculator.model.HomeModel;
import com.brivivio.ratecalculator.model.NewsModel;
import com.brivivio.ratecalculator.model.RateResult;
import com.brivivio.ratecalculator.model.violation.QueryModel;
import com.brivivio.ratecalculator.model.violation.ViolationModel;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The calls of the three hosts (Api, NewsApi, ToolsApi)
 */
public interface ApiService {

    @GET("config")
    Observable<HomeModel> getConfigData();

    /**
     * Retrofit leaves out a query whose value is null, so a null identifier drops its key. The
     * primitive ts is sent on every call.
     */
    @GET("violation/cities")
    Observable<Base<ViolationModel>> getCityList(@Query("deviceId") String deviceId, @Query("androidId") String androidId,
                                                 @Query("mac") String mac, @Query("platform") String platform,
                                                 @Query("osVersion") String osVersion, @Query("ver") String ver, @Query("ts") long ts);

    @GET("violation/query")
    Observable<Base<QueryModel>> queryViolation(@Query("city") String city, @Query("lpn") String lpn, @Query("lpt") String lpt,
                                                @Query("engineNo") String engineNo, @Query("chassisNo") String chassisNo,
                                                @Query("deviceId") String deviceId, @Query("androidId") String androidId,
                                                @Query("mac") String mac, @Query("platform") String platform,
                                                @Query("osVersion") String osVersion, @Query("ver") String ver, @Query("ts") long ts);

    @GET("rate/list")
    Observable<Base<List<RateResult>>> getRateList(@Query("ts") String ts, @Query("sign") String sign, @Query("vip") String vip);

    @GET("list")
    Observable<NewsModel> getNewsData(@Query("appStoreId") String appStoreId, @Query("ver") String ver, @Query("category") String category,
                                      @Query("startKey") String startKey, @Query("newKey") String newKey, @Query("type") int type,
                                      @Query("pageSize") int pageSize, @Query("wordType") int wordType,
                                      @Query("deviceId") String deviceId, @Query("appId") String appId);
}
