/*
 * Bukkit plugin entry point that gives each loaded world its own manager, built from that world's
 * settings file. It hooks into a Vault economy when one is registered and registers the event
 * listener only once. The /infini command lets a player with permission buy a timed spell of
 * infinite projectiles when their world has a nonzero economy cost and time. "/infini reload" runs
 * disable and then enable, which rebuilds every manager.
 */
package org.meldavan.InfiniArrow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.meldavan.InfiniArrow.Managers.InfiniArrowEcoManager;
import org.meldavan.InfiniArrow.Managers.InfiniArrowManager;
import org.meldavan.InfiniArrow.Managers.InfiniArrowSettings;

public class InfiniArrow extends JavaPlugin {

	/**
	 * Set true after the first enable, so a reload through the command does not register the
	 * listener a second time. A second registration would make every event reach two listeners.
	 */
	private boolean reload = false;
	
	/**
	 * Replaced by a new list on each onEnable, so a reload reads every world's YAML file again.
	 */
	private List<InfiniArrowManager> managers;
	private InfiniArrowListener listener;
	
	/**
	 * Stays null when Vault is not enabled or no Economy provider is registered; isUsingEco checks
	 * for null before any economy call.
	 */
	private InfiniArrowEcoManager ecoManager;
	
    public void onEnable() {
    	managers = new ArrayList<InfiniArrowManager>();
    	for(World world : getServer().getWorlds()) {
    		loadWorld(world);
    	}
    	
		if(getServer().getPluginManager().isPluginEnabled("Vault")) {
			RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);

			if (economyProvider != null) {
				net.milkbowl.vault.economy.Economy eco = economyProvider.getProvider();
	        	getLogger().info("Hooking into Economy : " + eco.getName());
	            ecoManager = new InfiniArrowEcoManager(this, eco);
			}
		}
		
    	if(!reload) {
    		// Register Events
    		listener = new InfiniArrowListener(this);
    		getServer().getPluginManager().registerEvents(listener, this);
    	}
    	
        reload = true;
    	getLogger().info("InifniArrow, by ExampleDev, version " + getDescription().getVersion() + " is enabled.");
    } 
    
    public void onDisable() {
    	// Lets each world's manager run its own stop handling before the plugin shuts down or
    	// reloads.
    	for(InfiniArrowManager manager : managers) {
    		manager.onServerStop();
    	}
    	getLogger().info("InifniArrow, by ExampleDev, version " + getDescription().getVersion() + " is disabled.");
    }
    
	public boolean onCommand(CommandSender sender, Command command, String cmdLabel, String[] args) { 
		if (cmdLabel.equalsIgnoreCase("infini")) { 
			// With no arguments, only a player in an economy-enabled world with infiniArrow.ask
			// gets a purchase; any other sender gets false, so Bukkit shows the command's usage.
			if(args.length == 0) {
				if(sender instanceof Player) {
					if(isUsingEco(((Player)sender).getWorld())) {
						if(sender.hasPermission("infiniArrow.ask")) {
							ecoManager.askInfini((Player)sender);
							return true;
						}
					}
				}
				
				return false;
			} else if (args.length >= 1) { 
				if(args[0].equalsIgnoreCase("reload")) {
					if(!sender.hasPermission("infiniArrow.reload")) {
						return false;
					}
					// Disabling first stops the existing managers before onEnable replaces the
					// list with fresh ones.
					onDisable();
					onEnable();
					return true;
				}
			} 
			
		}
		
		// Arguments other than "reload" reach this block, so a player typing "/infini foo" gets
		// the same purchase as with no arguments.
		if(sender instanceof Player) {
			if (cmdLabel.equalsIgnoreCase("infini")) {
				if(isUsingEco(((Player)sender).getWorld())) {
					if(sender.hasPermission("infiniArrow.ask")) {
						ecoManager.askInfini((Player)sender);
						return true;
					}
				}
			}
		}
		
		return false; 
	}

	/**
	 * Needs an economy hook plus a nonzero cost and a nonzero time; for example, cost 50 with time
	 * 0 gives false. A freshly generated settings file sets both to 0.
	 */
	public boolean isUsingEco(World world) {
		if(ecoManager != null) {
			if(getManager(world).getProperties().getEcoCost() != 0) {
				if(getManager(world).getProperties().getEcoTime() != 0) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	private void loadWorld(World world) {
		InfiniArrowSettings properties = new InfiniArrowSettings(this, world);
		properties.load();
		
		InfiniArrowManager manager = new InfiniArrowManager(this, properties);
    	managers.add(manager);
	}
	
	/**
	 * Matches worlds by name, ignoring case. For a world with no manager yet, it loads that
	 * world's settings and adds a manager, and the recursive call then finds the new manager by
	 * name.
	 */
	public InfiniArrowManager getManager(World world) {
		for(InfiniArrowManager manager : managers) {
			if(manager.getWorld().getName().equalsIgnoreCase(world.getName())) {
				return manager;
			}
		}
		loadWorld(world);
		return getManager(world);
	}
	
	public InfiniArrowEcoManager getEcoManager() {
		return ecoManager;
	}
}
