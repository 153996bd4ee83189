// Stands in for Bukkit's Player: name, op, game mode, permission nodes, inventory; messages print as [NAME] text.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player extends Entity implements CommandSender {

	private final String name;
	private final PrintStream out;
	private final Inventory inventory = new Inventory(36);
	private final Set<String> permissions = new HashSet<String>();
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean op;

	public Player(World world, String name, PrintStream out) {
		super(world, EntityType.PLAYER);
		this.name = name;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}

	// as in Bukkit, a node that no plug-in declares defaults to ops
	public boolean hasPermission(String node) {
		// Unlike Bukkit, declared defaults are ignored: ops hold every node, others only the ones
		// added.
		return op || permissions.contains(node);
	}

	public void addPermission(String node) {
		permissions.add(node);
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public void updateInventory() {
	}
}
