package com.ibm.tpf.system.codecoverage.lte;

/**
 * Layout of an LTE results file. The header is 10 + 2 + 4 + 4 + 12 = 32 bytes, and fixed 3-byte
 * line table entries follow it. If a field width changes, the header size must change with it.
 */
public interface ILTEResultsFileConstants
{

	/**
	 * Number of bytes in the eyecatcher field.
	 */
	static final int I_EYECATCHER_BYTES = 10;

	/**
	 * Number of bytes in the spare1 field.
	 */
	static final int I_SPARE1_BYTES = 2;

	/**
	 * Number of bytes in the line table version number field.
	 */
	static final int I_LINE_TABLE_VERSION_BYTES = 4;

	/**
	 * Number of bytes in the number of entries field.
	 */
	static final int I_NUMBER_OF_ENTRIES_BYTES = 4;

	/**
	 * Number of bytes in the spare2 field.
	 */
	static final int I_SPARE2_BYTES = 12;

	/**
	 * Number of bytes in the entire header.
	 */
	static final int I_FILE_HEADER_SIZE_BYTES = 32;

	/**
	 * Number of bytes in a single line table entry.
	 */
	static final int I_LTE_ENTRY_SIZE_BYTES = 3;

	/**
	 * The byte that represents an executed line in a line table entry.
	 */
	static final byte B_LINE_EXECUTED_BIT = ( byte ) 0x80;

	/**
	 * The lines output both when generating a CCVS results file and when importing a CCVS results file.
	 */
	static final String CCVS_OUTPUT_SEPARATOR = "-------------------------------------------------";

}
