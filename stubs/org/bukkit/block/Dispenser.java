// Stands in for Bukkit's Dispenser block state.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Dispenser extends BlockState {

	private final Inventory inventory;

	public Dispenser(Inventory inventory) {
		this.inventory = inventory;
	}

	public Inventory getInventory() {
		return inventory;
	}
}
