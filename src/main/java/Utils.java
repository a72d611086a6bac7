/*
 * Helpers for the fixed-width binary records: strings in zero-padded fields, and 4-byte integers
 * stored least significant byte first.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Utils {

    public static String readString(DataInputStream in, int size) throws Exception {
	byte b[] = new byte[size];
	for(int i=0; i<size; i++) {
	    byte c = in.readByte();
	    // Stops at a zero byte, or at any byte from 0x80 up because those are negative as signed
	    // bytes, then skips the rest of the field; a field with no stop byte yields "".
	    if(c <= 0) {
		String s = new String(b, 0, i);
		in.skip(size-i-1);
		return s;
	    } else
		b[i] = c;
	}
	return "";
    }

    /**
     * Reversing turns file bytes 2C 01 00 00 into 00 00 01 2C, which parseBytes reads most
     * significant first as 300; toBytes turns 300 back into 2C 01 00 00.
     */
    public static void readBackwards(DataInputStream in, byte b[]) throws Exception {
	for(int i=b.length; i>0; i--)
	    b[i-1] = in.readByte();
    }

    public static int parseBytes(byte b[]) {
        int n=0;
	for(int i=0; i<4; i++) {
	    int k = b[i];
	    // Maps a negative signed byte to 0..255 so the shift and OR set no extra high bits.
	    if(k < 0)
		k = 256 + k;
	    n |= k << (3-i)*8;
	}
	return n;
    }

    public static void writeBytes(int n, DataOutputStream out) throws Exception {
	for(int i=0; i<n; i++)
	    out.writeByte(0);
    }

    public static boolean compare(byte a[], byte b[]) {
	for(int i=0; i<4; i++)
	    if(a[i] != b[i])
		return false;
	return true;
    }

    public static void toBytes(int n, byte b[]) {
	for(int i=0; i<4; i++)
	    b[i] = (byte) ((n >> i*8) & 0xFF);
    }
}
