package org.dalnenex;

import static org.dalnenex.Harness.console;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import versionapi.VersionApi;

/**
 * The update check at enable, against the version API stand-in on 127.0.0.1.
 */
class UpdateCheckTest {

    @TempDir
    Path dir;

    /**
     * Enables the plug-in with the check asking the URL, and returns the console's lines once the
     * check has ended.
     */
    private List<String> enable(String url, boolean enabled) throws Exception {
        Harness.start(dir.resolve("plugins"), config -> {
            config.set("settings.update-check.enabled", enabled);
            config.set("settings.update-check.url", url);
        });
        // The wait puts the check's lines on the console before it is read.
        Bukkit.getScheduler().awaitAsync();
        return console();
    }

    @Test
    void reportsWhatTheVersionApiServes() throws Exception {
        Files.createDirectories(dir.resolve("versions/dalnenex"));
        Files.createFile(dir.resolve("versions/dalnenex/4.0.0"));
        Files.createDirectories(dir.resolve("versions/empty"));
        HttpServer api = VersionApi.start(0, dir.resolve("versions").toFile());
        // The URL takes its port from the running API's address.
        String base = "http://127.0.0.1:" + api.getAddress().getPort() + "/v2/project/";
        try {
            assertEquals(List.of("[DalneNex] Update check completed.", "[DalneNex] Latest version found on Modrinth."),
                    enable(base + "dalnenex/version", true));
            // A project folder with no version files still counts as a completed check.
            assertEquals(List.of("[DalneNex] Update check completed."), enable(base + "empty/version", true));
            assertEquals(List.of("[DalneNex] Update check failed."), enable(base + "unknown/version", true));
            assertEquals(List.of(), enable(base + "dalnenex/version", false));
        } finally {
            api.stop(0);
        }
        // Once the API is stopped, nothing answers on the port and the check reports failure.
        assertEquals(List.of("[DalneNex] Update check failed."), enable(base + "dalnenex/version", true));
    }
}
