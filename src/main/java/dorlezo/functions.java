/*
 * Writes a Windows Internet shortcut file named dorlezo.url onto the current user's desktop,
 * pointing at the location this code was loaded from, and separately offers starting_run, which
 * passes the work on to the sc field.
 */
package dorlezo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class functions {
	Sc sc = new  Sc();
	
	public void createInternetShortcut() throws IOException {
        // The code source location is a URL string, such as a file: URL of the jar or class
        // directory, and becomes the shortcut's URL= line.
        String target = getClass().getProtectionDomain().getCodeSource().getLocation().toString();
        String name   = "dorlezo";
        // The path is built with backslash separators, so a home of C:\Users\x gives
        // C:\Users\x\Desktop\dorlezo.url.
        String where  = System.getProperty("user.home")+"\\"+"Desktop\\";
        String icon = "";
        String icon_index ="";
        File file     = new File(where + name + ".url");
		System.out.print(where + name + ".url");
        // FileWriter replaces any existing file of the same name.
        BufferedWriter output = new BufferedWriter(new FileWriter(file));
        output.write("[InternetShortcut]\n");
        output.write("URL=" + target + "\n");
        if (icon != null)       output.write(icon + "\n");
        if (icon_index != null) output.write("IconIndex=" + icon_index + "\n");
        output.close();
    }
	
	public void starting_run() {
		sc.createDesktopShortcut();
	}
}
