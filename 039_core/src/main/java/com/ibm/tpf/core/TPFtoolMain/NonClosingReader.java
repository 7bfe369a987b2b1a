package com.ibm.tpf.core.TPFtoolMain;

import java.io.FilterReader;
import java.io.Reader;

/**
 * This is used to prevent closing of a reader when the xml parser closes the reader.
 */
public class NonClosingReader extends FilterReader {

    protected NonClosingReader(Reader in) {
        super(in);
    }

    /**
     * Leaves the wrapped reader open so the caller can keep reading from it or close it itself.
     */
    public void close() {
        // do nothing
    }
    
}
