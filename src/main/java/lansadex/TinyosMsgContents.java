/*
 * Holds the fields decoded from one frame; boxed fields stay null when absent.
 */
package lansadex;

public class TinyosMsgContents {  
	public boolean isAck = false;
    public TinyosMsg.serialProtocol protocol;    	
	public Byte seqenceNumber;
    public Short sourceAddress;
    public byte[] payload;
    public Byte amType;
    public Byte groupId;
}
