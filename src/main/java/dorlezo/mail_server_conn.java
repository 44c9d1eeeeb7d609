/*
 * Checks one mail account's INBOX and records the result in the local SQLite accounts table
 * through main_class. server_conn first loads the language bundle from the system table and sets
 * JavaMail properties for the given protocol. It then connects and reads the newest message's
 * sender and subject. Next it compares the unread count with the stored total_mail to decide
 * whether to show a traymsg2 popup, and writes the counts back. On a MessagingException it shows a
 * localized dialog that can postpone the account's next check, and it clears the stored password
 * when the error text mentions authentication.
 */
package dorlezo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.mail.Address;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class mail_server_conn {

	/**
	 * main_class keeps only its latest connection, so every baglantiAc here is matched by a
	 * baglantiKapat on the same instance.
	 */
	main_class  main_class = new main_class();
	public int stop;
	public ResourceBundle bundle;
	
	/**
	 * Reads def_lang from the system table, where the last row read wins, and loads the matching
	 * dorlezo.langs.lang_ bundle used by the error dialog.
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
	
	public void server_conn(String acc_name,String server,String acc_pass,String port,String conn_type, String SSL) throws Exception  {
		try {
			lang_load();
			// System.getProperties is the JVM-wide property set, so these settings stay in place
			// for later calls for other accounts.
			Properties props = System.getProperties();
			// conn_type is both the store protocol and part of each key, e.g. imaps gives
			// mail.imaps.ssl.enable.
			props.setProperty("mail."+conn_type+".ssl.enable",SSL);
			props.setProperty("mail."+conn_type+".ssl.checkserveridentity", "true");
			props.setProperty("mail."+conn_type+".ssl.socketFactory.fallback", "false");
			props.setProperty("sun.security.ssl.allowUnsafeRenegotiation", "false");
			if(port!=null) props.put("mail."+conn_type+".port", port);			
	 
			// getDefaultInstance shares one Session across all calls in the JVM.
			Session session = Session.getDefaultInstance(props, null);		
		
			Store store = session.getStore(conn_type);
			store.connect(server, acc_name, acc_pass);
			
			Folder inbox = store.getFolder("INBOX");
			inbox.open(Folder.READ_ONLY);
	 
			Message messages[] = inbox.getMessages();

			// i indexes the newest message; for an empty inbox it is -1, and the length checks
			// below keep it from being used.
			int i=messages.length-1;
	
		    Address[] froms = messages.length == 0 ? null : messages[i].getFrom();
	        // Only the first From address is kept, read through InternetAddress.
	        String email = froms == null ? null : ((InternetAddress) froms[0]).getAddress();
			String new_sub;
			if(messages.length == 0 || messages[i].getSubject()==null) {
				 new_sub = "Konu Yok";
			}
			else {
				 // Single quotes in the subject become spaces before the subject is stored.
				 new_sub = messages[i].getSubject().replace("'", " ");
			}
			Date today = new Date();
			// Stored as minute-precision yyyy-MM-dd HH:mm text, the same format the postpone
			// branch writes.
			String new_date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(today);
			
			Statement st = main_class.baglantiAc();
			PreparedStatement select = st.getConnection().prepareStatement("SELECT * FROM  accounts where acc_name=?");
			select.setString(1, acc_name);
	 		ResultSet res =  select.executeQuery();
	 		res.next();
	 		// unread messages beyond the stored count are treated as new
	 		int fark = inbox.getUnreadMessageCount() - res.getInt("total_mail");
	 		int old_unseen = res.getInt("unseen_mail");
	 		int new_msg;
	 		// Negative differences are clamped, e.g. 7 unread against a stored 5 gives 2, while 3
	 		// against 5 gives 0.
	 		if (fark >0) {
	 			new_msg=fark;
	 		}
	 		else 
	 			new_msg=0;
	 		// Because new_msg is never negative, this holds exactly when new_msg is positive; the
	 		// popup then shows the running total, e.g. 4 old plus 2 new shows 6.
	 		if((old_unseen+new_msg)>old_unseen) {
	 			traymsg2 popup = new traymsg2();
	 	 		popup.show(acc_name, email, new_sub, (old_unseen+new_msg));
	 		}
		    
		    String sql="UPDATE accounts SET last_update=?, "
		    		+"last_mail_sub=?, "
		    		+"total_mail=? , "
		    		+"unseen_mail=? where acc_name=?";
		    System.out.println(sql);
		    PreparedStatement update = st.getConnection().prepareStatement(sql);
		    update.setString(1, new_date);
		    update.setString(2, new_sub);
		    // total_mail holds the current unread count, so the next check measures against it,
		    // while unseen_mail only ever grows here.
		    update.setString(3, String.valueOf(inbox.getUnreadMessageCount()));
		    update.setString(4, String.valueOf(old_unseen+new_msg));
		    update.setString(5, acc_name);
	 		update.executeUpdate();
	 		inbox.close(false);
	 		store.close();
	 		main_class.baglantiKapat();
		} catch (MessagingException e) {
			// lang_load runs first in the try, so the bundle is already loaded whenever a
			// MessagingException reaches this block.
			Statement st = main_class.baglantiAc();	
			 
			 String[] options = {bundle.getString("ok")};
				
				JLabel label = new JLabel(bundle.getString("login_error_msg"));
				JCheckBox no_quest_box = new JCheckBox(bundle.getString("no_quest"));

				JPanel panel = new JPanel();
				panel.add(label);
				panel.add(no_quest_box);
				
			// With a single custom option, OK returns 0 and closing the dialog returns -1, so
			// postponing needs both OK and the ticked box.
			int option = JOptionPane.showOptionDialog(null, panel, acc_name,
			                   JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.PLAIN_MESSAGE,
			                   null, options, options[0]);
			if(option==0 && no_quest_box.isSelected()) {
				// postpone the next check of this account by 30 minutes
				Calendar calendar = Calendar.getInstance();
				// A failure at 14:10 stores 14:40 as last_update.
				calendar.add(Calendar.MINUTE, 30);
				String new_date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime());
				PreparedStatement postpone = st.getConnection().prepareStatement("UPDATE accounts SET last_update=? where acc_name=?");
				postpone.setString(1, new_date);
				postpone.setString(2, acc_name);
				postpone.executeUpdate();
			}
			System.out.println("hatass"+e.getMessage() +"\n" );
			// This runs whether or not the box was ticked: any error text containing authent
			// empties the stored password for the account.
			if(e.getMessage().toLowerCase().contains("authent")) {
	 			String sql="UPDATE accounts SET acc_pass='' where acc_name=?";
	 			
	 			PreparedStatement clear = st.getConnection().prepareStatement(sql);
	 			clear.setString(1, acc_name);
	 			clear.executeUpdate();
	 			System.out.println("hatass"+e.getMessage() +"\n" + sql);
			}
			    main_class.baglantiKapat();
	    	 
		}
		
		
		
	}
}
