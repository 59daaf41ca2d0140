/*
 * Caches the classpath resource script.properties in a lazily created singleton: the constructor
 * reads it once and registers a file listener whose change callback reads it again. As a result,
 * get returns the most recently loaded value without touching the file. Read failures are logged
 * rather than thrown.
 */
package com.velsanor.omp.tool.properties;

import com.velsanor.omp.tool.files.FileTaskFactory;
import com.velsanor.omp.tool.files.FileTaskListener;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 工具类，监控script.properties的变化，文件发生改变时重新加载
 * 
 */
public class LoadScript extends Properties {

	private static final String scriptFileName = "/script.properties";

	private static LoadScript instance;

	private static final Log LOG = LogFactory.getLog(LoadScript.class);

	private LoadScript() {

		loadScript();

		FileTaskFactory.addListener(new FileTaskListener() {
			@Override
			public File getFile() {

				// Resolves the resource to a file for the watcher; when the resource is absent
				// this returns null.
				URL url = LoadScript.class.getResource(scriptFileName);
				if (url != null)
					return new File(url.getFile());

				return null;
			}

			@Override
			public void onChange(File file) {
				loadScript();
			}
		});
	}

	private void loadScript() {

		// A resource that cannot be found yields null here, so the stored entries stay unchanged.
		try (InputStream in = LoadScript.class.getResourceAsStream(scriptFileName)) {

			if (in != null) {
				// Add the file's keys, then drop those no longer in it: a key that stays is never missing.
				Properties loaded = new Properties();
				loaded.load(in);
				putAll(loaded);
				keySet().retainAll(loaded.keySet());
			}

		} catch (Exception e) {
			// Logging instead of rethrowing keeps the previously loaded entries when the file
			// cannot be read.
			LOG.error(e);
		}

	}

	public synchronized static LoadScript getInstance() {
		return (instance == null) ? instance = new LoadScript() : instance;
	}

	/**
	 * 无论配置文件是否发生变化，都直接从内存中获取值
	 */
	public static String get(String key) {
		return getInstance().getProperty(key);
	}

}
