/*
 * Boots the plugin through launch() and checks what is left on disk afterwards. That covers the
 * config file with sdk_version, dex_md5 and res_md5, and the unpacked dex, res and sdk files. It
 * also checks that game messages are relayed to UnityPlayer. Each test reads the config back
 * through cfg() and compares its digests with Security.md5 of the files. Some tests seed wrong
 * files with write() before launching, to show that launch repairs or replaces them.
 */
package com.torrero.ysdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.synefen.entry.MainActivity;
import com.tendcloud.tenddata.TalkingDataGA;
import com.torrero.ysdk.utils.Global;
import com.torrero.ysdk.utils.Security;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import testhost.AppTest;

@RunWith(RobolectricTestRunner.class)
public class PluginLaunchTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void clear() {
        // These static lists collect events and messages across the whole run, so they are emptied
        // before every test.
        TalkingDataGA.events.clear();
        UnityPlayer.messages.clear();
    }

    private Properties cfg() throws Exception {
        Properties cfg = new Properties();
        // Reads the config that the launch wrote, so each assertion sees what is actually on disk
        // rather than what is held in memory.
        try (FileInputStream in = new FileInputStream(Global.cfgFile(app))) {
            cfg.load(in);
        }
        return cfg;
    }

    private static void write(File file, String text) throws Exception {
        // The plugin directory may not exist before the first launch, so it is created before
        // seeding a file into it.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    @Test
    public void launchesThePluginRelaysItsMessagesAndReusesItOnTheNextBoot() throws Exception {
        launch();
        assertNotNull(SDKCore.getSDKCoreApi());
        assertEquals(Security.md5(Global.dexFile(app)), cfg().getProperty("dex_md5"));
        // Drops the messages from booting, so the check below only sees replies to the two calls
        // that follow.
        UnityPlayer.messages.clear();
        MainActivity.JWDLLMessage("{\"action\":\"init\",\"gameObjectName\":\"G\",\"functionName\":\"F\"}");
        // The init call names the target object G and method F. That is why the reply to the
        // sceneChange with modeEvent is expected as "G F" followed by its JSON.
        MainActivity.JWDLLMessage("{\"action\":\"sceneChange\",\"message\":\"{\\\"jsonType\\\":\\\"modeEvent\\\",\\\"isControl\\\":false}\"}");
        assertTrue(UnityPlayer.messages.contains("G F {\"isTVOpt\":true}"));

        long unpacked = Global.dexFile(app).lastModified();
        // Dates the dex back by 60000 ms. An unchanged date after the second launch proves that
        // the file was reused and not unpacked again.
        Global.dexFile(app).setLastModified(unpacked - 60000);
        launch();
        assertEquals(unpacked - 60000, Global.dexFile(app).lastModified());
    }

    @Test
    public void downloadsUnpacksAndLaunchesANewerPluginTheServerOffers() throws Exception {
        // With this command the server offers a newer plugin, and the config must then record
        // sdk_version 2.
        server.command("plugin 2");
        try {
            launch();
            assertEquals("2", cfg().getProperty("sdk_version"));
            assertEquals(Security.md5(Global.dexFile(app)), cfg().getProperty("dex_md5"));
        } finally {
            // Resets the offer in finally so that other tests launch the plugin from the asset.
            server.command("plugin 0");
        }
    }

    @Test
    public void filesThatFailTheMd5CheckAreExtractedAgainFromTheAsset() throws Exception {
        // The stored digests match neither file and the dex holds plain text, so launch must
        // extract both dex and res again and store their real digests.
        write(Global.cfgFile(app), "sdk_version=1\ndex_md5=00000000000000000000000000000000\nres_md5=00000000000000000000000000000000\n");
        write(Global.dexFile(app), "not a plugin");
        launch();
        assertEquals(Security.md5(Global.dexFile(app)), cfg().getProperty("dex_md5"));
        assertEquals(Security.md5(Global.resFile(app)), cfg().getProperty("res_md5"));
    }

    @Test
    public void anOlderUnpackedPluginIsReplacedByTheNewerOneInTheAsset() throws Exception {
        // Version 0 is older than the asset's version 1, so the seeded package has to be replaced.
        write(Global.cfgFile(app), "sdk_version=0\ndex_md5=x\nres_md5=y\n");
        write(Global.sdkFile(app), "an old package");
        launch();
        assertEquals("1", cfg().getProperty("sdk_version"));
        // The seeded text is 14 bytes long, so a length over 1000 shows that the real package now
        // stands in its place.
        assertTrue(Global.sdkFile(app).length() > 1000);
    }
}
