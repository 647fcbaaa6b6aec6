// Stands in for Bukkit's Listener: the base type of the event listeners.
package org.bukkit.event;

public interface Listener {
}
