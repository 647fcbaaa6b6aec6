// Stands in for Bukkit's PlayerPickupItemEvent: a player is about to pick up an item.
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerPickupItemEvent extends Event {
    private final Player player;
    private final Item item;

    public PlayerPickupItemEvent(Player player, Item item) { super(Type.PLAYER_PICKUP_ITEM); this.player = player; this.item = item; }

    public Player getPlayer() { return player; }
    public Item getItem() { return item; }
}
