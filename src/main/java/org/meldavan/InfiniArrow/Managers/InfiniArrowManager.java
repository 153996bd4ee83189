package org.meldavan.InfiniArrow.Managers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.meldavan.InfiniArrow.InfiniArrow;

/**
 * Holds the infinite dispensers of one world and stores them as "x,y,z" lines in "<world>.save".
 */
public class InfiniArrowManager {

	private InfiniArrow plugin;
	private InfiniArrowSettings properties;
	private List<Location> dispensers;
	
	public InfiniArrowManager(InfiniArrow plugin, InfiniArrowSettings settings) {
		this.plugin = plugin;
		this.properties = settings;
		this.dispensers = new ArrayList<Location>();
		
		onServerStart();
	}
	
	public InfiniArrowSettings getProperties() {
		return properties;
	}
	
	public World getWorld() {
		return properties.getWorld();
	}
	
	/**
	 * Keeps the list free of duplicates.
	 */
	public void addDispenser(Location loc) {
		if(!dispensers.contains(loc)) {
			dispensers.add(loc);
		}
	}
	
	public void removeDispenser(Location loc) {
		if(dispensers.contains(loc)) {
			dispensers.remove(loc);
		}
	}
	
	public boolean isDispenderInfini(Location loc) {
		return dispensers.contains(loc);
	}
	
	/**
	 * Collects the stale entries first and removes them afterwards, because removing during the
	 * loop would throw ConcurrentModificationException.
	 */
	public void checkDispensers() {
		List<Location> toRemove = new ArrayList<Location>();
		for(Location loc : dispensers) {
			Block dis = loc.getBlock();
			if(dis.getType() != Material.DISPENSER) {
				toRemove.add(loc);
			}
		}
		
		for(Location loc : toRemove) {
			removeDispenser(loc);
			plugin.getLogger().info("An Infini Dispenser have blown up in " +
					loc.getWorld().getName() + " at " + 
					loc.getBlockX() + "," + 
					loc.getBlockY() + "," + 
					loc.getBlockZ());
		}
	}
	
	/**
	 * Called from the constructor. Entries whose block is no longer a dispenser are logged and
	 * dropped, so they are not written again on the next save.
	 */
	private void onServerStart() {
		try {
			File file = new File(plugin.getDataFolder(), getWorld().getName() + ".save");

			if (!file.exists()) {
				return;
			}
			
			Scanner scanner = new Scanner(file);
			while(scanner.hasNextLine()) {
				String[] split = scanner.nextLine().split("\\,");
				Location loc = new Location(getWorld(), Integer.valueOf(split[0]), Integer.valueOf(split[1]), Integer.valueOf(split[2])); 
				Block dis = loc.getBlock();
				if(dis.getType() == Material.DISPENSER) {
					addDispenser(loc);
				} else {
					plugin.getLogger().info("An Infini Dispenser have mysteriously disapeared in " +
							loc.getWorld().getName() + " at " + 
							loc.getBlockX() + "," + 
							loc.getBlockY() + "," + 
							loc.getBlockZ());
				}
			}
			scanner.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void onServerStop() {
		try {
			File file = new File(plugin.getDataFolder(), getWorld().getName() + ".save");

			// Skips creating a file when there is nothing to save. An existing file is still
			// rewritten, so an empty list leaves an empty file.
			if (!file.exists() && dispensers.size() == 0) {
				return;
			}
			
			if(file.exists()) {
				file.delete();
			}
			file.createNewFile();
			
			FileWriter fw = new FileWriter(file);
			for(Location loc : dispensers) {
				fw.write(loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ() + "\n");
			} 
			fw.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
}
