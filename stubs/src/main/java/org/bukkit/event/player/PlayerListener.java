// Stands in for Bukkit's PlayerListener: does nothing until overridden.
package org.bukkit.event.player;

import org.bukkit.event.Listener;

public class PlayerListener implements Listener {
    public void onPlayerInteract(PlayerInteractEvent event) {}
    public void onPlayerPickupItem(PlayerPickupItemEvent event) {}
    public void onPlayerMove(PlayerMoveEvent event) {}
}
