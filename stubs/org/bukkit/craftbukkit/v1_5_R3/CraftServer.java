// Stands in for CraftBukkit's server: loads the plug-in by its plugin.yml, holds the world "world", turns players' and blocks' actions into events and runs the ticks.
package org.bukkit.craftbukkit.v1_5_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Dispenser;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftThrownPotion;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class CraftServer implements Server, CommandSender {

	private final File folder;
	private final PrintStream out;
	private final World world = new World("world");
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final Bank bank = new Bank();
	private JavaPlugin plugin;

	public CraftServer(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		// The server itself registers an Economy named Bank and reports Vault as enabled, which
		// CraftBukkit does not do without an economy plug-in and Vault installed.
		servicesManager.register(Economy.class, bank);
		pluginManager.enablePlugin("Vault");
	}

	public static void main(String[] args) throws Exception {
		CraftServer server = new CraftServer(new File("."), System.out);
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			try {
				server.run(line.trim().split("\\s+"));
			} catch (RuntimeException e) {
				System.out.println(e);
			}
			server.tick();
		}
		server.stop();
	}

	private void run(String[] words) {
		switch (words[0]) {
		case "op":
			player(words[1]).setOp(true);
			break;
		case "perm":
			player(words[1]).addPermission(words[2]);
			break;
		case "creative":
			player(words[1]).setGameMode(GameMode.CREATIVE);
			break;
		case "money":
			money(words[1], Double.parseDouble(words[2]));
			break;
		case "give":
		case "fill":
			Inventory inventory = words[0].equals("give") ? player(words[1]).getInventory() : inventory(words[1]);
			give(inventory, Material.valueOf(words[2]), Integer.parseInt(words[3]), words.length > 4 ? Short.parseShort(words[4]) : 0);
			break;
		case "shoot":
			shoot(words[1], Material.valueOf(words[2]));
			break;
		case "pickup":
			pickup(words[1], Material.valueOf(words[2]));
			break;
		case "place":
			place(words[1], words[2]);
			break;
		case "break":
			breakBlock(words[1], words[2]);
			break;
		case "dispense":
			dispense(words[1]);
			break;
		case "explode":
			explode(words[1]);
			break;
		case "show":
			show(words[1]);
			break;
		case "wait":
			waitSeconds(Integer.parseInt(words[1]));
			break;
		case "":
			break;
		default:
			if (words[0].startsWith("/")) {
				command(this, words);
			} else {
				command(player(words[0]), Arrays.copyOfRange(words, 1, words.length));
			}
		}
	}

	public void start() throws Exception {
		PluginDescriptionFile description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		final String prefix = "[" + description.getName() + "] ";
		Logger logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				out.println(prefix + record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		plugin.initialize(this, description, new File(folder, "plugins/" + description.getName()), logger);
		pluginManager.enablePlugin(description.getName());
		plugin.onEnable();
	}

	public void stop() {
		plugin.onDisable();
		pluginManager.disablePlugin(plugin);
	}

	public void money(String name, double amount) {
		bank.balances.put(name, balance(name) + amount);
	}

	// give and fill: into a player's inventory or a dispenser's
	public void give(Inventory inventory, Material material, int count, int data) {
		ItemStack stack = new ItemStack(material, count);
		stack.setDurability((short) data);
		inventory.addItem(stack);
	}

	public void shoot(String name, Material material) {
		Player player = player(name);
		ItemStack item = take(player.getInventory(), material);
		if (item == null) {
			player.sendMessage("You have no " + material + ".");
			return;
		}
		Projectile projectile;
		if (material == Material.POTION) {
			projectile = new CraftThrownPotion(player, item.getDurability());
		} else {
			projectile = new Projectile(material == Material.ARROW ? EntityType.ARROW : EntityType.SNOWBALL, player);
		}
		pluginManager.callEvent(new ProjectileLaunchEvent(projectile));
	}

	public void pickup(String name, Material material) {
		Player player = player(name);
		Item item = new Item(world, new ItemStack(material, 1));
		PlayerPickupItemEvent event = new PlayerPickupItemEvent(player, item);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			player.getInventory().addItem(item.getItemStack());
		}
	}

	public void place(String name, String position) {
		Block block = block(position);
		block.setType(Material.DISPENSER);
		pluginManager.callEvent(new BlockPlaceEvent(block, player(name)));
	}

	public void breakBlock(String name, String position) {
		Block block = block(position);
		pluginManager.callEvent(new BlockBreakEvent(block, player(name)));
		// The block turns to air whatever listeners did; CraftBukkit keeps a block whose
		// BlockBreakEvent was cancelled.
		block.setType(Material.AIR);
	}

	public void dispense(String position) {
		// The first non-empty slot is taken, whereas a vanilla dispenser picks a random one;
		// nothing is spawned into the world here.
		ItemStack item = take(inventory(position), null);
		if (item != null) {
			pluginManager.callEvent(new BlockDispenseEvent(block(position), item));
		}
	}

	public void explode(String position) {
		// The block is already air when the event fires, whereas CraftBukkit fires
		// EntityExplodeEvent before destroying blocks; this event also carries no location or
		// block list.
		block(position).setType(Material.AIR);
		pluginManager.callEvent(new EntityExplodeEvent(new Entity(world, EntityType.PRIMED_TNT)));
	}

	public String show(String target) {
		Inventory inventory = target.contains(",") ? inventory(target) : player(target).getInventory();
		List<String> stacks = new ArrayList<String>();
		for (ItemStack stack : inventory.getContents()) {
			if (stack != null) {
				stacks.add(stack.getType() + (stack.getDurability() != 0 ? ":" + stack.getDurability() : "") + " x" + stack.getAmount());
			}
		}
		String line = target + ": " + String.join(", ", stacks);
		out.println(line);
		return line;
	}

	public void waitSeconds(int seconds) {
		for (int i = 0; i < 20 * seconds; i++) {
			tick();
		}
	}

	public void tick() {
		scheduler.tick();
	}

	// words: the command's label, with its slash, then its arguments
	public void command(CommandSender sender, String... words) {
		String label = words[0].substring(1);
		Map<String, Object> declared = plugin.getDescription().getCommands().get(label);
		if (declared == null) {
			sender.sendMessage("Unknown command. Type \"help\" for help.");
			return;
		}
		Command command = new Command(String.valueOf(declared.get("usage")).replace("<command>", label));
		if (!plugin.onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage(command.getUsage());
		}
	}

	public Player player(String name) {
		if (!players.containsKey(name)) {
			players.put(name, new Player(world, name, out));
		}
		return players.get(name);
	}

	public double balance(String name) {
		return bank.balances.containsKey(name) ? bank.balances.get(name) : 0;
	}

	private Block block(String position) {
		String[] xyz = position.split(",");
		return world.getBlockAt(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2]));
	}

	public Inventory inventory(String position) {
		return ((Dispenser) block(position).getState()).getInventory();
	}

	// one item of the first stack of that material (of any, when null) leaves the inventory
	private static ItemStack take(Inventory inventory, Material material) {
		ItemStack[] contents = inventory.getContents();
		for (int i = 0; i < contents.length; i++) {
			if (contents[i] != null && (material == null || contents[i].getType() == material)) {
				ItemStack one = new ItemStack(contents[i].getType(), 1);
				one.setDurability(contents[i].getDurability());
				contents[i].setAmount(contents[i].getAmount() - 1);
				if (contents[i].getAmount() == 0) {
					contents[i] = null;
				}
				inventory.setContents(contents);
				return one;
			}
		}
		return null;
	}

	public List<World> getWorlds() {
		return Collections.singletonList(world);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public void sendMessage(String message) {
		out.println("[console] " + message);
	}

	public boolean hasPermission(String name) {
		return true;
	}

	// stands in for the economy plug-in that Vault hands on: balances by player name
	private class Bank implements Economy {

		private final Map<String, Double> balances = new HashMap<String, Double>();

		public String getName() {
			return "Bank";
		}

		public boolean has(String playerName, double amount) {
			return balance(playerName) >= amount;
		}

		public void withdrawPlayer(String playerName, double amount) {
			balances.put(playerName, balance(playerName) - amount);
		}

		public String currencyNamePlural() {
			return " coins";
		}
	}
}
