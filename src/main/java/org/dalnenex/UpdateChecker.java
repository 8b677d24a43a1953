/*
 * Fetches a version listing over HTTP on an async scheduler thread and reports the result to the
 * console. The URL comes from config, with the built-in address as the default. It only checks
 * whether the response mentions a version_number field, without parsing or comparing versions.
 */
package org.dalnenex;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class UpdateChecker {

    private static final String API =
            "https://api.modrinth.com/v2/project/dalnenex/version";

    public static void check() {

        if (!ConfigManager.UPDATE_CHECK) return;

        Bukkit.getScheduler().runTaskAsynchronously(DalneNex.getInstance(), () -> {

            // Try-with-resources closes the stream even when reading fails. A bad URL or network
            // error lands in the catch and prints the failure line.
            try (InputStreamReader reader = new InputStreamReader(
                        new URL(DalneNex.getInstance().getConfig().getString("settings.update-check.url", API)).openStream(),
                        StandardCharsets.UTF_8
                )) {

                StringBuilder sb = new StringBuilder();

                int c;

                // Reads one UTF-8-decoded char at a time until -1 marks the end of the stream.
                while ((c = reader.read()) != -1) {
                    sb.append((char) c);
                }

                String json = sb.toString();

                // This line is printed for any body that was fetched, even one without version
                // data.
                Bukkit.getConsoleSender().sendMessage(
                        ChatColor.YELLOW +
                                "[DalneNex] Update check completed."
                );

                if (json.contains("\"version_number\"")) {

                    Bukkit.getConsoleSender().sendMessage(
                            ChatColor.GRAY +
                                    "[DalneNex] Latest version found on Modrinth."
                    );

                }

            } catch (Exception e) {

                Bukkit.getConsoleSender().sendMessage(
                        ChatColor.RED +
                                "[DalneNex] Update check failed."
                );

            }

        });

    }

}
