// Stands in for Bukkit's Location: equal by world and coordinates.
package org.bukkit;

import java.util.Objects;

import org.bukkit.block.Block;

public class Location {

	private final World world;
	/**
	 * No yaw or pitch, unlike Bukkit's Location; equality uses world and coordinates only.
	 */
	private final double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}

	public Block getBlock() {
		return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Location))
			return false;
		Location loc = (Location) other;
		return world == loc.world && x == loc.x && y == loc.y && z == loc.z;
	}

	@Override
	public int hashCode() {
		return Objects.hash(world, x, y, z);
	}
}
