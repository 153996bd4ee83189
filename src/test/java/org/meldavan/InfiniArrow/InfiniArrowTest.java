/*
 * Drives the InfiniArrow plug-in end to end through CraftServer. Each test writes world.yml or
 * lets the plug-in write its defaults, starts the server, and acts as players, dispensers or the
 * console. It then checks the inventory text that show returns and the captured log and chat
 * output. An inventory line reads "name: TYPE[:data] xCOUNT", so a shot whose item comes back
 * leaves the count unchanged and a used-up shot lowers it by one. Stopping and starting the same
 * server builds a fresh plug-in instance, while players, blocks and output carry over.
 */
package org.meldavan.InfiniArrow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_5_R3.CraftServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InfiniArrowTest {

	/**
	 * Server root for each test; the plug-in's files end up under plugins/InfiniArrow inside it.
	 */
	@TempDir
	File folder;
	/**
	 * Collects everything the server, the plug-in's logger and players print. JUnit makes a new
	 * test instance per test, so each test starts with it empty.
	 */
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private CraftServer server;
	private File settings, save;

	@BeforeEach
	void setUp() {
		server = new CraftServer(folder, new PrintStream(output, true));
		settings = new File(folder, "plugins/InfiniArrow/world.yml");
		save = new File(folder, "plugins/InfiniArrow/world.save");
	}

	private void start(String yml) throws Exception {
		// The temp folder starts empty, and Files.write throws if the parent directories are
		// missing.
		settings.getParentFile().mkdirs();
		Files.write(settings.toPath(), yml.getBytes());
		server.start();
	}

	private void give(String name, Material material, int count) {
		server.give(server.player(name).getInventory(), material, count, 0);
	}

	private String shoot(String name, Material material) {
		server.shoot(name, material);
		// One tick runs whatever was scheduled during the launch event before show reads the
		// inventory.
		server.tick();
		return server.show(name);
	}

	private String fillAndDispense(String position, Material material, int data) {
		// Five items go in and dispense takes one out, so x5 means the dispenser was refilled and
		// x4 means it was not.
		server.give(server.inventory(position), material, 5, data);
		server.dispense(position);
		return server.show(position);
	}

	private boolean said(String text) {
		// Searches everything printed since the test began, across stop and start.
		return output.toString().contains(text);
	}

	@Test
	void startWritesDefaultsAndObeysChangedSettings() throws Exception {
		// No settings file is written here, so the plug-in creates world.yml itself and the assert
		// checks its default text.
		server.start();
		String yml = new String(Files.readAllBytes(settings.toPath()));
		assertTrue(yml.contains("Permissions:\n    Enable: false") && yml.contains("Infini:\n  Arrow: true"), yml);
		assertTrue(said("Hooking into Economy : Bank") && said("version 1.0 is enabled."));
		server.player("alice").addPermission("infiniArrow.arrow");
		give("alice", Material.ARROW, 2);
		// Two arrows and one shot still give x2, so the arrow came back.
		assertEquals("alice: ARROW x2", shoot("alice", Material.ARROW));
		server.stop();
		// Inventories survive the restart; with Arrow off the shot now uses one up, 2 to 1.
		start("Infini:\n  Arrow: false\n");
		assertEquals("alice: ARROW x1", shoot("alice", Material.ARROW));
	}

	@Test
	void projectilesComeBack() throws Exception {
		// Permissions are off and alice is given no node, yet all three shots come back.
		start("Permissions: false\nInfini: {Arrow: true, SnowBall: true, Potion: true}\n");
		give("alice", Material.ARROW, 2);
		give("alice", Material.SNOW_BALL, 2);
		// The data value stays on the stack and shows as POTION:16388.
		server.give(server.player("alice").getInventory(), Material.POTION, 2, 16388);
		shoot("alice", Material.ARROW);
		shoot("alice", Material.SNOW_BALL);
		assertEquals("alice: ARROW x2, SNOW_BALL x2, POTION:16388 x2", shoot("alice", Material.POTION));
	}

	@Test
	void permissionRule() throws Exception {
		start("Infini:\n  Arrow: true\n");
		for (String name : new String[] { "bob", "carol", "dave" }) {
			give(name, Material.ARROW, 2);
		}
		// bob has no node and carol is op, so she passes every hasPermission check in Player. dave
		// is op but in creative mode, and only carol's arrow comes back.
		server.player("carol").setOp(true);
		server.player("dave").setOp(true);
		server.player("dave").setGameMode(GameMode.CREATIVE);
		assertEquals("bob: ARROW x1", shoot("bob", Material.ARROW));
		assertEquals("carol: ARROW x2", shoot("carol", Material.ARROW));
		assertEquals("dave: ARROW x1", shoot("dave", Material.ARROW));
		server.stop();
		start("Permissions: false\nInfini:\n  Arrow: true\n");
		// bob holds 1 after the earlier shot, so x1 means this arrow came back once permissions
		// are off.
		assertEquals("bob: ARROW x1", shoot("bob", Material.ARROW));
	}

	@Test
	void dispensersRefillPerMaterial() throws Exception {
		// Snowballs are not listed. With no Permissions section, a dispenser placed by alice, who
		// has no node, is still refilled.
		start("Dispenser: {Arrow: true, Potion: true}\n");
		for (String position : new String[] { "0,64,0", "1,64,0", "2,64,0" }) {
			server.place("alice", position);
		}
		assertEquals("0,64,0: ARROW x5", fillAndDispense("0,64,0", Material.ARROW, 0));
		assertEquals("1,64,0: POTION:16388 x5", fillAndDispense("1,64,0", Material.POTION, 16388));
		// Snowball is off, so the dispensed one is gone: 5 to 4.
		assertEquals("2,64,0: SNOW_BALL x4", fillAndDispense("2,64,0", Material.SNOW_BALL, 0));
	}

	@Test
	void onlyInfiniteDispensersRefill() throws Exception {
		start("Dispenser:\n  Arrow: true\n  Permissions: {Enable: true, Create: made, Destroy: gone}\n");
		server.player("bob").setOp(true);
		server.player("carol").addPermission("infiniArrow.dispenser");
		server.place("alice", "0,64,0");
		server.place("bob", "1,64,0");
		server.place("carol", "2,64,0");
		// alice is neither op nor holds infiniArrow.dispenser, so her placement gets no message
		// and, below, no refill.
		assertFalse(said("[alice] made"));
		assertTrue(said("[bob] made") && said("[carol] made"));
		assertEquals("0,64,0: ARROW x4", fillAndDispense("0,64,0", Material.ARROW, 0));
		assertEquals("1,64,0: ARROW x5", fillAndDispense("1,64,0", Material.ARROW, 0));
		// alice lacks the permission, yet breaking still gives the destroy message, and her new
		// dispenser at that spot is not refilled.
		server.breakBlock("alice", "1,64,0");
		assertTrue(said("[alice] gone"));
		server.place("alice", "1,64,0");
		assertEquals("1,64,0: ARROW x4", fillAndDispense("1,64,0", Material.ARROW, 0));
	}

	@Test
	void blownUpDispenserIsDropped() throws Exception {
		start("Dispenser:\n  Permissions: {Enable: true}\n");
		server.player("bob").setOp(true);
		server.place("bob", "0,64,0");
		server.explode("0,64,0");
		// The explosion is only reported on the next tick, not during the event.
		assertFalse(said("blown up"));
		server.tick();
		assertTrue(said("An Infini Dispenser have blown up in world at 0,64,0"));
	}

	@Test
	void dispensersSavedOnStopAndLoadedOnStart() throws Exception {
		start("Dispenser:\n  Arrow: true\n  Permissions: {Enable: true}\n");
		server.player("bob").setOp(true);
		server.place("bob", "0,64,0");
		server.stop();
		assertEquals("0,64,0\n", new String(Files.readAllBytes(save.toPath())));
		// 5,64,5 was never placed, so its block is air on start; the plug-in reports it and leaves
		// it out of the next save.
		Files.write(save.toPath(), "0,64,0\n5,64,5\n".getBytes());
		server.start();
		assertTrue(said("An Infini Dispenser have mysteriously disapeared in world at 5,64,5"));
		assertEquals("0,64,0: ARROW x5", fillAndDispense("0,64,0", Material.ARROW, 0));
		server.stop();
		assertEquals("0,64,0\n", new String(Files.readAllBytes(save.toPath())));
	}

	@Test
	void onlyOneArrowPickedUp() throws Exception {
		start("OnePickup:\n  Arrow: true\n");
		server.pickup("alice", Material.ARROW);
		// The second pickup is cancelled, so alice ends with one arrow.
		server.pickup("alice", Material.ARROW);
		assertEquals("alice: ARROW x1", server.show("alice"));
	}

	@Test
	void infiniSellsTimedProjectiles() throws Exception {
		start("Infini:\n  Arrow: true\nEco: {Cost: 10, Time: 5}\n");
		server.player("alice").addPermission("infiniArrow.arrow");
		server.player("alice").addPermission("infiniArrow.ask");
		give("alice", Material.ARROW, 3);
		server.money("alice", 5);
		server.command(server.player("alice"), "/infini");
		assertTrue(said("[alice] \u00A74You need 10.0 coins to do that."));
		// Nothing was bought, so the arrow is used up, 3 to 2.
		assertEquals("alice: ARROW x2", shoot("alice", Material.ARROW));
		server.money("alice", 20);
		// The balance of 25 minus the cost of 10 gives 15.
		server.command(server.player("alice"), "/infini");
		assertEquals(15, server.balance("alice"));
		assertEquals("alice: ARROW x2", shoot("alice", Material.ARROW));
		// A second buy while the time runs is refused and charges nothing.
		server.command(server.player("alice"), "/infini");
		assertTrue(said("[alice] You're already have infini Projectiles."));
		assertEquals(15, server.balance("alice"));
		// This runs 100 ticks, enough for the 5-second period to end.
		server.waitSeconds(5);
		assertTrue(said("[alice] Your Infini Projetiles Time has ended."));
		assertEquals("alice: ARROW x1", shoot("alice", Material.ARROW));
		server.player("alice").addPermission("infiniArrow.reload");
		server.command(server.player("alice"), "/infini", "reload");
		assertEquals(15, server.balance("alice"));
	}

	@Test
	void reloadObeysChangedSettingsAndKeepsOneListener() throws Exception {
		start("Infini:\n  Arrow: false\n");
		server.player("alice").addPermission("infiniArrow.arrow");
		server.player("alice").addPermission("infiniArrow.ask");
		give("alice", Material.ARROW, 3);
		assertEquals("alice: ARROW x2", shoot("alice", Material.ARROW));
		// With Arrow off the command prints its usage from plugin.yml, which CraftServer sends
		// when onCommand returns false.
		server.command(server.player("alice"), "/infini");
		assertTrue(said("[alice] /infini [reload]"));
		Files.write(settings.toPath(), "Infini:\n  Arrow: true\n".getBytes());
		server.command(server.player("alice"), "/infini", "reload");
		// alice holds 2, so x1 means this arrow was still used up after her reload.
		assertEquals("alice: ARROW x1", shoot("alice", Material.ARROW));
		server.command(server, "/infini", "reload");
		// alice holds 1, so x1 means this arrow came back exactly once, not zero times and not
		// twice.
		assertEquals("alice: ARROW x1", shoot("alice", Material.ARROW));
	}
}
