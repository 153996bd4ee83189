// Stands in for Bukkit's JavaPlugin: what the server hands the plug-in when it loads it.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private Logger logger;

	public final void initialize(Server server, PluginDescriptionFile description, File dataFolder, Logger logger) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.logger = logger;
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Logger getLogger() {
		return logger;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
