/*
 * Runs the main window's timer rounds against local GreenMail IMAP, POP3 and SMTP servers, with
 * accounts inserted straight into the table. Each test starts from an empty accounts table.
 * round() runs the timer's action on the event thread and returns a future, so a test can answer
 * the modal dialogs a round opens before waiting for it to end. The checks read back the last
 * subject, the counts, last_update and the stored password, as well as popups and labels in the
 * main window.
 */
package dorlezo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.mail.Session;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

class mail_check_test {

	/**
	 * ServerSetupTest.ALL starts every protocol on the library's test ports, the standard ports
	 * plus 3000, which is why the accounts use 3143 for IMAP, 3110 for POP3 and 3995 for POP3 over
	 * SSL.
	 */
	static GreenMail mail = new GreenMail(ServerSetupTest.ALL);
	main_win3 window;

	@BeforeAll
	static void servers() {
		Session.getDefaultInstance(System.getProperties(), null); // as the program makes it; GreenMail would make it first on taking a mail
		mail.start();
		mail.setUser("ali@localhost", "ali", "sifre1");
		mail.setUser("veli@localhost", "veli", "sifre2");
		mail.setUser("bos@localhost", "bos", "sifre3");
	}

	@AfterAll
	static void stop() {
		mail.stop();
	}

	@BeforeEach
	void empty() throws Exception {
		window = ui.window();
		ui.sql("DELETE FROM accounts");
	}

	static void account(int id, String name, String pass, String type, int port, String ssl) throws Exception {
		ui.sql("INSERT INTO accounts (id, acc_name, acc_pass, acc_type, acc_port, acc_server, ssl, last_update, webmail, total_mail, unseen_mail, reflesh) "
				+ "VALUES (?, ?, ?, ?, ?, '127.0.0.1', ?, '2000-01-01 00:00', ?, 0, 0, 5)", id, name, pass, type, "" + port, ssl,
				"http://127.0.0.1:" + ui.adv_port + "/" + name);
	}

	static void send(String to, String subject) {
		GreenMailUtil.sendTextEmail(to, "gonderen@example.org", subject, "merhaba", ServerSetupTest.SMTP);
	}

	CompletableFuture<Void> round() {
		// The timer was stopped in ui.window, so its listener is called directly with a null
		// event.
		return ui.later(() -> window.timerAction.actionPerformed(null));
	}

	static String row(String name) throws Exception {
		// A null column makes the whole concatenation null, so this returns null both for a
		// missing account and for one whose last subject was never written.
		return ui.sql("SELECT last_mail_sub || '|' || total_mail || '|' || unseen_mail FROM accounts WHERE acc_name=?", name);
	}

	// no connection of ours to the IMAP (3143) or POP3S (3995) server is still open, by the kernel's table (Linux)
	static boolean connections_closed() throws Exception {
		// State 01 in these tables is ESTABLISHED, and the port is matched in the second address
		// field, the remote one, so only live connections to those servers count.
		for (String file : new String[] { "/proc/net/tcp", "/proc/net/tcp6" })
			for (String line : Files.readAllLines(Paths.get(file)))
				if (line.matches("\\s*\\d+: \\S+ \\S+:(0C47|0F9B) 01 .*")) return false;
		return true;
	}

	static Frame popup(String name, String text) throws Exception {
		// Waits for a showing frame titled with the account name that holds a label with exactly
		// this text, so an older popup with a different count does not match.
		return ui.wait_for(() -> {
			for (Frame f : Frame.getFrames())
				if (name.equals(f.getTitle()) && f.isShowing() && !ui.all(f, JLabel.class, l -> text.equals(l.getText())).isEmpty()) return f;
			return null;
		});
	}

	@Test
	void round_checks_imap_pop3_ssl_and_empty_inboxes_and_tells_of_new_mail() throws Exception {
		// One plain IMAP account, one POP3 account over SSL and one IMAP account whose inbox stays
		// empty.
		account(1, "ali", "sifre1", "imap", 3143, "false");
		account(2, "veli", "sifre2", "pop3", 3995, "true");
		account(3, "bos", "sifre3", "imap", 3143, "false");
		send("ali@localhost", "Ilk");
		send("ali@localhost", "Ikinci");
		send("veli@localhost", "Veliye");
		round().get(60, TimeUnit.SECONDS);
		// The last subject is that of the newest message, and both messages count as unseen.
		assertEquals("Ikinci|2|2", row("ali"));
		assertEquals("Veliye|1|1", row("veli"));
		// An empty inbox stores Konu Yok with zero counts and still gets its last_update set to
		// today.
		assertEquals("Konu Yok|0|0", row("bos"));
		assertTrue(connections_closed());
		assertTrue(ui.sql("SELECT last_update FROM accounts WHERE acc_name='bos'").startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
		Frame popup = popup("ali", "2 yeni e-posta");
		assertFalse(ui.all(popup, JLabel.class, l -> "gonderen@example.org".equals(l.getText())).isEmpty());
		assertFalse(ui.all(window.getContentPane(), JButton.class, b -> "Okunmamış ( 1 )".equals(b.getText())).isEmpty());
		assertFalse(ui.all(window.getContentPane(), JLabel.class, l -> "Veliye".equals(l.getText())).isEmpty());

		send("ali@localhost", "Ucuncu");
		round().get(60, TimeUnit.SECONDS);
		// ali's reflesh is 5, and the first round has just set its last_update, so this round
		// leaves its row as it was.
		assertEquals("Ikinci|2|2", row("ali"), "checked again before its minutes passed");
		// Moving last_update back makes the next round check ali again.
		ui.sql("UPDATE accounts SET last_update='2000-01-01 00:00' WHERE acc_name='ali'");
		round().get(60, TimeUnit.SECONDS);
		assertEquals("Ucuncu|3|3", row("ali"));
		popup("ali", "3 yeni e-posta");
	}

	@Test
	void password_prompt_remembers_the_password_and_the_round_goes_on() throws Exception {
		// An empty stored password makes the round ask for one in a dialog titled with the account
		// name.
		account(10, "ali", "", "imap", 3143, "false");
		account(11, "bos", "sifre3", "imap", 3143, "false");
		CompletableFuture<Void> round = round();
		JDialog prompt = ui.dialog();
		assertEquals("ali", prompt.getTitle());
		ui.on_edt(() -> {
			ui.all(prompt, JPasswordField.class, p -> true).get(0).setText("sifre1");
			// The box is ticked, and the later check on acc_pass expects the entered password to
			// be written to the table.
			ui.all(prompt, JCheckBox.class, c -> true).get(0).setSelected(true);
			ui.all(prompt, JButton.class, b -> "Tamam".equals(b.getText())).get(0).doClick();
		});
		round.get(60, TimeUnit.SECONDS);
		assertEquals("sifre1", ui.sql("SELECT acc_pass FROM accounts WHERE acc_name='ali'"));
		// The account after the prompt is still checked in the same round.
		assertEquals("Konu Yok|0|0", row("bos"));
	}

	@Test
	void login_error_postpones_by_half_an_hour_clears_a_refused_password_and_refuses_a_certificate_of_another_server() throws Exception {
		// A wrong password on plain POP3 brings up an error dialog; with its box ticked, the
		// stored password is expected to be cleared.
		account(20, "veli", "yanlis", "pop3", 3110, "false");
		account(21, "ali", "sifre1", "imap", 3993, "true");
		ui.sql("UPDATE accounts SET acc_server='localhost' WHERE id=21"); // the server's certificate names 127.0.0.1 alone
		CompletableFuture<Void> round = round();
		JDialog error = ui.dialog();
		assertEquals("veli", error.getTitle());
		ui.on_edt(() -> {
			ui.all(error, JCheckBox.class, c -> true).get(0).setSelected(true);
			ui.all(error, JButton.class, b -> "Tamam".equals(b.getText())).get(0).doClick();
		});
		JDialog refused = ui.dialog();
		assertEquals("ali", refused.getTitle());
		ui.on_edt(() -> ui.all(refused, JButton.class, b -> "Tamam".equals(b.getText())).get(0).doClick());
		round.get(60, TimeUnit.SECONDS);
		assertNull(row("ali"));
		// Compared as text in the same yyyy-MM-dd HH:mm form: last_update must be at least 29
		// minutes ahead, which leaves a minute of slack around the half-hour delay.
		String later = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 29 * 60000));
		assertTrue(ui.sql("SELECT last_update FROM accounts WHERE acc_name='veli'").compareTo(later) >= 0);
		assertEquals("", ui.sql("SELECT acc_pass FROM accounts WHERE acc_name='veli'"));
	}

	@Test
	void webmail_button_opens_the_webmail_and_resets_the_unread_count() throws Exception {
		account(30, "ali", "sifre1", "imap", 3143, "false");
		// Set directly so that load draws a button with a count of 2 without running a round.
		ui.sql("UPDATE accounts SET unseen_mail=2 WHERE acc_name='ali'");
		ui.on_edt(window::load);
		ui.click(ui.all(window.getContentPane(), JButton.class, b -> "Okunmamış ( 2 )".equals(b.getText())).get(0));
		assertEquals("0", ui.sql("SELECT unseen_mail FROM accounts WHERE acc_name='ali'"));
		// Polled because the file read by ui.browsed may be written after the click returns.
		ui.wait_for(() -> ui.browsed().contains("http://127.0.0.1:" + ui.adv_port + "/ali"));
	}
}
