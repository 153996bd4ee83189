// Stands in for Bukkit's ChatColor: the colour code put before a message's text.
package org.bukkit;

public enum ChatColor {
	DARK_RED('4');

	private final char code;

	private ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
