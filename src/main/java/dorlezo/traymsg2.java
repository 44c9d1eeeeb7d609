/*
 * Shows a small undecorated, always-on-top window in the bottom-right corner of the default screen
 * with the unread count, sender and subject, plays a sound, and disposes the window after ten
 * seconds. show starts the close timer first, then builds the frame later on the event dispatch
 * thread, loading the language bundle from the system table through main_class. The timer and the
 * frame are shared fields, so the timer's action disposes whatever frame holds when it fires.
 */
package dorlezo;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.pushingpixels.substance.api.skin.SubstanceOfficeBlue2007LookAndFeel;

import sun.audio.AudioPlayer;
import sun.audio.AudioStream;

public class traymsg2 {

	public ResourceBundle bundle;
	public Timer timer;
	public JFrame frame;
	main_class  main_class = new main_class();
	/**
	 * Same lookup as in mail_server_conn: the last def_lang row wins and selects the
	 * dorlezo.langs.lang_ bundle.
	 */
	public void lang_load() throws Exception{
		String lang = "";
		Statement st = main_class.baglantiAc();
 		ResultSet resa =  st.executeQuery("SELECT def_lang FROM  system");
 		while(resa.next()) 
 			lang = resa.getString("def_lang");
 		main_class.baglantiKapat();
 		bundle = ResourceBundle.getBundle("dorlezo.langs.lang_"+lang);
	}
	
	public void show(String acc_name,String from, String last_sub, int unseen) {
		// The ten-second countdown starts before the frame exists, so it includes the time spent
		// loading and building; if frame is still null when it fires, nothing is closed.
		windowClosing();
		// Swing components are built on the event dispatch thread, and the parameters are captured
		// by the anonymous Runnable.
		EventQueue.invokeLater( new Runnable() {
			@Override
			public void run() {
				try {
					lang_load();
					sound();
					// Set before the frame is created so the new components use it; it changes the
					// look and feel for the whole application.
					UIManager.setLookAndFeel(new SubstanceOfficeBlue2007LookAndFeel());
					frame = new JFrame(acc_name);
					frame.setResizable(false);
					frame.setBounds(100, 100, 300, 200);
					// A null layout means each label is placed by the absolute bounds below inside
					// the 300x200 frame.
					frame.getContentPane().setLayout(null);
					
					JLabel lblUnseen = new JLabel(unseen+" "+bundle.getString("new_mail_rec"));
					lblUnseen.setHorizontalAlignment(SwingConstants.CENTER);
					lblUnseen.setBounds(20, 20, 250, 18);
					frame.getContentPane().add(lblUnseen);
					
					JLabel lblFrom = new JLabel(from);
					 lblFrom.setHorizontalAlignment(SwingConstants.CENTER);
				        Font font1 = new Font("Serif", Font.PLAIN, 18);
					lblFrom.setBounds(20, 60, 250, 23);
						lblFrom.setFont(font1);
					frame.getContentPane().add(lblFrom);
					
					JLabel lblSubject = new JLabel(last_sub);
					lblSubject.setHorizontalAlignment(SwingConstants.CENTER);
					lblSubject.setBounds(20, 100, 250, 18);
					frame.getContentPane().add(lblSubject);
					
					 // place the popup in the bottom-right corner of the default screen
					   GraphicsEnvironment ge = GraphicsEnvironment
					     .getLocalGraphicsEnvironment();
					   GraphicsDevice defaultScreen = ge.getDefaultScreenDevice();
					   Rectangle rect = defaultScreen.getDefaultConfiguration()
					     .getBounds();
					   // On a 1920x1080 screen the top-left corner lands at 1620,840, which leaves
					   // a 40-pixel gap above the bottom edge.
					   int x = (int) rect.getMaxX() - frame.getWidth();
					   int y = (int) rect.getMaxY() - frame.getHeight()-40;
					   frame.setLocation(x, y);
					   
					   // setUndecorated must come before setVisible, because it throws once the
					   // frame is displayable.
					   frame.setUndecorated(true);
					   frame.setAlwaysOnTop(true);
					   frame.setType(Window.Type.UTILITY);
					   frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	public void windowClosing()
	{
	  ActionListener task = new ActionListener()
	  {
	    public void actionPerformed(ActionEvent e) 
	    {
	      // isDisplayable keeps an already disposed frame from being disposed again.
	      if (frame != null && frame.isDisplayable()) 
	      {
	        frame.dispose();
	      }
	    }
	  };
	  timer = new Timer(10000, task);
	  // With repeats off, the timer fires exactly once, after 10000 ms.
	  timer.setRepeats(false);
	  timer.start();
	}
	
	public void sound() throws IOException {		
		String gongFile = "snd/msg.au";			
		// The relative name resolves against the dorlezo package, giving dorlezo/snd/msg.au on the
		// classpath.
		InputStream in = getClass().getResourceAsStream(gongFile);
		final AudioStream audioStream = new AudioStream(in);
		// AudioPlayer plays on its own thread, so building the frame continues while the sound
		// plays.
		AudioPlayer.player.start(audioStream);
	}
	
}
