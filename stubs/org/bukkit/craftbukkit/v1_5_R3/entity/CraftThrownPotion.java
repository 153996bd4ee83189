// Stands in for CraftBukkit's thrown splash potion; its handle gives the potion's data value.
package org.bukkit.craftbukkit.v1_5_R3.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Projectile;

public class CraftThrownPotion extends Projectile {

	private final int potionValue;

	public CraftThrownPotion(Entity shooter, int potionValue) {
		super(EntityType.SPLASH_POTION, shooter);
		this.potionValue = potionValue;
	}

	public CraftThrownPotion getHandle() {
		return this;
	}

	public int getPotionValue() {
		return potionValue;
	}
}
