package com.ibm.tpf.system.codecoverage.ccvs;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;

import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Lazily built view of one module section in a .cv results file. parseCCVSResultsFileModuleRecord
 * must run before object records, property values or exports are requested, because those read the
 * fields and record header it fills in.
 */
public class CCVSResultsFileModuleRecord implements ICCVSResultsFileRecord, ICodeCoverageViewElement
{
	public static final char MODULE_RECORD_TYPE = 'M';  //type will be 'M'
	
	private CCVSResultsFileRecordHeader recordHeader = null;
	private byte flags = (byte)0x20;  //initialize with the source analysis complete flag on
	private byte reserved = ' ';
	/**
	 * Casting 0xFFFF to short stores -1, so getDataReliabilityText decodes no reasons until a real
	 * value has been parsed.
	 */
	private short unreliableDataFlag = (short)0xFFFF;
	private String timestamp = null;
	private String name = null;
	private String versionCode = null;
	private int objectSectionOffset;  //offset of the first object section record
	private int objectSectionSize;
	private short numObjects;
	private int headerFileSectionOffset;  //offset of the first header file section record
	private int headerFileSectionSize;
	private short numHeaderFiles;
	private int sessionSectionOffset;
	private int sessionSectionSize;
	private short numSessions;
	private byte[] loadsetSectionOffset;  //8-byte binary value
	private int loadsetSectionSize;
	private short numLoadsets;
	private byte multipleInstancesOfModule;
	private String ccvs_mod_ssname;
	private byte inAllCollections;
	private String spare;
	
	private RandomAccessFile raf = null;
	private long offsetInRAF = 0;
	
	private CCVSResultsFileHeader resultsFileHeader = null;
	private CCVSResultsFile parent = null;
	
	//Cache of CCVSResultsFileObjectRecord records.  Initialized by the getter
	//method - do not access directly!
	private Vector<CCVSResultsFileObjectRecord> ccvsResultsFileObjectRecords = null;
	
	/**
	 * Creates a new CCVSResultsFileModuleRecord object, which represents
	 * one CCVS module section from a .cv results file
	 * 
	 * @param raf the RandomAccessFile that is contains the data for this record
	 * 		  in its file
	 * @param offsetInRAF the offset in the RandomAccessFile that points to the
	 * 		  beginning of this record
	 * @param resultsFileHeader the header for this record's results file 
	 * @param parent the parent CCVSResultsFile for this record
	 */
	public CCVSResultsFileModuleRecord(RandomAccessFile raf, long offsetInRAF, CCVSResultsFileHeader resultsFileHeader,
					CCVSResultsFile parent)
	{
		super();
		this.raf = raf;
		this.offsetInRAF = offsetInRAF;
		this.resultsFileHeader = resultsFileHeader;
		this.parent = parent;
	}

	/**
	 * Returns a Vector of CCVSResultsFileObjectRecord objects, which represent
	 * the object file records associated with this module record.
	 * 
	 * @return a Vector of CCVSResultsFileObjectRecord objects, possibly empty
	 */
	public Vector<CCVSResultsFileObjectRecord> getCCVSResultsFileObjectRecords()
	{
		try
		{
			// The vector is cached on the first call, whatever it then holds. If this is called
			// before parseCCVSResultsFileModuleRecord, or an exception stops the loop partway, the
			// empty or partial list is kept and the file is never read again.
			if (ccvsResultsFileObjectRecords == null)
			{
				ccvsResultsFileObjectRecords = new Vector<CCVSResultsFileObjectRecord>();
				// Header-file records are read only inside this check. A module with zero objects
				// therefore returns an empty list even when numHeaderFiles is positive. A negative
				// numObjects also counts as none.
				if ((numObjects > 0) && (recordHeader != null) && (resultsFileHeader != null))
				{
					//extract object records from the file
					int recordHeaderLength = this.recordHeader.getCCVSResultsFileRecordHeaderSizeInBytes();
					int objectNameLength = this.resultsFileHeader.getHeaderObjectNameFieldLength();
					int sourceFileNameLength = this.resultsFileHeader.getHeaderSourceFileNameFieldLength();
					
					CCVSResultsFileObjectRecord objectRecord = null;
					// Fixed metadata per record is the record header, the two name fields sized by
					// the file header, then 4 + 4 + 2 + 4 bytes. For example, a 20-byte header
					// with 8- and 64-byte name fields gives 20 + 8 + 64 + 14 = 106.
					int objectRecordLength = recordHeaderLength + objectNameLength + sourceFileNameLength + 4 + 4 + 2 + 4;
					// This is checked only when assertions are enabled. The integer division
					// truncates, so a remainder goes unnoticed.
					assert(objectRecordLength == (objectSectionSize/numObjects));

					long offsetToObjectRecord;
					long cumulativeFunctionSectionLength = 0;
					for (int i=0; i<numObjects; i++)
					{
						// Each record is fixed metadata followed by its own variable-length
						// function data, so the start must add the function sizes of all earlier
						// records. With base 1000, length 106 and a first function section of 300
						// bytes, the second record starts at 1000 + 106 + 300 = 1406. The long
						// cast keeps i * length from overflowing int.
						offsetToObjectRecord = 
							this.objectSectionOffset +  //base offset of first object record in the file
							((long)i*objectRecordLength) +	//length of object record metadata for all preceding object records
							cumulativeFunctionSectionLength;	//summation function record data for all preceding object records
						//CCVSResultsFileObjectRecords are never headers
						objectRecord = new CCVSResultsFileObjectRecord(this.raf, this,
							offsetToObjectRecord, objectRecordLength, objectNameLength, sourceFileNameLength,
							false);
						// The record must be parsed before getFunctionsSectionSize is read, since
						// that size feeds the next record's offset.
						objectRecord.parseCCVSResultsFileObjectRecord();
						cumulativeFunctionSectionLength += objectRecord.getFunctionsSectionSize();
						this.ccvsResultsFileObjectRecords.add(objectRecord);
					}
					
					//header file are nearly identical to object records; we're treating them as object
					//records because they also contain per-function coverage data
					cumulativeFunctionSectionLength = 0;
					// The running function size restarts at zero because header-file records are
					// laid out from their own base offset.
					for (int i=0; i< this.numHeaderFiles; i++)
					{
						offsetToObjectRecord = 
							this.headerFileSectionOffset +	//offset to first header file record in the file
							((long)i*objectRecordLength) +	//length of object record metadata for all preceding header file records
							cumulativeFunctionSectionLength;	//summation function record data for all preceding header file records
						//note boolean param in next line: isHeaderRecord
						objectRecord = new CCVSResultsFileObjectRecord(this.raf, this, 
								offsetToObjectRecord, objectRecordLength, 
								objectNameLength, sourceFileNameLength, true);
						objectRecord.parseCCVSResultsFileObjectRecord();
						cumulativeFunctionSectionLength += objectRecord.getFunctionsSectionSize();
						this.ccvsResultsFileObjectRecords.add(objectRecord);
					}
				}
			}	
		}
		catch (Exception e)
		{
			// Any exception ends both loops. Records added so far stay in the cache.
			CodeCoveragePlugin.writeTrace(CCVSResultsFileModuleRecord.class.getName(), 
					"Error retrieving object records for module record: " + e.getMessage(), //$NON-NLS-1$
					40);
		}
		
		return ccvsResultsFileObjectRecords;
	}
	
	/**
	 * Return a particular CCVS object record from this module, keyed off its
	 * object name
	 * 
	 * @param objectName the name of the object record to return
	 */
	public CCVSResultsFileObjectRecord getCCVSResultsFileObjectRecordByName(String objectName)
	{
		CCVSResultsFileObjectRecord result = null;
		try
		{
			if (objectName == null)
			{
				return result;
			}
			// This triggers the lazy load, which may read from the file on first use.
			Vector<CCVSResultsFileObjectRecord> objectRecords = getCCVSResultsFileObjectRecords();
			if (objectRecords == null)
			{
				return result;
			}
			CCVSResultsFileObjectRecord curRecord = null;
			String curRecordName = null;
			for (int i=0; i<objectRecords.size(); i++)
			{
				curRecord = objectRecords.elementAt(i);
				if (curRecord == null)
				{
					continue;
				}
				
				curRecordName = curRecord.getObjectName();
				if (curRecordName == null)
				{
					continue;
				}
				
				// The first match wins. The comparison is exact and case-sensitive, so a name
				// padded differently in the file will not match.
				if (curRecordName.equals(objectName))
				{
					result = curRecord;
					break;
				}
			}
		}
		catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(CCVSResultsFile.class.getName(), 
					"Error retrieving specific object record from CCVS module record: " + e.getMessage(), 
					40);
		}
		
		return result;
	}
	
	/**
	 * Returns the CCVSResultsFile object that is the parent of this record
	 * 
	 * @return the CCVSResultsFile object that is the parent of this record.
	 * 	Can be null
	 */
	public CCVSResultsFile getParent()
	{
		return this.parent;
	}

	/**
	 * Part of the ICCVSResultsFileRecord interface
	 * 
	 * @see ICCVSResultsFileRecord#getParentResultsFile()
	 */
	public CCVSResultsFile getParentResultsFile()
	{
		// This returns the same object as getParent.
		return this.parent;
	}
	
	/**
	 * Populates all of the fields in this record
	 */
	public void parseCCVSResultsFileModuleRecord()
	{
		try
		{
			// An offset of 0 leaves every field at its default and recordHeader null, so object
			// records will never load afterwards.
			if (this.offsetInRAF > 0)
			{
				//seek to the beginning of this section in the results file
				raf.seek(offsetInRAF);
				
				//instantiate the object for the record header, then parse it
				this.recordHeader = new CCVSResultsFileRecordHeader(this.raf, this);
				this.recordHeader.parseCCVSRecordHeader();
				
				//verify this is the right record type
				if (this.recordHeader.getType() != MODULE_RECORD_TYPE)
				{					
					// A wrong type is only traced. Parsing continues and reads the following bytes
					// as a module record anyway.
					CodeCoveragePlugin.writeTrace(
							CCVSResultsFileModuleRecord.class.getName(), 
							"!!! Record header type for supposed module record is NOT " + MODULE_RECORD_TYPE + ": " + this.recordHeader.getType(), //$NON-NLS-1$
							10);
				}
				
				// Each parse call reads from the current file position, so these calls must stay
				// in the file's field order. A failing read is only traced, and the next field is
				// read from wherever the pointer stopped.
				parseCCVSModuleRecordFlags();
				parseCCVSModuleRecordReserved();
				parseCCVSModuleRecordUnreliableDataFlag();
				parseCCVSModuleRecordTimestamp();
				parseCCVSModuleRecordName();
				parseCCVSModuleRecordVersionCode();
				parseCCVSModuleRecordObjectSectionOffset();
				parseCCVSModuleRecordObjectSectionSize();
				parseCCVSModuleRecordNumObjects();
				parseCCVSModuleRecordHeaderFileSectionOffset();
				parseCCVSModuleRecordHeaderFileSectionSize();
				parseCCVSModuleRecordNumHeaderFiles();
				
				//Check version here so that we can continue to support version 1 of the results file
				if (resultsFileHeader.getVersion() == 2)
				{
					// Version 2 files append these fields. For any other version they keep their
					// defaults: zero counts and sizes, a null loadset offset and a null subsystem
					// name.
					parseCCVSModuleRecordSessionSectionOffset();
					parseCCVSModuleRecordSessionSectionSize();
					parseCCVSModuleRecordNumSessions();
					parseCCVSModuleRecordLoadsetSectionOffset();
					parseCCVSModuleRecordLoadsetSectionSize();
					parseCCVSModuleRecordNumLoadsets();
					parseCCVSModuleRecordMultipleInstancesOfModule();
					parseCCVSModuleRecordCCVSModuleSubsystemName();
					parseCCVSModuleRecordInAllCollections();
					parseCCVSModuleRecordSpare();					
				}
			}
		}
		catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(
					CCVSResultsFileModuleRecord.class.getName(), 
					"Error parsing CCVS results file module record: " + e.getMessage(), //$NON-NLS-1$ 
					40);
		}
	}

	/**
	 * Populates the flags from the raw byte in the file
	 */
	private void parseCCVSModuleRecordFlags()
	{
		try
		{
			byte data = CCVSResultsFileUtil.readByte(raf);
			setFlags(data);
		}
		catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(
					CCVSResultsFileModuleRecord.class.getName(), 
					"Error parsing CCVS results file module record flags: " + e.getMessage(),   //$NON-NLS-1$
					40);
		}
	}

	/**
	 * Populates the reserved field from the raw byte in the file
	 */
	private void parseCCVSModuleRecordReserved()
	{
		try
		{
			byte data = CCVSResultsFileUtil.readByte(raf);
			setReserved(data);
		}
		catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(
					CCVSResultsFileModuleRecord.class.getName(), 
					"Error parsing CCVS results file module record reserved: " + e.getMessage(),   //$NON-NLS-1$
					40);
		}
	}

	/**
	 * Populates the unreliable data flags field from the raw bytes in the file
	 */
	private void parseCCVSModuleRecordUnreliableDataFlag()
	{
		try
		{
			short data = CCVSResultsFileUtil.readShort(raf);
			setUnreliableDataFlag(data);
		}
		catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(
					CCVSResultsFileModuleRecord.class.getName(), 
					"Error parsing CCVS results file module record unreliable data flag: " + e.getMessage(),  //$NON-NLS-1$
					40);
		}
	}

	/**
	 * Populates the timestamp field from the raw bytes in the file
	 */
	private void parseCCVSModuleRecordTimestamp()
	{
		try
		{
			//field length is 14
			String data = CCVSResultsFileUtil.readString(raf, 14);
			// A null read leaves the previous value in place. The subsystem name and spare fields,
			// by contrast, are overwritten even with null.
			if (data != null)
			{
				setTimestamp(data);
			}
		}
		catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(
					CCVSResultsFileModuleRecord.class.getName(), 
					"Error parsing CCVS results file module record timestamp: " + e.getMessage(),   //$NON-NLS-1$
					40);
		}
	}

	/**
	 * Populates the name field from the raw bytes in the file
	 */
	private void parseCCVSModuleRecordName()
	{
		try
		{
			//field length is 4
			String data = CCVSResultsFileUtil.readString(raf, 4);
			if (data != null)
			{
				setName(data);
			}
		}
		catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(
					CCVSResultsFileModuleRecord.class.getName(), 
					"Error parsing CCVS results file module record name: " + e.getMessage(), //$NON-NLS-1$
					40);
		}
	}

	/**
	 * Populates the version code field from the raw bytes in the file
	 */
	private void parseCCVSModuleRecordVersionCode()
	{
		try
		{
			//field length is 2
			String data = CCVSResultsFileUtil.readString(raf, 2);
			if (data != null)
			{
				setVersionCode(data);
			}
		}
		catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(
					CCVSResultsFileModuleRecord.class.getName(), 
					"Error parsing CCVS results file module record version code: " + e.getMessage(),   //$NON-NLS-1$
					40);
		}
	}

	/**
	 * Populates the object section offset field from the raw bytes in
	 * the file
	 */
	private void parseCCVSModuleRecordObjectSectionOffset()
	{
		try
		{
			int data = CCVSResultsFileUtil.readInt(raf);
			setObjectSectionOffset(data);
		}
		catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(
					CCVSResultsFileModuleRecord.class.getName(), 
					"Error parsing CCVS results file module record object section offset: " + e.getMessage(),   //$NON-NLS-1$
					40);
		}
	}

	/**
	 * Populates the object section size field from the raw bytes in
	 * the file
	 */
	private void parseCCVSModuleRecordObjectSectionSize()
	{
		try
		{
			int data = CCVSResultsFileUtil.readInt(raf);
			setObjectSectionSize(data);
		}
		catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(
					CCVSResultsFileModuleRecord.class.getName(), 
					"Error parsing CCVS results file module record object section size: " + e.getMessage(),   //$NON-NLS-1$
					40);
		}
	}

	/**
	 * Populates the # objects field from the raw bytes in the file
	 */
	private void parseCCVSModuleRecordNumObjects()
	{
		try
		{
			short data = CCVSResultsFileUtil.readShort(raf);
			setNumObjects(data);
		}
		catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(
					CCVSResultsFileModuleRecord.class.getName(), 
					"Error parsing CCVS results file module record num objects: " + e.getMessage(),   //$NON-NLS-1$
					40);
		}
	}

	/**
	 * Populates the header file section offset field from the raw bytes in
	 * the file
	 */
	private void parseCCVSModuleRecordHeaderFileSectionOffset()
	{
		try
		{
			int data = CCVSResultsFileUtil.readInt(raf);
			setHeaderFileSectionOffset(data);
		}
		catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(
					CCVSResultsFileModuleRecord.class.getName(), 
					"Error parsing CCVS results file module record header file section offset: " + e.getMessage(),   //$NON-NLS-1$
					40);
		}
	}

	/**
	 * Populates the header file section size field from the raw bytes in the file
	 */
	private void parseCCVSModuleRecordHeaderFileSectionSize()
	{
		try
		{
			int data = CCVSResultsFileUtil.readInt(raf);
			setHeaderFileSectionSize(data);
		}
		catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(
					CCVSResultsFileModuleRecord.class.getName(), 
					"Error parsing CCVS results file module record header file section size: " + e.getMessage(),   //$NON-NLS-1$
					40);
		}
	}

	/**
	 * Populates the # header files field from the raw bytes in the file
	 */
	private void parseCCVSModuleRecordNumHeaderFiles()
	{
		try
		{
			short data = CCVSResultsFileUtil.readShort(raf);
			setNumHeaderFiles(data);
		}
		catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(
					CCVSResultsFileModuleRecord.class.getName(), 
					"Error parsing CCVS results file module record num header files: " + e.getMessage(),   //$NON-NLS-1$
					40);
		}
	}
	
	/**
	 * Populates the sessions section offset field from the raw bytes in the file
	 */
	private void parseCCVSModuleRecordSessionSectionOffset()
	{
		try
		{
			int data = CCVSResultsFileUtil.readInt(raf);
			setSessionSectionOffset(data);
		}
		catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(
					CCVSResultsFileModuleRecord.class.getName(), 
					"Error parsing CCVS results file module record session section offset: " + e.getMessage(),   //$NON-NLS-1$
					40);
		}
	}

	/**
	 * Populates the sessions section size field from the raw bytes in the file
	 */
	private void parseCCVSModuleRecordSessionSectionSize()
	{
		try
		{
			int data = CCVSResultsFileUtil.readInt(raf);
			setSessionSectionSize(data);
		}
		catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(
					CCVSResultsFileModuleRecord.class.getName(), 
					"Error parsing CCVS results file module record session section size: " + e.getMessage(),   //$NON-NLS-1$
					40);
		}
	}

	/**
	 * Populates the # sessions field from the raw bytes in the file
	 */
	private void parseCCVSModuleRecordNumSessions()
	{
		try
		{
			short data = CCVSResultsFileUtil.readShort(raf);
			setNumSessions(data);
		}
		catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(
					CCVSResultsFileModuleRecord.class.getName(), 
					"Error parsing CCVS results file module record num sessions: " + e.getMessage(),   //$NON-NLS-1$
					40);
		}
	}

	/**
	 * Populates the loadset section offset field from the raw bytes in the file
	 */
	private void parseCCVSModuleRecordLoadsetSectionOffset()
	{
		try
		{
			//the 8-byte value is kept as raw bytes
			byte[] data = CCVSResultsFileUtil.readSpecifiedBytes(raf, 8, false);
			setLoadsetSectionOffset(data);
		}
		catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(
					CCVSResultsFileModuleRecord.class.getName(), 
					"Error parsing CCVS results file module loadset session section offset: " + e.getMessage(),   //$NON-NLS-1$
					40);
		}
	}

	/**
	 * Populates the loadset section size field from the raw bytes in the file
	 */
	private void parseCCVSModuleRecordLoadsetSectionSize()
	{
		try
		{
			int data = CCVSResultsFileUtil.readInt(raf);
			setLoadsetSectionSize(data);
		}
		catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(
					CCVSResultsFileModuleRecord.class.getName(), 
					"Error parsing CCVS results file module loadset session section size: " + e.getMessage(),   //$NON-NLS-1$
					40);
		}
	}

	/**
	 * Populates the # loadsets field from the raw bytes in the file
	 */
	private void parseCCVSModuleRecordNumLoadsets()
	{
		try
		{
			short data = CCVSResultsFileUtil.readShort(raf);
			setNumLoadsets(data);
		}
		catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(
					CCVSResultsFileModuleRecord.class.getName(), 
					"Error parsing CCVS results file module record num loadsets: " + e.getMessage(),   //$NON-NLS-1$
					40);
		}
	}

	/**
	 * Populates the multiple instances of module field from the raw bytes in the file
	 */
	private void parseCCVSModuleRecordMultipleInstancesOfModule()
	{
		try
		{
			byte data = CCVSResultsFileUtil.readByte(raf);
			setMultipleInstancesOfModule(data);
		}
		catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(
					CCVSResultsFileModuleRecord.class.getName(), 
					"Error parsing CCVS results file module record multiple instances of module: " + e.getMessage(),   //$NON-NLS-1$
					40);
		}
	}
	
	/**
	 * Populates the ccvs module subsystem name field from the raw bytes in the file
	 */
	private void parseCCVSModuleRecordCCVSModuleSubsystemName()
	{
		try
		{
			String data = CCVSResultsFileUtil.readString(raf, 5);
			setCCVSModuleSubsystemName(data);
		}
		catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(
					CCVSResultsFileModuleRecord.class.getName(), 
					"Error parsing CCVS results file module record ccvs module subsystem name: " + e.getMessage(),   //$NON-NLS-1$
					40);
		}
	}

	/**
	 * Populates the in all collections field from the raw byte in the file
	 */
	private void parseCCVSModuleRecordInAllCollections()
	{
		try
		{
			byte data = CCVSResultsFileUtil.readByte(raf);
			setInAllCollections(data);
		}
		catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(
					CCVSResultsFileModuleRecord.class.getName(), 
					"Error parsing CCVS results file module record in all collections: " + e.getMessage(),   //$NON-NLS-1$
					40);
		}
	}	
	
	/**
	 * Populates the spare field from the raw bytes in the file
	 */
	private void parseCCVSModuleRecordSpare()
	{
		try
		{
			//field length is 2
			String data = CCVSResultsFileUtil.readString(raf, 2);
			setSpare(data);
		}
		catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(
					CCVSResultsFileModuleRecord.class.getName(), 
					"Error parsing CCVS results file module record spare: " + e.getMessage(), //$NON-NLS-1$ 
					40);
		}
	}

	public CCVSResultsFileRecordHeader getRecordHeader()
	{
		return recordHeader;
	}

	public byte getFlags()
	{
		return flags;
	}

	public void setFlags(byte flags)
	{
		this.flags = flags;
	}

	public byte getReserved()
	{
		return reserved;
	}

	public void setReserved(byte reserved)
	{
		this.reserved = reserved;
	}

	public short getUnreliableDataFlag()
	{
		return unreliableDataFlag;
	}

	public void setUnreliableDataFlag(short unreliableDataFlag)
	{
		this.unreliableDataFlag = unreliableDataFlag;
	}

	public String getTimestamp()
	{
		return timestamp;
	}

	public void setTimestamp(String timestamp)
	{
		this.timestamp = timestamp;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getVersionCode()
	{
		return versionCode;
	}

	public void setVersionCode(String versionCode)
	{
		this.versionCode = versionCode;
	}

	public int getObjectSectionOffset()
	{
		return objectSectionOffset;
	}

	public void setObjectSectionOffset(int objectSectionOffset)
	{
		this.objectSectionOffset = objectSectionOffset;
	}

	public int getObjectSectionSize()
	{
		return objectSectionSize;
	}

	public void setObjectSectionSize(int objectSectionSize)
	{
		this.objectSectionSize = objectSectionSize;
	}

	public short getNumObjects()
	{
		return numObjects;
	}

	public void setNumObjects(short numObjects)
	{
		this.numObjects = numObjects;
	}

	public int getHeaderFileSectionOffset()
	{
		return headerFileSectionOffset;
	}

	public void setHeaderFileSectionOffset(int headerFileSectionOffset)
	{
		this.headerFileSectionOffset = headerFileSectionOffset;
	}

	public int getHeaderFileSectionSize()
	{
		return headerFileSectionSize;
	}

	public void setHeaderFileSectionSize(int headerFileSectionSize)
	{
		this.headerFileSectionSize = headerFileSectionSize;
	}

	public short getNumHeaderFiles()
	{
		return numHeaderFiles;
	}

	public void setNumHeaderFiles(short numHeaderFiles)
	{
		this.numHeaderFiles = numHeaderFiles;
	}

	/**
	 * @return Returns the sessionSectionOffset.
	 */
	public int getSessionSectionOffset()
	{
		return sessionSectionOffset;
	}

	/**
	 * @param sessionSectionOffset The sessionSectionOffset to set.
	 */
	public void setSessionSectionOffset(int sessionSectionOffset)
	{
		this.sessionSectionOffset = sessionSectionOffset;
	}

	/**
	 * @return Returns the sessionSectionSize.
	 */
	public int getSessionSectionSize()
	{
		return sessionSectionSize;
	}

	/**
	 * @param sessionSectionSize The sessionSectionSize to set.
	 */
	public void setSessionSectionSize(int sessionSectionSize)
	{
		this.sessionSectionSize = sessionSectionSize;
	}

	/**
	 * @return Returns the numSessions.
	 */
	public short getNumSessions()
	{
		return numSessions;
	}

	/**
	 * @param numSessions The numSessions to set.
	 */
	public void setNumSessions(short numSessions)
	{
		this.numSessions = numSessions;
	}

	public String getLoadsetSectionOffsetAsString()
	{
		String result = ""; //$NON-NLS-1$
		try
		{
			// This decodes the eight raw bytes with the EBCDIC code page Cp1047. A null array ends
			// in the catch block and returns the empty string.
			result = new String(loadsetSectionOffset, "Cp1047"); //$NON-NLS-1$
		}
		catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(
					CCVSResultsFileModuleRecord.class.getName(), 
					"Error converting loadsetSectionOffset to String value: " + e.getMessage(),  //$NON-NLS-1$
					40);
		}
		return result;
	}
	
	public long getLoadsetSectionOffsetAsLong()
	{
		// Returns 0 when the value was never read, as for version 1 files, or when it is not
		// exactly eight bytes.
		long result = 0;
		
		//Convert the 8-byte big-endian value to a long manually
		if (loadsetSectionOffset != null && loadsetSectionOffset.length == 8)
		{
			// The & 0xFFL masks stop sign extension; without them a byte of 0x80 would turn
			// negative and set all higher bits. Bytes 00 00 00 00 00 00 01 00 give 256.
			result = (loadsetSectionOffset[0] & 0xFFL) << 56 |
					(loadsetSectionOffset[1] & 0xFFL) << 48 |
					(loadsetSectionOffset[2] & 0xFFL) << 40 |
					(loadsetSectionOffset[3] & 0xFFL) << 32 |
					(loadsetSectionOffset[4] & 0xFFL) << 24 |
					(loadsetSectionOffset[5] & 0xFFL) << 16 |
					(loadsetSectionOffset[6] & 0xFFL) << 8 |
					(loadsetSectionOffset[7] & 0xFFL);
		}
		return result;
	}
	
	/**
	 * @param loadsetSectionOffset The loadsetSectionOffset to set.
	 */
	public void setLoadsetSectionOffset(byte[] loadsetSectionOffset)
	{
		this.loadsetSectionOffset = loadsetSectionOffset;
	}

	/**
	 * @return Returns the loadsetSectionSize.
	 */
	public int getLoadsetSectionSize()
	{
		return loadsetSectionSize;
	}

	/**
	 * @param loadsetSectionSize The loadsetSectionSize to set.
	 */
	public void setLoadsetSectionSize(int loadsetSectionSize)
	{
		this.loadsetSectionSize = loadsetSectionSize;
	}

	/**
	 * @return Returns the numLoadsets.
	 */
	public short getNumLoadsets()
	{
		return numLoadsets;
	}

	/**
	 * @param numLoadsets The numLoadsets to set.
	 */
	public void setNumLoadsets(short numLoadsets)
	{
		this.numLoadsets = numLoadsets;
	}

	public boolean isMultipleInstancesOfModule()
	{
		// Any non-zero byte counts as true.
		if (multipleInstancesOfModule == 0)
		{
			return false;
		}
		return true;
	}

	public void setMultipleInstancesOfModule(byte multipleInstancesOfModule)
	{
		this.multipleInstancesOfModule = multipleInstancesOfModule;
	}
	
	/**
	 * @return Returns the ccvs_mod_ssname.
	 */
	public String getCCVSModuleSubsystemName()
	{
		return ccvs_mod_ssname;
	}

	/**
	 * @param ccvsModSsname The ccvs_mod_ssname to set.
	 */
	public void setCCVSModuleSubsystemName(String ccvsModSsname)
	{
		ccvs_mod_ssname = ccvsModSsname;
	}

	/**
	 * @param inAllCollections The inAllCollections to set.
	 */
	public void setInAllCollections(byte inAllCollections)
	{
		this.inAllCollections = inAllCollections;
	}

	/**
	 * @return Returns the inAllCollections.
	 */
	public byte getInAllCollections()
	{
		return this.inAllCollections;
	}

	public String getSpare()
	{
		return spare;
	}

	public void setSpare(String spare)
	{
		this.spare = spare;
	}
	
	/**
	 * Convenience method that evaluates the flags to determine
	 * whether the module information in this record and all of its associated
	 * object records is reliable.
	 * 
	 * @return true if module information is reliable, false otherwise
	 */
	public boolean isModuleDataReliable()
	{
		// flags is a byte, so promotion to int copies bit 0x80 into all upper bits, and the mask
		// in effect tests only bit 0x80. Flags of 0x20 or 0x60 are reliable; 0xA0 is not.
		if ((flags & 0xFFFFFF80) == 0x00)
		{
			return true;
		}
		return false;
	}
	
	public boolean isSizeAnalysisComplete()
	{
		//flag 0x40 determines whether analysis of load module is complete
		if ((flags & 0x40) != 0)
		{
			return true;
		}
		return false;
	}
	
	public boolean isSourceAnalysisComplete()
	{
		//flag 0x20 determines whether source listings were available
		if ((flags & 0x20) != 0)
		{
			return true;
		}
		return false;
	}
	
	public boolean hasObjectRecords()
	{
		// This counts objects only. Header-file records returned by
		// getCCVSResultsFileObjectRecords are not considered.
		if (this.numObjects > 0)
		{
			return true;
		}
		
		return false;
	}

	/**
	 * Convenience method to determine the module status from the appropriate
	 * flag.
	 * 
	 * @return User-viewable text describing the status
	 */
	public String getStatusText()
	{
		String result = ""; //$NON-NLS-1$
		// Source analysis takes precedence: 0x60 reports source complete, 0x40 alone reports size
		// complete, and neither bit reports incomplete. The default flags of 0x20 read as source
		// complete.
		if (isSourceAnalysisComplete())
		{
			result = CCVSResources.CCVSResultsFileModuleRecord_statusSourceComplete;
		}
		else
		{
			if (isSizeAnalysisComplete())
			{
				result = CCVSResources.CCVSResultsFileModuleRecord_statusSizeComplete;
			}
			else
			{
				result = CCVSResources.CCVSResultsFileModuleRecord_statusAnalysisIncomplete;
			}
		}
		return result;
	}
	
	/**
	 * When bit 0x80 of flags is clear this is the reliable message. Otherwise reasons come from
	 * unreliableDataFlag, read as an unsigned 16-bit value. Zero and the unparsed value 0xFFFF
	 * yield the empty string.
	 */
	public String getDataReliabilityText()
	{
		String result = ""; //$NON-NLS-1$
		if (isModuleDataReliable())
		{
			result = CCVSResources.CCVSResultsFileModuleRecord_reliableDataText;
		}
		else
		{
			//Need to display meaning of unreliableData flag
			if ((unreliableDataFlag != 0) && (unreliableDataFlag != (short)0xFFFF))
			{
				//The unreliable data flags may be stored in either the low byte or the high byte.
				//Values that fit in the low byte are shifted into the high byte so that the
				//checks below apply to both layouts
				int bitShift = 0;
				// For example, 0x0040 becomes 0x4000 and yields ZOLDR DEACTIVATE, and 0x0080
				// becomes 0x8000 and yields ZOLDR ACTIVATE. Values of 256 and up are used as they
				// are.
				if ((unreliableDataFlag & 0xFFFF) < 256)
				{
					bitShift = 8;
				}
				// Bits 0x0400, 0x0200, 0x0100 and 0x007F of the adjusted value map to no reason.
				// If only those are set, as with 0x0100, the result stays the empty string.
				Vector<String> reasons = new Vector<String>();
				// Shifting promotes the short to int, so this mask catches bit 0x8000 and anything
				// shifted above it.
				if ((((unreliableDataFlag << bitShift)) & 0xFFFF8000) != 0)
				{
					reasons.add("ZOLDR ACTIVATE"); //$NON-NLS-1$
				}
				if ((((unreliableDataFlag << bitShift)) & 0x4000) != 0)
				{
					reasons.add("ZOLDR DEACTIVATE"); //$NON-NLS-1$
				}
				if ((((unreliableDataFlag << bitShift)) & 0x2000) != 0)
				{
					reasons.add("ZOLDR EXCLUDE"); //$NON-NLS-1$
				}
				if ((((unreliableDataFlag << bitShift)) & 0x1000) != 0)
				{
					reasons.add("ZOLDR ACCEPT"); //$NON-NLS-1$
				}
				if ((((unreliableDataFlag << bitShift)) & 0x800) != 0)
				{
					reasons.add("selective activation"); //$NON-NLS-1$
				}
				// After a shift the low byte is zero, so this reason can only come from unshifted
				// values with bit 0x80 set, such as 0x0180.
				if ((((unreliableDataFlag << bitShift)) & 0x80) != 0)
				{
					reasons.add(CCVSResources.CCVSResultsFileModuleRecord_unreliableBadByteOffset);
				}
				
				//Now convert the reasons to text
				if ((reasons != null) && (reasons.size() > 0))
				{
					StringBuffer reasonsBuf = new StringBuffer();
					for (int i=0; i<reasons.size(); i++)
					{
						if (i > 0)
						{
							reasonsBuf.append(", ");  //$NON-NLS-1$
						}
						reasonsBuf.append(reasons.elementAt(i));
					}
					// The reasons are joined with ", " and bound into the placeholder of the
					// localized message.
					result = NLS.bind(CCVSResources.CCVSResultsFileModuleRecord_unreliableDataText, reasonsBuf.toString());
				}
			}
		}
		
		return result;
	}
	
	/**
	 * @see ICodeCoverageViewElement#getEditableValue()
	 */
	public Object getEditableValue()
	{
		//no editable area for module records
		return null;
	}

	/**
	 * @see ICodeCoverageViewElement#getPropertyDescriptors()
	 */
	public IPropertyDescriptor[] getPropertyDescriptors()
	{
		// recordHeader must already be set by parsing; otherwise the header lookup below throws
		// NullPointerException.
		Vector<IPropertyDescriptor> moduleProps = new Vector<IPropertyDescriptor>();
		
		//prepend header props to object props
		Vector<IPropertyDescriptor> headerProps = new Vector<IPropertyDescriptor>(Arrays.asList(recordHeader.getPropertyDescriptors()));
		if (headerProps != null)
		{
			// The IDs given to these descriptors must match the strings tested in
			// getPropertyValue, or the view shows no value for them.
			moduleProps.addAll(headerProps);
			
			//general props
			PropertyDescriptor timestamp = new PropertyDescriptor(
					"CCVSResultsFileModuleRecord.timestamp", //$NON-NLS-1$
					CCVSResources.CCVSResultsFileModuleRecord_timestamp);
			timestamp.setCategory(CCVSResources.CCVSResultsFileRecord_generalCategory);
			moduleProps.add(timestamp);
			PropertyDescriptor name = new PropertyDescriptor(
					"CCVSResultsFileModuleRecord.name", //$NON-NLS-1$
					CCVSResources.CCVSResultsFileRecord_name);
			name.setCategory(CCVSResources.CCVSResultsFileRecord_generalCategory);
			moduleProps.add(name);
			PropertyDescriptor status = new PropertyDescriptor (
					"CCVSResultsFileModuleRecord.status", //$NON-NLS-1$
					CCVSResources.CCVSResultsFileModuleRecord_status);
			status.setCategory(CCVSResources.CCVSResultsFileRecord_generalCategory);
			moduleProps.add(status);
			PropertyDescriptor unreliableData = new PropertyDescriptor(
					"CCVSResultsFileModuleRecord.unreliable", //$NON-NLS-1$
					CCVSResources.CCVSResultsFileModuleRecord_dataReliability);
			unreliableData.setCategory(CCVSResources.CCVSResultsFileRecord_generalCategory);
			moduleProps.add(unreliableData);
			PropertyDescriptor numObjects = new PropertyDescriptor(
					"CCVSResultsFileModuleRecord.numObjects", //$NON-NLS-1$
					CCVSResources.CCVSResultsFileModuleRecord_numObjects);
			numObjects.setCategory(CCVSResources.CCVSResultsFileRecord_generalCategory);
			moduleProps.add(numObjects);
			
			//props from parent CCVSResultsFile
			PropertyDescriptor host = new PropertyDescriptor(
					"CCVSResultsFile.host", //$NON-NLS-1$
					CCVSResources.CCVSResultsFileRecord_host);
			// IDs under CCVSResultsFile are answered by the parent through the fallback at the end
			// of getPropertyValue.
			host.setCategory(CCVSResources.CCVSResultsFileRecord_parentInfoCategory);
			moduleProps.add(host);
			PropertyDescriptor ccvSession = new PropertyDescriptor(
					"CCVSResultsFile.ccvSession", //$NON-NLS-1$
					CCVSResources.CCVSResultsFileRecord_ccvSession);
			ccvSession.setCategory(CCVSResources.CCVSResultsFileRecord_parentInfoCategory);
			moduleProps.add(ccvSession);
			PropertyDescriptor ccvTimestamp = new PropertyDescriptor(
					"CCVSResultsFile.ccvTimestamp", //$NON-NLS-1$
					CCVSResources.CCVSResultsFileRecord_ccvTimestamp);
			ccvTimestamp.setCategory(CCVSResources.CCVSResultsFileRecord_parentInfoCategory);
			moduleProps.add(ccvTimestamp);
		}

		IPropertyDescriptor[] modulePropsArray = new IPropertyDescriptor[moduleProps.size()];
		modulePropsArray = moduleProps.toArray(modulePropsArray);
		
		return modulePropsArray;
	}

	/**
	 * @see ICodeCoverageViewElement#getPropertyValue(java.lang.Object)
	 */
	public Object getPropertyValue(Object propertyName)
	{
		String result = null;
		if (propertyName != null)
		{
			if (propertyName.equals("CCVSResultsFileModuleRecord.timestamp")) //$NON-NLS-1$
			{
				//need to convert, then format properly
				Calendar c = CodeCoverageUtil.getCalendarForTimestamp(this.getTimestamp());
				// If the timestamp cannot be converted, result stays null and the lookup falls
				// through to the parent with the timestamp ID.
				if (c != null)
				{
					Date d = c.getTime();
					if (d != null)
					{
						//Process according to locale.
						DateFormat format = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM);
						result = format.format(d);
					}
				}
			}
			else if (propertyName.equals(
					"CCVSResultsFileModuleRecord.name")) //$NON-NLS-1$
			{
				result = this.getName();
			}
			else if (propertyName.equals(
					"CCVSResultsFileModuleRecord.status")) //$NON-NLS-1$
			{
				result = this.getStatusText();
			}
			else if (propertyName.equals(
					"CCVSResultsFileModuleRecord.unreliable")) //$NON-NLS-1$
			{
				result = this.getDataReliabilityText();
			}
			else if (propertyName.equals(
					"CCVSResultsFileModuleRecord.numObjects")) //$NON-NLS-1$
			{
				result = Short.toString(this.getNumObjects());
			}
			else
			{
				// Unrecognized IDs go to the record header. Its value, like the parent's below,
				// must be a String, or the cast throws ClassCastException.
				result = (String)this.recordHeader.getPropertyValue(propertyName);
			}

			//try parent if we didn't get a value here
			if (result == null)
			{
				// A non-null parent is required whenever neither this record nor its header knows
				// the ID.
				result = (String)parent.getPropertyValue(propertyName);
			}
		}
		return result;
	}

	/**
	 * @see ICodeCoverageViewElement#isPropertySet(java.lang.Object)
	 */
	public boolean isPropertySet(Object id)
	{
		//currently no values can be set in this view
		return false;
	}

	/**
	 * @see ICodeCoverageViewElement#resetPropertyValue(java.lang.Object)
	 */
	public void resetPropertyValue(Object id)
	{
		//do nothing; values can't be set in this view
	}

	/**
	 * @see ICodeCoverageViewElement#setPropertyValue(java.lang.Object, java.lang.Object)
	 */
	public void setPropertyValue(Object id, Object value)
	{
		//no-op (can't set it)
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object o)
	{
		if(o == null)
		{
			return false;
		}
		if (o == this)
		{
			return true;
		}
		boolean result = false;
		if (o instanceof CCVSResultsFileModuleRecord)
		{
			CCVSResultsFileModuleRecord moduleRecord = (CCVSResultsFileModuleRecord)o;
			// Equality rests on the memento text, which is the parent memento plus "##" plus the
			// name. Two records read separately for the same file and module therefore compare
			// equal.
			String thisMementoText = this.getMementoText();
			String otherMememtoText = moduleRecord.getMementoText();
			// A record without a parent or name has no memento and equals only itself. This
			// matches the identity hash that hashCode falls back to in that case.
			if ((thisMementoText != null) && (otherMememtoText != null))
			{
				result = thisMementoText.equals(otherMememtoText);
			}
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode()
	{
		int result = 0;
		String mementoText = this.getMementoText();
		if (mementoText != null)
		{
			result = mementoText.hashCode();
		}
		else
		{
			result = super.hashCode();
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see ICCVSResultsFileRecord#getMementoText()
	 */
	public String getMementoText()
	{
		String result = null;
		if ((parent != null) && (name != null))
		{
			String fileMementoText = parent.getMementoText();
			if (fileMementoText != null)
			{
				// For a parent memento "P" and name "ABCD" this yields "P##ABCD".
				result = fileMementoText + "##" + name; //$NON-NLS-1$
			}
		}
		return result;
	}
	


	/* (non-Javadoc)
	 * @see ICCVSResultsFileRecord#getExportCSVStyleData(java.lang.String, byte)
	 */
	public Vector<String> getExportCSVStyleData(String separator,
			byte recordsToExport)
	{
		Vector<String> result = new Vector<String>();
		
		//row for this module
		if ((recordsToExport & 1) != 0)
		{
			// Bit 1 of recordsToExport selects this module row. The full mask is passed on to each
			// object record, which picks its own rows. The row has six fields: type 'M', name,
			// size percentage and decorator, line percentage and decorator. It needs a parsed
			// recordHeader.
			result.add(String.valueOf(MODULE_RECORD_TYPE) + separator +
				this.getName() + separator + 
				Short.toString(recordHeader.getSizePercentage()) + separator +
				recordHeader.getSizeDecoratorForAnalysisFlag() + separator +
				Short.toString(recordHeader.getLinePercentage()) + separator +
				recordHeader.getLineDecoratorForAnalysisFlag());	
		}
		
		// Exporting triggers the lazy object load, so the first export may read from the file.
		Vector<CCVSResultsFileObjectRecord> objectRecords = getCCVSResultsFileObjectRecords();
		if (objectRecords != null)
		{
			CCVSResultsFileObjectRecord objectRec = null;
			for (int i=0; i<objectRecords.size(); i++)
			{
				objectRec = objectRecords.elementAt(i);
				if (objectRec != null)
				{
					result.addAll(objectRec.getExportCSVStyleData(separator, recordsToExport));
				}
			}
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see ICCVSResultsFileRecord#toTPFToolString()
	 */
	public String toTPFToolString()
	{
		StringBuffer buf = new StringBuffer();
		
		String indent = "\t"; //$NON-NLS-1$
		buf.append(indent).append(CCVSResources.CCVSResultsFileModuleRecord_ccvsModuleRecordHeader).append("\n"); //$NON-NLS-1$
		buf.append(indent).append("-------------------------------------------------").append("\n");  //$NON-NLS-1$ //$NON-NLS-2$
		
		if (this.recordHeader != null)
		{
			buf.append(this.recordHeader.toTPFToolString(indent));
		}
		
		buf.append(indent).append("-------------------------------------------------").append("\n");  //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(indent).append(CCVSResources.CCVSResultsFileRecord_name).append(": ").append(this.name).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(indent).append(CCVSResources.CCVSResultsFileModuleRecord_status).append(": ").append(this.getStatusText()).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(indent).append(CCVSResources.CCVSResultsFileModuleRecord_dataReliability).append(": ").append(this.getDataReliabilityText()).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(indent).append(CCVSResources.CCVSResultsFileModuleRecord_timestamp).append(": ").append(CodeCoverageUtil.getDisplayTimestamp(this.timestamp)).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(indent).append(CCVSResources.CCVSResultsFile_version).append(": ").append(this.versionCode).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(indent).append(CCVSResources.CCVSResultsFileModuleRecord_numObjects).append(": ").append(this.numObjects).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
		
		// Like the export, this may load and parse the object records on first use.
		Vector<CCVSResultsFileObjectRecord> objectRecords = getCCVSResultsFileObjectRecords();
		if (objectRecords != null)
		{
			CCVSResultsFileObjectRecord objectRec = null;
			for (int i=0; i<objectRecords.size(); i++)
			{
				objectRec = objectRecords.elementAt(i);
				if (objectRec != null)
				{
					buf.append(objectRec.toTPFToolString());
				}
			}
		}
		
		return buf.toString();
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		
		String indent = "\t"; //$NON-NLS-1$
		buf.append(indent).append("CCVS module record").append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(indent).append("-------------------------------------------------").append("\n");  //$NON-NLS-1$ //$NON-NLS-2$
		
		if (this.recordHeader != null)
		{
			buf.append(this.recordHeader.toString(indent));
		}
		
		buf.append(indent).append("-------------------------------------------------").append("\n");  //$NON-NLS-1$ //$NON-NLS-2$
		// toString lists only the fields read for every version; the version 2 session and loadset
		// fields are not printed.
		buf.append(indent).append("Flags: " + CCVSResultsFileUtil.getBits(this.flags)).append("\n");  //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(indent).append("Reserved: " + this.reserved).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(indent).append("Unreliable data flag: " + CCVSResultsFileUtil.getBits(this.unreliableDataFlag)).append("\n");  //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(indent).append("Module link timestamp: " + this.timestamp).append("\n");  //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(indent).append("Name: " + this.name).append("\n");  //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(indent).append("Version code: " + this.versionCode).append("\n");  //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(indent).append("Object section offset: " + this.objectSectionOffset).append("\n");  //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(indent).append("Object section size: " + this.objectSectionSize).append("\n");  //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(indent).append("Number of objects: " + this.numObjects).append("\n");  //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(indent).append("Header file section offset: " + this.headerFileSectionOffset).append("\n");  //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(indent).append("Header file section size: " + this.headerFileSectionSize).append("\n");  //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(indent).append("Number of header files: " + this.numHeaderFiles).append("\n");  //$NON-NLS-1$ //$NON-NLS-2$
		// This loads object records as a side effect, which reads the file the first time.
		Vector<CCVSResultsFileObjectRecord> objectRecords = getCCVSResultsFileObjectRecords();
		if (objectRecords != null)
		{
			CCVSResultsFileObjectRecord objectRec = null;
			for (int i=0; i<objectRecords.size(); i++)
			{
				objectRec = objectRecords.elementAt(i);
				if (objectRec != null)
				{
					buf.append(objectRec.toString());
				}
			}
		}
		return buf.toString();
	}
}
