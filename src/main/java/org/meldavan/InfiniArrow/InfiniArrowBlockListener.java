/*
 * Adds one arrow back to the first arrow stack in a dispenser's inventory each time that dispenser
 * dispenses, so its arrow count does not drop.
 */
package org.meldavan.InfiniArrow;

import org.bukkit.Material;
import org.bukkit.block.Dispenser;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.inventory.ItemStack;

public class InfiniArrowBlockListener extends BlockListener {
	public InfiniArrowBlockListener(){
	}
	@Override
	public void onBlockDispense(BlockDispenseEvent event) {
		// Other block types are left unchanged.
		if (event.getBlock().getTypeId() == Material.DISPENSER.getId()){
			Dispenser dispenser=(Dispenser) event.getBlock().getState();
			ItemStack[] contents=dispenser.getInventory().getContents();
			for (int c = 0; c < contents.length; c++) {
				if (contents[c] != null) {
					// give back the dispensed arrow
					if (contents[c].getTypeId() == Material.ARROW.getId()) {
	    				// Only the first arrow stack grows; stacks of 5 and 10 become 6 and 10.
	    				contents[c].setAmount(contents[c].getAmount() + 1);
	    				// The edited array is written back, and the forced update pushes the
	    				// changed state to the block.
	    				dispenser.getInventory().setContents(contents);
	    				dispenser.update(true);
		    			return;
					}
				}
      		}
			return;
		} else {
			return;
		}
	}
}
