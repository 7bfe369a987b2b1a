package com.ibm.ftt.common.language.cobol.outline;

/**
 * Statement types of the nodes of a COBOL outline (CobolParseNode.getStatementType()).
 */
public interface ICobolElementType {

	int IDENTIFICATION_DIVISION = 1;
	int DIVISION = 2;
	int SECTION = 3;
	int DECLARATIVES = 4;
	int END = 5;
	int PARAGRAPH = 6;
	int FILE_DESCRIPTION = 7;
	int LEVEL = 8;
	int ID = 9;
	int PROCESS = 10;
	int INCLUDE = 11;
	int ROOT = 13;
	int PROGRAM = 14;
}
