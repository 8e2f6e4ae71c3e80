import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class Datei //repraesentiert eine Datei im Hauptspeicher
{
   int ib = 0;                    //Position eines Bytes in der Datei
   int iLength = 0;               //Anzahl der Bytes in der Datei
   byte buffer[] = new byte[1000000];        //der eigentliche Inhalt der Datei, das Array kann bis zu 1MB gro's sein
   byte searchBuffer[] = new byte[1000000];  //wird verwendet, um Bytes in der Datei zu markieren, die bei einem Suchvorgang
                                             //gefunden wurden. 0 : kein Suchergebnis, 1 : Suchergebnis
   String dateiname = "";         //Dateiname der Datei, nur der Name ohne Pfadangabe
   String pfad = "";              //Pfad und Dateiname der Datei

   public Datei()                 
   {
      dateiname = "unbenannt.txt";
   }

   public Datei(File file)         //Konstruktor, wird mit einem Dateiobjekt parametrisiert und oeffnet eine Datei
   {
      try
      {
         // The 100000 extra bytes are the room that insertByte shifts into, because the array is
         // never enlarged after loading.
         buffer = new byte[(int)file.length()+100000];            //Buffer soll Dateiinhalt aufnehmen
         searchBuffer = new byte[(int)file.length()+100000];      //Buffer fuer Suchfunktion
         FileInputStream inFile = new FileInputStream(file);
         iLength = inFile.read(buffer);
         if(iLength < 0) iLength = 0;                             //leere Datei

         for(int i = 0; i < iLength; i++)                         //Suchmarkierungen zuruecksetzen
         {
            searchBuffer[i] = 0;
         }

         inFile.close();

         dateiname = file.getName();                              //Dateiname und Pfad speichern
         pfad = file.getAbsolutePath();
      }
      catch(Exception ex)
      {
         System.out.println("Fehler beim Datei\u00f6ffnen");
      }
   }

   public boolean saveFile(File file)          //Speichert die Datei, die ein Java-File-Objekt uebergeben bekommt
   {                                           //und liefert false, wenn sie nicht geschrieben werden konnte
      try(FileOutputStream outFile = new FileOutputStream(file))
      {
         outFile.write(buffer,0,iLength);      //Daten aus Buffer in Datei uebertragen

         dateiname = file.getName();           //Dateiname und Pfad speichern
         pfad = file.getAbsolutePath();
      }
      catch(Exception ex)
      {
         System.out.println("Fehler beim Datei\u00f6ffnen");
         return false;
      }
      return true;
   }

   public String getFileName()              //gibt den Namen der Datei zurueck
   {
      return dateiname;
   }

   public String getPathName()           //gibt den kompletten Pfadnamen der Datei zurueck
   {
      return pfad;
   }

   public String getByteBinary(int i)        //Gibt das Byte i der Datei im Binaerformat zurueck
   {
      String s = "";
      if(i < iLength)
      {
         byte c = buffer[i];
         String p = "00000000";

         s = Integer.toBinaryString(c);

         // A negative byte is sign-extended to int, so toBinaryString gives 32 digits and only the
         // last 8 are kept. For example, -1 becomes "11111111", and 5 is padded from "101" to
         // "00000101".
         if(s.length()==32)s = s.substring(24);
         s = p.substring(0,8-s.length()) + s;
      }
      return s;
   }

   public void setByteBinary(int i,String s) //Setzt das Byte i der Datei über das Binaerformat
   {
      if(i < iLength)
      {
         // Eight binary digits parse to 0..255 and the cast wraps the upper half, so "11111111"
         // becomes 255 and then -1.
         buffer[i] = (byte)Integer.parseInt(s,2);
      }
   }

   public String getByteHex(int i)        //Gibt das Byte i der Datei im Hexadezimalformat zurueck
   {
      String s = "";
      if(i < iLength)
      {
         byte c = buffer[i];

         s = Integer.toHexString(c);
         s = s.toUpperCase();
         // Padding happens before the cut, so 10 gives "A" and then "0A", while -1 gives
         // "FFFFFFFF" and then "FF".
         if(s.length()<2)s = "0" + s;
         if(s.length()==8) s = s.substring(6);
      }
      return s;
   }

   public void setByteHex(int i,String s) //Setzt das Byte i der Datei über das Hexadezimalformat
   {
      if(i < iLength)
      {
         buffer[i] = (byte)Integer.parseInt(s,16);
      }
   }

   public String getByteChar(int i)       //Gibt das Byte i der Datei im Zeichenformat zurueck
   {
      String s = "";
      if(i < iLength)
      {
         // Masking with 255 maps the byte to 0..255 before the cast to char, so -1 shows as
         // character 255 and not a sign-extended value.
         int j = buffer[i]&255;
         s = "" + (char)j;
      }
      return s;
   }

   public void setByteChar(int i,char c)  //Setzt das Byte i der Datei direkt über sein ASCII-Wert
   {
      if(i < iLength)
      {
         // The cast keeps only the low 8 bits of the char.
         buffer[i] = (byte)c;
      }
   }

   public byte getByte(int i)             //Gibt das Byte i der Datei zurueck
   {
      if(i < iLength)
      {
         return buffer[i];
      }
      // Positions at or past the end read as 0.
      return 0;
   }

   public byte getSearchByte(int i)       //Gibt den Suchstatus des Byte i der Datei zurueck
   {
      return searchBuffer[i];
   }

   public String getBinary()              //Gibt die Datei im Binaerformat zurueck
   {
      String s = "";
      for(int i = 0; i < iLength; i++)
      {
         s = s + getByteBinary(i);
      }
      return s;
   }

   public String getHex()                 //Gibt die Datei im Hexadezimalformat zurueck
   {
      String s = "";
      for(int i = 0; i < iLength; i++)
      {
         s = s + getByteHex(i);
      }
      return s;
   }

   public int getLength()                 //Gibt die Laenge der Datei zurueck
   {
      return iLength;
   }

   public void insertByte(int pos)        //Fuegt ein Byte an einer Stelle pos der Datei ein
   {
      // The copy runs from the end backwards so every byte is moved before its slot is
      // overwritten. Slot iLength is shifted too.
      for(int i = iLength; i >= pos; i--)
      {
         buffer[i + 1] = buffer[i];
      }
      buffer[pos] = 0;
      iLength++;
   }

   public void deleteByte(int pos)        //Loescht ein Byte an einer Stelle pos der Datei
   {
      for(int i = pos; i < iLength; i++)
      {
         buffer[i] = buffer[i + 1];
      }
      // The slot freed at the old end is cleared after the shift.
      buffer[iLength] = 0;
      iLength--;
   }

   public int search(String s,int modus)  //sucht nach einer Folge von Bytes in der Datei und
   {                                      //liefert die Anzahl der gefundenen Bytefolgen zurueck
      // Each byte of the pattern takes at least one character of s.
      byte searchBytes[] = new byte[s.length()];

      int searchLength = 0;
      int laenge = 0;
      int i;

      // Marks from the previous search or compare are cleared first.
      for ( i = 0; i < iLength; i++) searchBuffer[i] = 0;

      i = 0;

      // laenge is the number of characters that make one byte: 8 binary digits, 2 hex digits or 1
      // character.
      if(modus == 1) laenge = 8;
      if(modus == 2) laenge = 2;
      if(modus == 3) laenge = 1;

      while(s.length() >= laenge)
      {
         if(modus == 1) searchBytes[i] = (byte)Integer.parseInt(s.substring(0,8),2);
         if(modus == 2) searchBytes[i] = (byte)Integer.parseInt(s.substring(0,2),16);
         if(modus == 3) searchBytes[i] = (byte)s.charAt(0);
         // Characters that do not fill a whole byte stay in s.
         if(s.length() > laenge) s = s.substring(laenge); else s = "";
         i++;
      }

      searchLength = i;

      int treffer;

      // Leftover characters return -1. For example, hex "ABC" parses "AB" and leaves "C".
      if(s.length() == 0)
      {
      treffer = 0;

      // j stops at iLength - searchLength so j + i stays inside the content. Overlapping hits all
      // count, so "AA" in "AAA" gives 2.
      for(int j = 0; j <= iLength - searchLength; j++)
      {
         int gefunden = 1;

         for(i = 0; i < searchLength && gefunden == 1; i++)
         {
            if(buffer[j + i] != searchBytes[i])gefunden = 0;
         }
         if(gefunden == 1)
         {
            for(i = 0; i < searchLength; i++)
            {
               searchBuffer[j + i] = 1;
            }
            treffer++;
         }
      }
      }
      else treffer = -1;

      return treffer;
   }

   public int compare(File file)             //Vergleicht eine Datei file mit der gerade geladenen Datei
   {
      int cLength = 0;
      int unterschiede = 0;

      for ( int i = 0; i < iLength; i++) searchBuffer[i] = 0;

      try
      {
         FileInputStream inFile = new FileInputStream(file);
         byte cbuffer[] = new byte[(int)file.length()];
         cLength = inFile.read(cbuffer);

         inFile.close();

         // Only the common prefix is compared, and extra bytes in the longer file are not counted.
         if(iLength < cLength)cLength = iLength;               //beim Vergleichen wird immer die kleinste Datei zugrunde gelegt

         for(int i = 0; i < cLength; i++)
         {
            if(buffer[i] != cbuffer[i])
            {
               searchBuffer[i] = 1;
               unterschiede++;
            }
         }
      }
      catch(Exception ex)                                //Ausnahmebehandlung
      {
         System.out.println("Fehler beim Datei\u00f6ffnen");
         // -1 separates a read error from 0 differences.
         unterschiede = -1;
      }
      return unterschiede;
   }
}
