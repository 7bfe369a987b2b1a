/*
 * Serializes any object to indented JSON through one shared Gson instance and sends the text to
 * standard output, back to the caller as a string, or into a file.
 */
package com.ibm.tpf.rtmc.utilities;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class PrettyPrint {

	protected static final String COPYRIGHT = "Licensed Materials - Property of IBM "
					+ "5748-T15 \u00a9 Copyright IBM Corp. 2018 All Rights Reserved. "
					+ "US Government Users Restricted Rights - Use, duplication or disclosure "
					+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	static String copyright() {
	    return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.tpf.rtmc.utilities\n(C) Copyright IBM Corp. 2018, 2024. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	  }
	
   	/**
   	 * serializeNulls writes null fields as explicit null entries instead of dropping them, and
   	 * setPrettyPrinting adds line breaks and indentation; all three methods use this one setup.
   	 */
   	Gson prettySchema = new GsonBuilder()
			   .serializeNulls()
			   .setPrettyPrinting()
			   .create();
   	
   	public void toConsole( Object object ) {
		// print adds no trailing newline, so later console output continues after the closing
		// brace.
		System.out.print( prettySchema.toJson(object));
   		return;
   	}
   	
	public String toString( Object object ) {
		return prettySchema.toJson(object);
	}
	
	public void toFile( Object object, String filePath ) {
		/********************************
		 * Serialize the POJO here
		 ********************************/
		String data = prettySchema.toJson(object);

		// write JSON string to file
		try (FileWriter file = new FileWriter(new File(filePath))) {
			// FileWriter creates or truncates the target and uses the platform default charset;
			// try-with-resources closes it even when write fails.
			file.write(data);
		} catch (IOException e) {
			// Write failures are only printed to standard error, so the caller cannot tell whether
			// the file was written.
			e.printStackTrace();
		}
   		return;
	}
}
