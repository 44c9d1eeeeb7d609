/*
 * Shows a form of account fields next to a list of saved account names, and keeps that list
 * matching the accounts table. Saving checks that the name and server are filled in, inserts one
 * row through a prepared statement, then reloads the list. Deleting removes rows by the selected
 * name and also reloads. Each step closes its connection with baglantiKapat before list_load opens
 * its own, so the two never overlap; errors are logged, not shown.
 */
package dorlezo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/* Account manager: adds mail accounts to the accounts table and deletes them. */
public class acc_add extends JFrame {

	/**
	 * One instance shared by every method here, used through a baglantiAc and baglantiKapat pair
	 * for each database operation.
	 */
	main_class main_class = new main_class();
	public ResourceBundle bundle;
	JTextField acc_name = new JTextField();
	JTextField acc_server = new JTextField();
	JTextField acc_port = new JTextField();
	JComboBox<String> acc_type = new JComboBox<>(new String[] { "imap", "pop3" });
	JCheckBox ssl = new JCheckBox();
	JPasswordField acc_pass = new JPasswordField();
	JTextField webmail = new JTextField();
	/**
	 * Value for the reflesh column: starts at 5 and is kept between 1 and 1440 in steps of 1.
	 */
	JSpinner reflesh = new JSpinner(new SpinnerNumberModel(5, 1, 1440, 1));
	/**
	 * list_load refills this model from the table, so the list shows the acc_name column in id
	 * order.
	 */
	DefaultListModel<String> accounts = new DefaultListModel<>();
	JList<String> list = new JList<>(accounts);

	public acc_add() {
		try {
			mail_server_conn conn = new mail_server_conn();
			conn.lang_load();
			bundle = conn.bundle;
			setTitle(bundle.getString("account_manager"));
			setResizable(false);
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			setBounds(100, 100, 450, 320);
			getContentPane().setLayout(null);

			// keys and fields are paired by index, and each key names the bundle label for the
			// component at the same position; row i sits at y = 14 + i*28, so the eighth row is at
			// 210 and the save button at 244 goes below it.
			String[] keys = { "acc_name", "acc_server", "acc_port", "acc_type", "ssl", "acc_pass", "webmail", "reflesh" };
			JComponent[] fields = { acc_name, acc_server, acc_port, acc_type, ssl, acc_pass, webmail, reflesh };
			for (int i = 0; i < keys.length; i++) {
				JLabel label = new JLabel(bundle.getString(keys[i]));
				label.setBounds(14, 14 + i * 28, 90, 22);
				fields[i].setBounds(104, 14 + i * 28, 130, 22);
				getContentPane().add(label);
				getContentPane().add(fields[i]);
			}
			JButton save = new JButton(bundle.getString("save"));
			save.setBounds(104, 244, 130, 25);
			save.addActionListener(e -> save());
			getContentPane().add(save);

			JScrollPane scroll = new JScrollPane(list);
			scroll.setBounds(250, 14, 180, 222);
			getContentPane().add(scroll);
			JButton delete = new JButton(bundle.getString("delete"));
			delete.setBounds(250, 244, 180, 25);
			delete.addActionListener(e -> delete());
			getContentPane().add(delete);
			setLocationRelativeTo(null);
			// Loaded only after the components are placed; an SQL failure here is caught by the
			// same handler as the layout errors.
			list_load();
		} catch (Exception ex) {
			Logger.getLogger(acc_add.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	public void list_load() throws Exception {
		// Cleared first so that reloading after a save or delete does not add the names a second
		// time.
		accounts.clear();
		Statement st = main_class.baglantiAc();
		ResultSet res = st.executeQuery("SELECT acc_name FROM accounts ORDER BY id");
		while (res.next())
			accounts.addElement(res.getString("acc_name"));
		main_class.baglantiKapat();
	}

	public void save() {
		// Only name and server are required; an empty port, password or webmail is stored as an
		// empty string.
		if (acc_name.getText().trim().isEmpty() || acc_server.getText().trim().isEmpty()) {
			JOptionPane.showMessageDialog(this, bundle.getString("acc_empty"));
			return;
		}
		try {
			Statement st = main_class.baglantiAc();
			// a last_update long past, so that the next round of load_mail() checks the new account
			PreparedStatement insert = st.getConnection().prepareStatement("INSERT INTO accounts (acc_name, acc_pass, acc_type, "
					+ "acc_port, acc_server, ssl, webmail, reflesh, last_update, total_mail, unseen_mail) "
					+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, '2000-01-01 00:00', 0, 0)");
			insert.setString(1, acc_name.getText().trim());
			// The password is stored as typed, with no trimming, unlike the other text fields.
			insert.setString(2, new String(acc_pass.getPassword()));
			insert.setString(3, (String) acc_type.getSelectedItem());
			insert.setString(4, acc_port.getText().trim());
			insert.setString(5, acc_server.getText().trim());
			// The checkbox state is stored as the text true or false.
			insert.setString(6, String.valueOf(ssl.isSelected()));
			insert.setString(7, webmail.getText().trim());
			// A SpinnerNumberModel built from int arguments holds Integer values, so this cast
			// matches what getValue returns.
			insert.setInt(8, (Integer) reflesh.getValue());
			insert.executeUpdate();
			// Closed before list_load, which opens a connection of its own.
			main_class.baglantiKapat();
			list_load();
		} catch (Exception ex) {
			Logger.getLogger(acc_add.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	public void delete() {
		try {
			Statement st = main_class.baglantiAc();
			// Rows are matched by name, so every account with the selected name goes; with nothing
			// selected the parameter is null, and acc_name=NULL matches no row in SQL.
			PreparedStatement delete = st.getConnection().prepareStatement("DELETE FROM accounts WHERE acc_name=?");
			delete.setString(1, list.getSelectedValue());
			delete.executeUpdate();
			main_class.baglantiKapat();
			list_load();
		} catch (Exception ex) {
			Logger.getLogger(acc_add.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
}
