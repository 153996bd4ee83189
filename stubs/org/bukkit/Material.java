// Stands in for Bukkit's Material: the blocks and items the plug-in deals with, by their ids.
package org.bukkit;

public enum Material {
	AIR(0), DISPENSER(23), ARROW(262), SNOW_BALL(332), POTION(373);

	private final int id;

	private Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
