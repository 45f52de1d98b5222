/*
 * Runs the stub config server as a separate java process on port 18443 for the whole class. The
 * tests then check that the fetch done at app start stored the config, and that the main screen
 * and ConfigManager read it back. FetchPreConfig is also run directly, blocking on its result,
 * against a port where no server listens and against a second server whose config renames the
 * teechip section. Neither run may replace a stored value.
 */
package com.talrozo.bnha.wallpaper.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrozo.bnha.wallpaper.AppTestBase;
import com.talrozo.bnha.wallpaper.R;
import com.talrozo.bnha.wallpaper.util.SharedPreferenceUtil;
import com.talrozo.bnha.wallpaper.view.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The fetch at start against the stub config server of stubs/server, on the port that the build's
 * BNHA_CONFIG_HOST setting gives the native stand-in.
 */
public class ConfigFetchTest extends AppTestBase {

    /**
     * Shared by all tests: started once before the class and destroyed after it.
     */
    private static Process server;

    /** Starts stubs/server as the README does, and waits until it takes connections. */
    static Process startConfigServer(int port, String configs) throws Exception {
        // The arguments are the port, the .p12 file path and the configs directory; inheritIO
        // sends the server's output to the test console.
        Process process = new ProcessBuilder("java", "stubs/server/configserver/ConfigServer.java", String.valueOf(port),
                "target/stub-server/server.p12", configs).inheritIO().start();
        // Tries to connect up to 300 times, 100 ms apart (about 30 s). The first connection that
        // succeeds returns the process; if none does, the class fails.
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket("localhost", port)) {
                return process;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("config server did not start");
    }

    @BeforeClass
    public static void startConfigServer() throws Exception {
        server = startConfigServer(18443, "stubs/server/configs");
    }

    @AfterClass
    public static void stopConfigServer() {
        server.destroy();
    }

    /**
     * Runs on the thread pool and blocks on get, so the stored values are final before the test
     * asserts.
     */
    private static void fetch(String url) throws Exception {
        new FetchPreConfig(org.robolectric.RuntimeEnvironment.getApplication(), url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
    }

    @Test
    public void startFetchesTheConfigAndTheNextMainScreenShowsIt() {
        // A written teechip preference is taken as the sign that the start's fetch has finished.
        waitFor("config fetched at start", () -> SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_TEECHIP, null) != null);
        MainActivity main = launch();
        RecyclerView albums = main.findViewById(R.id.lv_album);
        waitFor("album rows", () -> albums.getChildCount() > 0);
        assertEquals(3, albums.getAdapter().getItemCount());
        assertEquals("All Might", ((TextView) albums.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("https://example.com/fanpage-us", ConfigManager.getInstance().getFanpage().getLink());
        for (int id : new int[]{R.id.btn_fb, R.id.btn_ytb, R.id.btn_shopping, R.id.btn_nav_more_app}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }

        assertTrue(ConfigManager.getInstance().getUpdate().isEnable());
        assertEquals(2, ConfigManager.getInstance().getUpdate().getVersionCode());
        assertFalse(ConfigManager.getInstance().getRedirect().isEnable());
        assertEquals("https://example.com/new-app", ConfigManager.getInstance().getRedirect().getRedirectUrl());
        ConfigManager.getInstance().increaseOpenCount();
        ConfigManager.getInstance().increaseOpenCount();
        assertEquals(2, ConfigManager.getInstance().getOpenCount());
    }

    @Test
    public void aFailingFetchKeepsWhatWasStored() throws Exception {
        waitFor("config fetched at start", () -> SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_TEECHIP, null) != null);
        ConfigManager.getInstance().saveYoutube("{\"url\":\"https://example.com/kept\"}");

        // No server listens on 18444, so this fetch fails, and the youtube URL saved just before
        // must remain.
        fetch("https://localhost:18444/stub.com/api/configs.php");
        assertEquals("https://example.com/kept", ConfigManager.getInstance().getYoutubeUrl());

        Path partial = Files.createTempDirectory("configs");
        // Serves a copy of the config with teechip_config renamed, so the response lacks that
        // section. The kept youtube URL must still read back afterwards.
        Files.write(partial.resolve("superiomha.json"), new String(Files.readAllBytes(Paths.get("stubs/server/configs/superiomha.json")))
                .replace("\"teechip_config\"", "\"other_config\"").getBytes());
        Process partialServer = startConfigServer(18445, partial.toString());
        try {
            fetch("https://localhost:18445/stub.com/api/configs.php");
        } finally {
            partialServer.destroy();
        }
        assertEquals("https://example.com/kept", ConfigManager.getInstance().getYoutubeUrl());
    }
}
