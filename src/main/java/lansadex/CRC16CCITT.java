package lansadex;

/**
 * CRC-16-CCITT as TinyOS serial frames use it: polynomial 0x1021, start value 0, no reflection.
 * The frame carries it low byte first.
 */
public class CRC16CCITT {
	private int crc = 0;

	public void update(int b) {
		crc ^= (b & 0xFF) << 8;
		for (int i = 0; i < 8; i++) {
			crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
		}
		crc &= 0xFFFF;
	}

	public void update(byte[] b, int off, int len) {
		for (int i = off; i < off + len; i++) {
			update(b[i]);
		}
	}

	public long getValue() {
		return crc;
	}
}
