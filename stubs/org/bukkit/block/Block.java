// Stands in for Bukkit's Block: a block of a world, its type and, for a dispenser, its inventory.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public class Block {

	private final Location location;
	private Material type = Material.AIR;
	private Inventory inventory;

	public Block(Location location) {
		this.location = location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location;
	}

	public Material getType() {
		return type;
	}

	public int getTypeId() {
		return type.getId();
	}

	public void setType(Material type) {
		this.type = type;
		inventory = new Inventory(9);
	}

	public BlockState getState() {
		return type == Material.DISPENSER ? new Dispenser(inventory) : new BlockState();
	}
}
