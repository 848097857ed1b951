/*
 * Builds and parses TinyOS serial frames. Each builder writes the protocol byte, sequence number
 * and header fields, adds a CRC16-CCITT stored low byte first, escapes the result with Escaper,
 * and then puts 0x7E at both ends. getMsgContents reverses this: it takes the bytes between the
 * first two 0x7E, unescapes them, checks the CRC and reads the header into a TinyosMsgContents.
 * serialSequenceNumber is the one piece of shared state, advanced once per data frame built.
 */
package lansadex;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class TinyosMsg {
	
	/**
	 * Shared by all data frames in the process; as a byte it wraps from 127 to -128. Ack frames
	 * echo a given number instead.
	 */
	private static volatile byte serialSequenceNumber = 0;
	
	public static final byte FRAMING_BYTE = 0x7E; //~
	
    public static final serialProtocol DEFAULT_PROTOCOL_BYTE = serialProtocol.SERIAL_PROTO_PACKET_ACK; 
    public static final byte DEFAULT_AM_TYPE = (byte)0x89;
    
	public static final byte PACKET_FORMAT_DISPATCH_BYTE = 0x00;    
    public static final short SOURCE_ADDRESS = (short)0xFFFF;
    public static final byte DEFAULT_GROUP_ID = (byte)0x00;
	
    /**
     * A 255-byte payload gives 268 bytes before escaping (11 header, 255 payload, 2 CRC); if every
     * byte after index 0 is escaped this grows to 535, and the closing delimiter brings it to
     * exactly 536.
     */
    public static final int MAX_MSG_SIZE = 536;
    public static final int MAX_PAYLOAD_SIZE = 255;
    public static final short BROADCAST_ADDRESS = (short)0xFFFF;
    
    //Receive

	public static TinyosMsgContents getMsgContents(byte[] msg){
		
    	if(msg == null || msg.length < 6)
    		return null;
    	
    	int start = -1;
    	int length = 0;
    	
    	// length ends as the index of the second delimiter, which also serves as the exclusive end
    	// for copyOfRange.
    	for(int i =0; i<msg.length; i++)
    	{    		
    		if(msg[i] == FRAMING_BYTE)
    		{
    			if(start != -1)
    			{    
    	        		length = i;
        	    		break;    		    
    			}
    			else
    				start = i; 
    		}
    	}    	
    	
    	// Rejects input with fewer than two delimiters; with start 0, a closing index of 5 is the
    	// smallest accepted, leaving 4 bytes between.
    	if(start < 0 || length < 5) 
    		return null;    	
    	    	
    	byte[] packet = Arrays.copyOfRange(msg, start+1, length);
    	
    	// Each 0x7D, with a well-formed escape, removes one byte, so pos is the decoded length and
    	// the zeroed tail is ignored.
    	int pos = packet.length-Escaper.unescape(packet); 
    	if(pos < 2)
    		return null;
    	    	
    	/*Check CRC*/
    	CRC16CCITT crc = new CRC16CCITT();
    	
    	// The CRC covers everything before the last two bytes, which hold the received CRC low
    	// byte first, as the builders write it.
    	crc.update(packet, 0, pos - 2);
    	
    	short msgcrc = (short) (packet[pos-1] << 8 & 0xFF00 | packet[pos-2] & 0xFF);    	
    	if((short)crc.getValue() != msgcrc)
    		return null;
    	
    	short serialProtoOffset = 0; 
    	
    	length = pos;
    	Byte seqNum = null;
    	boolean ack = false;

    	// Returns null for an unlisted byte, and the offset then stays 0.
    	serialProtocol protoByte = serialProtocol.enumForValue(packet[serialProtoOffset]);
    	
    	if(protoByte == serialProtocol.SERIAL_PROTO_ACK ||
    	   protoByte == serialProtocol.SERIAL_PROTO_PACKET_ACK)
    	{
    		// Both ack-carrying protocols put a sequence number at index 1, which shifts every
    		// later header field by one.
    		serialProtoOffset = 1;
    	}
    	
	    Short src = null;
	    Byte amType = null;
	    Byte groupId = null;
	    short msgSize = 0;    	    
	    byte[] payloadContent = null;
		    
    	// A decoded length of 4 is a bare ack: protocol byte, sequence number and two CRC bytes.
    	if(length == 4){
    		ack = true;
    	}    	
    	else if(length >= 11){	    		
    		// With offset 1: source at 5–6, size at 7, group at 8, AM type at 9 and payload from
    		// 10; the destination at 3–4 is not read.
    		src = (short) (packet[4 + serialProtoOffset] << 8 & 0xFF00  | packet[5 + serialProtoOffset] & 0xFF);
    		msgSize = (short) packet[6 + serialProtoOffset];
    		groupId = packet[7 + serialProtoOffset];
    		amType = packet[8 + serialProtoOffset];
    		
    		// The size byte is signed, so 0xC8 reads as -56 and becomes 200.
    		if(msgSize < 0)
    			msgSize += 256;
    		// pos still includes the two CRC bytes; for example, a no-ack frame with a 3-byte
    		// payload has pos 14 and needs at least 12.
    		if(length < 9 + serialProtoOffset + msgSize)
    		    return null;
    		    		
    		payloadContent = new byte[msgSize];
    		
    		System.arraycopy(packet, 9 + serialProtoOffset, payloadContent, 0, msgSize);   
    	}
    	else{
    		return null;
    	}
    	
    	if(serialProtoOffset == 1 || ack){    	    
    	    seqNum = packet[1];
    	}
    		    	    	
	    TinyosMsgContents msgcontents = new TinyosMsgContents();
	    msgcontents.isAck = ack;
	    msgcontents.protocol = protoByte;
	    msgcontents.seqenceNumber = seqNum;
	    msgcontents.sourceAddress = src;
	    msgcontents.payload = payloadContent;
	    msgcontents.amType = amType;
	    msgcontents.groupId = groupId;
	    
	    return msgcontents;
	}
	
	// Send
	
	//Builds an Ack Message
	public static byte[] makeGnodeAckMsg(byte seqenceNumber){
				
    	// Ten bytes fit the 5-byte ack, up to 3 escaped bytes (sequence number and CRC) and the
    	// closing delimiter.
    	ByteBuffer b = ByteBuffer.allocate(10);
    	
    	// Placeholder at index 0: as 0x00 it is never escaped, so it stays at index 0 and is later
    	// overwritten by the opening delimiter, which therefore escapes nothing itself.
    	b.put(PACKET_FORMAT_DISPATCH_BYTE); 
    	
    	b.put(serialProtocol.SERIAL_PROTO_ACK.getValue());     	
    	b.put(seqenceNumber); 
    	
    	// Indices 1 and 2 inclusive: the protocol byte and the sequence number.
    	CRC16CCITT crc = getCrc(b.array(), 1, 2);        	

    	// reverseBytes writes the low byte first, the order getMsgContents expects.
    	b.putShort(Short.reverseBytes((short) crc.getValue()));
    	
    	Escaper.escape(b);
    	
    	b.put(0, FRAMING_BYTE);
    	b.put(FRAMING_BYTE);    	
	    	
    	return Arrays.copyOfRange(b.array(), 0, b.position());
	}
	
	//Builds a data message
    public static byte[] makeGnodeMsg(serialProtocol ackBytes, byte amType, short destId, byte groupId, byte[] payload){
		
		// Position 0 is again the placeholder for the opening delimiter.
		ByteBuffer b = ByteBuffer.allocate(MAX_MSG_SIZE);
		
		b.put(PACKET_FORMAT_DISPATCH_BYTE); 

		// The buffer is allocated before this check, but nothing else happens before returning
		// null.
		if(ackBytes == null)
			return null;

		
		b.put(ackBytes.getValue());     	
		b.put(serialSequenceNumber++); 

		b.put(PACKET_FORMAT_DISPATCH_BYTE);     	
		b.putShort(destId);		

		b.putShort(SOURCE_ADDRESS);

		if(payload == null)
			payload = new byte[0];
		
		// The length is stored as one byte.
		b.put((byte)payload.length);

		b.put(groupId);    	
		b.put(amType);

        b.put(payload);

        // Inclusive range 1..10+n covers the protocol byte through the last payload byte.
        CRC16CCITT crc = getCrc(b.array(), 1, 10+payload.length);        	
		
		b.putShort(Short.reverseBytes((short) crc.getValue()));

		Escaper.escape(b);	
		
		b.put(0, FRAMING_BYTE);
		b.put(FRAMING_BYTE);

		return Arrays.copyOfRange(b.array(), 0, b.position());
	}

	public static byte[] makeGnodeMsg(serialProtocol ackBytes, byte amType, short destId, byte[] payload){
		
		return makeGnodeMsg(ackBytes, amType, destId, DEFAULT_GROUP_ID, payload);
	}
	
	public static byte[] makeGnodeMsg(serialProtocol ackBytes, short destId, byte[] payload){
		
		return makeGnodeMsg(ackBytes, DEFAULT_AM_TYPE, destId, DEFAULT_GROUP_ID, payload);
	}	
	
	public static byte[] makeGnodeMsg(serialProtocol ackBytes, byte[] payload){
		
		return makeGnodeMsg(ackBytes, DEFAULT_AM_TYPE, BROADCAST_ADDRESS, DEFAULT_GROUP_ID, payload);
	}
	
	/**
	 * Defaults: packet-ack protocol, AM type 0x89, broadcast address and group 0.
	 */
	public static byte[] makeGnodeMsg(byte[] payload){
		
		return makeGnodeMsg(DEFAULT_PROTOCOL_BYTE, DEFAULT_AM_TYPE, BROADCAST_ADDRESS, payload);
	}	
	
	
	public static CRC16CCITT getCrc(byte[] msg){
		CRC16CCITT crc = new CRC16CCITT();
		crc.update(msg, 0, msg.length);
		return crc;
	}
	
	/**
	 * end is inclusive, unlike the usual Java range convention.
	 */
	public static CRC16CCITT getCrc(byte[] msg, int start, int end){
		CRC16CCITT crc = new CRC16CCITT();
		for(int i=start; i<=end; i++){
			crc.update(msg[i]);
		}
		return crc;
	}
	
	
	public enum serialProtocol {
		SERIAL_PROTO_ACK ((byte) 0x43),
		SERIAL_PROTO_PACKET_ACK ((byte) 0x44),
		SERIAL_PROTO_PACKET_NOACK ((byte) 0x45),
		SERIAL_PROTO_PACKET_UNKNOWN ((byte) 0xFF);

		private byte value;

		private serialProtocol (byte value){
			this.value = value;
		}

		public byte getValue (){
			return value;
		}

		/**
		 * Returns null for any byte not listed.
		 */
		public static serialProtocol enumForValue (byte value) {
			serialProtocol p = null;
			if(value == SERIAL_PROTO_ACK.value){
				p = SERIAL_PROTO_ACK;
			}
			else if(value == SERIAL_PROTO_PACKET_ACK.value){
				p = SERIAL_PROTO_PACKET_ACK;
			}
			else if(value == SERIAL_PROTO_PACKET_NOACK.value){
				p = SERIAL_PROTO_PACKET_NOACK;
			}
			else if(value == SERIAL_PROTO_PACKET_UNKNOWN.value){
				p = SERIAL_PROTO_PACKET_UNKNOWN;
			}
			return p;
		}
	}
}
