// Stands in for Bukkit's Event: an event of a type, which a listener may cancel.
package org.bukkit.event;

public class Event {
    public enum Type { BLOCK_PLACE, BLOCK_BREAK, PLAYER_INTERACT, PLAYER_PICKUP_ITEM, PLAYER_MOVE, ENTITY_DAMAGE }

    /** Listeners of a lower priority run first. */
    public enum Priority { Normal, Highest }

    private final Type type;
    private boolean cancelled;

    public Event(Type type) { this.type = type; }

    public Type getType() { return type; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
