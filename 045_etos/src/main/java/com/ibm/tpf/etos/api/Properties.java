/*
 * Loads a line-based key=value file in which each %NAME% is first replaced from the process
 * environment. Keys are lower-cased both when stored and when looked up, so matching is
 * case-insensitive.
 */
package com.ibm.tpf.etos.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Properties with case-insensitive keys and %VAR% environment variable substitution on load.
 */
public class Properties extends java.util.Properties {

	@Override
	public synchronized void load(InputStream inStream) throws IOException {

		String line = null;
		
		// The stream is decoded as ISO-8859-1, the same encoding java.util.Properties uses for
		// byte streams.
		BufferedReader in = new BufferedReader(new InputStreamReader(inStream, "8859_1"));
		
		while ((line = in.readLine()) != null) {
			// Substitution runs before the comment check, so a variable whose value starts with #
			// can turn a line into a comment.
			line = replaceEnvironmentVariables(line).trim();
			
			if (line.startsWith("#") || line.startsWith("*") || line.startsWith("!") || line.length() == 0)
				continue;
			
			int dividerPos = line.indexOf("=");
			
			// The split is at the first '=', so a value may itself hold '='. "Host = a=b" stores
			// key "host" with value "a=b"; "key=" and a bare "key" both store an empty value.
			if (dividerPos != -1 && (dividerPos != line.length() - 1)) {
				String key = line.substring(0, dividerPos).trim().toLowerCase();
				String value = line.substring(dividerPos + 1).trim();

				put(key, value);

			} else if (dividerPos != -1) {
				/* equals at end -> blank */
				put(line.substring(0, dividerPos).trim().toLowerCase(), "");
			} else {
				/* no equals -> blank */
				put(line.toLowerCase(), "");
			}
		}
	}
	
	@Override
	public String getProperty(String key) {
		// Lower-casing here matches the lower-cased keys that load and setProperty store.
		return super.getProperty(key.toLowerCase());
	}
	
	@Override
	public String getProperty(String key, String defaultValue) {
		return super.getProperty(key.toLowerCase(), defaultValue);
	}
	
	@Override
	public synchronized Object setProperty(String key, String value) {
		return super.setProperty(key.toLowerCase(), value);
	}

	/**
	 * Replaces each %NAME% with the value of the environment variable NAME; unknown or
	 * empty names are left in place.
	 */
	public static String replaceEnvironmentVariables(String str)
	{
		StringBuilder out = new StringBuilder();
		int start = 0;
		int end = 0;
		int idx = 0;

		// idx marks the first character not yet copied to out, and start is the next '%' at or
		// after idx.
		for (start = str.indexOf("%", idx); start != -1;)
		{
			out.append(str.substring(idx, start));

			end = str.indexOf("%", start + 1);
			// An unmatched '%' ends the scan. Everything from it onward is copied unchanged after
			// the loop.
			if (end == -1) {
				idx = start;
				start = -1;
				break;
			}

			// With FOO set to 1, "a%FOO%b" appends "a", then "1", moves idx past the closing '%',
			// and finishes with "b" to give "a1b".
			if ((end - start) > 1) {
				String envvar = str.substring(start + 1, end);
				String envval = System.getenv(envvar);
				if (envval != null) {
					out.append(envval);
					idx = end + 1;
				} else {
					// An unknown name keeps its opening '%' and text, but idx stops on the closing
					// '%', which can then open the next pair. For "%X%HOME%" with X unset, "HOME"
					// is still looked up.
					out.append(str.substring(start, end));
					idx = end;
				}
			} else {
				// "%%" holds no name: one '%' is copied and the second is handled as the start of
				// the next pair.
				out.append(str.substring(start, end));
				idx = end;
			}

			start = str.indexOf("%", idx);
		}

		if (start == -1) {
			// Copies whatever follows the last handled position, including an unmatched trailing
			// '%'.
			out.append(str.substring(idx));
		}

		return out.toString();
	}
}
