// Stands in for Bukkit's Projectile: an entity launched by a shooter.
package org.bukkit.entity;

public class Projectile extends Entity {

	private final Entity shooter;

	public Projectile(EntityType type, Entity shooter) {
		super(shooter.getWorld(), type);
		this.shooter = shooter;
	}

	public Entity getShooter() {
		return shooter;
	}
}
