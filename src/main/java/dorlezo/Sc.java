/*
 * Reads the current user's Startup folder from the registry's Shell Folders key and saves a
 * shortcut there that points at the location this class was loaded from, with the -hide argument
 * and the current working directory; any failure, such as a missing registry value, is only
 * logged.
 */
package dorlezo;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.WinReg;

import mslinks.ShellLink;

/* Writes the start-up shortcut <Startup>\allino.lnk that main_win3 looks for: a link to this program that starts it hidden. */
public class Sc {

	public void createDesktopShortcut() {
		try {
			String startupFolder = Advapi32Util.registryGetStringValue(
					WinReg.HKEY_CURRENT_USER,
					"Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders",
					"Startup");
			// The code-source location is a URL, and going through toURI and File turns it into a
			// plain path, which is a jar file or, when run from a build, the classes directory.
			String target = new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
			ShellLink.createLink(target)
					.setCMDArgs("-hide")
					.setRelativePath(target)
					.setWorkingDir(System.getProperty("user.dir"))
					.saveTo(startupFolder + "\\allino.lnk");
		} catch (Exception ex) {
			Logger.getLogger(Sc.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
}
