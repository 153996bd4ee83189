/*
 * Keeps one world's projectile settings in a YAML file named after the world, inside the plugin's
 * data folder. load writes a default file when none exists, then reads every key into fields that
 * the getters expose. The getters only return what the last load read, so load has to run before
 * their values mean anything.
 */
package org.meldavan.InfiniArrow;

import java.io.File;
import java.io.IOException;

import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;

public class InfiniArrowSettings {
	
	private InfiniArrow plugin;
	private File file;
	private World world;
	
	private boolean infiniArrow;
	private boolean infiniSnowBall;
	private boolean infiniPotion;
	
	private boolean dispenserArrowON;
	private boolean dispenserSnowBallON;
	private boolean dispenserPotionON;
	
	private boolean permissions;
	private boolean oneArrowPickup;
	
	private double ecoCost;
	private int ecoTime;
	
	public InfiniArrowSettings(InfiniArrow instance, World world){
		plugin = instance;
		this.world = world;
		file = new File(plugin.getDataFolder(), this.world.getName() + ".yml");
	}
	
	/**
	 * createSettings must finish before loadSettings so that a first load reads the freshly
	 * written defaults rather than the fallback values.
	 */
	public void load(){
		if (!file.exists()){
			plugin.getLogger().info("Properties for " + world.getName() + " not found, created new ones");
			createSettings();
		}
		loadSettings();
		plugin.getLogger().info("Properties loaded for " + world.getName() + ".");
	}
	
	private void loadSettings(){
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		
		// These fallbacks apply only when a key is absent. Most are false and Permissions is true,
		// which differs from the file createSettings writes, where the three arrow options are
		// true.
		dispenserArrowON = config.getBoolean("Dispenser.Arrow", false);
		dispenserSnowBallON = config.getBoolean("Dispenser.SnowBall", false);
		dispenserPotionON = config.getBoolean("Dispenser.Potion", false);
		
		permissions = config.getBoolean("Permissions", true);
		
		infiniArrow = config.getBoolean("Infini.Arrow", false);
		infiniSnowBall = config.getBoolean("Infini.SnowBall", false);
		infiniPotion = config.getBoolean("Infini.Potion", false);
		
		oneArrowPickup = config.getBoolean("OnePickup.Arrow", false);
		
		// No default is given, so a missing Eco key reads as 0, the same value createSettings
		// writes.
		ecoCost = config.getDouble("Eco.Cost");
		ecoTime = config.getInt("Eco.Time");
	}
	
	private void createSettings(){
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		
		config.set("Dispenser.Arrow", true);
		config.set("Dispenser.SnowBall", false);
		config.set("Dispenser.Potion", false);
		
		config.set("Permissions", true);
		
		config.set("Infini.Arrow", true);
		config.set("Infini.SnowBall", false);
		config.set("Infini.Potion", false);
		
		config.set("OnePickup.Arrow", true);
		
		// Both economy values start at 0, and Eco.Time is counted in seconds.
		config.set("Eco.Cost", 0);
		config.set("Eco.Time", 0);
		
		try {
			config.save(file);
		} catch (IOException e) {
			// A failed save is only printed, and load still goes on to read the file.
			e.printStackTrace();
		}
	}

	public World getWorld() {
		return world;
	}

	public boolean isInfiniArrow() {
		return infiniArrow;
	}

	public boolean isInfiniSnowBall() {
		return infiniSnowBall;
	}

	public boolean isInfiniPotion() {
		return infiniPotion;
	}

	public boolean isDispenserArrowON() {
		return dispenserArrowON;
	}

	public boolean isDispenserSnowBallON() {
		return dispenserSnowBallON;
	}

	public boolean isDispenserPotionON() {
		return dispenserPotionON;
	}
	
	public boolean isPermissions() {
		return permissions;
	}

	public boolean isOneArrowPickup() {
		return oneArrowPickup;
	}

	public double getEcoCost() {
		return ecoCost;
	}

	public int getEcoTime() {
		return ecoTime;
	}

}
