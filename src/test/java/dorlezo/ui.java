/*
 * Starts the program once per test JVM and hands the same main window to every test class.
 * window() picks a free port, starts the ad server on it, points the HTTP proxy there, calls main
 * with -hide, waits for the frame and stops its timer. on_edt and later run steps on the Swing
 * event thread, and wait_for polls until a value appears. sql runs one statement on a fresh
 * connection and returns the first column of the first row.
 */
package dorlezo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/* Test helper: the one main window of the test JVM (started as main() starts it), the EDT, dialogs and the database. */
class ui {

	/**
	 * Set once under the class lock and never reset, so later test classes reuse the running
	 * program.
	 */
	static main_win3 window;
	static int adv_port;

	interface step {
		void run() throws Exception;
	}

	static synchronized main_win3 window() throws Exception {
		if (window == null) {
			// Binding to port 0 lets the system choose a free port; the socket is closed again so
			// the ad server can bind to that number.
			try (ServerSocket socket = new ServerSocket(0)) {
				adv_port = socket.getLocalPort();
			}
			// Loaded by name because adv_server is in the default package, which a class in a
			// named package cannot import.
			Class.forName("adv_server").getMethod("main", String[].class).invoke(null, (Object) new String[] { "" + adv_port });
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "" + adv_port);
			main_win3.main(new String[] { "-hide" });
			// main builds the window itself, so the frame is found by scanning all frames for a
			// main_win3.
			window = wait_for(() -> { for (Frame f : Frame.getFrames()) if (f instanceof main_win3) return (main_win3) f; return null; });
			on_edt(() -> window.timer2.stop()); // the tests run the timer's rounds themselves
		}
		return window;
	}

	static void on_edt(step s) throws Exception {
		// Waits up to 60 seconds and rethrows anything the step threw, wrapped in an
		// ExecutionException.
		later(s).get(60, TimeUnit.SECONDS);
	}

	/**
	 * Returns at once, which a test needs when the step opens a modal dialog, because the step
	 * finishes only once that dialog is closed.
	 */
	static CompletableFuture<Void> later(step s) {
		CompletableFuture<Void> done = new CompletableFuture<>();
		SwingUtilities.invokeLater(() -> {
			try {
				s.run();
				done.complete(null);
			} catch (Throwable e) {
				done.completeExceptionally(e);
			}
		});
		return done;
	}

	interface probe<T> {
		T get() throws Exception;
	}

	static <T> T wait_for(probe<T> p) throws Exception {
		for (int i = 0; i < 150; i++) {
			T value = p.get();
			// A Boolean probe counts as done only when true, any other probe when non-null; 150
			// tries 100 ms apart make the 15 seconds in the message.
			if (value != null && !Boolean.FALSE.equals(value)) return value;
			Thread.sleep(100);
		}
		throw new AssertionError("waited 15 s in vain");
	}

	static <T extends Frame> T frame(Class<T> type) throws Exception {
		return wait_for(() -> { for (Frame f : Frame.getFrames()) if (type.isInstance(f) && f.isShowing()) return type.cast(f); return null; });
	}

	static JDialog dialog() throws Exception {
		// With two dialogs showing, the one returned depends on the order getWindows gives.
		return wait_for(() -> { for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing()) return (JDialog) w; return null; });
	}

	/**
	 * Walks the tree depth first and keeps matches in that order, so get(0) is the first match in
	 * component order; a matching container is still searched inside.
	 */
	static <T extends Component> List<T> all(Container root, Class<T> type, Predicate<T> which) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && which.test(type.cast(c))) found.add(type.cast(c));
			if (c instanceof Container) found.addAll(all((Container) c, type, which));
		}
		return found;
	}

	static void click(Component c) throws Exception {
		// Dispatches a single left-button click with no press or release, so only listeners that
		// react to MOUSE_CLICKED respond.
		on_edt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
	}

	static String sql(String sql, Object... values) throws Exception {
		main_class db = new main_class();
		// The Statement from baglantiAc is used only for its connection, and the values are bound
		// in order as parameters 1, 2 and so on.
		PreparedStatement ps = db.baglantiAc().getConnection().prepareStatement(sql);
		for (int i = 0; i < values.length; i++) ps.setObject(i + 1, values[i]);
		String first = null;
		// execute returns true only when there is a result set, so an update leaves first null.
		if (ps.execute()) {
			ResultSet res = ps.getResultSet();
			if (res.next()) first = res.getString(1);
		}
		db.baglantiKapat();
		return first;
	}

	static String browsed() throws Exception {
		// Resolved against the working directory; a missing file reads as the empty string.
		Path file = Paths.get("browsed.txt");
		return Files.exists(file) ? Files.readString(file) : "";
	}
}
