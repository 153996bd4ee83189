// Stands in for Vault's Economy: what the plug-in asks of the server's economy.
package net.milkbowl.vault.economy;

public interface Economy {

	String getName();

	boolean has(String playerName, double amount);

	/**
	 * Vault's returns an EconomyResponse; this one returns nothing.
	 */
	void withdrawPlayer(String playerName, double amount);

	String currencyNamePlural();
}
