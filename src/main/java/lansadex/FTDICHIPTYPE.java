/*
 * Enumerates FTDI chip variants plus CDC and NONE chip-type constants.
 */
package lansadex;

enum FTDICHIPTYPE {
	FT232RL,
	FT2232C,
	FT232H,
	FT2232D,
	FT2232HL,
	FT4232HL,
	FT230X,
	CDC,
	NONE
}
