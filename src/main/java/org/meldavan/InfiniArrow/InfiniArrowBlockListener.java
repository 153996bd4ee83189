package org.meldavan.InfiniArrow;

import org.bukkit.block.Dispenser;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.inventory.ItemStack;

public class InfiniArrowBlockListener extends BlockListener {
	public InfiniArrowBlockListener(){
	}
	@Override
	public void onBlockDispense(BlockDispenseEvent event) {
		// 23 is the dispenser block id
		if (event.getBlock().getTypeId() == 23){
			org.bukkit.block.Dispenser i=(Dispenser) event.getBlock().getState();
			ItemStack[] is=i.getInventory().getContents();
			for (int c = 0; c < is.length; c++) {
				if (is[c] != null) {
					// 262 is the arrow item id; give back the dispensed arrow
					if (is[c].getTypeId() == 262) {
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
