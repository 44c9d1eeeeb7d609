/*
 * Stand-in for jna-platform's Advapi32Util, whose registry calls need Windows (used by
 * main_win3 and Sc for the Startup folder). The registry is the plain text file
 * stubs/registry.txt, read relative to the working directory, one "ROOT\key\value=data" a line.
 * A value that is not there throws, as the real call does.
 */
package com.sun.jna.platform.win32;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public abstract class Advapi32Util {

	public static String registryGetStringValue(WinReg.HKEY root, String key, String value) {
		String name = root + "\\" + key + "\\" + value + "=";
		try {
			for (String line : Files.readAllLines(Paths.get("stubs", "registry.txt"))) {
				if (line.startsWith(name)) return line.substring(name.length());
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		throw new IllegalStateException("The system cannot find the file specified: " + name);
	}
}
