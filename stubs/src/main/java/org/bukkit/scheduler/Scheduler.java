// Stands in for Bukkit's scheduler: repeating tasks run by the server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class Scheduler {
    private final List<long[]> times = new ArrayList<long[]>();
    private final List<Runnable> tasks = new ArrayList<Runnable>();
    private long tick;

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(task);
        times.add(new long[] { tick + delay, period });
        return tasks.size();
    }

    /** One server tick: runs each task that falls due. */
    public void tick() {
        tick++;
        for (int i = 0; i < tasks.size(); i++) {
            long[] t = times.get(i);
            // Unlike Bukkit, a delay of 0 never falls due here.
            if (t[0] != tick) continue;
            t[0] += t[1];
            tasks.get(i).run();
        }
    }
}
