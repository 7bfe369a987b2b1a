package com.ibm.tpf.core.TPFtoolMain;

import java.io.FilterReader;
import java.io.Reader;

/**
 * A reader whose close() leaves the wrapped reader open.
 */
public class NonClosingReader extends FilterReader
{
    /**
     * Protected, so only this package or a subclass can wrap a reader. The wrapped reader stays
     * with the caller and is still usable after close().
     */
    protected NonClosingReader(Reader reader)
    {
        super(reader);
    }

    /**
     * Doesn't close the reader
     */
    public void close()
    {
        // nothing here
    }
}
