package dorlezo;

import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.WinReg;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.pushingpixels.substance.api.skin.SubstanceOfficeBlue2007LookAndFeel;

public class main_win3 extends JFrame {

    main_class main_class = new main_class();
    mail_server_conn mail_server_conn = new mail_server_conn();
    functions functions = new functions();
    public javax.swing.Timer timer;
    public javax.swing.Timer timer2;
    public javax.swing.Timer timer3;
    public int array_size;
    public String[] acc_pass;
    public ResourceBundle bundle;
    public int total_acc = 0;
    public int control = 0;
    public int progress = 0;

    public main_win3() {
        try {
            initComponents();
            lang_load();
            menu_lang_load();
            trayIcon();
            browser();
            load();
            array_size_cre();
            createDialog();
            seticon();
            starting_run();
            rundetec();
            form_show();
            last_id_load();
            jProgressBar1.setMinimum(0);
            jProgressBar1.setMaximum(3);
            jProgressBar1.setValue(progress);


        } catch (Exception ex) {
            Logger.getLogger(main_win3.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void lang_load() throws Exception {

        jMenu6.removeAll();
        String lang = "";
        boolean status = false;
        Statement st = main_class.baglantiAc();
        ResultSet resa = st.executeQuery("SELECT def_lang FROM  system");
        while (resa.next()) {
            lang = resa.getString("def_lang");
        }

        ResultSet langs = st.executeQuery("SELECT * FROM langs");
        while (langs.next()) {
            if (langs.getString("lang_code").equals(lang)) {
                status = true;
            } else {
                status = false;
            }
            final String lang_code = langs.getString("lang_code");
            JRadioButton lang_button = new JRadioButton(langs.getString("lang"), status);
            lang_button.addMouseListener(new MouseAdapter() {

                @Override
                public void mouseClicked(MouseEvent evt) {
                    try {
                        lang_buttonClicked(evt);
                    } catch (IOException ex) {
                        Logger.getLogger(main_win3.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (SQLException ex) {
                        Logger.getLogger(main_win3.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (Exception ex) {
                        Logger.getLogger(main_win3.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }

                private void lang_buttonClicked(MouseEvent evt) throws IOException, SQLException, Exception {

                    String sql2 = "update system set def_lang='" + lang_code + "'";
                    Statement st2 = main_class.baglantiAc();
                    st2.executeUpdate(sql2);
                    jMenu6.repaint();
                    jMenu6.revalidate();
                    jMenuBar1.repaint();
                    jMenuBar1.revalidate();
                    lang_load();
                    menu_lang_load();
                    


                }
            });
            jMenu6.add(lang_button);
        }

        main_class.baglantiKapat();
        bundle = ResourceBundle.getBundle("dorlezo.langs.lang_" + lang);

    }

    private void array_size_cre() throws Exception {
        Statement st = main_class.baglantiAc();
        ResultSet resa = st.executeQuery("SELECT * FROM  accounts ORDER BY id");
        int last_id = 0;
        while (resa.next()) {
            last_id = resa.getInt("id");
        }
        array_size = last_id + 1;
        main_class.baglantiKapat();
        acc_pass = acc_pass == null ? new String[array_size] : Arrays.copyOf(acc_pass, array_size); // keeps the passwords entered but not stored
    }

    public void last_id_load() throws SQLException, Exception {
        Statement st = main_class.baglantiAc();
        ResultSet resa = st.executeQuery("SELECT * FROM  accounts ORDER BY id");
        int last_id = 0;
        while (resa.next()) {
            last_id = resa.getInt("id");

        }

        total_acc = last_id;

        main_class.baglantiKapat();
    }

    public void new_acc_detec() throws SQLException, Exception {
        Statement st = main_class.baglantiAc();
        ResultSet resa = st.executeQuery("SELECT * FROM  accounts ORDER BY id");
        int last_id = 0;
        while (resa.next()) {
            last_id = resa.getInt("id");

        }
        main_class.baglantiKapat();





        if (last_id != total_acc) {

            System.out.print("*" + last_id + " " + total_acc + "*");
            array_size_cre();
            last_id_load();

        }
    }

    public ActionListener timerAction = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent ae) {





            try {



                new_acc_detec();



                load();
                load_mail();


            } catch (SQLException ex) {
                JOptionPane.showMessageDialog(null, ex);
                Logger.getLogger(main_win3.class.getName()).log(Level.SEVERE, null, ex);

            } catch (Exception ex) {
                Logger.getLogger(main_win3.class.getName()).log(Level.SEVERE, null, ex);

            }


        }

        public void load_mail() throws SQLException, Exception {



            Date today = new Date();
            String new_date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(today);
            String sql = "SELECT * FROM accounts "
                    + "WHERE reflesh <= ((julianday('" + new_date + "')*86400 - (julianday("
                    + "last_update))*86400)/60) "
                    + "ORDER BY id ";

            Statement st = main_class.baglantiAc();

            ResultSet resa = st.executeQuery(sql);
            int cnt = 0;
            int last_id = 0;
            while (resa.next()) {
                cnt++;
                last_id = resa.getInt("id");
            }
            array_size = last_id + 1;



            ResultSet res = st.executeQuery(sql);

            String[][] data = new String[cnt][6];
            int i = 0;
            jProgressBar1.setMinimum(0);
            jProgressBar1.setMaximum(array_size);
            jProgressBar1.setStringPainted(true);
            while (res.next()) {
                jProgressBar1.setValue(i + 1);
                int sql_id = res.getInt("id");
                String sql_acc_pass = res.getString("acc_pass");
                String sql_acc_type = res.getString("acc_type");
                String sql_acc_post = res.getString("acc_port");
                String sql_acc_server = res.getString("acc_server");
                String sql_acc_name = res.getString("acc_name");
                String sql_ssl = res.getString("ssl");

                if (!"".equals(sql_acc_pass)) {
                    acc_pass[sql_id] = sql_acc_pass;
                } else {
                    if (acc_pass[sql_id] != null) {
                        acc_pass[sql_id] = acc_pass[sql_id];
                    } else {
                        Toolkit.getDefaultToolkit().beep();

                        String[] options = new String[]{bundle.getString("ok"), bundle.getString("cancel")};
                        JLabel label = new JLabel(bundle.getString("login_password"));
                        JPasswordField pf = new JPasswordField(15);
                        final JCheckBox remember_box = new JCheckBox(bundle.getString("remember_password"));


                        JPanel panel = new JPanel();
                        panel.add(label);
                        panel.add(pf);
                        panel.add(remember_box);

                        int option = JOptionPane.showOptionDialog(null, panel, sql_acc_name,
                                JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE,
                                null, options, options[0]);

                        if (option == 0) // pressing OK button
                        {
                            final char[] password = pf.getPassword();
                            acc_pass[sql_id] = new String(password);



                            if (remember_box.isSelected()) { // PASSWORD REMEMBER STATUS
                                remember_pass(sql_acc_name, acc_pass[sql_id], st);

                            }

                        }
                    }

                }



                data[i][0] = sql_acc_name;//ACC_NAME
                data[i][1] = sql_acc_server;//ACC_SRV
                data[i][2] = acc_pass[sql_id];//ACC_PASS
                data[i][3] = sql_acc_post;//ACC_PORT
                data[i][4] = sql_acc_type;//ACC_TYPE
                data[i][5] = sql_ssl;//ACC_SSL
                i++;
            }

            main_class.baglantiKapat();
            for (int ii = 0; ii < data.length; ii++) {
                mail_server_conn.server_conn(data[ii][0], data[ii][1], data[ii][2], data[ii][3], data[ii][4], data[ii][5]);
                load();
            }
        }

        private void remember_pass(String sql_acc_name, String sql_acc_pass, Statement st) {
            try {
                PreparedStatement ps = st.getConnection().prepareStatement(
                        "update accounts set acc_pass=? WHERE acc_name=?");
                ps.setString(1, sql_acc_pass);
                ps.setString(2, sql_acc_name);
                ps.executeUpdate();
            } catch (Exception ex) {

                Logger.getLogger(main_win3.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
    };

    public void createDialog() {

        timer2 = new Timer(2000, timerAction);
        if (!timer2.isRunning()) {
            timer2.start();
        }
    }

    public void load() {
        try {
            Statement st = main_class.baglantiAc();
            ResultSet res = st.executeQuery("SELECT * FROM  accounts");
            JPanel panel = new JPanel();//main panel
            final int icpy = 120;
            final int icpar = 6;
            panel.setBackground(Color.WHITE);
            panel.setPreferredSize(new Dimension(225, ((icpy + icpar) * total_acc)));
            panel.setAutoscrolls(true);
            int i = 0;

            while (res.next()) {
                i++;


                final String sql_acc_name = res.getString("acc_name");
                final String sql_last_update = res.getString("last_update");
                final String sql_last_mail_date = res.getString("last_mail_date");
                final String sql_last_mail_sub = res.getString("last_mail_sub");
                final String sql_webmail = res.getString("webmail");
                final int sql_total_mail = res.getInt("total_mail");
                final int sql_unseen_mail = res.getInt("unseen_mail");


                JPanel panel_1 = new JPanel();

                panel_1.setPreferredSize(new Dimension(225, (icpy)));

                JLabel acc_name = new JLabel(sql_acc_name);//account name

                acc_name.setHorizontalAlignment(SwingConstants.CENTER);

                JLabel last_update = new JLabel(sql_last_update);//account last_update
                JLabel last_mail_sub = new JLabel(sql_last_mail_sub);//account last_mail_sub
                JLabel total_mail = new JLabel(Integer.toString(sql_total_mail));//account total_mail
                JLabel unseen_mail = new JLabel((Integer.toString(sql_unseen_mail)));
                JLabel unseen_mail2 = new JLabel((Integer.toString(sql_unseen_mail)));
                //set bounds
                acc_name.setBounds(25, 0, 180, 18);
                acc_name.setFont(new Font("Serif", Font.PLAIN, 14));
                JLabel last_cont = new JLabel(bundle.getString("last_check"));//account last contact label
                last_cont.setBounds(14, 25, 76, 16);
                last_update.setBounds(110, 25, 100, 16);
                JLabel last_recv = new JLabel(bundle.getString("last_received"));//last received
                last_recv.setBounds(14, 57, 76, 16);
                last_mail_sub.setBounds(110, 57, 100, 16);
                total_mail.setBounds(110, 73, 76, 16);
                JLabel unseen = new JLabel(bundle.getString("inbox"));//inbox label
                unseen.setBounds(14, 41, 76, 16);
                unseen_mail.setBounds(110, 41, 76, 16);
                unseen_mail2.setBounds(110, 93, 76, 16);
                unseen_mail2.setForeground(Color.black);
                unseen_mail2.setFont(new Font("Serif", Font.PLAIN, 18));
                panel_1.setLayout(null);



                JLabel lblToplam = new JLabel(bundle.getString("total"));
                lblToplam.setBounds(14, 73, 46, 16);
                panel_1.add(lblToplam);

                //add to panel
                panel_1.add(acc_name);
                panel_1.add(last_update);
                panel_1.add(last_cont);
                panel_1.add(last_mail_sub);
                panel_1.add(total_mail);
                panel_1.add(last_recv);
                panel_1.add(unseen);
                panel_1.add(unseen_mail);

                panel_1.invalidate();
                panel_1.validate();
                panel_1.repaint();
                panel.add(panel_1);
                panel.validate();
                panel.repaint();

                //open in browser
                JButton button = new JButton(bundle.getString("unseen") + " ( " + sql_unseen_mail + " )");
                button.setBounds(50, 90, 130, 23);
                button.addMouseListener(new MouseAdapter() {

                    @Override
                    public void mouseClicked(MouseEvent evt) {
                        try {
                            mail_boxClicked(evt);
                            unseen_flush(sql_acc_name);
                        } catch (IOException ex) {
                            Logger.getLogger(main_win3.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (URISyntaxException ex) {
                            Logger.getLogger(main_win3.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (SQLException ex) {
                            Logger.getLogger(main_win3.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (Exception ex) {
                            Logger.getLogger(main_win3.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }

                    private void mail_boxClicked(MouseEvent evt) throws IOException, URISyntaxException, SQLException {

                        Desktop.getDesktop().browse(new URL(sql_webmail).toURI());
                    }
                });
                panel_1.add(button);
            }

            if (i == 0) {

                JButton button = new JButton(bundle.getString("add_acc"));
                button.setBounds(50, 90, 130, 23);
                button.addMouseListener(new MouseAdapter() {

                    @Override
                    public void mouseClicked(MouseEvent evt) {
                        acc_add acc = new acc_add();
                        acc.setVisible(true);


                    }
                });

                JLabel lblEmpty = new JLabel(bundle.getString("free_db"));
                panel.add(lblEmpty);
                panel.add(button);
            }

            scrollPane.setViewportView(panel);
            main_class.baglantiKapat();
        } catch (Exception ex) {
            Logger.getLogger(main_win3.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @SuppressWarnings("unchecked")
// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        scrollPane = new JScrollPane();
        jScrollPane1 = new JScrollPane();
        jEditorPane1 = new JEditorPane();
        jProgressBar1 = new JProgressBar();
        jMenuBar1 = new JMenuBar();
        jMenu2 = new JMenu();
        jMenuItem1 = new JMenuItem();
        jMenu3 = new JMenu();
        jMenu6 = new JMenu();
        startrunchc = new JCheckBoxMenuItem();
        jMenu5 = new JMenu();
        jMenuItem2 = new JMenuItem();
        jMenu4 = new JMenu();

        setTitle("dorlezo");
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        scrollPane.setBackground(new Color(255, 255, 255));
        scrollPane.setAutoscrolls(true);

        jEditorPane1.setAutoscrolls(false);
        jEditorPane1.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jEditorPane1.setFocusable(false);
        jEditorPane1.setMargin(new Insets(0, 0, 0, 0));
        jEditorPane1.setMinimumSize(new Dimension(230, 90));
        jEditorPane1.setPreferredSize(new Dimension(230, 90));
        jScrollPane1.setViewportView(jEditorPane1);

        jMenu2.setText("Hesaplar");
        jMenu2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenu2ActionPerformed(evt);
            }
        });

        jMenuItem1.setText("Hesap Yönetim");
        jMenuItem1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jMenu2.add(jMenuItem1);

        jMenuBar1.add(jMenu2);

        jMenu3.setText("Eylemler");

        jMenu6.setText("Dil Değiştir");
        jMenu3.add(jMenu6);

        startrunchc.setSelected(true);
        startrunchc.setText("Açılışta Çalışma");
        startrunchc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                startrunchcActionPerformed(evt);
            }
        });
        jMenu3.add(startrunchc);

        jMenuBar1.add(jMenu3);

        jMenu5.setText("Yardım");
        jMenu5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenu5ActionPerformed(evt);
            }
        });

        jMenuItem2.setText("Hakkında");
        jMenuItem2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem2ActionPerformed(evt);
            }
        });
        jMenu5.add(jMenuItem2);

        jMenuBar1.add(jMenu5);

        jMenu4.setText("ÇIKIŞ");
        jMenu4.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jMenu4MouseClicked(evt);
            }
        });
        jMenuBar1.add(jMenu4);

        setJMenuBar(jMenuBar1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 252, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 252, Short.MAX_VALUE)
                    .addComponent(jProgressBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(15, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 394, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jProgressBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pack();
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    private void formWindowOpened(WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
    }//GEN-LAST:event_formWindowOpened

    private void formWindowClosed(WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
    }//GEN-LAST:event_formWindowClosed

    private void jMenu4MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jMenu4MouseClicked
        System.exit(0);
    }//GEN-LAST:event_jMenu4MouseClicked

    private void jMenu5ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenu5ActionPerformed
        new main_win3().setVisible(false);
    }//GEN-LAST:event_jMenu5ActionPerformed

    private void jMenu2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenu2ActionPerformed
    }//GEN-LAST:event_jMenu2ActionPerformed

    private void jMenuItem1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem1ActionPerformed
        acc_add acc = new acc_add();
        acc.setVisible(true);
    }//GEN-LAST:event_jMenuItem1ActionPerformed

    private void jMenuItem2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem2ActionPerformed
        about about = new about();
        about.setVisible(true);
    }//GEN-LAST:event_jMenuItem2ActionPerformed

    private void startrunchcActionPerformed(ActionEvent evt) {//GEN-FIRST:event_startrunchcActionPerformed
        try {
            String startupFolder = Advapi32Util.registryGetStringValue(
                    WinReg.HKEY_CURRENT_USER,
                    "Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders",
                    "Startup");

            String startupLink = startupFolder + "\\allino.lnk";
            File f = new File(startupLink);
            if (f.exists()) {
                f.delete();

            } else {

                functions.starting_run();
            }
            starting_run();
        } catch (IOException ex) {
            Logger.getLogger(main_win3.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_startrunchcActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {

        JFrame.setDefaultLookAndFeelDecorated(true);
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                try {
                    UIManager.setLookAndFeel(new SubstanceOfficeBlue2007LookAndFeel());
                    if (args.length > 0) {

                        if ("-hide".equals(args[0])) {
                            new main_win3().setVisible(false);
                        } else {
                            new main_win3().setVisible(true);
                        }
                    } else {

                        new main_win3().setVisible(true);
                    }

                } catch (UnsupportedLookAndFeelException ex) {
                    Logger.getLogger(main_win3.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });
    }

    private void seticon() {

        setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("imgs/cache2.png")));

    }

    private void trayIcon() {
        //Check the SystemTray is supported
        if (!SystemTray.isSupported()) {
            System.out.println("SystemTray is not supported");
            return;
        }
        final SystemTray tray = SystemTray.getSystemTray();

        Image image = Toolkit.getDefaultToolkit().getImage(getClass().getResource("imgs/cache.png"));
        TrayIcon trayIcon = new TrayIcon(image);
        try {
            tray.add(trayIcon);
        } catch (AWTException e2) {
            e2.printStackTrace();
        }
        trayIcon.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                try {
                    trayIconClicked(evt);
                } catch (IOException ex) {
                    Logger.getLogger(main_win3.class.getName()).log(Level.SEVERE, null, ex);
                } catch (URISyntaxException ex) {
                    Logger.getLogger(main_win3.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

            private void trayIconClicked(MouseEvent evt) throws IOException, URISyntaxException {

                setVisible(true);
            }
        });
    }

    private void browser() {

        try {
            jEditorPane1.setPage("http://adv.mailapp.example/adv.php?ver=1.0");
            jEditorPane1.setEditable(false);

            jEditorPane1.addHyperlinkListener(new HyperlinkListener() {

                public void hyperlinkUpdate(HyperlinkEvent e) {
                    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                        if (Desktop.isDesktopSupported()) {
                            try {
                                Desktop.getDesktop().browse(e.getURL().toURI());
                            } catch (IOException ex) {
                                Logger.getLogger(main_win3.class.getName()).log(Level.SEVERE, null, ex);
                            } catch (URISyntaxException ex) {
                                Logger.getLogger(main_win3.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                    }
                }
            });
        } catch (IOException ex) {
            Logger.getLogger(main_win3.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void menu_lang_load() {
        jMenu2.setText(bundle.getString("accounts"));
        jMenu3.setText(bundle.getString("actions"));
        jMenu5.setText(bundle.getString("help"));
        jMenu4.setText(bundle.getString("exit"));
        jMenu6.setText(bundle.getString("lang_change"));
        jMenuItem1.setText(bundle.getString("account_manager"));
        jMenuItem2.setText(bundle.getString("about"));
        startrunchc.setText(bundle.getString("run_at_startup"));
        
    }

    public void unseen_flush(String sql_acc_name) throws Exception {
        Statement st = main_class.baglantiAc();
        PreparedStatement ps = st.getConnection().prepareStatement(
                "update accounts set unseen_mail='0' WHERE acc_name=?");
        ps.setString(1, sql_acc_name);
        ps.executeUpdate();
        load();
        main_class.baglantiKapat();
    }

    private void starting_run() throws IOException {

        // Startup folder path from the registry
        String startupFolder = Advapi32Util.registryGetStringValue(
                WinReg.HKEY_CURRENT_USER,
                "Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders",
                "Startup");

        String startupLink = startupFolder + "\\allino.lnk";
        File f = new File(startupLink);
        if (f.exists()) {

            startrunchc.setSelected(true);
        } else {
            startrunchc.setSelected(false);
        }

    }
    private static File f;
    private static FileChannel channel;
    private static FileLock lock;
    public String status;

    public void rundetec() throws AWTException, Exception {
        try {
            f = new File("RingOnRequest.lock");

            channel = new RandomAccessFile(f, "rw").getChannel();
            // An exclusive lock on the file is obtained.
            lock = channel.tryLock();
            if (lock == null) {
                // Another instance holds the lock: ask it to show itself and quit
                Statement st = main_class.baglantiAc();
                String sql = "INSERT INTO show (show) VALUES ('1')";
                st.executeUpdate(sql);
                System.out.print("zatennn");
                main_class.baglantiKapat();
                System.exit(1);
                channel.close();
            }
            return;
        } catch (IOException e) {
            throw new RuntimeException("Could not start process.", e);
        }
    }

    // Polls the show table and brings the window up when another instance asked for it
    private void form_show() {
        final main_class main_class = new main_class(); // this timer's own connection, apart from the window's
        TimerTask gorev = new TimerTask() {

            public void run() {
                try {
                    status = null;

                    Statement st = main_class.baglantiAc();

                    ResultSet resa = st.executeQuery("SELECT show FROM show");
                    while (resa.next()) {

                        status = resa.getString("show");

                    }
                    if (status != null) {
                        try {
                            String sql = "DELETE FROM show";
                            st.executeUpdate(sql);
                            main_class.baglantiKapat();
                            EventQueue.invokeLater(() -> setVisible(true));
                        } catch (Exception ex) {
                            System.out.print(ex);
                        }
                    }
                    main_class.baglantiKapat();
                } catch (Exception ex) {
                    System.out.print(ex);
                }
            }
        };


        java.util.Timer saat = new java.util.Timer();
        saat.schedule(gorev, 0, 500);
    }
// <editor-fold defaultstate="collapsed" desc="Variables declaration - do not modify//GEN-BEGIN:variables
    private JEditorPane jEditorPane1;
    private JMenu jMenu2;
    private JMenu jMenu3;
    private JMenu jMenu4;
    private JMenu jMenu5;
    private JMenu jMenu6;
    private JMenuBar jMenuBar1;
    private JMenuItem jMenuItem1;
    private JMenuItem jMenuItem2;
    private JProgressBar jProgressBar1;
    private JScrollPane jScrollPane1;
    private JScrollPane scrollPane;
    private JCheckBoxMenuItem startrunchc;
    // End of variables declaration//GEN-END:variables
// </editor-fold>
}
