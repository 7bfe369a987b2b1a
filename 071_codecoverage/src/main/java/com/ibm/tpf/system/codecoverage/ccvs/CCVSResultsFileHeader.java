package com.ibm.tpf.system.codecoverage.ccvs;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;

import java.io.RandomAccessFile;

/**
 * In-memory copy of a CCVS results file header, filled field by field from a RandomAccessFile. It
 * supports version 1 and version 2 layouts.
 */
public class CCVSResultsFileHeader
{
    /**
     * Every numeric field starts at -1 and every string at null. A value still at its default
     * after parsing means that field's read did not set it, or the file itself held that value.
     */
    private short version = -1;
    private String subsystem = null;
    private String workstationName = null;
    /**
     * The default of 32 stays in place for files that are not version 2, because only version 2
     * reads this byte.
     */
    private byte directoryType = 32;
    private String workstationIP = null;
    private String terminalType = null;
    private String terminal = null;
    private String programMask = null;
    private String timestampOfStart = null;
    private String sessionName = null;
    private short totalModuleCount = -1;
    private short totalSizeAnalysisCount = -1;
    private short totalSourceAnalysisCount = -1;
    private short totalAnalysisErrorCount = -1;
    private byte spare0 = -1;
    private byte headerObjectNameFieldLength = -1;
    private short headerSourceFileNameFieldLength = -1;
    private String collectionName = null;
    private int[] spare3 = null;

    // underlying file
    private RandomAccessFile raf = null;

    /**
     * The header keeps the given file but never seeks, closes or otherwise manages it. Its
     * position after parsing is the end of the header, or wherever the first failing read left it.
     */
    public CCVSResultsFileHeader(RandomAccessFile raf)
    {
        this.raf = raf;
    }

    /**
     * Parse the CCVS results file header from the underlying
     * RandomAccessFile.
     */
    public void parseCCVSResultsFileHeader()
    {
        // Fields are read strictly in sequence from the current file pointer, with no seeks, so
        // the RandomAccessFile must be positioned at the start of the header before this call.
        // Each step catches and logs its own errors, so this method never throws to the caller. A
        // field whose read fails keeps its default, and the next step reads from wherever the
        // pointer was left.
        try
        {
            // parse in the data
            parseCCVSFileHeaderVersion();
            // Version must be read first because the workstation name width, the directory type,
            // the collection name and the spare3 size all depend on it. If the version read fails,
            // it stays -1, which matches neither 1 nor 2. The header is then read with the 32 byte
            // workstation name, no directory type, no collection name and 17 spare3 ints.
            parseCCVSFileHeaderSubsystem();
            parseCCVSFileHeaderWorkstationName();
            // Dir Type only on version 2
            if (getVersion() == 2)
            {
                parseCCVSFileHeaderDirectoryType();
            }
            parseCCVSFileHeaderWorkstationIP();
            parseCCVSFileHeaderTerminalType();
            parseCCVSFileHeaderTerminal();
            parseCCVSFileHeaderProgramMask();
            parseCCVSFileHeaderTimestampOfStart();
            parseCCVSFileHeaderSessionName();
            parseCCVSFileHeaderTotalModuleCount();
            parseCCVSFileHeaderTotalSizeAnalysisCount();
            parseCCVSFileHeaderTotalSourceAnalysisCount();
            parseCCVSFileHeaderTotalAnalysisErrorCount();
            parseCCVSFileHeaderSpare0();
            parseCCVSFileHeaderHeaderObjectNameFieldLength();
            parseCCVSFileHeaderHeaderSourceFileNameFieldLength();
            // Collection name only on version 2
            if (getVersion() == 2)
            {
                parseCCVSFileHeaderCollectionName();
            }
            // Version 1 reads 25 ints (100 bytes) and version 2 reads a 32 byte collection name
            // plus 17 ints (68 bytes), so the tail is 100 bytes in both layouts. Counting every
            // width passed in this method gives 2+5+33+25+7+20+81+15+208+8+1+1+2+100 = 508 bytes
            // for the whole header.
            parseCCVSFileHeaderSpare3();
        }
        catch (Exception e)
        {
            // logging
            CodeCoveragePlugin.writeTrace(CCVSResultsFileHeader.class.getName(), 
                "Error parsing CCVS results file header: " + e.getMessage(),  //$NON-NLS-1$
                40);
            
            // continue with what we have
        }        
    }

    /**
     * Read the "version" bytes from the raf and set the in-memory 
     * version field.
     */
    private void parseCCVSFileHeaderVersion()
    {
        try
        {
            // read in the underlying data value and attribute
            short data = 
                CCVSResultsFileUtil.readShort(raf);
            // A failed read leaves version at -1, which changes every later version-dependent
            // width.
            setVersion(data);
        }
        catch (Exception e)
        {
            // logging
            CodeCoveragePlugin.writeTrace(CCVSResultsFileHeader.class.getName(), 
                "Error parsing CCVS results file header version: " + e.getMessage(),  //$NON-NLS-1$
                40);
            
            // continue with what we have
        }
    }

    /**
     * Read the subsystem string from the raf and set the in-memory subsystem field.
     */
    private void parseCCVSFileHeaderSubsystem()
    {
        try
        {
            // read in the underlying data value and attribute
            String data = CCVSResultsFileUtil.readString(raf, 5);

            // A null string from the reader leaves the field at its previous value, which is null
            // unless a setter was called.
            if (data != null)
            {
                setSubsystem(data);
            }
        }
        catch (Exception e)
        {
            // logging
            CodeCoveragePlugin.writeTrace(CCVSResultsFileHeader.class.getName(), 
                "Error parsing CCVS results file header subsystem: " + e.getMessage(),  //$NON-NLS-1$
                40);
            
            // continue with what we have
        }
    }

    /**
     * Read the workstation name from the raf and set in the in-memory worstation name.
     */
    private void parseCCVSFileHeaderWorkstationName()
    {
        try
        {
            // read in the underlying data value and attribute
        	// V1 has 33 bytes and V2 has 32 bytes
        	int workstationBytes = 32;
        	// Version 1 uses 33 bytes here and version 2 uses 32 bytes plus a 1 byte directory
        	// type. Both layouts therefore span 33 bytes before the workstation IP, and the fields
        	// after it line up in either version.
        	if (getVersion() == 1) workstationBytes++;
        		
            String data = CCVSResultsFileUtil.readString(raf, workstationBytes);

            if (data != null)
            {
                setWorkstationName(data);
            }
        }
        catch (Exception e)
        {
            // logging
            CodeCoveragePlugin.writeTrace(CCVSResultsFileHeader.class.getName(), 
                "Error parsing CCVS results file header workstation name: " + e.getMessage(),  //$NON-NLS-1$
                40);
            
            // continue with what we have
        }
    }

    /**
     * Called only for version 2 files. For any other version directoryType keeps its default of
     * 32.
     */
    private void parseCCVSFileHeaderDirectoryType()
    {
        try
        {
            byte data = 
                CCVSResultsFileUtil.readByte(raf); 
            setDirectoryType(data);
        }
        catch (Exception e)
        {
            // logging
            CodeCoveragePlugin.writeTrace(CCVSResultsFileHeader.class.getName(), 
                "Error parsing CCVS results file header directory type: " + e.getMessage(),  //$NON-NLS-1$
                40);
            
            // continue with what we have
        }
    }

    private void parseCCVSFileHeaderWorkstationIP()
    {
        try
        {
            // read in the underlying data value and attribute
            String data = CCVSResultsFileUtil.readString(raf, 25);

            if (data != null)
            {
                setWorkstationIP(data);
            }
        }
        catch (Exception e)
        {
            // logging
            CodeCoveragePlugin.writeTrace(CCVSResultsFileHeader.class.getName(), 
                "Error parsing CCVS results file header workstation IP: " + e.getMessage(),  //$NON-NLS-1$
                40);
            
            // continue with what we have
        }
    }

    private void parseCCVSFileHeaderTerminalType()
    {
        try
        {
            // read in the underlying data value and attribute
            String data = CCVSResultsFileUtil.readString(raf, 7);
            
            if (data != null)
            {
                setTerminalType(data);
            }
        }
        catch (Exception e)
        {
            // logging
            CodeCoveragePlugin.writeTrace(CCVSResultsFileHeader.class.getName(), 
                "Error parsing CCVS results file header terminal type: " + e.getMessage(),  //$NON-NLS-1$
                40);
            
            // continue with what we have
        }
    }

    private void parseCCVSFileHeaderTerminal()
    {
        try
        {
            // read in the underlying data value and attribute
            String data = CCVSResultsFileUtil.readString(raf, 20);
            
            if (data != null)
            {
                setTerminal(data);
            }
        }
        catch (Exception e)
        {
            // logging
            CodeCoveragePlugin.writeTrace(CCVSResultsFileHeader.class.getName(), 
                "Error parsing CCVS results file header terminal: " + e.getMessage(),  //$NON-NLS-1$
                40);
            
            // continue with what we have
        }
    }

    private void parseCCVSFileHeaderProgramMask()
    {
        try
        {
            // read in the underlying data value and attribute
            String data = CCVSResultsFileUtil.readString(raf, 81);
            
            if (data != null)
            {
                setProgramMask(data);
            }
        }
        catch (Exception e)
        {
            // logging
            CodeCoveragePlugin.writeTrace(CCVSResultsFileHeader.class.getName(), 
                "Error parsing CCVS results file header program mask: " + e.getMessage(),  //$NON-NLS-1$
                40);
            
            // continue with what we have
        }
    }

    private void parseCCVSFileHeaderTimestampOfStart()
    {
        try
        {
            // read in the underlying data value and attribute
            String data = CCVSResultsFileUtil.readString(raf, 15);
            
            if (data != null)
            {
                setTimestampOfStart(data);
            }
        }
        catch (Exception e)
        {
            // logging
            CodeCoveragePlugin.writeTrace(CCVSResultsFileHeader.class.getName(), 
                "Error parsing CCVS results file header timestamp of start: " + e.getMessage(),  //$NON-NLS-1$
                40);
            
            // continue with what we have
        }
    }

    private void parseCCVSFileHeaderSessionName()
    {
        try
        {
            // read in the underlying data value and attribute
            String data = CCVSResultsFileUtil.readString(raf, 208);
            
            if (data != null)
            {
                setSessionName(data);
            }
        }
        catch (Exception e)
        {
            // logging
            CodeCoveragePlugin.writeTrace(CCVSResultsFileHeader.class.getName(), 
                "Error parsing CCVS results file header session name: " + e.getMessage(),  //$NON-NLS-1$
                40);
            
            // continue with what we have
        }
    }

    private void parseCCVSFileHeaderTotalModuleCount()
    {
        try
        {
            // read in the underlying data value and attribute
            short data = 
                CCVSResultsFileUtil.readShort(raf);
            setTotalModuleCount(data);           
        }
        catch (Exception e)
        {
            // logging
            CodeCoveragePlugin.writeTrace(CCVSResultsFileHeader.class.getName(), 
                "Error parsing CCVS results file header total module count: " + e.getMessage(),  //$NON-NLS-1$
                40);
            
            // continue with what we have
        }
    }

    private void parseCCVSFileHeaderTotalSizeAnalysisCount()
    {
        try
        {
            // read in the underlying data value and attribute
            short data = 
                CCVSResultsFileUtil.readShort(raf);
            setTotalSizeAnalysisCount(data);
        }
        catch (Exception e)
        {
            // logging
            CodeCoveragePlugin.writeTrace(CCVSResultsFileHeader.class.getName(), 
                "Error parsing CCVS results file header total size analysis count: " + e.getMessage(),  //$NON-NLS-1$
                40);
            
            // continue with what we have
        }
    }

    private void parseCCVSFileHeaderTotalSourceAnalysisCount()
    {
        try
        {
            // read in the underlying data value and attribute
            short data = 
                CCVSResultsFileUtil.readShort(raf);
            setTotalSourceAnalysisCount(data);
        }
        catch (Exception e)
        {
            // logging
            CodeCoveragePlugin.writeTrace(CCVSResultsFileHeader.class.getName(), 
                "Error parsing CCVS results file header total source analysis count: " + e.getMessage(),  //$NON-NLS-1$
                40);
            
            // continue with what we have
        }
    }

    private void parseCCVSFileHeaderTotalAnalysisErrorCount()
    {
        try
        {
            // read in the underlying data value and attribute
            short data = 
                CCVSResultsFileUtil.readShort(raf);
            setTotalAnalysisErrorCount(data);
        }
        catch (Exception e)
        {
            // logging
            CodeCoveragePlugin.writeTrace(CCVSResultsFileHeader.class.getName(), 
                "Error parsing CCVS results file header total analysis error count: " + e.getMessage(),  //$NON-NLS-1$
                40);
            
            // continue with what we have
        }
    }

    private void parseCCVSFileHeaderSpare0()
    {
        try
        {
            // read in the underlying data value and attribute
            byte data = 
                CCVSResultsFileUtil.readByte(raf); 
            setSpare0(data);
        }
        catch(Exception e)
        {            
            // logging
            CodeCoveragePlugin.writeTrace(CCVSResultsFileHeader.class.getName(), 
                "Error parsing CCVS results file spare0: " + e.getMessage(),  //$NON-NLS-1$
                40);
            
            // continue with what we have
        }
    }

    private void parseCCVSFileHeaderHeaderObjectNameFieldLength()
    {
        try
        {
            // read in the underlying data value and attribute
            byte data = 
                CCVSResultsFileUtil.readByte(raf); 
            // The byte is stored as a Java signed byte, so file values from 128 to 255 are held as
            // negative numbers.
            setHeaderObjectNameFieldLength(data);
        }
        catch (Exception e)
        {
            // logging
            CodeCoveragePlugin.writeTrace(CCVSResultsFileHeader.class.getName(), 
                "Error parsing CCVS results file header header object name field length: " + e.getMessage(),  //$NON-NLS-1$
                40);
            
            // continue with what we have
        }
    }

    private void parseCCVSFileHeaderHeaderSourceFileNameFieldLength()
    {
        try
        {
            // read in the underlying data value and attribute
            short data = 
                CCVSResultsFileUtil.readShort(raf);                 
            setHeaderSourceFileNameFieldLength(data);
        }
        catch (Exception e)
        {
            // logging
            CodeCoveragePlugin.writeTrace(CCVSResultsFileHeader.class.getName(), 
                "Error parsing CCVS results file header header source file name field length: " + e.getMessage(),  //$NON-NLS-1$
                40);
            
            // continue with what we have
        }
    }

    private void parseCCVSFileHeaderCollectionName()
    {
        try
        {
            // read in the underlying data value and attribute
            String data = CCVSResultsFileUtil.readString(raf, 32);

            if (data != null)
            {
                setCollectionName(data);
            }
        }
        catch (Exception e)
        {
            // logging
            CodeCoveragePlugin.writeTrace(CCVSResultsFileHeader.class.getName(), 
                "Error parsing CCVS results file header collection name: " + e.getMessage(),  //$NON-NLS-1$
                40);
            
            // continue with what we have
        }
    }

    private void parseCCVSFileHeaderSpare3()
    {
        try
        {
        	// spare3 array size is 25 for version 1 and 17 for version 2
        	int spare3NumInts = 17;
        	// Any version other than 1, including the -1 default, gets 17 ints. If this count
        	// changes, the collection name width must change with it to keep the 100 byte tail.
        	if (getVersion() == 1) spare3NumInts = 25;
        	
            // read in the underlying data value and attribute
            int[] spare3 = new int[spare3NumInts];
            
            for (int i = 0; i < spare3.length; i++)
            {
                int data = 
                    CCVSResultsFileUtil.readInt(raf);                 
                spare3[i] = data;
            }
            
            // The field is set only after every int has been read, so a failure part way through
            // leaves spare3 null rather than partly filled.
            setSpare3(spare3);
        }
        catch (Exception e)
        {
            // logging
            CodeCoveragePlugin.writeTrace(CCVSResultsFileHeader.class.getName(), 
                "Error parsing CCVS results file spare3: " + e.getMessage(),  //$NON-NLS-1$
                40);
            
            // continue with what we have
        }
    }

    // ******************************************************************************************************************************************
    // ******************************************************                     *****************************************************************
    // ******************************************************  FIELD ACCESSOR     *****************************************************************
    // ******************************************************                     *****************************************************************
    // ******************************************************************************************************************************************
    public short getVersion()
    {
        return version;
    }

    public void setVersion(short version)
    {
        this.version = version;
    }
    
    public String getSubsystem()
    {
        return subsystem;
    }

    public void setSubsystem(String subsystem)
    {
        this.subsystem = subsystem;
    }

    public String getWorkstationName()
    {
        return workstationName;
    }

    public void setWorkstationName(String workstationName)
    {
        this.workstationName = workstationName;
    }

    public byte getDirectoryType()
    {
        return directoryType;
    }
    
    /**
     * True only when the directory type byte is 64. Files that are not version 2 never read this
     * byte and keep the default of 32, so they always report false here.
     */
    public boolean isMergeResultsFile()
    {
    	if (directoryType == 64) return true;
    	else return false;
    }

    public void setDirectoryType(byte directoryType)
    {
        this.directoryType = directoryType;
    }

    public String getWorkstationIP()
    {
        return workstationIP;
    }

    public void setWorkstationIP(String workstationIP)
    {
        this.workstationIP = workstationIP;
    }

    public String getTerminalType()
    {
        return terminalType;
    }

    public void setTerminalType(String terminalType)
    {
        this.terminalType = terminalType;
    }

    public String getTerminal()
    {
        return terminal;
    }

    public void setTerminal(String terminal)
    {
        this.terminal = terminal;
    }

    public String getProgramMask()
    {
        return programMask;
    }
    
    /**
     * Splits the raw program mask into groups and joins them with ", ". A group ends at a '*' that
     * is not its first character, or once it holds 4 characters. For example, "AB*CDEF" gives
     * "AB*, CDEF", and "*ABC" stays one group because a leading '*' does not end it. Trailing
     * characters that never complete a group are dropped, so "ABCDXY" gives "ABCD". A null mask
     * returns null and an empty mask returns "".
     */
    public String getFormattedProgramMask()
    {
    	String result = null;
    	
    	String programMask = getProgramMask();
    	if (programMask != null)
    	{
	    	StringBuffer resultBuf = new StringBuffer();
	    	StringBuffer curMask = new StringBuffer();
	    	
	    	for (int i = 0; i < programMask.length(); i++)
	    	{
	    		char curChar = programMask.charAt(i);
	    		// The character is appended before the end test, so the '*' or the fourth
	    		// character stays in the group it closes.
	    		curMask.append(curChar);
	    		
	    		// a mask ends at a trailing '*' or after 4 characters
	    		if ((curChar == '*' &&  curMask.length() > 1) || curMask.length() == 4)
	    		{
	    			// The separator goes only between groups, never before the first one.
	    			if (resultBuf.length() > 0)
	    			{
	    				resultBuf.append(", ");
	    			}
	    			
	    			resultBuf.append(curMask);
	    			// A fresh buffer is needed because resultBuf holds the appended group and the
	    			// next group must start empty.
	    			curMask = new StringBuffer();
	    		}
	    	}	    	
	    	result = resultBuf.toString();
    	}
    	
    	return result;
    }

    public void setProgramMask(String programMask)
    {
        this.programMask = programMask;
    }

    public String getTimestampOfStart()
    {
        return timestampOfStart;
    }

    public void setTimestampOfStart(String timestampOfStart)
    {
        this.timestampOfStart = timestampOfStart;
    }

    public String getSessionName()
    {
        return sessionName;
    }

    public void setSessionName(String sessionName)
    {
        this.sessionName = sessionName;
    }

    public short getTotalModuleCount()
    {
        return totalModuleCount;
    }

    public void setTotalModuleCount(short totalModuleCount)
    {
        this.totalModuleCount = totalModuleCount;
    }

    public short getTotalSizeAnalysisCount()
    {
        return totalSizeAnalysisCount;
    }

    public void setTotalSizeAnalysisCount(short totalSizeAnalysisCount)
    {
        this.totalSizeAnalysisCount = totalSizeAnalysisCount;
    }

    public short getTotalSourceAnalysisCount()
    {
        return totalSourceAnalysisCount;
    }

    public void setTotalSourceAnalysisCount(short totalSourceAnalysisCount)
    {
        this.totalSourceAnalysisCount = totalSourceAnalysisCount;
    }

    public short getTotalAnalysisErrorCount()
    {
        return totalAnalysisErrorCount;
    }

    public void setTotalAnalysisErrorCount(short totalAnalysisErrorCount)
    {
        this.totalAnalysisErrorCount = totalAnalysisErrorCount;
    }

    public byte getSpare0()
    {
        return spare0;
    }

    public void setSpare0(byte spare0)
    {
        this.spare0 = spare0;
    }

    /**
     * The stored byte is widened to short with sign extension, so a file byte of 0x80 comes back
     * as -128, not 128.
     */
    public short getHeaderObjectNameFieldLength()
    {
        return headerObjectNameFieldLength;
    }

    public void setHeaderObjectNameFieldLength(byte headerObjectNameFieldLength)
    {
        this.headerObjectNameFieldLength = headerObjectNameFieldLength;
    }

    public short getHeaderSourceFileNameFieldLength()
    {
        return headerSourceFileNameFieldLength;
    }

    public void setHeaderSourceFileNameFieldLength(short headerSourceFileNameFieldLength)
    {
        this.headerSourceFileNameFieldLength = headerSourceFileNameFieldLength;
    }

    public String getCollectionName()
    {
        return collectionName;
    }

    public void setCollectionName(String collectionName)
    {
        this.collectionName = collectionName;
    } 
    
    /**
     * The array itself is returned, not a copy, so changes made by the caller are seen by this
     * header.
     */
    public int[] getSpare3()
    {
        return spare3;
    }

    public void setSpare3(int[] spare3)
    {
        this.spare3 = spare3;
    } 
    
    /**
     * User-facing summary built from resource strings. The directory type and collection name
     * appear only for version 2, matching what parseCCVSResultsFileHeader reads. The spare fields
     * and the name field lengths are left out.
     */
    public String toTPFToolString()
    {    	
    	StringBuffer buf = new StringBuffer();
        buf.append(CCVSResources.CCVSResultsFile_ccvsFileHeader).append("\n"); //$NON-NLS-1$
        buf.append("-------------------------------------------------").append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
        buf.append(CCVSResources.CCVSResultsFile_summarySession).append(" ").append(sessionName).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        buf.append(CCVSResources.CCVSResultsFile_version).append(": ").append(version).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        buf.append(CCVSResources.CCVSResultsFile_subsystem).append(": ").append(subsystem).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        buf.append(CCVSResources.CCVSResultsFile_workstationName).append(": ").append(workstationName).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// directory type only on version 2 files
        if (getVersion() == 2)
        {
        	buf.append(CCVSResources.CCVSResultsFile_directoryType).append(": ").append(directoryType).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        buf.append(CCVSResources.CCVSResultsFile_workstationIP).append(": ").append(workstationIP).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        buf.append(CCVSResources.CCVSResultsFile_terminalType).append(": ").append(terminalType).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        buf.append(CCVSResources.CCVSResultsFile_terminal).append(": ").append(terminal).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        buf.append(CCVSResources.CCVSResultsFile_programMask).append(": ").append(getFormattedProgramMask()).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // The start timestamp is shown through CodeCoverageUtil.getDisplayTimestamp here, while
        // toString prints the raw field.
        buf.append(CCVSResources.CCVSResultsFile_summaryTimestamp).append(" ").append(CodeCoverageUtil.getDisplayTimestamp(timestampOfStart)).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        buf.append(CCVSResources.CCVSResultsFile_numberOfModules).append(": ").append(totalModuleCount).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        buf.append(CCVSResources.CCVSResultsFile_numberSizeAnalysisComplete).append(": ").append(totalSizeAnalysisCount).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        buf.append(CCVSResources.CCVSResultsFile_numberSourceAnalysisComplete).append(": ").append(totalSourceAnalysisCount).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        buf.append(CCVSResources.CCVSResultsFile_numberAnalysisError).append(": ").append(totalAnalysisErrorCount).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// collection name only on version 2 files
        if (getVersion() == 2)
        {
            buf.append(CCVSResources.CCVSResultsFile_collectionName).append(": ").append(collectionName).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        
        return buf.toString();
    }
    
    /**
     * Trace-style dump with fixed English labels. It includes the name field lengths that
     * toTPFToolString omits. String fields that were never read print as "null".
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("CCVS File Header").append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
        buf.append("-------------------------------------------------").append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
        buf.append("Version: " + version).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        buf.append("Subsystem: " + subsystem).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        buf.append("Workstation name: " + workstationName).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// directory type only on version 2 files
        if (getVersion() == 2)
        {
        	buf.append("Directory type: " + directoryType).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        buf.append("Workstation IP: " + workstationIP).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        buf.append("Terminal type: " + terminalType).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        buf.append("Terminal: " + terminal).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        buf.append("Program Mask: " + getFormattedProgramMask()).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        buf.append("Timestamp of start: " + timestampOfStart).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        buf.append("Session name: " + sessionName).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        buf.append("Total module count: " + totalModuleCount).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        buf.append("Total size analysis count: " + totalSizeAnalysisCount).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        buf.append("Total source analysis count: " + totalSourceAnalysisCount).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        buf.append("Total analysis error count: " + totalAnalysisErrorCount).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // Values from 128 to 255 in the file print as negative numbers here because this field
        // holds a signed byte.
        buf.append("Header object name field length: " + headerObjectNameFieldLength).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        buf.append("Header source file name field length: " + headerSourceFileNameFieldLength).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// collection name only on version 2 files
        if (getVersion() == 2)
        {
        	buf.append("Collection name: " + collectionName).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        
        return buf.toString();
    }
}
