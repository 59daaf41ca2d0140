package com.velsanor.omp.tool.files;

import java.io.File;

/**
 * 被监控的文件及其变化时的处理
 */
public interface FileTaskListener {

	/**
	 * 被监控的文件，找不到时返回null
	 */
	File getFile();

	/**
	 * 文件的修改时间发生变化时调用
	 */
	void onChange(File file);

}
