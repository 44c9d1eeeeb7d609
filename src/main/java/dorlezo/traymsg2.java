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
	public void lang_load() throws Exception{
		String lang = "";
		Statement st = main_class.baglantiAc();
 		ResultSet resa =  st.executeQuery("SELECT def_lang FROM  system");
 		while(resa.next()) 
 			lang = resa.getString("def_lang");
 		main_class.baglantiKapat();
 		bundle = ResourceBundle.getBundle("dorlezo.langs.lang_"+lang);
	}
	
	public void main(String acc_name,String getFrom, String last_sub, int unseen) {
		windowClosing();
		EventQueue.invokeLater( new Runnable() {
			@Override
			public void run() {
				try {
					lang_load();
					sound();
					UIManager.setLookAndFeel(new SubstanceOfficeBlue2007LookAndFeel());
					frame = new JFrame(acc_name);
					frame.setResizable(false);
					frame.setBounds(100, 100, 300, 200);
					frame.getContentPane().setLayout(null);
					
					JLabel lblNewLabel_1 = new JLabel(unseen+" "+bundle.getString("new_mail_rec"));
					lblNewLabel_1.setHorizontalAlignment(SwingConstants.CENTER);
					lblNewLabel_1.setBounds(20, 20, 250, 18);
					frame.getContentPane().add(lblNewLabel_1);
					
					JLabel lblMailmailcom = new JLabel(getFrom);
					 lblMailmailcom.setHorizontalAlignment(SwingConstants.CENTER);
				        Font font1 = new Font("Serif", Font.PLAIN, 18);
					lblMailmailcom.setBounds(20, 60, 250, 23);
						lblMailmailcom.setFont(font1);
					frame.getContentPane().add(lblMailmailcom);
					
					JLabel lblNewLabel = new JLabel(last_sub);
					lblNewLabel.setHorizontalAlignment(SwingConstants.CENTER);
					lblNewLabel.setBounds(20, 100, 250, 18);
					frame.getContentPane().add(lblNewLabel);
					
					 // place the popup in the bottom-right corner of the default screen
					   GraphicsEnvironment ge = GraphicsEnvironment
					     .getLocalGraphicsEnvironment();
					   GraphicsDevice defaultScreen = ge.getDefaultScreenDevice();
					   Rectangle rect = defaultScreen.getDefaultConfiguration()
					     .getBounds();
					   int x = (int) rect.getMaxX() - frame.getWidth();
					   int y = (int) rect.getMaxY() - frame.getHeight()-40;
					   frame.setLocation(x, y);
					   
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
	    boolean alreadyDisposed = false;
	    public void actionPerformed(ActionEvent e) 
	    {
	      if (frame != null && frame.isDisplayable()) 
	      {
	        alreadyDisposed = true;
	        frame.dispose();
	      }
	    }
	  };
	  timer = new Timer(10000, task);
	  timer.setRepeats(false);
	  timer.start();
	}
	
	public void sound() throws IOException {		
		String gongFile = "snd/msg.au";			
		InputStream in = getClass().getResourceAsStream(gongFile);
		final AudioStream audioStream = new AudioStream(in);
		AudioPlayer.player.start(audioStream);
	}
	
}
