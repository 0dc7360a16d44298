/*
 * Exercises the analysis library's file-backed jobs against the server that AppTest provides.
 * Events and page visits are appended to a log file named for today, and log files from earlier
 * days are uploaded and deleted at launch. Caught exceptions are written to an exception
 * directory, then sent and deleted once a network is present and the crash handler is initialised.
 * Online config is fetched again when its stored fetch time is stale or when connectivity changes.
 * Background work is awaited by polling for its visible effect, such as a file disappearing or the
 * config filling.
 */
package com.jw.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.jw.analysis.handle.UncaughtExceptionHandler;
import com.jw.analysis.model.AnalysisModel;
import com.jw.analysis.model.ExceptionFileModel;
import com.jw.analysis.onlineconfig.OnlineConfig;
import com.jw.analysis.utils.AnalysiPreferenceUitl;
import com.jw.analysis.utils.AnalysiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import testhost.AppTest;

@RunWith(RobolectricTestRunner.class)
public class AnalysisJobsTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void eventsGoToTodaysLogAndEarlierDaysAreUploadedThenRemoved() throws Exception {
        File dir = new File(AnalysisModel.getAnalysisLogDir(app));
        dir.mkdirs();
        // The past day's file is written before launch so the start-up pass over earlier logs
        // finds it, uploads its content and deletes it.
        File old = new File(dir, "20200101.log");
        Files.write(old.toPath(), "{\"day\":\"20200101\"}".getBytes(StandardCharsets.UTF_8));
        launch();
        assertTrue(await(() -> !old.exists()));
        assertTrue(server.analysisLogs.contains("{\"day\":\"20200101\"}"));

        Analysis.onPageStart("shop");
        Analysis.event("buy", "sword");
        Analysis.onPageEnd("shop");
        // The log is read right after the calls without awaiting, so the test relies on events
        // being written to today's file on the calling thread; the name comes from the library's
        // own date helper plus .log.
        File today = new File(dir, AnalysiUtils.getCurrentDateLogName() + ".log");
        String log = new String(Files.readAllBytes(today.toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("shop") && log.contains("buy") && log.contains("sword"));
    }

    @Test
    public void aReportedErrorStaysOnFileWithoutANetworkAndIsSentAndRemovedLater() throws Exception {
        launch();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the exception cannot be sent, so exactly one report file is left
        // in the exception directory.
        shadowOf(cm).setActiveNetworkInfo(null);
        Analysis.onException(new IllegalStateException("boom in shop"));
        File[] saved = new File(ExceptionFileModel.getExecptionLogDir(app)).listFiles();
        assertEquals(1, saved.length);

        onWifi();
        // The default handler is process-wide, so it is saved before init and restored in finally,
        // keeping whatever init installs from reaching later tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // Initialising the handler while on wifi is what sends the stored report, after which
            // the file is gone and the server's latest stack trace carries the exception message.
            UncaughtExceptionHandler.getInstance(app).init();
            assertTrue(await(() -> !saved[0].exists()));
            assertTrue(server.stackTraces.get(server.stackTraces.size() - 1).contains("boom in shop"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void onlineConfigIsFetchedAgainWhenStaleOrWhenTheNetworkComesBack() throws Exception {
        launch();
        assertTrue(await(() -> Analysis.getOnlineConfigParams("floatingWindow").contains("open")));
        AnalysiPreferenceUitl prefs = AnalysiPreferenceUitl.getInstance(app);
        // Clearing the stored value while the last fetch time is still recent leaves the config
        // empty after init, because a fresh timestamp suppresses the refetch; the 300 ms sleep
        // gives any fetch that init did start time to land.
        prefs.saveString("OnlineConfigValue", "");
        OnlineConfig.getInstance(app).init();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(Analysis.getOnlineConfig().isEmpty());

        // Backdating the last fetch by 31 minutes makes it stale, so the same init call now
        // fetches again and the config fills.
        prefs.saveLong("LoadOnlineConfigTime", System.currentTimeMillis() - 31 * 60 * 1000L);
        OnlineConfig.getInstance(app).init();
        assertTrue(await(() -> !Analysis.getOnlineConfig().isEmpty()));

        prefs.saveString("OnlineConfigValue", "");
        // A connectivity-change broadcast triggers a refetch even though the fetch time was just
        // refreshed by the previous step.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(await(() -> !Analysis.getOnlineConfig().isEmpty()));
    }
}
