// Stands in for Bukkit's EntityType.
package org.bukkit.entity;

public enum EntityType {
	ARROW, SNOWBALL, SPLASH_POTION, DROPPED_ITEM, PRIMED_TNT, PLAYER
}
