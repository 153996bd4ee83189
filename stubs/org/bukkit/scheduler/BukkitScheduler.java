// Stands in for Bukkit's scheduler: a task runs once the server's ticks reach its delay.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private final List<Runnable> tasks = new ArrayList<Runnable>();
	private final List<Long> dueTicks = new ArrayList<Long>();
	private long ticks;

	/**
	 * Bukkit returns a task id; this stub returns nothing.
	 */
	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.add(task);
		dueTicks.add(ticks + delay);
	}

	public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
		scheduleSyncDelayedTask(plugin, task, delay);
	}

	public void tick() {
		ticks++;
		for (int i = 0; i < tasks.size(); i++) {
			if (dueTicks.get(i) <= ticks) {
				dueTicks.remove(i);
				tasks.remove(i--).run();
			}
		}
	}
}
