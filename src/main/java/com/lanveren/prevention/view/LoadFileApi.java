/*
 * Retrofit service that fetches a file from a full URL as a raw response body.
 */
package com.lanveren.prevention.view;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface LoadFileApi {
    @GET
    Call<ResponseBody> loadPdfFile(@Url String pdfUrl);
}
