// Stands in for Bukkit's EntityExplodeEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/**
 * Carries no location, block list or yield, unlike Bukkit's.
 */
public class EntityExplodeEvent extends Event {

	private final Entity entity;

	public EntityExplodeEvent(Entity entity) {
		this.entity = entity;
	}

	public Entity getEntity() {
		return entity;
	}
}
