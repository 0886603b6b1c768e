/*
 * Retrofit endpoint that POSTs one report map, as the request body, to the relative path report;
 * the response body is discarded.
 */
package ch.srg.srgmediaplayer.srganalytics;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Receives the loading reports of the letterbox (see PerformanceReporter).
 */
public interface PerformanceReportService {
    @POST("report")
    Call<Void> sendReport(@Body Map<String, Object> report);
}
