package com.velsanor.omp.tool.properties;

import com.velsanor.omp.tool.files.FileTaskFactory;
import com.velsanor.omp.tool.files.FileTaskListener;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * IP白名单配置，文件发生改变时重新加载
 */
public class IpsProperties extends Properties {

	private static final String FILENAME = "/ip.properties";

	private static IpsProperties instance;

	private IpsProperties() {

		load();

		FileTaskFactory.addListener(new FileTaskListener() {
			@Override
			public File getFile() {

				URL url = IpsProperties.class.getResource(FILENAME);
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

		try (InputStream in = IpsProperties.class.getResourceAsStream(FILENAME)) {

			if (in != null) {
				// Add the file's keys, then drop those no longer in it: a key that stays is never missing.
				Properties loaded = new Properties();
				loaded.load(in);
				putAll(loaded);
				keySet().retainAll(loaded.keySet());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public synchronized static IpsProperties getInstance() {
		return (instance == null) ? instance = new IpsProperties() : instance;
	}

	/**
	 *  获取配置项.
	 *  
     * @return 视图对象
	 */
	public static Set<Map.Entry<Object, Object>> getEntrySet() {
		return getInstance().entrySet();
	}

	/**
	 *
	 * 验证IP地址是否合法
	 * <p>每项配置为 起始ip=结束ip，ip地址的每一段都大于等于起始ip、小于等于结束ip的对应段即在该区间内；</p>
	 * <p>只要落在任一配置区间内即通过</p>
	 *
	 * @param ipAddress 校验的ip地址
	 * @return 在某一区间内返回true，否则返回false
	 */
	public static boolean validateIpAddress(String ipAddress) {

		// Anything but four dotted numbers, such as an IPv6 address, is refused.
		if (!ipAddress.matches("\\d{1,3}(\\.\\d{1,3}){3}"))
			return false;

		String[] ips = ipAddress.split("\\.");
		// An empty whitelist returns false for every address.
		for (Map.Entry<Object, Object> entry : getEntrySet()) {

			String[] starts = entry.getKey().toString().split("\\.");
			String[] ends = entry.getValue().toString().split("\\.");

			// Each key is a start ip and its value is the end ip.
			if (isBetween(ips, starts, ends)) {
				return true;
			}

		}

		return false;
	}

	/**
	 * 
	 * 判断字段是否在区间范围
	 * 
	 * @param ip 待检查字段
	 * @param starts 区间范围起始
	 * @param ends 区间范围结束
	 */
	private static boolean isBetween(String[] ip, String[] starts, String[] ends) {

		for (int i = 0; i < ip.length; i++) {
			int value = Integer.parseInt(ip[i]);
			if (value < Integer.parseInt(starts[i]) || value > Integer.parseInt(ends[i])) {
				return false;
			}
		}

		return true;
	}

}
