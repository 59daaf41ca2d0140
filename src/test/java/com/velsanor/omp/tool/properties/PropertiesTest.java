/*
 * Tests Config, LoadScript and IpsProperties against properties files found on the classpath, then
 * rewrites those files and waits for each class to show the new content. rewrite moves the
 * modified time two seconds ahead so the change is visible, and await polls a condition every 100
 * ms for up to about five seconds before asserting it.
 */
package com.velsanor.omp.tool.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;

public class PropertiesTest {

	@Test
	public void configGet() {
		assertEquals("demo", Config.get("name"));
		assertNull(Config.get("missing"));
	}

	@Test
	public void scriptGet() {
		assertEquals("select 1", LoadScript.get("hello"));
	}

	@Test
	public void validateIpAddress() {
		assertTrue(IpsProperties.validateIpAddress("10.0.0.5"));
		assertTrue(IpsProperties.validateIpAddress("192.168.1.7"));
		// Every segment must lie within its range: the third one here is outside.
		assertFalse(IpsProperties.validateIpAddress("10.0.1.5"));
		assertFalse(IpsProperties.validateIpAddress("11.0.0.1"));
	}

	// The two reload tests leave alone what the others read, so they pass in any order.
	@Test
	public void reloadsChangedFiles() throws Exception {
		// Checks the state before rewriting, so passing awaits prove a reload rather than a value
		// that was there already.
		assertNotEquals("new", Config.get("mode"));
		assertFalse(IpsProperties.validateIpAddress("172.20.0.9"));
		assertNull(LoadScript.get("bye"));

		rewrite(Config.class, "/config.properties", "name=demo\nmode=new\n");
		rewrite(IpsProperties.class, "/ip.properties", "10.0.0.1=10.0.0.255\n192.168.1.0=192.168.1.255\n172.20.0.0=172.20.0.255\n");
		rewrite(LoadScript.class, "/script.properties", "hello=select 1\nbye=select 2\n");

		await(() -> "new".equals(Config.get("mode")));
		await(() -> IpsProperties.validateIpAddress("172.20.0.9"));
		await(() -> "select 2".equals(LoadScript.get("bye")));
	}

	@Test
	public void reloadDropsRemovedKeys() throws Exception {
		assertEquals("demo", Config.get("name"));
		assertTrue(IpsProperties.validateIpAddress("10.0.0.5"));

		rewrite(Config.class, "/config.properties", "name=demo\n");
		rewrite(IpsProperties.class, "/ip.properties", "10.0.0.1=10.0.0.255\n192.168.1.0=192.168.1.255\n");

		await(() -> Config.get("mode") == null);
		await(() -> !IpsProperties.validateIpAddress("172.16.0.9"));
		// Keys still in the file stay valid after the reload.
		assertTrue(IpsProperties.validateIpAddress("10.0.0.5"));
	}

	/**
	 * Rewrites the file that the class finds on the classpath and moves its last-modified time on.
	 */
	static void rewrite(Class<?> type, String name, String text) throws Exception {
		File file = new File(type.getResource(name).toURI());
		long before = file.lastModified();
		Files.writeString(file.toPath(), text);
		// Moves the time 2000 ms past its value before the write, so it differs even if the write
		// left it unchanged at the file system's timestamp resolution.
		file.setLastModified(before + 2000);
	}

	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 50 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		// Checks once more after the loop, so a timeout fails with an assertion error.
		assertTrue(condition.getAsBoolean());
	}

}
