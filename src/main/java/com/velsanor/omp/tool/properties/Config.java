/*
 * Holds the keys of the classpath resource config.properties in a lazily created singleton: the
 * constructor reads the resource once and registers a file listener whose change callback reads it
 * again, and get answers from this in-memory copy.
 */
package com.velsanor.omp.tool.properties;

import com.velsanor.omp.tool.files.FileTaskFactory;
import com.velsanor.omp.tool.files.FileTaskListener;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * 当文件发生改变尝试重新加载文件
 */
public class Config extends Properties {

	private static final String FILENAME = "/config.properties";

	private static Config instance;

	private Config() {

		// Loading before registering the listener means values are present from construction, even
		// if no change is ever reported.
		load();

		FileTaskFactory.addListener(new FileTaskListener() {
			@Override
			public File getFile() {

				URL url = Config.class.getResource(FILENAME);
				if (url != null)
					return new File(url.getFile());

				return null;
			}

			@Override
			public void onChange(File file) {
				load();
			}
		});
	}

	private void load() {

		try (InputStream in = Config.class.getResourceAsStream(FILENAME)) {

			// A missing resource leaves the current entries as they are instead of clearing them.
			if (in != null) {
				// Add the file's keys, then drop those no longer in it: a key that stays is never missing.
				Properties loaded = new Properties();
				loaded.load(in);
				putAll(loaded);
				keySet().retainAll(loaded.keySet());
			}

		} catch (Exception e) {
			// Read errors are printed and swallowed, so a failed reload keeps the values already
			// held.
			e.printStackTrace();
		}

	}

	public synchronized static Config getInstance() {
		// Synchronized so concurrent first calls build, and register a listener for, only one
		// instance.
		return (instance == null) ? instance = new Config() : instance;
	}

	/**
	 * 无论配置文件是否发生变化，都直接从内存中获取值
	 */
	public static String get(String key) {
		return getInstance().getProperty(key);
	}

}
