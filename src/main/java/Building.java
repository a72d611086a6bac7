/*
 * Reads one fixed-layout building record: a 32-byte name plus required and obsoleting tech indexes
 * read through Utils.readBackwards.
 */
import java.io.DataInputStream;

public class Building
{
	String name;
	int reqTech;
	int obsTech;

	Building(DataInputStream d) throws Exception
	{
		d.skip(68);
		name = Utils.readString(d, 32);
		d.skip(120);
		byte[] b = new byte[4];
		Utils.readBackwards(d, b);
		reqTech = Utils.parseBytes(b);
		Utils.readBackwards(d, b);
		obsTech = Utils.parseBytes(b);
		
		d.skip(40-12);
	}
}
