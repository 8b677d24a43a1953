/*
 * Builds a one-string, color-coded health report and returns it, leaving the sending to callers
 * such as the command and the GUI listener. It samples the current TPS and the entity count summed
 * over every loaded world, and prints both with the world count. It then picks one of three
 * severity blocks by TPS and adds an entity warning when the count exceeds
 * ConfigManager.ENTITY_LIMIT.
 */
package org.dalnenex;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;

public class AIAnalyzer {

    public static String analyze() {
        StringBuilder report = new StringBuilder();

        report.append(ChatColor.DARK_GRAY + "------------------------\n");
        report.append(ChatColor.GREEN + "DalneNex AI Report\n");
        report.append(ChatColor.DARK_GRAY + "------------------------\n");

        double tps;
        // Servers without getTPS throw NoSuchMethodError, which is an Error rather than an
        // Exception, hence the multi-catch; tps then becomes -1.
        try {
            tps = Bukkit.getServer().getTPS()[0];
        } catch (Exception | NoSuchMethodError e) {
            tps = -1;
        }

        int entities = 0;
        for (World world : Bukkit.getWorlds()) {
            entities += world.getEntities().size();
        }

        report.append(ChatColor.GRAY + "TPS: " + ChatColor.YELLOW + String.format("%.2f", tps) + "\n");
        report.append(ChatColor.GRAY + "Worlds: " + ChatColor.YELLOW + Bukkit.getWorlds().size() + "\n");
        report.append(ChatColor.GRAY + "Entities: " + ChatColor.YELLOW + entities + "\n\n");

        // The cut-offs 10 and 15 are fixed here. Example: 12.4 fails the first test and lands in
        // WARNING; -1 from an unsupported server lands in CRITICAL.
        if (tps <= 10) {
            report.append(ChatColor.RED + "[CRITICAL] Server is heavily lagging!\n");
            report.append(ChatColor.YELLOW + "Suggestion: Enable ULTRA CLEAN mode\n");
            report.append(ChatColor.YELLOW + "Suggestion: Reduce entity limits\n");
        }
        else if (tps <= 15) {
            report.append(ChatColor.GOLD + "[WARNING] Server performance unstable\n");
            report.append(ChatColor.YELLOW + "Suggestion: Run /dalnenex clear\n");
            report.append(ChatColor.YELLOW + "Suggestion: Disable mob farms\n");
        }
        else {
            report.append(ChatColor.GREEN + "[OK] Server is stable\n");
            report.append(ChatColor.GRAY + "No action required\n");
        }

        if (entities > ConfigManager.ENTITY_LIMIT) {
            report.append("\n" + ChatColor.RED + "Too many entities detected!\n");
            report.append(ChatColor.YELLOW + "Suggestion: Run cleanup immediately\n");
        }

        return report.toString();
    }
}
