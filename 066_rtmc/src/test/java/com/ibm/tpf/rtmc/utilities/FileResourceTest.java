/*
 * Checks that FileResource.readFileLines returns null rather than throwing when the named file
 * does not exist.
 */
package com.ibm.tpf.rtmc.utilities;

import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Reading a file's lines through FileResource. */
public class FileResourceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void missingFileReadsAsNull() {
        // The temporary folder is empty, so this file is never there.
        assertNull(new FileResource().readFileLines(new File(tmp.getRoot(), "none.txt").getPath()));
    }
}
