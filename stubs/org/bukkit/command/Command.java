// Stands in for Bukkit's Command: a command that plugin.yml declares, with its usage.
package org.bukkit.command;

public class Command {

	private final String usage;

	/**
	 * Takes the usage; Bukkit's constructor takes the name.
	 */
	public Command(String usage) {
		this.usage = usage;
	}

	public String getUsage() {
		return usage;
	}
}
