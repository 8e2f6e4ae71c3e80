/*
 * Edit is a Swing component that shows the loaded Datei as a grid of byte cells in binary, hex or
 * character form and edits it from the keyboard and mouse. paint recomputes cell metrics with
 * adjustTextMetrics, draws only the visible rows, marks the bytes flagged in the Datei's search
 * buffer in red, and passes the cursor byte to the parent HexEditor through showLabels. The key
 * and mouse listeners call movePos, moveToMousePos, delete and modifyByte, which change pos,
 * subpos or the Datei and then repaint. hoehe, breite and proZeile are set only in
 * adjustTextMetrics, so mouse and page moves use the values from the last paint or
 * getPreferredSize.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.JComponent;

//Edit-Klasse repraesentiert eigentlichen Hexeditor

class Edit extends JComponent
{
   Datei file;
   int pos;                   //Cursorposition
   /**
    * modifyByte moves subpos forward by one per typed digit, and after the last digit of a cell it
    * returns to 0 and the cursor moves to the next byte.
    */
   int subpos;                //0 = normaler Cursor, >0 = Subcursor innerhalb des Byte an der Stelle subpos

   int modus;                 //1 = binaer, 2 = hexadezimal, 3 = Zeichen
   int ueberschreiben = 1;    //0 = einfuegen, 1 = ueberschreiben
   int breite;                //breite und hoehe einer Bytezelle
   int hoehe;
   int proZeile;              //Bytezellen pro Zeile
   int luecke;                //Abstand zwischen Bytezellen
   int anzahl;                //Anzahl der zu schreibenden Zellen pro Byte

   String searchString = "";
   
   int searchPos = -1;
   
   HexEditor parent;

   class myKeyListener implements KeyListener
   {
      public void keyPressed(KeyEvent k)          //Bearbeitung von Spezialtasten
      {
         // The visible height decides how many rows a page step covers.
         int iHeight = Edit.this.getVisibleRect().height;

         // Backspace removes the byte before the cursor and delete removes the byte at the cursor.
         if(k.getKeyCode()==KeyEvent.VK_BACK_SPACE) Edit.this.delete(-1);
         if(k.getKeyCode()==KeyEvent.VK_DELETE) Edit.this.delete(0);

         if(k.getKeyCode()==KeyEvent.VK_LEFT) Edit.this.movePos(-1);
         if(k.getKeyCode()==KeyEvent.VK_RIGHT) Edit.this.movePos(1);
         if(k.getKeyCode()==KeyEvent.VK_UP) Edit.this.movePos(-proZeile);
         if(k.getKeyCode()==KeyEvent.VK_DOWN) Edit.this.movePos(proZeile);
         // Page up and page down move by the number of rows that fit the visible height, so 400
         // px at 16 px per row moves 25 rows.
         if(k.getKeyCode()==KeyEvent.VK_PAGE_UP) Edit.this.movePos(-proZeile*(iHeight/hoehe));
         if(k.getKeyCode()==KeyEvent.VK_PAGE_DOWN) Edit.this.movePos(proZeile*(iHeight/hoehe));
      }

      public void keyReleased(KeyEvent k)
      {
      }

      public void keyTyped(KeyEvent k)                     //Bearbeitung von Zeichentasten
      {
               // Binary mode takes only 0 and 1, and hex mode takes hex digits in either case.
               // Character mode takes every character except 127 and 8, because the delete and
               // backspace keys are already handled in keyPressed.
               switch(modus)
               {
                  case 1:
                     if(k.getKeyChar()>='0'&&k.getKeyChar()<='1') Edit.this.modifyByte(k.getKeyChar());
                     break;
                  case 2:
                     if(k.getKeyChar()>='0'&&k.getKeyChar()<='9') Edit.this.modifyByte(k.getKeyChar());
                     if(k.getKeyChar()>='a'&&k.getKeyChar()<='f') Edit.this.modifyByte(k.getKeyChar());
                     if(k.getKeyChar()>='A'&&k.getKeyChar()<='F') Edit.this.modifyByte(k.getKeyChar());
                     break;
                  default:
                     if(k.getKeyChar()!=127&&k.getKeyChar()!=8)Edit.this.modifyByte(k.getKeyChar());
                     break;
               }
      }
   };

   class myMouseListener implements MouseListener
   {
      public void mouseClicked(MouseEvent m)
      {
         moveToMousePos(m.getX(),m.getY());
      }

      public void mouseExited(MouseEvent e)
      {
      }

      public void mouseEntered(MouseEvent e)
      {
      }

      public void mousePressed(MouseEvent e)
      {
      }

      public void mouseReleased(MouseEvent e)
      {
      }
   }

   public Edit(HexEditor p)
   {
      parent = p;
      file = null;
      pos  = 0;
      subpos = 0;
      addKeyListener(new myKeyListener());
      addMouseListener(new myMouseListener());
      modus = 1;
   }

   public void adjustTextMetrics()        //Berechnung von Bytezellenhroehe und -breite fuer aktuellen Modus
   {
      int iWidth = getSize().width;

      // getGraphics needs a displayable component, so this must not run before the component is
      // shown.
      Graphics g = getGraphics();
      g.setFont(new Font("Monospaced",Font.PLAIN,12));
      FontMetrics fm = g.getFontMetrics(g.getFont());
      hoehe = fm.getHeight();
      g.dispose();

      switch(modus)
      {
         case 1:
            breite = fm.stringWidth("01010101") + 4;
            luecke = 4;
            anzahl = 8;
            break;
         case 2:
            breite = fm.stringWidth("FF") + 4;
            luecke = 4;
            anzahl = 2;
            break;
         default:
            breite = fm.stringWidth("F");
            luecke = 0;
            anzahl = 1;
            break;
      }
      // For example, 600 px width and a 60 px binary cell give 10 cells per row.
      proZeile = iWidth/breite;
   }

   public void paint(Graphics g)  //Bildschirmanzeige der Datei
   {
      Rectangle r = getVisibleRect();

      adjustTextMetrics();

      g.setFont(new Font("Monospaced",Font.PLAIN,12));
      g.setColor(Color.black);

      if(file != null)
      {
         int laenge = file.getLength();

         // start is the first byte of the first visible row, and ende is the first byte after the
         // row below the bottom edge, so rows that are only partly visible are still drawn. With
         // hoehe 15, proZeile 10 and a visible area from y 30 with height 45, start is 20 and ende
         // is (75/15+1)*10 = 60.
         int start = (int)(r.getY()/hoehe)*proZeile;
         int ende  = (((int)((r.getY()+r.getHeight())/hoehe))+1)*proZeile;

         // zeile starts at the first visible row, so drawing uses component coordinates and not
         // coordinates relative to the view.
         int zeile = (int)(r.getY()/hoehe);
         int spalte = 0;


         for(int i = start; i < ende && i < laenge; i++)                      //Schleife laueft nur ueber Bytes, die sichtbar sind
         {
            // The red match background is drawn before the cursor, so on the cursor byte the grey
            // cursor covers it.
            if(file.getSearchByte(i)==1)
            {
               g.setColor(Color.red);
               g.fillRect(spalte*breite+luecke/2-1,4+zeile*hoehe-1,breite-luecke/2+1,hoehe+2);
               g.setColor(Color.black);
            }

            if(i==pos)                                                        //Cursor und Subcursor anzeigen
            {
               g.setColor(Color.lightGray);
               g.fillRect(spalte*breite+luecke/2,4+zeile*hoehe,breite-luecke/2-1,hoehe);

               if(subpos!=0)
               {
                  g.setColor(Color.GRAY);
                  // The subcursor splits the cell width without the gap into anzahl parts and
                  // shades the part at subpos; in hex mode with subpos 1 that is the second digit.
                  g.fillRect(spalte*breite+subpos*(breite-luecke)/anzahl+luecke/2,4+zeile*hoehe,(breite-luecke/2)/anzahl-1,hoehe);
               }
               g.setColor(Color.black);
            }

            String s;

            switch(modus)                                                     //je nach Modus wird String unterschiedlich geladen
            {
               case 1:
                  s = file.getByteBinary(i);
                  break;
               case 2:
                  s = file.getByteHex(i);
                  break;
               default:
                  s = file.getByteChar(i);
                  break;
            }

            g.drawString(s,spalte*breite+luecke/2,hoehe+zeile*hoehe);          //String in die Zelle einzeichnen

            spalte++;                                                          //naechste Zelle
            if(spalte>=proZeile)
            {
               zeile++;
               spalte = 0;
            }
         }
         // When pos equals the length, the loop never reaches it, so a cursor cell is drawn at the
         // next free place after the last byte.
         if(pos<ende&&pos==laenge)                                             //Cursor hinter dem letzten Byte anzeigen, falls man am Dateiende ist
         {
            g.setColor(Color.lightGray);
            g.fillRect(spalte*breite+luecke/2,4+zeile*hoehe,breite-luecke/2-1,hoehe);
            g.setColor(Color.black);
         }

         // The position is shown counting from 1. At the end of the file the getByte methods
         // return empty strings, because pos is not below the length.
         parent.showLabels(file.getByteBinary(pos),file.getByteHex(pos),file.getByteChar(pos),pos+1); //Labels in Werkzeugleiste aktualisieren
      }
   }

   public void setDatei(Datei file)   //neue Datei dem Edit-Objekt uebergeben
   {
      this.file = file;
      pos  = 0;
      subpos = 0;
   }

   public Datei getDatei()            //Datei aus Edit-Objekt auslesen
   {
      return file;
   }

   public Dimension getPreferredSize()
   {
      adjustTextMetrics();

      if(file == null)return new Dimension(300,200);
      int laenge = file.getLength();

      // For 1000 bytes, 10 per row and hoehe 15 this gives 15 + 1500 + 5 = 1520 px, and never less
      // than 200.
      int komponentenhoehe = hoehe + laenge/proZeile*hoehe+5;

      if(komponentenhoehe<200) komponentenhoehe = 200;

      return new Dimension(300,komponentenhoehe);
   }

   public Dimension getMinimumSize()
   {
      return getPreferredSize();
   }

   public void setMode(int i)  //1 = binaer, 2 = hexadezimal, 3 = Zeichen
   {
      modus = i;
      subpos = 0;

      repaint();
   }

   public void setUeberschreiben(int i) //0 = einfuegen, 1 = ueberschreiben
   {
      ueberschreiben = i;
   }

   public int getUeberschreiben() //0 = einfuegen, 1 = ueberschreiben
   {
      return(ueberschreiben);
   }

   /**
    * pos is kept between 0 and the length. The length itself is allowed, so the cursor can stand
    * after the last byte and new bytes can be appended.
    */
   public void movePos(int i)     //Verschiebung der Cursorposition um i Stellen
   {
      if(file  != null)
      {
         subpos = 0;

         pos+=i;

         if(pos>file.getLength())pos=file.getLength();
         if(pos<0)pos=0;

         repaint();
      }
   }

   public void moveToMousePos(int x,int y)  //Verschiebung des Cursors mit der Maus
   {
      if(file  != null)
      {
         // The row is y divided by the cell height and the column is x divided by the cell width;
         // the result is then limited like in movePos.
         pos = (y/hoehe)*proZeile+(x/breite);
         subpos = 0;

         if(pos>file.getLength())pos=file.getLength();
         if(pos<0)pos=0;

         repaint();
      }
   }

   public int compare(File vergleichDatei)   //Vergiech der gerade geladenen Datei mit vergleichDatei
   {
      int gefunden = -1;

      if(file != null)
      {
         gefunden = file.compare(vergleichDatei);
      }
      repaint();
      return gefunden;
   }

   public int search(String s)   //suche eines Suchstrings s in der Datei
   {
      // The result is -1 when no file is loaded or when nothing of s fits the current mode.
      int gefunden = -1;

      if(file != null)
      {
         // Only characters that are valid in the current mode are kept, and hex digits are
         // uppercased. Datei.search returns -1 if what is left does not make whole bytes, for
         // example three hex digits.
         String s2 = "";
         for (int i=0; i < s.length(); i++)
         {
            char b = s.charAt(i);

            if (((modus == 1) && ((b == '0') || (b == '1'))) ||
                ((modus == 2)
                 && ((((b >= '0') && (b <= '9'))) ||
                      (((b >= 'A') && (b <= 'F'))) ||
                     (((b >= 'a') && (b <= 'f')))
                    ))||(modus==3))
            {
               s2 += b;
            }
         }
         if (modus ==2) s2 = s2.toUpperCase();
         if (s2.length() > 0) gefunden = file.search(s2,modus);
      }
      repaint();
      return gefunden;
   }

   /**
    * i is -1 for backspace, which removes the byte before the cursor, and 0 for delete, which
    * removes the byte at the cursor. Nothing is deleted when that index is outside the file.
    */
   public void delete(int i)  //Loescht ein Zeichen an Cursor-Position
   {
      if(file != null && pos+i >= 0 && pos+i < file.getLength())
      {
         file.deleteByte(pos+i);
         subpos = 0;
         pos+=i;
         // After a delete at the cursor, the cursor may be past the new length, so it goes back by
         // one.
         if(pos>file.getLength())pos--;
      }
      repaint();
   }

   public void modifyByte(char c)   //Modifiziert ein Zeichen an Cursor-Position
   {
      if(file != null)
      {
         // A new zero byte is inserted when the cursor is at the end of the file, or in insert
         // mode when it is at the start of a byte. The typed digit then overwrites part of that
         // zero byte.
         if(pos==file.getLength()||(subpos==0&&ueberschreiben!=1)) file.insertByte(pos);

         String s;

         switch (modus)
         {
            case 1:
               s = file.getByteBinary(pos);
               break;
            case 2:
               s = file.getByteHex(pos);
               break;
            default:
               s = file.getByteChar(pos);
               break;
         }

         // The character at subpos in the byte's text form is replaced, and the new string is
         // parsed back into the byte; in binary, typing 1 at subpos 0 of 00000000 gives 10000000.
         s =  s.substring(0,subpos) + c + s.substring(subpos+1);
         subpos++;

         int maxSubpos;

         switch(modus)
         {
            case 1:
               maxSubpos = 7;
               file.setByteBinary(pos,s);
               break;
            case 2:
               maxSubpos = 1;
               file.setByteHex(pos,s);
               break;
            default:
               maxSubpos = 0;
               file.setByteChar(pos,c);
               break;
         }

         // maxSubpos is the index of the last digit in a cell, so going past it ends the byte and
         // moves to the next one.
         if(subpos>maxSubpos)
         {
            subpos = 0;
            movePos(1);
         }
         repaint();
      }
   }

   public void keyPressed(KeyEvent e)
   {

   }

   public void keyReleased(KeyEvent e)
   {

   }

   /**
    * The component must be focusable so that key events reach myKeyListener.
    */
   public boolean isFocusable()
   {
      return true;
   }
}
