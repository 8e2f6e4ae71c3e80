/*
 * Tests Datei as an in-memory byte buffer loaded from a file. It checks loading and saving,
 * showing and setting single bytes as binary, hex and char strings, and inserting and deleting
 * bytes. schreibe writes the source or target file and inhalt reads the buffer back, so each test
 * starts from its own temp file and shares no state with the others.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

public class DateiTest
{
   /**
    * Each call makes a new file. deleteOnExit removes it when the JVM ends, so tests can create
    * files freely.
    */
   static File schreibe(byte[] inhalt) throws IOException   //legt eine temporaere Datei mit dem Inhalt an
   {
      File f = File.createTempFile("hex", ".bin");
      f.deleteOnExit();
      Files.write(f.toPath(), inhalt);
      return f;
   }

   static byte[] inhalt(Datei d)                           //liest alle Bytes der Datei aus
   {
      // The size comes from getLength on every call, so the result shows the effect of earlier
      // inserts and deletes.
      byte[] b = new byte[d.getLength()];
      for(int i = 0; i < b.length; i++) b[i] = d.getByte(i);
      return b;
   }

   @Test
   public void oeffnenLaedtBytesUndNamen() throws IOException
   {
      File f = schreibe(new byte[] {1, -2, 3});
      Datei d = new Datei(f);

      assertArrayEquals(new byte[] {1, -2, 3}, inhalt(d));
      assertEquals(f.getName(), d.getFileName());
      assertEquals(f.getAbsolutePath(), d.getPathName());
   }

   @Test
   public void speichernSchreibtBearbeiteteBytes() throws IOException
   {
      Datei d = new Datei(schreibe("abc".getBytes()));
      d.setByteHex(0, "7A");
      // Index 3 equals the length of "abc", so this appends a zero byte, as the expected
      // {'z','b','c',0} shows.
      d.insertByte(3);
      File ziel = schreibe(new byte[0]);

      // A successful save returns true and makes the target the Datei's current file name.
      assertTrue(d.saveFile(ziel));

      assertArrayEquals(new byte[] {'z', 'b', 'c', 0}, Files.readAllBytes(ziel.toPath()));
      assertEquals(ziel.getName(), d.getFileName());

      // Ein Ziel, das nicht geschrieben werden kann, wird gemeldet und behaelt den alten Namen.
      assertFalse(d.saveFile(new File(ziel, "x.bin")));
      assertEquals(ziel.getName(), d.getFileName());
   }

   @Test
   public void negativeBytesInAllenDarstellungen() throws IOException
   {
      Datei d = new Datei(schreibe(new byte[] {-1, 5}));

      // The signed byte -1 is treated as unsigned 255 in every form: eight ones, "FF" and
      // (char)255.
      assertEquals("11111111", d.getByteBinary(0));
      assertEquals("FF", d.getByteHex(0));
      assertEquals("" + (char)255, d.getByteChar(0));
      assertEquals("00000101", d.getByteBinary(1));
      assertEquals("05", d.getByteHex(1));

      // Binary "10000000" and hex "80" are both 128, which is stored as -128 in a signed byte.
      d.setByteBinary(0, "10000000");
      d.setByteHex(1, "80");
      assertArrayEquals(new byte[] {-128, -128}, inhalt(d));
   }

   @Test
   public void einfuegenUndLoeschenVerschiebenDenRest() throws IOException
   {
      Datei d = new Datei(schreibe("abc".getBytes()));

      d.insertByte(1);
      assertArrayEquals(new byte[] {'a', 0, 'b', 'c'}, inhalt(d));

      // After the insert the bytes are a,0,b,c. Deleting index 0 leaves 0,b,c, and then deleting
      // index 2 removes 'c'.
      d.deleteByte(0);
      d.deleteByte(2);
      assertArrayEquals(new byte[] {0, 'b'}, inhalt(d));
   }
}
