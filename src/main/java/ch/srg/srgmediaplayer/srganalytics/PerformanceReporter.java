/*
 * Times each integration-layer and token request per URN. A start call stores the current elapsed
 * realtime, and the matching outcome call removes that time and builds a flat map of step, URN,
 * url, HTTP code, duration and outcome details. The map is then posted through the service without
 * waiting. The start times live in two separate maps, so one URN can time an "il" request and a
 * "token" request at once.
 */
package ch.srg.srgmediaplayer.srganalytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reports how long media composition and token requests take and how they end: each outcome is
 * sent to the performance service with the time since its start, per URN.
 */
public class PerformanceReporter {
    private static final String TAG = "PerformanceReporter";

    private final PerformanceReportService service;
    /**
     * Pending start times by URN; the first outcome reported for a URN removes its entry, so a
     * second outcome for the same start gets a null duration.
     */
    private final Map<String, Long> ilStarts = new HashMap<>();
    private final Map<String, Long> tokenStarts = new HashMap<>();

    public PerformanceReporter(Context context, PerformanceReportService service) {
        this.service = service;
    }

    public void onIlStart(String urn, int playerType) {
        // A second start for the same URN before any outcome replaces the earlier time, so the
        // duration runs from the latest start.
        ilStarts.put(urn, SystemClock.elapsedRealtime());
    }

    public void onIlSuccess(String urn, String url, Boolean playableAbroad, int httpCode, String cacheStatus) {
        Map<String, Object> report = ilReport(urn, url, playableAbroad, httpCode, cacheStatus);
        report.put("result", "success");
        send(report);
    }

    public void onIlBlocked(String urn, String url, String reason, Boolean playableAbroad, String cacheStatus, int code) {
        Map<String, Object> report = ilReport(urn, url, playableAbroad, code, cacheStatus);
        report.put("result", "blocked");
        report.put("blockReason", reason);
        send(report);
    }

    public void onIlError(String urn, String url, Integer code, String msg, Boolean playableAbroad, String cacheStatus) {
        Map<String, Object> report = ilReport(urn, url, playableAbroad, code, cacheStatus);
        report.put("result", "error");
        report.put("message", msg);
        send(report);
    }

    public void onIlResourceNotFound(String urn, String url, Boolean playableAbroad, int code) {
        // No cache status is known for this outcome, so it is sent as null.
        Map<String, Object> report = ilReport(urn, url, playableAbroad, code, null);
        report.put("result", "resourceNotFound");
        send(report);
    }

    public void onTokenStart(String urn) {
        tokenStarts.put(urn, SystemClock.elapsedRealtime());
    }

    public void onTokenSuccess(String urn, String url, Integer code) {
        // remove both reads and clears the start, so finished requests do not stay in the map.
        Map<String, Object> report = report("token", urn, url, code, tokenStarts.remove(urn));
        report.put("result", "success");
        send(report);
    }

    public void onTokenError(String urn, String url, String msg, Integer code) {
        Map<String, Object> report = report("token", urn, url, code, tokenStarts.remove(urn));
        report.put("result", "error");
        report.put("message", msg);
        send(report);
    }

    private Map<String, Object> ilReport(String urn, String url, Boolean playableAbroad, Integer code, String cacheStatus) {
        Map<String, Object> report = report("il", urn, url, code, ilStarts.remove(urn));
        report.put("playableAbroad", playableAbroad);
        report.put("cacheStatus", cacheStatus);
        return report;
    }

    private Map<String, Object> report(String step, String urn, String url, Integer code, Long start) {
        Map<String, Object> report = new HashMap<>();
        report.put("step", step);
        report.put("urn", urn);
        report.put("url", url);
        report.put("httpCode", code);
        // elapsedRealtime is monotonic, so changes to the wall clock do not skew the result; a
        // start at 10,000 and an outcome at 10,350 give 350 ms, and with no recorded start the
        // duration is null.
        report.put("duration", start != null ? SystemClock.elapsedRealtime() - start : null);
        return report;
    }

    private void send(Map<String, Object> report) {
        // Sending is asynchronous and fire-and-forget: the HTTP status is not checked, and a
        // failed call is only logged, never retried.
        service.sendReport(report).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.d(TAG, "report not sent: " + t.getMessage());
            }
        });
    }
}
