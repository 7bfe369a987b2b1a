package com.ibm.tpf.system.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/**
 * Extends OutputStreamWriter for the scenario that there is no closing
 * of the stream desired at the close of the memento I/O operations.
 * 
 * Note: Use super_close() in your try block IF your operations completed 
 * successfully.
 *
 */
public class XMLMementoOutputStreamWriter extends OutputStreamWriter {

	/**
	 * @param out Output stream to write to.
	 * @param charsetName Encoding to use.
	 */
	public XMLMementoOutputStreamWriter(OutputStream out, String charsetName) throws UnsupportedEncodingException {
		super(out, charsetName);
	}

	/**
	 * @param out Output stream to write to.
	 */
	public XMLMementoOutputStreamWriter(OutputStream out) {
		super(out);
	}

	/**
	 * @param out Output stream to write to.
	 * @param cs Charset to use.
	 */
	public XMLMementoOutputStreamWriter(OutputStream out, Charset cs) {
		super(out, cs);
	}

	/**
	 * @param out Output stream to write to.
	 * @param enc Charset encoder to use.
	 */
	public XMLMementoOutputStreamWriter(OutputStream out, CharsetEncoder enc) {
		super(out, enc);
	}

	/**
	 * Neither flushes nor closes. Characters still buffered in the encoder are not written, so
	 * try-with-resources or a plain close() alone can lose output.
	 */
	public void close() throws IOException {
		//don't close!
	}
	
	/**
	 * Really closes the writer and the underlying stream.
	 */
	public void super_close() throws IOException {
		// Flushes the pending characters and closes the underlying stream as well.
		super.close();
	}
}
