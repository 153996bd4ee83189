// Stands in for Bukkit's Inventory: slots of item stacks.
package org.bukkit.inventory;

import org.bukkit.Material;

public class Inventory {

	private ItemStack[] contents;

	public Inventory(int size) {
		contents = new ItemStack[size];
	}

	/**
	 * Unlike Bukkit, no stack-size cap applies, and items that don't fit are dropped, not
	 * returned.
	 */
	public void addItem(ItemStack item) {
		for (ItemStack stack : contents) {
			if (stack != null && stack.getType() == item.getType() && stack.getDurability() == item.getDurability()) {
				stack.setAmount(stack.getAmount() + item.getAmount());
				return;
			}
		}
		for (int i = 0; i < contents.length; i++) {
			if (contents[i] == null) {
				contents[i] = item;
				return;
			}
		}
	}

	public boolean contains(Material material) {
		for (ItemStack stack : contents) {
			if (stack != null && stack.getType() == material)
				return true;
		}
		return false;
	}

	public ItemStack[] getContents() {
		return contents.clone();
	}

	public void setContents(ItemStack[] items) {
		contents = items.clone();
	}
}
