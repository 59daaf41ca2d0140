/*
 * Polls registered files on a daemon timer once a second and calls a listener's onChange when its
 * file's last-modified time differs from the stored one. addListener stores the time at
 * registration, or 0 when getFile returns null, so only later changes are reported, and a file
 * that appears later counts as changed.
 */
package com.velsanor.omp.tool.files;

import java.io.File;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 后台定时器每秒检查一次已注册的文件，修改时间发生变化时通知监听器
 */
public class FileTaskFactory {

	// Each listener with the last-modified time seen last (0 while its file is not found).
	private static final Map<FileTaskListener, Long> listeners = new ConcurrentHashMap<>();

	static {
		new Timer("FileTaskFactory", true).schedule(new TimerTask() {
			@Override
			public void run() {

				for (Map.Entry<FileTaskListener, Long> entry : listeners.entrySet()) {
					File file = entry.getKey().getFile();
					if (file == null)
						continue;

					long modified = file.lastModified();
					if (modified != entry.getValue()) {
						// The new time is stored before onChange, so the next tick does not report
						// the same change again.
						entry.setValue(modified);
						entry.getKey().onChange(file);
					}
				}

			}
		}, 1000, 1000);
	}

	/**
	 * 注册监听器，从注册时的修改时间开始监控文件
	 */
	public static void addListener(FileTaskListener listener) {
		File file = listener.getFile();
		listeners.put(listener, (file == null) ? 0L : file.lastModified());
	}

}
