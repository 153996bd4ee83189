// Stands in for Bukkit's BlockState; the stand-in's states are live, so update has nothing to write back.
package org.bukkit.block;

public class BlockState {

	public boolean update() {
		return true;
	}

	public boolean update(boolean force) {
		return true;
	}
}
