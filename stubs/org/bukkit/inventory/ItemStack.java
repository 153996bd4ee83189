// Stands in for Bukkit's ItemStack: a material, an amount and a data value.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {

	private final Material type;
	private int amount;
	private short durability;

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	public int getTypeId() {
		return type.getId();
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public short getDurability() {
		return durability;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}
}
