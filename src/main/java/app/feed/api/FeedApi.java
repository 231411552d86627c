/*
 * Declares the Retrofit GET request for one page of feed nodes; every query option comes from the
 * caller's map.
 */
package app.feed.api;

import app.feed.model.NodesResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Retrofit API to fetch NODES List
 */
public interface FeedApi {

    @GET("/APPS_2020/VIDEO_APPS_V3/")
    Call<NodesResponse> fetchFeed( @QueryMap Map<String, String> options);
}
