/*
 * Sells timed infinite-projectile access through a Vault economy. askInfini checks whether the
 * player already has access and can pay, withdraws the world's configured cost, then calls
 * startInfiniTime. That records the player's name in a shared set and schedules a sync task that
 * removes the name after the configured seconds. isInfini reads the same set.
 */
package org.meldavan.InfiniArrow;

import java.util.LinkedHashSet;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.meldavan.InfiniArrow.Managers.InfiniArrowSettings;

public class InfiniArrowEcoManager {
	
	private InfiniArrow plugin;
	/**
	 * Keyed by player name; a name in this set means paid access is active.
	 */
	private Set<String> players;
	private Economy eco;
	
	public InfiniArrowEcoManager(InfiniArrow instance, Economy eco){
		plugin = instance;
		players = new LinkedHashSet<>();
		this.eco = eco;
	}
	
	public boolean isEnabled(World world){
		InfiniArrowSettings properties = plugin.getManager(world).getProperties();
		// A zero cost or a zero duration in the world's settings turns the paid feature off.
		if (properties.getEcoCost() == 0 || properties.getEcoTime() == 0) 
			return false;
		return true;
	}
	
	public void askInfini(Player player){
		if (isInfini(player)) {
			player.sendMessage("You're already have infini Projectiles.");
			return;
		}
		double cost = plugin.getManager(player.getWorld()).getProperties().getEcoCost();
		// The balance is checked before withdrawing, so a player who cannot afford it is charged
		// nothing.
		if (!eco.has(player.getName(), cost)){
			player.sendMessage(ChatColor.DARK_RED + "You need " + cost + eco.currencyNamePlural() + " to do that.");
			return;
		}
		eco.withdrawPlayer(player.getName(), cost);
		int time = plugin.getManager(player.getWorld()).getProperties().getEcoTime();
		startInfiniTime(player, time);
		player.sendMessage("You've paid " + cost + eco.currencyNamePlural() + " in exchange of " + time + " seconds of Infini Projectiles.");
	}

	public boolean isInfini(Player player) {
		return players.contains(player.getName());
	}

	public void startInfiniTime(final Player player, int time) {
		// Adding a name that is already present leaves the set unchanged, but each call still
		// schedules its own expiry task. For example, a time of 30 schedules removal 600 ticks
		// later.
		players.add(player.getName());
		final InfiniArrowEcoManager manager = this;
		// time is in seconds, the scheduler delay is in ticks (20 per second)
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			@Override
			public void run() {
				player.sendMessage("Your Infini Projetiles Time has ended.");
				manager.endInfiniTime(player);
			}
		}, time * 20L);
		
	}
	
	public void endInfiniTime(Player player){
		// Removing a name that is not in the set does nothing.
		players.remove(player.getName());
	}

}
