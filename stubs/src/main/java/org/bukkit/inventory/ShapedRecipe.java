// Stands in for Bukkit's ShapedRecipe: a result made from ingredients laid out in a shape.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public class ShapedRecipe {
    private final ItemStack result;
    private String[] rows = new String[0];
    private final Map<Character, Material> types = new HashMap<Character, Material>();
    /** The data an ingredient must have; an ingredient given as a Material alone takes any. */
    private final Map<Character, Byte> data = new HashMap<Character, Byte>();

    public ShapedRecipe(ItemStack result) { this.result = result; }

    public ShapedRecipe shape(String... rows) { this.rows = rows; return this; }

    public ShapedRecipe setIngredient(char key, Material type) { types.put(key, type); return this; }

    public ShapedRecipe setIngredient(char key, MaterialData ingredient) {
        data.put(key, ingredient.getData());
        return setIngredient(key, ingredient.getItemType());
    }

    public ItemStack getResult() { return result; }

    /** Whether one column of the crafting grid, top first, matches this recipe. */
    public boolean matches(List<ItemStack> column) {
        if (rows.length != column.size()) return false;
        for (int i = 0; i < rows.length; i++) {
            // Only one-wide shapes match. Bukkit's crafting grid takes rows up to three wide.
            if (rows[i].length() != 1) return false;
            char key = rows[i].charAt(0);
            ItemStack item = column.get(i);
            if (item.getType() != types.get(key)) return false;
            if (data.containsKey(key) && item.getDurability() != data.get(key)) return false;
        }
        return true;
    }
}
