// Stands in for Bukkit's Server: what the plug-in asks of the server it runs in.
package org.bukkit;

import java.util.List;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

	List<World> getWorlds();

	PluginManager getPluginManager();

	ServicesManager getServicesManager();

	BukkitScheduler getScheduler();
}
