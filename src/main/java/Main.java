/*
 * Keeps the loaded scenario data in static fields and reads it from a file whose sections begin
 * with four-byte tags. Each loader scans forward four bytes at a time for its tag, then reads a
 * count and fixed-size records. After the techs are loaded, units and buildings are linked to them
 * and MainGUI opens. techPos counts the bytes consumed before the tech section. saveTechs copies
 * those bytes unchanged, rewrites the tech records and appends the bytes that followed them.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

public class Main
{
	static MainGUI mg;
	static String file = "";
	static Vector techs = new Vector();
	static Vector units = new Vector();
	static Vector buildings = new Vector();
	static Vector eras = new Vector();
	static byte[] current = new byte[4];
	static byte[] techFind = "TECH".getBytes();
	static byte[] unitFind = "PRTO".getBytes();
	static byte[] buildingFind = "BLDG".getBytes();
	static int techPos = 0;
	static int remainder = 0;
	
	static String firstTech = "Start";
	static String lastTech = "End";

	/**
	 * The stream only moves forward, so the sections must appear in the file in this load order.
	 * With any argument count other than one, nothing is loaded here.
	 */
	public static void main(String args[]) throws Exception
	{
		if (args.length==1)
		{
			file = args[0];
			DataInputStream d = new DataInputStream(new FileInputStream(file));
			loadBuildings(d);
			loadEras(d);
			loadUnits(d);
			loadTechs(d);
			d.close();
			
			Tech.setEnabledUnits(units);
			Tech.setBuildings(buildings);
		}
		
		mg = new MainGUI();
	}
	/**
	 * Reads the first four bytes and accepts the file when the first three spell "BIC". It adds 4
	 * to techPos so offsets count from the file start. Any read error gives false.
	 */
	public static boolean checkFile(DataInputStream d)
	{
		try
		{
			byte b[] = new byte[3];
			for (int i=0; i<3; i++)
			{
				b[i] = d.readByte();
				System.out.println(b[i]);
			}
			d.readByte();
			techPos+=4;
			String s = new String(b);
			System.out.println(s);
			if (s.equals("BIC")) return true;
			return false;
		}
		catch (Exception e)
		{	
		}
		return false;
	}
	public static boolean loadTechs(DataInputStream d)
	{
		try
		{
			techs = new Vector();
			boolean found = false;
			while(!found)
			{
				// The scan reads non-overlapping four-byte groups, so a tag is found only at a
				// multiple of four from where the scan began.
				for (int i=0; i<4; i++,techPos++)
						current[i] = d.readByte();
				
				found = Utils.compare(techFind,current);
			}
			// The scan left techPos past the tag; stepping back puts it at the tag's first byte,
			// which is exactly the length of the prefix saveTechs copies.
			techPos -=4;
			
			// Only the first byte of the count is used and the other three are skipped, so at most
			// 255 records are read.
			int amounttechs = d.readUnsignedByte();
			d.skip(3);

			for (int i = 0; i<amounttechs; i++)
			{
				Tech t = new Tech(d);
				t.ID = i;
				techs.addElement(t);
			}
			// Extra root entry named firstTech with no prerequisites; its ID is the number of real
			// techs, and saveTechs leaves it out by writing techs.size()-1 records.
			Tech t = new Tech();
			t.name = firstTech;
			t.civpedia_entry = "None";
			t.ID = techs.size();
			t.required[0] = -1;
			t.required[1] = -1;
			t.required[2] = -1;
			t.required[3] = -1;
			techs.addElement(t);
			
			Tech.setEnabledTechs(techs);
			
			// Number of bytes after the last tech record, which saveTechs copies back unchanged.
			remainder = d.available();

			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}
	public static boolean loadUnits(DataInputStream d) throws Exception
	{
            try
            {
                units = new Vector();
                boolean found = false;
                while(!found)
                {
                        for (int i=0; i<4; i++,techPos++)
                                current[i] = d.readByte();

                        found = Utils.compare(unitFind,current);
                }
                int amountunits = d.readUnsignedByte();
                d.skip(3);
                techPos+=4;
				
                for (int i = 0; i<amountunits; i++)
                {
					// techPos grows by a fixed 160 per unit, so each unit record must take exactly
					// that many bytes for the saved tech offset to stay right; buildings likewise
					// count 256 each.
					techPos+=156;
					techPos+=4;
                    Unit u = new Unit(d);
                    units.addElement(u);
                }
                return true;
            }
            catch(Exception e)
            {
                return false;
            }
	}
	public static boolean loadBuildings(DataInputStream d)
	{
            try
            {
                buildings = new Vector();
                boolean found = false;
                while(!found)
                {
                        for (int i=0; i<4; i++,techPos++)
                                current[i] = d.readByte();

                        found = Utils.compare(buildingFind,current);
                }

                int amountbuildings = d.readUnsignedByte();
                d.skip(3);
				techPos +=4;
				
                for (int i = 0; i<amountbuildings; i++)
                {
					techPos+=252;
					techPos+=4;
                    Building b = new Building(d);
                    buildings.addElement(b);
                }
                return true;
            }
            catch(Exception e)
            {
                return false;
            }
	}
	public static boolean loadEras(DataInputStream d)
	{
		try
		{
            eras = new Vector();
			boolean found = false;
			while(!found)
			{
				for (int i=0; i<4; i++,techPos++)
						current[i] = d.readByte();
			
				found = Utils.compare("ERAS".getBytes(),current);
			}
			
			int amounteras = d.readUnsignedByte();
			d.skip(3);
			techPos+=4;

			// Each era record is a skipped four-byte field, a 64-byte name and 196 skipped bytes,
			// 264 bytes added to techPos.
			for (int i=0; i<amounteras; i++)
			{
				d.skip(4);
				String s = Utils.readString(d,64);
				d.skip(196);
				eras.addElement(s);
				techPos+=64+196+4;
			}
			return true;
		}
		catch(Exception e)
		{
			return false;
		}	
	}
	public static void saveTechs(DataOutputStream out) throws Exception
	{
		// Rereads the whole current file into memory, so file must still name the file the techs
		// were loaded from.
		ByteArrayInputStream in = new ByteArrayInputStream(Files.readAllBytes(Paths.get(file)));
		DataInputStream d = new DataInputStream(in);

		int location = techPos;
		
		byte[] oldStuff = new byte[techPos];
		d.readFully( oldStuff );
		
		d.skip(4);
		location+=4;
		int amounttechs = d.readUnsignedByte();

		d.skip(3);
		location+=4;
		
		byte[] tmp = new byte[4];
		// The first record's length field is taken as the size of every record. Later records are
		// skipped as that size plus their own four-byte field, e.g. size 104 and 3 techs skip 4 +
		// 104 + 2*108 = 324 bytes past the header.
		Utils.readBackwards(d, tmp);
		
		int size = Utils.parseBytes(tmp);
		
		location+=4;
		
		//skip first tech
		d.skip(size);
		// techEnd is only used for the log line below.
		int techEnd = location+size;
		for (int i=1; i<amounttechs; i++)
		{
			d.skip(size+4);
			techEnd+=size+4;
		}

		System.out.println("Tech ended at pos:"+techEnd);
		
		
		//Read the rest
		byte[] rest = new byte[remainder];
		d.readFully( rest );
		
		out.write(oldStuff);
		out.writeBytes("TECH");
		// The extra root appended by loadTechs is last in the list, so it is left out of both the
		// count and the loop.
		out.writeByte(techs.size()-1);
		Utils.writeBytes(3,out);

		for (int i=0; i<techs.size()-1; i++)
		{
			byte[] length = new byte[4];
			// Every record is written with a length of 104, whatever size was read from the file.
			Utils.toBytes(104, length);
			
			out.write(length);
			((Tech)techs.elementAt(i)).write(out);
		}
		out.write(rest);
	}
}
