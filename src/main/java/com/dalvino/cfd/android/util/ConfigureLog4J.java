package com.dalvino.cfd.android.util;

import java.io.File;

import org.apache.log4j.Level;

import de.mindpipe.android.logging.log4j.LogConfigurator;

/**
 * Sets up log4j (behind slf4j) with a LogCat appender and a rolling log file. The file lies in
 * java.io.tmpdir, which Android points at the app's cache directory.
 */
public final class ConfigureLog4J {

	private static final String LOG_FILE_NAME = "cfdapp.log";

	private ConfigureLog4J() {
	}

	/**
	 * Each call replaces the previous configuration. An unknown level name gives DEBUG.
	 *
	 * @return the absolute path of the log file
	 */
	public static String configure(String level) {
		final String fileName = new File(System.getProperty("java.io.tmpdir"), LOG_FILE_NAME).getAbsolutePath();

		final LogConfigurator logConfigurator = new LogConfigurator();
		logConfigurator.setFileName(fileName);
		logConfigurator.setRootLevel(Level.toLevel(level, Level.DEBUG));
		logConfigurator.configure();

		return fileName;
	}
}
