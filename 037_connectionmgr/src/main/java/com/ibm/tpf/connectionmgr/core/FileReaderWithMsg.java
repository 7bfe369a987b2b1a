package com.ibm.tpf.connectionmgr.core;

import java.io.FileReader;

/**
* This class is a pair that returns a fileReader as well as a Msg. The msg is set if there is some
* error or explanation of a lack of fileReader.
*/
public class FileReaderWithMsg {
	/**
	 * No constructor; both fields start as null, and Msg explains why fileReader is absent.
	 */
	public String Msg;
	public FileReader fileReader; 
}
