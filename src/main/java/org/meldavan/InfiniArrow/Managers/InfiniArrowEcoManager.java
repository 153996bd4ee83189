/*
 * Sells timed infinite projectiles through a Vault economy. askInfini refuses players who are
 * already active and checks their balance. It then withdraws the world's configured cost, adds the
 * player's name to a set, and schedules removal after the configured number of seconds. isInfini
 * reports whether a name is currently in that set.
 */
package org.meldavan.InfiniArrow.Managers;

import java.util.LinkedHashSet;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.meldavan.InfiniArrow.InfiniArrow;

public class InfiniArrowEcoManager {
   
    private InfiniArrow plugin;
    /**
     * Holds player names, not Player objects; the set ignores duplicate names.
     */
    private Set<String> activePlayers;
    private Economy eco;
    
    public InfiniArrowEcoManager(InfiniArrow instance, Economy eco) {
    	plugin = instance;
    	activePlayers = new LinkedHashSet<String>();
    	this.eco = eco;
    }
    
    /**
     * Applies the same nonzero cost-and-time test as InfiniArrow.isUsingEco, but reads the world's
     * settings directly.
     */
    public boolean isEnabled(World world) {
        InfiniArrowSettings properties = plugin.getManager(world).getProperties();
        if(properties.getEcoCost() != 0) {
        	if(properties.getEcoTime() != 0) {
        		return true;
        	}
        }
        return false;
    }
      
    public void askInfini(Player player) {
    	if(isInfini(player)) {
    		player.sendMessage("You're already have infini Projectiles.");
    		return;
    	}
    	
    	// Cost and duration come from the settings of the world the player is in at the moment of
    	// purchase.
    	double cost = plugin.getManager(player.getWorld()).getProperties().getEcoCost();
    	// The balance is checked before withdrawing, so a player who cannot afford the cost gets
    	// only the message.
    	if(eco.has(player.getName(), cost)) {
    		eco.withdrawPlayer(player.getName(), cost);
    		int time = plugin.getManager(player.getWorld()).getProperties().getEcoTime();
    		startInfiniTime(player, time);
    		player.sendMessage("You've paid " + cost + eco.currencyNamePlural() + " in exchange of " + time + " seconds of Infini Projectiles.");
    	} else {
    		player.sendMessage(ChatColor.DARK_RED + "You need " + cost + eco.currencyNamePlural() + " to do that.");
    	}
    	
    }
   
    public boolean isInfini(Player player) {
        return activePlayers.contains(player.getName());
	}
   
    /**
     * The delay is in server ticks at 20 per second; for example, a time of 30 schedules the end
     * 600 ticks later, on the main server thread.
     */
    public void startInfiniTime(final Player player, int time) { 
        activePlayers.add(player.getName());
        // Captured because `this` inside the anonymous Runnable would refer to the Runnable
        // itself.
        final InfiniArrowEcoManager manager = this;
        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
           
            public void run() {
            	player.sendMessage("Your Infini Projetiles Time has ended.");
                manager.endInfiniTime(player);
            }
           
        }, 20L * time);
    }
   
    /**
     * Removing a name that is not in the set changes nothing.
     */
    public void endInfiniTime(Player player) {
        activePlayers.remove(player.getName());
    }
}
