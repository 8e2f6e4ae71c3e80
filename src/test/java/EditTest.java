/*
 * Drives the Edit component through its own listeners, as keyboard and mouse input would, without
 * showing a window. editor attaches a Datei, picks the mode and sets fixed cell sizes; the tests
 * use mode 1 for binary digits, 2 for hex and 3 for characters. taste sends a keyPressed and, for
 * real characters, a keyTyped to the first key listener, and text reads the bytes back. The tests
 * cover overwrite and insert, deletion, cursor limits, paging, search and compare, with the search
 * marks read through getSearchByte.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JViewport;

import org.junit.Test;

public class EditTest
{
   /**
    * The position checks depend on these numbers: 10 bytes per row, 16-pixel rows and 20-pixel
    * cells.
    */
   static Edit editor(Datei d, int modus)   //Editor wie im HexEditor, Zellmasse wie sonst beim Zeichnen
   {
      Edit e = new Edit(null);
      e.setDatei(d);
      e.setMode(modus);
      e.proZeile = 10;
      e.hoehe = 16;
      e.breite = 20;
      return e;
   }

   static Edit editor(String inhalt, int modus) throws IOException
   {
      return editor(new Datei(DateiTest.schreibe(inhalt.getBytes())), modus);
   }

   static void taste(Edit e, int code, char c)   //ein Tastendruck, wie er beim Edit ankommt
   {
      // Only the first registered key listener gets the events, so the test relies on Edit's own
      // listener being first.
      KeyListener l = e.getKeyListeners()[0];
      l.keyPressed(new KeyEvent(e, KeyEvent.KEY_PRESSED, 0, 0, code, c));
      // Keys such as arrows carry CHAR_UNDEFINED and send only keyPressed, just as AWT sends typed
      // events only for characters.
      if(c != KeyEvent.CHAR_UNDEFINED)
         l.keyTyped(new KeyEvent(e, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
   }

   static void taste(Edit e, int code)
   {
      taste(e, code, KeyEvent.CHAR_UNDEFINED);
   }

   static void tippe(Edit e, String s)
   {
      for(char c : s.toCharArray()) taste(e, KeyEvent.getExtendedKeyCodeForChar(c), c);
   }

   static String text(Edit e)
   {
      return new String(DateiTest.inhalt(e.getDatei()));
   }

   @Test
   public void neueDateiWaechstBeimTippen()
   {
      // The empty Datei grows by one byte per typed character, so after "Hi" the cursor is at 2.
      Edit e = editor(new Datei(), 3);

      tippe(e, "Hi");

      assertEquals("Hi", text(e));
      assertEquals(2, e.pos);
   }

   @Test
   public void ueberschreibenInAllenDarstellungen() throws IOException
   {
      Edit e = editor("abc", 1);
      // With the 2 skipped, the eight binary digits 01111111 fill byte 0 with 0x7F and move the
      // cursor to byte 1.
      tippe(e, "012111111");                  //die 2 ist keine Binaerziffer
      e.setMode(2);
      tippe(e, "7g");                         //g ist keine Hexziffer
      // After "7" the following "g" is ignored, so only one nibble is entered and subpos stays at
      // 1 until "a" completes 0x7A.
      assertEquals(1, e.subpos);
      tippe(e, "a");
      e.setMode(3);
      tippe(e, "z");

      assertArrayEquals(new byte[] {0x7F, 0x7A, 'z'}, DateiTest.inhalt(e.getDatei()));
      assertEquals(3, e.pos);
   }

   @Test
   public void einfuegenInAllenDarstellungen() throws IOException
   {
      Edit e = editor("xy", 2);
      // Passing 0 switches to insert mode. Hex "41" inserts 'A', then 'B' is typed as a character
      // and binary 01000011 inserts 'C', so pos ends at 3.
      e.setUeberschreiben(0);

      tippe(e, "41");
      e.setMode(3);
      tippe(e, "B");
      e.setMode(1);
      tippe(e, "01000011");

      assertEquals("ABCxy", text(e));
      assertEquals(3, e.pos);
   }

   @Test
   public void backspaceUndDelete() throws IOException
   {
      Edit e = editor("abcd", 2);

      taste(e, KeyEvent.VK_BACK_SPACE, '\b');     //am Anfang nichts davor
      taste(e, KeyEvent.VK_RIGHT);
      // The cursor is now at 2. Delete removes 'c' at the cursor and Backspace removes 'b' before
      // it, leaving pos 1.
      taste(e, KeyEvent.VK_RIGHT);
      taste(e, KeyEvent.VK_DELETE, (char)127);
      assertEquals("abd", text(e));
      taste(e, KeyEvent.VK_BACK_SPACE, '\b');
      assertEquals("ad", text(e));
      assertEquals(1, e.pos);

      taste(e, KeyEvent.VK_RIGHT);
      taste(e, KeyEvent.VK_DELETE, (char)127);    //am Ende nichts mehr dahinter
      assertEquals("ad", text(e));
   }

   @Test
   public void backspaceUndDeleteInAsciiDarstellung() throws IOException
   {
      // Delete at pos 2 removes the first 'l'. One step right and a Backspace then remove the
      // second 'l', which has moved to index 2.
      Edit e = editor("Hallo Welt", 3);

      taste(e, KeyEvent.VK_RIGHT);
      taste(e, KeyEvent.VK_RIGHT);
      taste(e, KeyEvent.VK_DELETE, (char)127);
      taste(e, KeyEvent.VK_RIGHT);
      taste(e, KeyEvent.VK_BACK_SPACE, '\b');

      assertEquals("Hao Welt", text(e));
      assertEquals(2, e.pos);
   }

   @Test
   public void pfeiltastenUndMausBleibenInDerDatei() throws IOException
   {
      // Twenty bytes fill two rows of 10. Down from 11 would reach 21, so the cursor stops at 20,
      // one past the last byte.
      Edit e = editor("0123456789abcdefghij", 2);

      taste(e, KeyEvent.VK_LEFT);
      assertEquals(0, e.pos);
      taste(e, KeyEvent.VK_DOWN);
      taste(e, KeyEvent.VK_RIGHT);
      assertEquals(11, e.pos);
      taste(e, KeyEvent.VK_DOWN);                 //hinter dem letzten Byte ist Schluss
      assertEquals(20, e.pos);
      taste(e, KeyEvent.VK_UP);
      taste(e, KeyEvent.VK_UP);
      assertEquals(0, e.pos);

      // A click at (45, 20) gives 12, which fits row 20/16 = 1 and column 45/20 = 2. A click far
      // below the data at y = 900 stops at 20.
      e.getMouseListeners()[0].mouseClicked(new MouseEvent(e, MouseEvent.MOUSE_CLICKED, 0, 0, 45, 20, 1, false));
      assertEquals(12, e.pos);
      e.getMouseListeners()[0].mouseClicked(new MouseEvent(e, MouseEvent.MOUSE_CLICKED, 0, 0, 45, 900, 1, false));
      assertEquals(20, e.pos);
   }

   @Test
   public void bildTastenBlaetternUmEineSichtbareSeite() throws IOException
   {
      Edit e = editor(new String(new char[200]).replace('\0', 'x'), 3);
      JViewport ansicht = new JViewport();
      ansicht.setView(e);
      // Ten visible rows of 10 bytes make one page worth 100 bytes. A second Page Down followed by
      // Page Up brings the cursor back to 100.
      ansicht.setSize(300, 160);                  //10 Zeilen zu 16 Pixel sichtbar
      e.setSize(300, 340);

      taste(e, KeyEvent.VK_PAGE_DOWN);
      assertEquals(100, e.pos);
      taste(e, KeyEvent.VK_PAGE_DOWN);
      taste(e, KeyEvent.VK_PAGE_UP);
      assertEquals(100, e.pos);
   }

   @Test
   public void suchenZaehltUndMarkiertTreffer() throws IOException
   {
      Edit e = editor("abcabc", 3);
      Datei d = e.getDatei();

      // Each byte in a match is marked 1, so both "bc" hits mark indexes 1, 2, 4 and 5.
      assertEquals(2, e.search("bc"));
      assertArrayEquals(new byte[] {0, 1, 1, 0, 1, 1}, marken(d));

      e.setMode(2);
      // In hex mode the spaces are skipped, so "61 62" searches for "ab". The new marks replace
      // those of the previous search.
      assertEquals(2, e.search("61 62"));
      assertArrayEquals(new byte[] {1, 1, 0, 1, 1, 0}, marken(d));
      e.setMode(1);
      // Binary 01100011 is 'c', found twice. No byte is zero, so the last search returns 0 hits.
      assertEquals(2, e.search("01100011"));
      assertEquals(0, e.search("00000000"));
   }

   @Test
   public void suchenOhneGanzeBytesOderDateiIstFehler() throws IOException
   {
      Edit e = editor("abcabc", 2);

      // An odd number of hex digits, input with no valid digits, or an Edit with no Datei all
      // return -1.
      assertEquals(-1, e.search("616"));          //halbes Byte
      assertEquals(-1, e.search("xyz"));          //nichts Gueltiges uebrig
      assertEquals(-1, new Edit(null).search("61"));
   }

   @Test
   public void vergleichZaehltUndMarkiertUnterschiede() throws IOException
   {
      Edit e = editor("abcd", 2);
      File andere = DateiTest.schreibe("abXdZZ".getBytes());

      // Only index 2 differs. The extra "ZZ" in the longer file is not counted, so the result is
      // 1. A missing file returns -1, and so does an Edit with no Datei.
      assertEquals(1, e.compare(andere));
      assertArrayEquals(new byte[] {0, 0, 1, 0}, marken(e.getDatei()));
      assertEquals(-1, e.compare(new File(andere.getPath() + ".fehlt")));
      assertEquals(-1, new Edit(null).compare(andere));
   }

   /**
    * Reads the search or compare mark for each byte of the Datei.
    */
   static byte[] marken(Datei d)
   {
      byte[] b = new byte[d.getLength()];
      for(int i = 0; i < b.length; i++) b[i] = d.getSearchByte(i);
      return b;
   }
}
