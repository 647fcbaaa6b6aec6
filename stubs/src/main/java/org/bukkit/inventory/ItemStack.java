// Stands in for Bukkit's ItemStack: an amount of items of one type and durability.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public class ItemStack {
    private final Material type;
    private final int amount;
    private short durability;

    public ItemStack(Material type, int amount) { this.type = type; this.amount = amount; }

    public Material getType() { return type; }
    public short getDurability() { return durability; }
    public void setDurability(short durability) { this.durability = durability; }
    public MaterialData getData() { return new MaterialData(type, (byte) durability); }

    /**
     * Bukkit's own ItemStack text differs from this format.
     */
    @Override
    public String toString() { return amount + " " + type + (durability == 0 ? "" : ":" + durability); }
}
