/*
 * A Swing main window for viewing and editing the bytes of a file. The constructor builds a menu
 * bar, a scroll pane around one Edit component, a top row with the file name and current mode, and
 * a bottom row of position, binary, hex and ASCII labels. Each menu listener hands off to a method
 * that works on the shared Edit instance `eingabe` and the shared file chooser, then refreshes the
 * view. `showLabels` only fills the bottom row; nothing in this class calls it.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

	public class HexEditor extends JFrame {
	
	   private JMenuBar mb = new JMenuBar();
	   private JMenu fileMenu = new JMenu("Datei");
	   private JMenu editMenu = new JMenu("Bearbeiten");
	   private JMenu viewMenu = new JMenu("Ansicht");
	   private JMenu infoMenu = new JMenu("Info");
	   


	   /**
	    * Static, so every HexEditor shares this one chooser. It starts in the working directory
	    * and keeps the last used folder across the open, save and compare dialogs.
	    */
	   private static JFileChooser dateiauswahldialog =
	               new JFileChooser(System.getProperty("user.dir"));
		
	   /**
	    * Built during field initialisation with the frame passed in, before the constructor body
	    * runs. It is the scroll pane's view and the target of most menu actions.
	    */
	   private Edit eingabe = new Edit(this);
	   private JScrollPane scrollPane = new JScrollPane(eingabe);
	   private JPanel infoPane = new JPanel();
	   private JLabel binLabel = new JLabel("        ");
	   private JLabel hexLabel = new JLabel("        ");
	   private JLabel ascLabel = new JLabel(" ");
	   private JLabel posLabel = new JLabel(" ");
	   private JLabel posTitle = new JLabel("Byte Nr.:"); 
	   private JLabel binTitle = new JLabel("Binär:"); 
	   private JLabel hexTitle = new JLabel("Hexadezimal:"); 
	   private JLabel ascTitle = new JLabel("ASCII-Code:");
	   private JPanel titelPane = new JPanel();
	   private JLabel dateiname = new JLabel("");
	   private JLabel modus = new JLabel("Überschreibmodus");
	   /**
	    * The item's text names the mode a click switches to. It therefore starts as the opposite
	    * of the `modus` label, and `changeUeberschreiben` keeps the two in step.
	    */
	   private JMenuItem modeAction = new JMenuItem("Einfügemodus wählen");
	   
	   public HexEditor( String title ) {
	      super( title );
	      
	      // Closing the window ends the whole JVM, just like the "Beenden" item.
	      addWindowListener( new WindowAdapter() {
	          public void windowClosing(WindowEvent evt) {
	             System.exit(0);
	          }
	      });
	 
	      int frameWidth = 800;
	      int frameHeight = 500;
	      setSize(frameWidth, frameHeight);
	      Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	      // This centres the initial 800x500 size, e.g. on a 1920x1080 screen x = (1920-800)/2 =
	      // 560 and y = (1080-500)/2 = 290. The later `pack` keeps this top-left corner but can
	      // change the size.
	      int x = (d.width - getSize().width) / 2;
	      int y = (d.height - getSize().height) / 2;
	      setLocation (x, y);
	      Container cp = getContentPane();
	      cp.setLayout(new BorderLayout());
	      
	      setJMenuBar(mb);
	      mb.add(fileMenu);
	      mb.add(editMenu);
	      mb.add(viewMenu);
	      mb.add( infoMenu );
	      
	      JMenuItem newAction = new JMenuItem("Neu");
	      JMenuItem openAction = new JMenuItem("Öffnen");
	      JMenuItem saveAction = new JMenuItem("Speichern");
	      JMenuItem saveAsAction = new JMenuItem("Speichern unter");
	      JMenuItem exitAction = new JMenuItem("Beenden");
	      JMenuItem searchAction = new JMenuItem("Suchen");
	      JMenuItem compareAction = new JMenuItem("Dateivergleich");
	      JMenuItem binAction = new JMenuItem("Binärdarstellung");
	      JMenuItem hexAction = new JMenuItem("Hexadezimaldarstellung");
	      JMenuItem ascAction = new JMenuItem("ASCII-Darstellung");
	      JMenuItem infoAction = new JMenuItem("Info");
	      
	      fileMenu.add( newAction );
	      fileMenu.add( openAction );
	      fileMenu.add( saveAction );
	      fileMenu.addSeparator();
	      fileMenu.add( exitAction );
	      editMenu.add( searchAction );
	      editMenu.add( compareAction );
	      editMenu.addSeparator();
	      editMenu.add( modeAction );
	      viewMenu.add( binAction );
	      viewMenu.add( hexAction );
	      viewMenu.add( ascAction );
	      infoMenu.add( infoAction );
	      
		  // Gives the editor a fresh Datei and shows a placeholder name. Setting the same view
		  // again and calling `pack` fits the window to the editor's new preferred size.
		  newAction.addActionListener( new ActionListener() {
			     public void actionPerformed(ActionEvent evt) {
			    	eingabe.setDatei( new Datei() );
			    	dateiname.setText("unbenannt.txt");
			    	scrollPane.getViewport().setView( eingabe );
			    	pack();
			    	repaint();
			        
			     }
			  });
		  

		  openAction.addActionListener( new ActionListener() {
		     public void actionPerformed(ActionEvent evt) {
		    	 openFile();
		     }
		  });
		  
		  saveAction.addActionListener( new ActionListener() {
			     public void actionPerformed(ActionEvent evt) {
			    	 saveFile();
			     }
			  });
		  
		  exitAction.addActionListener( new ActionListener() {
		     public void actionPerformed(ActionEvent evt) {
		    	System.exit(0);
		     }
		  });

		  searchAction.addActionListener( new ActionListener() {
			     public void actionPerformed(ActionEvent evt) {
			    	 suchen();
			     }
			  });
		  
		  compareAction.addActionListener( new ActionListener() {
			     public void actionPerformed(ActionEvent evt) {
			    	 vergleiche();
			     }
			  });

		  modeAction.addActionListener( new ActionListener() {
			     public void actionPerformed(ActionEvent evt) {
			    	 changeUeberschreiben();
			     }
			  });
		 
		  // The three view items pass 1, 2 and 3 for binary, hex and ASCII. The view is set again
		  // afterwards so the viewport revalidates with the changed component.
		  binAction.addActionListener( new ActionListener() {
			     public void actionPerformed(ActionEvent evt) {
			    	eingabe.setMode(1);
			    	scrollPane.getViewport().setView( eingabe );
			        
			     }
			  });
		  
		  hexAction.addActionListener( new ActionListener() {
			     public void actionPerformed(ActionEvent evt) {
			    	eingabe.setMode(2);
			    	scrollPane.getViewport().setView( eingabe );
			     }
			  });	

		  ascAction.addActionListener( new ActionListener() {
			     public void actionPerformed(ActionEvent evt) {
			    	eingabe.setMode(3);
			    	scrollPane.getViewport().setView( eingabe );
			    }
			  });
		
		  infoAction.addActionListener( new ActionListener() {
			     public void actionPerformed(ActionEvent evt) {
			    	JOptionPane.showMessageDialog( null, "Autor: M. Beispiel  Version: April 2013", 
      					                             "Information", JOptionPane.INFORMATION_MESSAGE);
			        
			  }
		  });

		  scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS );
		  // With the title and info rows, this preferred size sets the height that `pack`
		  // computes.
		  scrollPane.setPreferredSize(new Dimension(800,450));
		  scrollPane.setBorder( BorderFactory.createEtchedBorder());
		  
		  cp.add( scrollPane , BorderLayout.CENTER );
		  
		  // Each pair is a title, a 3-pixel gap and its value, with 30 pixels before the next
		  // pair.
		  infoPane.setLayout(new BoxLayout( infoPane, BoxLayout.LINE_AXIS ));		  
		  infoPane.setBorder(BorderFactory.createEmptyBorder( 0, 5, 3, 5 ));
		  infoPane.add(posTitle);
		  infoPane.add(Box.createRigidArea(new Dimension(3,0)));
		  infoPane.add(posLabel);
		  infoPane.add(Box.createRigidArea(new Dimension(30,0)));
		  infoPane.add(binTitle);
		  infoPane.add(Box.createRigidArea(new Dimension(3,0)));
		  infoPane.add(binLabel);
		  infoPane.add(Box.createRigidArea(new Dimension(30,0)));
		  infoPane.add(hexTitle);
		  infoPane.add(Box.createRigidArea(new Dimension(3,0)));		  
		  infoPane.add(hexLabel);
		  infoPane.add(Box.createRigidArea(new Dimension(30,0)));
		  infoPane.add(ascTitle);
		  infoPane.add(Box.createRigidArea(new Dimension(3,0)));		  
		  infoPane.add(ascLabel);
		  cp.add( infoPane , BorderLayout.PAGE_END);
		  
		  titelPane.setLayout(new BoxLayout( titelPane, BoxLayout.LINE_AXIS ));
		  titelPane.setBorder( BorderFactory.createEmptyBorder( 3, 5, 0, 5 ));
		  titelPane.add( dateiname );
		  // The glue takes up the free width, which keeps the file name on the left and pushes the
		  // mode label to the right edge.
		  titelPane.add(Box.createHorizontalGlue());
		  titelPane.add( modus );
		  
		  cp.add( titelPane , BorderLayout.PAGE_START);
		  
		  setResizable( true );
		  // The window becomes visible at 800x500 first and is then packed to its preferred size.
		  setVisible( true );  
		  pack();
		  
		  // Puts keyboard focus on the editor so typing reaches it without a click first.
		  eingabe.requestFocus();
	}

	  /**
	   * Only overwrites the four bottom labels. `pos` becomes its decimal text, e.g. 42 gives
	   * "42".
	   */
	  public void showLabels( String bin, String hex, String asc, int pos ){
		  binLabel.setText( bin );
		  hexLabel.setText( hex );
		  ascLabel.setText( asc );
		  posLabel.setText( "" + pos );
	  }
	  
	  public void openFile()
	  {
		  int ergebnis = dateiauswahldialog.showOpenDialog( this );
		  // Cancel or an error in the dialog leaves the current file and view untouched.
		  if( ergebnis != JFileChooser.APPROVE_OPTION )
			  return;
	  
		  Datei file = new Datei( dateiauswahldialog.getSelectedFile());
		  // An unreadable file keeps the current one open, since only a read file gets a path.
		  if( file.getPathName().equals("") ){
			  JOptionPane.showMessageDialog( this, "Fehler beim Öffnen. Die Datei konnte nicht gelesen werden." );
			  return;
		  }
		  eingabe.setDatei( file );
		  dateiname.setText( file.getFileName() );
		  scrollPane.getViewport().setView( eingabe );
		  repaint();
	  }
		
	public void saveFile(){  
		  Datei file =  eingabe.getDatei();
		  // When the editor holds no Datei, the call does nothing at all, not even open a dialog.
		  if (file != null)
		  {
			  // Preselecting the current path means confirming the dialog unchanged writes back to
			  // the same file.
			  dateiauswahldialog.setSelectedFile( new File( file.getPathName()));
			  int ergebnis = dateiauswahldialog.showSaveDialog( this  );
			  if( ergebnis != JFileChooser.APPROVE_OPTION )
				  return;
		  
			  // The saved file's name is shown afterwards, so a changed target shows in the title
			  // row. A failed write keeps the old name and is reported.
			  if( !file.saveFile(  dateiauswahldialog.getSelectedFile() ) )
				  JOptionPane.showMessageDialog( this, "Fehler beim Speichern. Die Datei konnte nicht geschrieben werden." );
			  dateiname.setText( file.getFileName() );
			  repaint();
		  }
	}
	
	// 1 = Überschreibmodus, 0 = Einfügemodus
	public void changeUeberschreiben(){
			  // Any value other than 1 counts as insert mode, so it always switches to 1.
			  if( eingabe.getUeberschreiben() == 1 ){
				  eingabe.setUeberschreiben( 0 );
				  modeAction.setText( "Überschreibemodus wählen");
				  modus.setText("Einfügemodus");
			    }
			  else{
				  eingabe.setUeberschreiben( 1 );
				  modeAction.setText( "Einfügemodus wählen");
				  modus.setText("Überschreibemodus");
					      
			  }
	}
	
	public void suchen(){
		// A null result means the dialog was cancelled, and nothing happens.
		String s = JOptionPane.showInputDialog( "Geben Sie bitte die gesuchten Bytes ein." );
		   if( s != null ){
			   // The return value encodes the outcome: -1 for an error, 0 for no match, and a
			   // positive count of matches, e.g. 3 shows "…3 mal gefunden." A value below -1 would
			   // show no message, since each check is a separate `if`.
			   int erg = eingabe.search( s );
			   if( erg == -1 )
				   JOptionPane.showMessageDialog( this, 
					 "Fehler bei der Suche. Es muss eine Datei geöffnet sein und es können immer nur ganze Bytes gesucht werden." );
			   if( erg == 0 )
				   JOptionPane.showMessageDialog( this, 
						 "Gesuchte Bytes wurden nicht gefunden." ); 
			   if( erg > 0 )
				   JOptionPane.showMessageDialog( this, 
						 "Gesuchte Bytes wurden " + erg + " mal gefunden.");   
		   }
	}
  
	public void vergleiche() {
		int ergebnis = dateiauswahldialog.showOpenDialog( this );
		  if( ergebnis != JFileChooser.APPROVE_OPTION )
			  return;
		  
		  // The chosen file is passed as a plain File and is not opened as a Datei here. The
		  // result uses the same -1 / 0 / count scheme as search, with the count read as differing
		  // bytes.
		  int erg = eingabe.compare(dateiauswahldialog.getSelectedFile());
		   // The editor is redrawn before any modal message, so the comparison's effect on the
		   // view is painted first.
		   repaint();
		   if( erg == -1 )
			   JOptionPane.showMessageDialog( this, "Fehler beim Vergleich. Es muss eine Datei geöffnet sein." );
		   if( erg == 0 )
			   JOptionPane.showMessageDialog( this, "Keine Unterschiede gefunden." );
		   if( erg > 0 )
			   JOptionPane.showMessageDialog( this, "" + erg + " Bytes unterscheiden sich." );
	}		
		
  
	public static void main(String[] args)  {  
	    // The constructor itself shows the window; `main` only creates it.
	    new HexEditor("HexEditor");
	 
	 }  
}
