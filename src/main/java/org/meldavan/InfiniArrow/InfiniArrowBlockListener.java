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
		if (event.getBlock().getTypeId() == Material.DISPENSER.getId()){
			org.bukkit.block.Dispenser i=(Dispenser) event.getBlock().getState();
			ItemStack[] is=i.getInventory().getContents();
			for (int c = 0; c < is.length; c++) {
				if (is[c] != null) {
					// give back the dispensed arrow
					if (is[c].getTypeId() == Material.ARROW.getId()) {
	    				is[c].setAmount(is[c].getAmount() + 1);
	    				i.getInventory().setContents(is);
	    				i.update(true);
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
