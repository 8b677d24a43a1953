/*
 * Keeps TPSBossBar's audience in step with who is online: each joining player is added and each
 * quitting player is removed.
 */
package org.dalnenex;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class BossBarListener implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        TPSBossBar.addPlayer(e.getPlayer());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        TPSBossBar.removePlayer(e.getPlayer());
    }
}
