// Stands in for Bukkit's old listener API for blocks.
package org.bukkit.event.block;

import org.bukkit.event.Listener;

public class BlockListener implements Listener {

	public void onBlockDispense(BlockDispenseEvent event) {
	}
}
