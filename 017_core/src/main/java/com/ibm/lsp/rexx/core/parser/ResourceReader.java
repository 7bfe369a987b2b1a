/*
 * Loads a resource from the classpath as UTF-8 text and turns it into a Gson JsonObject.
 * resourceToJSON depends on resourceToString, which returns an empty string when the resource is
 * missing or when reading or decoding fails. The failure is logged, not thrown. convertToString
 * copies the bytes into memory and then decodes them.
 */
package com.ibm.lsp.rexx.core.parser;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ibm.lsp.rexx.core.RexxLanguageServerPlugin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

class ResourceReader {
	private JsonParser parser;

	public ResourceReader() {
		this.parser = new JsonParser();
	}

	public String resourceToString(String path) {
		// The leading slash makes the path absolute from the classpath root rather than relative
		// to this class's package.
		InputStream stream = ResourceReader.class.getResourceAsStream("/" + path); //$NON-NLS-1$
		if (stream == null) {
			return ""; //$NON-NLS-1$
		}
		// try-with-resources closes the stream after conversion, including when convertToString
		// throws.
		try (InputStream in = stream) {
			return convertToString(in);
		} catch (IOException e) {
			RexxLanguageServerPlugin.logException("Resource I/O failed", e); //$NON-NLS-1$
		}
		return ""; //$NON-NLS-1$
	}

	public JsonObject resourceToJSON(String path) {
		String resource = resourceToString(path);
		return this.parser.parse(resource).getAsJsonObject();
	}

	/**
	 * Converts the provided InputStream to a String.
	 * 
	 * @param stream
	 *            The InputStream.
	 * @return String with the contents of the resource.
	 */
	private String convertToString(InputStream stream) {
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length;

		try {
			// Reads up to 1024 bytes at a time; read returns -1 only at end of stream, so partial
			// reads are appended with their actual length.
			while ((length = stream.read(buffer)) != -1) {
				result.write(buffer, 0, length);
			}

			try {
				return result.toString(StandardCharsets.UTF_8.name());
			} catch (UnsupportedEncodingException e) {
				RexxLanguageServerPlugin.logException("Resource encoding was not UTF-8", e); //$NON-NLS-1$
			}
		} catch (IOException e) {
			RexxLanguageServerPlugin.logException("Resource I/O failed", e); //$NON-NLS-1$
		}

		return ""; //$NON-NLS-1$
	}
}
