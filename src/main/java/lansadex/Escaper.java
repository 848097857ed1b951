package lansadex;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

/*
 * Escapes and unescapes the framing (0x7E) and escape (0x7D) bytes of a serial frame.
 */
public class Escaper {
		
	// Escapes in place: bytes are copied backwards to the end of the buffer, then compacted to the front.
	public static void escape(ByteBuffer b){		
		// Counts escapable bytes across the whole backing array; each one needs one extra byte of
		// room.
		int count = 0;
		for(byte x: b.array())
			if (x == 0x7E || x == 0x7D)
				count++;
		
		int currPos = b.capacity()-1;
		int offset = b.position()-1;		
	
		// With nothing to escape the buffer and its position are left unchanged.
		if(count > 0)
		{ 
			if(b.capacity() < b.position() + count)
				throw new BufferOverflowException();
							
			// Copying from the back lets escaping happen in place without overwriting unread
			// bytes.
			while(offset >= 0)
			{
				byte x = b.get(offset--);
				if (  x == 0x7E || x == 0x7D )
				{
					b.put(currPos--, (byte)(x ^ 0x20));					
					b.put(currPos--, (byte)0x7D);
				}
				else
				{
					b.put(currPos--, x);
				}				
			} 												
			
			// Example: position 3 holding 01 7E 02, capacity 8, becomes 01 7D 5E 02 with position
			// 4 and the rest zeroed.
			b.position(currPos+1);
			b.compact();
			for(int i = b.position(); i < b.capacity(); ++i)
				b.put(i, (byte)0);
		}
	}
	
	/**
	 * Returns the number of 0x7D bytes; the decoded data is msg.length minus that count, followed
	 * by zeros.
	 */
	public static int unescape(byte[] msg)
	{	
		int count = 0;
		for(byte x: msg)
			if(x == 0x7D)
				count++;
		
		if(count > 0)
		{    	
			int j = 0;
			boolean esc = false;
			for(int i = 0; i<msg.length; i++)
			{
				if(msg[i] == 0x7D)
					esc = true;
				else if(esc)
				{
					if (msg[i] == (byte)0x5D||msg[i] == (byte)0x5E)
					{
						// 0x5E and 0x5D are the escaped forms of 0x7E and 0x7D; each one shifts
						// later bytes left by one more.
						msg[i-(++j)] = (byte)(msg[i] ^ 0x20);
					}
					esc = false;
				}
				else
				{
					msg[i-j] = msg[i];
				}
			}
			for(int i = msg.length-count; i < msg.length; ++i)
				msg[i] = (byte)0;
		}
		return count;
	}
}
