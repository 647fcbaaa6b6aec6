// Stands in for Bukkit's Player: a named entity with an item in hand, whose messages print on standard output.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Player extends Entity {
    private final String name;
    private ItemStack hand = new ItemStack(Material.AIR, 0);
    private boolean sneaking;
    private float fallDistance;

    public Player(String name, Location location) { super(location); this.name = name; }

    public String getName() { return name; }
    /** Prints the text as a console shows it, without its colour codes. */
    public void sendMessage(String text) { System.out.println("[" + name + "] " + text.replaceAll("\u00a7.", "")); }
    public ItemStack getItemInHand() { return hand; }
    public void setItemInHand(ItemStack hand) { this.hand = hand; }
    public boolean isSneaking() { return sneaking; }
    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }
    /**
     * Only setFallDistance changes it. In Bukkit it grows as the player falls.
     */
    public float getFallDistance() { return fallDistance; }
    public void setFallDistance(float fallDistance) { this.fallDistance = fallDistance; }
}
