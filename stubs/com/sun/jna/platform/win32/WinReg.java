/*
 * Stand-in for jna-platform's WinReg (Windows registry roots), used with Advapi32Util.
 */
package com.sun.jna.platform.win32;

public interface WinReg {

	class HKEY {
		private final String name;

		HKEY(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	HKEY HKEY_CURRENT_USER = new HKEY("HKEY_CURRENT_USER");
}
