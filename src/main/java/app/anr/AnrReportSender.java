/*
 * Uploads stored ANR reports once per process, then starts the detector. initialize runs its body
 * only on the first call, and sends pending reports only when automatic app-event logging is
 * enabled. sendAnrReports loads every stored report file and keeps the valid ones. It sorts them
 * with compareReports and sends at most five as a JSON array. onUploadResponse deletes exactly
 * those five once the server reports success. Each method first asks ExceptionGuard whether this
 * class is disabled, and passes any Throwable to ExceptionGuard.handle instead of rethrowing it.
 */
package app.anr;

import com.facebook.FacebookSdk;
import com.facebook.GraphResponse;
import com.facebook.internal.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reports.AnrReport;
import reports.AnrReportStore;

import guard.ExceptionGuard;

import checks.NullChecks;

import numbers.MathUtils;

public final class AnrReportSender {
    public static final AnrReportSender INSTANCE = new AnrReportSender();
    /**
     * Set by the first initialize call with getAndSet, so every later call returns early, even if
     * that first call failed after setting it.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    private AnrReportSender() {
    }

    public static final synchronized void initialize() {
        if (ExceptionGuard.isDisabled(AnrReportSender.class)) {
            return;
        }

        try {
            if (initialized.getAndSet(true)) {
                return;
            }

            // Reports are sent only when automatic event logging is enabled, but the detector
            // below starts either way.
            boolean hasSdk = FacebookSdk.getAutoLogAppEventsEnabled();
            if (hasSdk) {
                sendAnrReports();
            }

            AnrDetector.start();
        } catch (Throwable th) {
            ExceptionGuard.handle(th, AnrReportSender.class);
        }
    }

    public static final void sendAnrReports() {
        if (ExceptionGuard.isDisabled(AnrReportSender.class)) return;
        try {
            // When data processing is restricted, nothing is read, sent or deleted, and the stored
            // files remain for a later call.
            if (Utility.isDataProcessingRestricted()) {
                return;
            }

            File[] reportFiles = AnrReportStore.listReportFiles();
            ArrayList<AnrReport> arrayList = new ArrayList<>(reportFiles.length);

            for (File file : reportFiles) {
                arrayList.add(AnrReport.Loader.load(file));
            }

            // Invalid reports are left out of the upload, but their files are not deleted here.
            Collection<AnrReport> validReportList = new ArrayList<>();

            for (Object obj : arrayList) {
                if (((AnrReport) obj).isValid()) {
                    validReportList.add((AnrReport) obj);
                }
            }

            final List<AnrReport> sortedValidReportList =
                    CollectionsKt.sortedWith(validReportList, (o1, o2) -> compareReports(o1, o2));

            JSONArray reportsArray = new JSONArray();
            // Only the first five reports are sent
            Iterator iterator = MathUtils.until(0, Math.min(
                    sortedValidReportList.size(),
                    5)).iterator();

            // Example: seven valid reports give until(0, 5), so indices 0 to 4 are added; two
            // reports give until(0, 2), so only indices 0 and 1 are added.
            while (iterator.hasNext()) {
                reportsArray.put(sortedValidReportList.get(((IntIterator) iterator).nextInt()));
            }

            // The callback recomputes the same min(size, 5) prefix, so only the reports that were
            // actually sent can be deleted.
            AnrReportStore.sendReports("anr_reports", reportsArray, (sendResponse) -> {
                onUploadResponse(sortedValidReportList.subList(0, Math.min(
                        sortedValidReportList.size(),
                        5)), sendResponse);
            });
        } catch (Throwable th) {
            ExceptionGuard.handle(th, AnrReportSender.class);
        }
    }

    /**
     * Returns 0, treating the pair as equal, when the guard is disabled or the comparison throws,
     * so sorting continues instead of failing.
     */
    private static final int compareReports(AnrReport o1, AnrReport aReport) {
        if (ExceptionGuard.isDisabled(AnrReportSender.class)) return 0;
        try {
            NullChecks.checkValueNotNull(aReport, "o2");
            return o1.compareWith(aReport);
        } catch (Throwable th) {
            ExceptionGuard.handle(th, AnrReportSender.class);
            return 0;
        }
    }

    private static final void onUploadResponse(List validReports, GraphResponse response) {
        if (ExceptionGuard.isDisabled(AnrReportSender.class)) return;
        try {
            NullChecks.checkParameterNotNull(validReports, "$validReports");
            NullChecks.checkParameterNotNull(response, "response");

            try {
                // Files are deleted only when the response has no error and its body has success
                // set to true; otherwise they stay for a later sendAnrReports call.
                if (response.getError() == null) {
                    JSONObject responseJSONObject = response.getJSONObject();
                    // A missing or non-boolean success field makes getBoolean throw JSONException,
                    // which is swallowed below and leaves every file in place.
                    if (responseJSONObject != null && responseJSONObject.getBoolean("success")) {
                        Iterator iterator = validReports.iterator();

                        while (iterator.hasNext()) {
                            ((AnrReport) iterator.next()).delete();
                        }
                    }
                }
            } catch (JSONException e) {
                // ignore
            }
        } catch (Throwable th) {
            ExceptionGuard.handle(th, AnrReportSender.class);
        }
    }
}
