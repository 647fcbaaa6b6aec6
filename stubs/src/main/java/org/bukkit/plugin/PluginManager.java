// Stands in for Bukkit's PluginManager: keeps the registered listeners and calls them for an event.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityListener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<Object[]> registered = new ArrayList<Object[]>();

    /**
     * The plugin argument is ignored.
     */
    public void registerEvent(Event.Type type, Listener listener, Event.Priority priority, JavaPlugin plugin) {
        registered.add(new Object[] { type, listener, priority });
    }

    /** Calls each listener registered for the event's type, Normal before Highest. */
    public <T extends Event> T callEvent(T event) {
        // Returns the event so callers can read its outcome, where Bukkit's callEvent returns
        // nothing; a listener's exception also reaches the caller here, where Bukkit logs it.
        for (Event.Priority priority : Event.Priority.values()) {
            for (Object[] r : registered) {
                if (r[0] != event.getType() || r[2] != priority) continue;
                switch (event.getType()) {
                    case BLOCK_PLACE: ((BlockListener) r[1]).onBlockPlace((BlockPlaceEvent) event); break;
                    case BLOCK_BREAK: ((BlockListener) r[1]).onBlockBreak((BlockBreakEvent) event); break;
                    case PLAYER_INTERACT: ((PlayerListener) r[1]).onPlayerInteract((PlayerInteractEvent) event); break;
                    case PLAYER_PICKUP_ITEM: ((PlayerListener) r[1]).onPlayerPickupItem((PlayerPickupItemEvent) event); break;
                    case PLAYER_MOVE: ((PlayerListener) r[1]).onPlayerMove((PlayerMoveEvent) event); break;
                    case ENTITY_DAMAGE: ((EntityListener) r[1]).onEntityDamage((EntityDamageEvent) event); break;
                }
            }
        }
        return event;
    }
}
