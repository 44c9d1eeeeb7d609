/*
 * Opens and closes connections to the SQLite file db/dorlezo.db, a path resolved from the working
 * directory.
 */
package dorlezo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

public class main_class {

	/**
	 * Only the most recent connection is kept, so each open must be closed before the next one.
	 */
	private Connection conn = null;
	private String url = "jdbc:sqlite:db/dorlezo.db";
	private String driver = "org.sqlite.JDBC";
	
	/* Veritabanı connection açmaya yarar*/
	public Statement baglantiAc() throws Exception {  
		// Loading the driver class makes it available to DriverManager for the jdbc:sqlite URL.
		Class.forName(driver).newInstance(); 
		conn = DriverManager.getConnection(url);
		Statement st = conn.createStatement();
		return st;
	}	

	public void baglantiKapat() throws Exception {
		conn.close();
	}
	
}
