/*
 * Checks that a file missing at registration is reported once it is created: getFile returns null
 * until the file exists, and no change may arrive before that.
 */
package com.velsanor.omp.tool.files;

import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import com.velsanor.omp.tool.properties.PropertiesTest;

public class FileTaskFactoryTest {

	@Test
	public void fileThatAppearsLaterIsReported() throws Exception {
		File file = new File(Files.createTempDirectory("watch").toFile(), "late.properties");
		AtomicReference<File> changed = new AtomicReference<>();

		FileTaskFactory.addListener(new FileTaskListener() {
			@Override
			public File getFile() {
				return file.exists() ? file : null;
			}

			@Override
			public void onChange(File f) {
				changed.set(f);
			}
		});

		// Waits past one polling tick so a wrong report for the missing file would show here.
		Thread.sleep(1500);
		assertNull(changed.get());

		Files.writeString(file.toPath(), "key=value\n");
		PropertiesTest.await(() -> file.equals(changed.get()));
	}

}
