/*
 * Drives the account manager, opened from the main window's first menu item, against the shared
 * test window and database. It checks that an empty form brings up a message and stores nothing.
 * It checks that a filled form stores each field as text with zero counts, and that the main
 * window lists the account after the two calls its timer makes. After a delete, it checks that the
 * no-accounts label appears again.
 */
package dorlezo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class acc_add_test {

	@Test
	void accounts_are_added_refused_when_empty_and_deleted() throws Exception {
		main_win3 window = ui.window();
		ui.sql("DELETE FROM accounts");
		ui.on_edt(() -> window.getJMenuBar().getMenu(0).getItem(0).doClick());
		acc_add manager = ui.frame(acc_add.class);
		// Buttons are found by their Turkish captions, so this test needs Turkish to be the
		// current language.
		JButton save = ui.all(manager.getContentPane(), JButton.class, b -> "Kaydet".equals(b.getText())).get(0);
		JButton delete = ui.all(manager.getContentPane(), JButton.class, b -> "Sil".equals(b.getText())).get(0);

		// Run through later rather than on_edt: the message dialog is modal, so doClick returns
		// only once the dialog is closed, and waiting here first would block the test.
		CompletableFuture<Void> refused = ui.later(save::doClick);
		JDialog message = ui.dialog();
		assertTrue(ui.all(message, JLabel.class, l -> "Hesap adı ve sunucu boş olamaz.".equals(l.getText())).size() == 1);
		ui.on_edt(() -> ui.all(message, JButton.class, b -> true).get(0).doClick());
		refused.get(10, TimeUnit.SECONDS);
		assertEquals("0", ui.sql("SELECT count(*) FROM accounts"));

		ui.on_edt(() -> {
			manager.acc_name.setText("ali");
			manager.acc_server.setText("127.0.0.1");
			manager.acc_port.setText("3995");
			manager.acc_type.setSelectedItem("pop3");
			manager.ssl.setSelected(true);
			manager.webmail.setText("http://127.0.0.1/");
			manager.reflesh.setValue(7);
			save.doClick();
		});
		// The empty first field is the password left blank, which is stored as an empty string
		// rather than null.
		assertEquals("|pop3|3995|127.0.0.1|true|http://127.0.0.1/|0|0|7", ui.sql("SELECT acc_pass || '|' || acc_type || '|' || acc_port || '|' || acc_server "
				+ "|| '|' || ssl || '|' || webmail || '|' || total_mail || '|' || unseen_mail || '|' || reflesh FROM accounts WHERE acc_name='ali'"));
		assertEquals("ali", manager.list.getModel().getElementAt(0));
		ui.on_edt(() -> { window.new_acc_detec(); window.load(); }); // what the main window's timer does first
		assertEquals(1, ui.all(window.getContentPane(), JLabel.class, l -> "ali".equals(l.getText())).size());

		ui.on_edt(() -> {
			manager.list.setSelectedIndex(0);
			delete.doClick();
		});
		assertEquals("0", ui.sql("SELECT count(*) FROM accounts"));
		ui.on_edt(() -> { window.new_acc_detec(); window.load(); });
		assertEquals(1, ui.all(window.getContentPane(), JLabel.class, l -> "Kayıtlı hesap yok.".equals(l.getText())).size());
		ui.on_edt(manager::dispose);
	}
}
