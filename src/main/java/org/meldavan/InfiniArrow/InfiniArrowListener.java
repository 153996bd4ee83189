/*
 * Gives projectiles back to whoever fired them. When a player shoots an arrow, splash potion or
 * snowball, a copy is added to their inventory one tick later; when a dispenser fires one of
 * these, the same kind of item is put back into the dispenser. Each handler reads the per-world
 * manager and its settings from the plugin. Player refills must first pass an economy check and
 * then a per-item permission check. Placing, breaking and exploding dispensers keep the manager's
 * set of registered dispensers up to date.
 */
package org.meldavan.InfiniArrow;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Dispenser;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftThrownPotion;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.meldavan.InfiniArrow.Managers.InfiniArrowManager;
import org.meldavan.InfiniArrow.Managers.InfiniArrowSettings;

public class InfiniArrowListener implements Listener {

	private InfiniArrow plugin;

	public InfiniArrowListener(InfiniArrow instance) {
		plugin = instance;
	}

	/*
	 * infinite dispensers
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onBlockDispense(BlockDispenseEvent event) {
		if (event.getBlock().getType() != Material.DISPENSER)
			return;

		InfiniArrowManager manager = plugin.getManager(event.getBlock().getWorld());

		// With dispenser permissions enabled, only dispensers registered in the manager are
		// refilled; with the flag off, every dispenser refills.
		if (manager.getProperties().isDispenserPermissions()
				&& !manager.isDispenderInfini(event.getBlock().getLocation()))
			return;

		// The cast holds because the block type was checked as DISPENSER above.
		Dispenser dispenser = ((Dispenser) event.getBlock().getState());

		refillDispenser(dispenser, event.getItem(), manager.getProperties());
	}

	/*
	 * infinite arrows/snowballs/potions
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onProjectileLaunch(ProjectileLaunchEvent event) {
		// Projectiles with a non-player shooter, such as dispenser shots, are ignored here;
		// dispensers are handled by onBlockDispense.
		if (!(event.getEntity().getShooter() instanceof Player))
			return;

		InfiniArrowSettings settings = plugin.getManager(event.getEntity().getWorld()).getProperties();

		Player player = (Player) event.getEntity().getShooter();
		// If the world uses the economy and the player neither bypasses it nor is marked infinite
		// by the eco manager, nothing is refilled.
		if (!checkEco(player)) {
			return;
		}

		refillPlayer(player, event.getEntity(), settings);
	}

	
	/*
	 * pickup bug with one arrow only on the ground
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerPickupItem(PlayerPickupItemEvent event) {
		InfiniArrowSettings settings = plugin.getManager(event.getItem().getWorld()).getProperties();

		if (event.getItem().getItemStack().getType() == Material.ARROW) {
			if (settings.isOneArrowPickup()) {
				// With one-arrow pickup on, a player who already holds any arrow cannot pick up
				// another arrow item; a player with none can still pick one up.
				if (event.getPlayer().getInventory().contains(Material.ARROW)) {
					event.setCancelled(true);
				}
			}
		}
	}

	
	/*
	 * infinite dispenser creation
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onDispenserPlace(BlockPlaceEvent event) {
		if (event.getBlock().getType() != Material.DISPENSER)
			return;

		InfiniArrowManager manager = plugin.getManager(event.getBlock().getWorld());

		if (!manager.getProperties().isDispenserPermissions())
			return;

		// Only ops or holders of infiniArrow.dispenser register the placed dispenser; anyone else
		// places an ordinary dispenser.
		if (event.getPlayer().isOp() || event.getPlayer().hasPermission("infiniArrow.dispenser")) {
			manager.addDispenser(event.getBlock().getLocation());
			event.getPlayer().sendMessage(manager.getProperties().getDispenserPermissionsCreationMessage());
		}
	}

	/*
	 * infinite dispenser destruction
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onDispenserBreak(BlockBreakEvent event) {
		if (event.getBlock().getType() != Material.DISPENSER)
			return;

		InfiniArrowManager manager = plugin.getManager(event.getBlock().getWorld());

		// Breaking a registered dispenser unregisters it and messages the breaker, whoever placed
		// it.
		if (manager.isDispenderInfini(event.getBlock().getLocation())) {
			manager.removeDispenser(event.getBlock().getLocation());
			event.getPlayer().sendMessage(manager.getProperties().getDispenserPermissionsDestructionMessage());
		}
	}

	
	/*
	 * check all infiniDispensers existence
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onDispenserExplode(EntityExplodeEvent event) {
		final InfiniArrowManager manager = plugin.getManager(event.getEntity().getWorld());

		// The check runs one tick later so that the explosion has already removed its blocks,
		// since this event fires before they are destroyed.
		plugin.getServer().getScheduler().runTaskLater(plugin, new Runnable() {
			@Override
			public void run() {
				manager.checkDispensers();
			}
		}, 1);
	}

	/**
	 * Creative players are always denied, so they get no refills and no eco bypass. Ops are always
	 * allowed. For everyone else, the permission node decides only when the world's permissions
	 * setting is on; when it is off, everyone passes.
	 */
	private boolean hasPermission(Player player, String right){
		if (player.getGameMode()==GameMode.CREATIVE)
			return false;
		
		if (player.isOp())
			return true;
		
		if (plugin.getManager(player.getWorld()).getProperties().isPermissions())
			return player.hasPermission(right);
		else
			return true;
	}
	

	private boolean checkEco(Player player) {

		if (!plugin.isUsingEco(player.getWorld())) {
			return true;
		}

		if (hasPermission(player, "infiniArrow.eco")) {
			return true;
		}

		return plugin.getEcoManager().isInfini(player);
	}

	private void addItem(final Player player, final ItemStack item) {

		// The item is added one tick after the launch, once the server has taken the shot item,
		// and updateInventory sends the change to the client.
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			public void run() {
				player.getInventory().addItem(item);
				player.updateInventory();
			}
		}, 1);
	}

	private void refillPlayer(Player player, Projectile proj, InfiniArrowSettings settings) {

		// Each branch returns after one refill, so a projectile yields at most one item.
		if (proj.getType() == EntityType.ARROW && settings.isInfiniArrow() && hasPermission(player,"infiniArrow.arrow")) {

			addItem(player, new ItemStack(Material.ARROW, 1));
			return;

		}
		if (proj.getType() == EntityType.SPLASH_POTION && settings.isInfiniPotion() && hasPermission(player,"infiniArrow.potion")) {

			ItemStack stack = new ItemStack(Material.POTION, 1);
			// The potion kind is read from the thrown entity's server handle and stored as the new
			// stack's durability, so the returned potion matches the thrown one.
			@SuppressWarnings("deprecation")
			short pValue = (short) (((CraftThrownPotion) proj).getHandle().getPotionValue());
			stack.setDurability(pValue);
			addItem(player, stack);
			return;

		}
		if (proj.getType() == EntityType.SNOWBALL && settings.isInfiniSnowBall() && hasPermission(player,"infiniArrow.snowball")) {

			addItem(player, new ItemStack(Material.SNOW_BALL, 1));
			return;

		}
	}

	private void refillDispenser(Dispenser dispenser, ItemStack item, InfiniArrowSettings settings) {

		// Only arrows, snowballs and potions are refilled, each behind its own setting; any other
		// dispensed item is not replaced.
		if (item.getType() == Material.ARROW && settings.isDispenserArrowON()) {

			dispenser.getInventory().addItem(new ItemStack(Material.ARROW, 1));
			dispenser.update();
			return;

		}
		if (item.getType() == Material.SNOW_BALL && settings.isDispenserSnowBallON()) {

			dispenser.getInventory().addItem(new ItemStack(Material.SNOW_BALL, 1));
			dispenser.update();
			return;

		}
		// The new potion copies the dispensed item's durability so the same potion kind goes back
		// into the dispenser.
		if (item.getType() == Material.POTION && settings.isDispenserPotionON()) {

			ItemStack stack = new ItemStack(item.getType(), 1);
			stack.setDurability(item.getDurability());
			dispenser.getInventory().addItem(stack);
			dispenser.update();
			return;

		}
	}
}
