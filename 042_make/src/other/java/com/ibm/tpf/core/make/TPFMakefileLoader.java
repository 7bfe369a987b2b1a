package com.ibm.tpf.core.make;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.make.util.TPFMakeUtil;

/**
 * This is a simple controller class that provides API for loading an existing
 * makefile into a TPFMakefileContentObject.
 */
public class TPFMakefileLoader
{
    public static TPFMakefileContentObject load(ConnectionPath makefile)
    {
        // Stub makefiles are not filtered out by this overload.
        return load(makefile, false);
    }

    /**
     * Returns null when the path is null, when the file cannot be read, or when ignoreStubMakefile
     * is set and the content is a stub makefile.
     */
    public static TPFMakefileContentObject load(ConnectionPath makefile, boolean ignoreStubMakefile)
    {
        TPFMakefileContentObject makefileContentObj = null;
        if (makefile != null)
        {
            String fileContent = ConnectionManager.readContentsFromFile(makefile);
            if (fileContent!=null)
            {
                makefileContentObj = new TPFMakefileContentObject(fileContent, makefile);
                if (ignoreStubMakefile && TPFMakeUtil.isStubMakefile(makefileContentObj))
                {
            		// This is a stub makefile, so ignore it.
                    return null;
                }
            }
        }
        return makefileContentObj;
    }
}
