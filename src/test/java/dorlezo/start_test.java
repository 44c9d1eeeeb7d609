/*
 * Checks the main window's start-up state and its menus against the shared test window. It covers
 * the skin and Turkish texts, a language switch stored in the system table, the About window and
 * the start-up shortcut toggle. It also covers a second start handing over to the running window,
 * the tray icon, the ad pane and its link, the exit menu and the internet shortcut. Menus are
 * reached by position (0 accounts, 1 actions, 2 help, 3 exit), so reordering them breaks these
 * tests.
 */
package dorlezo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import mslinks.ShellLink;

class start_test {

	main_win3 window;
	JMenuBar menus;

	@BeforeEach
	void start() throws Exception {
		window = ui.window();
		menus = window.getJMenuBar();
	}

	String menu_texts() {
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < 4; i++) texts.append(menus.getMenu(i).getText()).append('|');
		return texts.toString();
	}

	@Test
	void starts_skinned_in_turkish_with_add_account_button() throws Exception {
		ui.sql("DELETE FROM accounts");
		ui.on_edt(window::load);
		assertTrue(UIManager.getLookAndFeel().getName().contains("Office Blue 2007"));
		assertEquals("Hesaplar|Eylemler|Yardım|ÇIKIŞ|", menu_texts());
		assertEquals(1, ui.all(window.getContentPane(), JLabel.class, l -> "Kayıtlı hesap yok.".equals(l.getText())).size());
		ui.click(ui.all(window.getContentPane(), JButton.class, b -> "Hesap Ekle".equals(b.getText())).get(0));
		Frame manager = ui.frame(acc_add.class);
		ui.on_edt(manager::dispose);
	}

	void choose_language(String name) throws Exception {
		// The language submenu is the first item of menu 1; each entry is cast to JRadioButton,
		// and the one whose caption equals name is clicked.
		for (Component item : ((JMenu) menus.getMenu(1).getItem(0)).getMenuComponents())
			if (name.equals(((JRadioButton) item).getText())) ui.click(item);
	}

	@Test
	void language_change_is_stored_and_retranslates() throws Exception {
		// The finally block switches back to Turkish, because other tests share this window and
		// match Turkish captions.
		try {
			choose_language("English");
			assertEquals("en", ui.sql("SELECT def_lang FROM system"));
			assertEquals("Accounts|Actions|Help|EXIT|", menu_texts());
		} finally {
			choose_language("Türkçe");
		}
		assertEquals("Hesaplar|Eylemler|Yardım|ÇIKIŞ|", menu_texts());
	}

	@Test
	void about_window_shows_name_version_and_text() throws Exception {
		ui.on_edt(() -> menus.getMenu(2).getItem(0).doClick());
		Frame about = ui.frame(about.class);
		assertEquals("Hakkında", about.getTitle());
		assertFalse(ui.all(about, JLabel.class, l -> "dorlezo 1.0".equals(l.getText())).isEmpty());
		assertFalse(ui.all(about, JLabel.class, l -> String.valueOf(l.getText()).contains("yeni e-postayı haber verir")).isEmpty());
		ui.on_edt(about::dispose);
	}

	@Test
	void run_at_startup_creates_and_deletes_the_shortcut() throws Exception {
		JCheckBoxMenuItem item = (JCheckBoxMenuItem) menus.getMenu(1).getItem(1);
		// The expected link is under a folder named Startup relative to the working directory,
		// which is the Startup value Sc is expected to read here.
		File link = new File("Startup\\allino.lnk");
		assertFalse(link.exists() || item.isSelected());
		ui.on_edt(item::doClick);
		assertTrue(link.exists() && item.isSelected());
		ShellLink read = new ShellLink(link);
		assertEquals("-hide", read.getCMDArgs());
		// Sc sets the relative path to the location this code was loaded from, which in a test run
		// is a classes directory rather than a jar.
		assertTrue(read.getRelativePath().endsWith("classes"), read.getRelativePath());
		ui.on_edt(item::doClick);
		assertFalse(link.exists() || item.isSelected());
	}

	@Test
	void second_start_shows_the_running_window_and_quits() throws Exception {
		// Hidden first so the test can see the second process bring the running window back.
		ui.on_edt(() -> window.setVisible(false));
		// The second JVM gets the same class path and the ad server as its proxy; it is expected
		// to end with status 1 after handing over to this one.
		Process second = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Dhttp.proxyHost=127.0.0.1", "-Dhttp.proxyPort=" + ui.adv_port, "dorlezo.main_win3").inheritIO().start();
		assertTrue(second.waitFor(90, TimeUnit.SECONDS));
		assertEquals(1, second.exitValue());
		ui.wait_for(window::isVisible);
		// After the hand-over, the show table holds no show value, whether the row is gone or its
		// column is null.
		assertEquals(null, ui.sql("SELECT show FROM show"));
	}

	@Test
	void tray_icon_click_shows_the_window() throws Exception {
		ui.on_edt(() -> window.setVisible(false));
		assertTrue(SystemTray.isSupported(), "no system tray on this desktop");
		TrayIcon icon = SystemTray.getSystemTray().getTrayIcons()[0];
		ui.on_edt(() -> {
			// Each tray listener is called directly with a one-click event, so no real mouse
			// action on the tray is needed.
			for (MouseListener l : icon.getMouseListeners()) l.mouseClicked(new MouseEvent(window, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
		});
		assertTrue(window.isVisible());
	}

	@Test
	void ad_pane_shows_the_page_and_opens_its_link() throws Exception {
		JEditorPane pane = ui.all(window.getContentPane(), JEditorPane.class, p -> true).get(0);
		// The pane fetches its page through the proxy set in ui.window, so its text contains
		// dorlezo once the page has loaded.
		ui.wait_for(() -> pane.getText().contains("dorlezo"));
		URL link = new URL("http://127.0.0.1:" + ui.adv_port + "/");
		ui.on_edt(() -> pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, link)));
		ui.wait_for(() -> ui.browsed().contains(link.toString()));
	}

	@Test
	void exit_menu_quits() throws Exception {
		// Every permission except exit is allowed, so System.exit from the exit menu turns into a
		// SecurityException that carries the status, and the test JVM keeps running.
		SecurityManager refuse_exit = new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		};
		System.setSecurityManager(refuse_exit);
		try {
			// The exception can arrive wrapped by the event-thread future, so only its message,
			// which includes the cause's text, is checked for the status.
			Exception quit = assertThrows(Exception.class, () -> ui.click(menus.getMenu(3)));
			assertTrue(quit.getMessage().contains("exit 0"), quit.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
	}

	@Test
	void internet_shortcut_is_written_to_the_desktop_folder() throws Exception {
		String home = System.getProperty("user.home");
		Path dir = Files.createTempDirectory("home");
		// user.home is swapped for a temporary directory while the shortcut is written, and
		// restored in finally so later tests see the real home.
		System.setProperty("user.home", dir.toString());
		try {
			new functions().createInternetShortcut();
		} finally {
			System.setProperty("user.home", home);
		}
		// The content must begin with the section header, then a file: URL on the next line,
		// separated by a bare newline.
		assertTrue(Files.readString(Path.of(dir + "\\Desktop\\dorlezo.url")).startsWith("[InternetShortcut]\nURL=file:"));
	}
}
