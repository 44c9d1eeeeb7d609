/*
 * Builds a fixed-size About window with absolute positions. Its title and description come from
 * the language bundle that mail_server_conn loads, while the name and version label is fixed text.
 * A failure while loading the bundle or a missing key is logged and leaves the window only partly
 * built.
 */
package dorlezo;

import java.awt.Font;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/* Help -> About: the program's name, version and what it does. */
public class about extends JFrame {

	public ResourceBundle bundle;

	public about() {
		try {
			mail_server_conn conn = new mail_server_conn();
			conn.lang_load();
			bundle = conn.bundle;
			setTitle(bundle.getString("about"));
			setResizable(false);
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			setBounds(100, 100, 300, 160);
			getContentPane().setLayout(null);

			JLabel name = new JLabel("dorlezo 1.0");
			name.setHorizontalAlignment(SwingConstants.CENTER);
			name.setFont(new Font("Serif", Font.PLAIN, 18));
			name.setBounds(20, 20, 250, 23);
			getContentPane().add(name);

			// The html wrapper lets the label wrap the bundle text over its 40-pixel-high box
			// instead of cutting it off on one line.
			JLabel text = new JLabel("<html><center>" + bundle.getString("about_text") + "</center></html>");
			text.setHorizontalAlignment(SwingConstants.CENTER);
			text.setBounds(20, 55, 250, 40);
			getContentPane().add(text);
			setLocationRelativeTo(null);
		} catch (Exception ex) {
			Logger.getLogger(about.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
}
