/*
 * Builds a checked exception for the merge tool whose user-facing text is chosen once, at
 * construction, from an integer error code. The code is kept in errorID, and the text comes from
 * the Resources strings. Three constructors cover codes that need zero, one or two extra strings.
 * In the one- and two-string forms, a string is compared against the UIResources.MergeDialog_11,
 * _12, _13, _14 and _26 values to pick a location-specific message. A file or directory name may
 * then be bound into that message with NLS.bind. After construction nothing changes the message;
 * getMessage, toString and isWarning only read the stored state.
 */
package com.ibm.tpf.merge.core;

import com.ibm.tpf.merge.ui.UIResources;

import org.eclipse.osgi.util.NLS;

/**
 * Calls super() with no argument, so Throwable's own detail message is null and the readable text
 * lives only in errorMessage.
 */
public class TPFMergeException extends Exception
{
	private static final long serialVersionUID = 3739267142016232472L;
	
	/**
	 * Holds the resolved text returned by getMessage and toString. It stays null when the
	 * constructor's switch finds no matching case.
	 */
	private String errorMessage;
	/**
	 * Holds the code passed to the constructor, even when it selected no message; isWarning reads
	 * it.
	 */
	private int errorID;
	
	/**
	 * Input Dir 1 Not Specified Error
	 */
	public static final int MD_MSG_0V_INPUT_DIR_1_NOT_SPECIFIED = 11;

	/**
	 * Input File 1 Not Specified Error
	 */
	public static final int MD_MSG_0V_INPUT_FILE_1_NOT_SPECIFIED = 12;

	/**
	 * Input Dir 2 Not Specified Error
	 */
	public static final int MD_MSG_0V_INPUT_DIR_2_NOT_SPECIFIED = 13;

	/**
	 * Input File 2 Not Specified Error
	 */
	public static final int MD_MSG_0V_INPUT_FILE_2_NOT_SPECIFIED = 14;

	/**
	 * Output Dir Not Specified Error
	 */
	public static final int MD_MSG_0V_OUTPUT_DIR_NOT_SPECIFIED = 15;

	/**
	 * Output File Not Specified Error
	 */
	public static final int MD_MSG_0V_OUTPUT_FILE_NOT_SPECIFIED = 16;

	/**
	 * Need Output Overwrite Enabled With AutoMerge Error
	 */
	public static final int MD_MSG_0V_NEED_OVERWRITE_CHECKED_WITH_AUTOMERGE = 17;

	/**
	 * AutoMerge Invalid For Two Way Error
	 */
	public static final int MD_MSG_0V_AUTOMERGE_INVALID_FOR_2WAY = 18;

	/**
	 * Ignore Unique Invalid For Two Way Error
	 */
	public static final int MD_MSG_0V_IGNORE_UNIQUE_INVALID_FOR_2WAY = 19;

	/**
	 * Primary To Third File Invalid For Two Way Error
	 */
	public static final int MD_MSG_0V_PRIME_WITH_FILE3_FOR_2WAY = 20;
	
	/**
	 * Use 3rd Diff Invalid For Two Way Error
	 */
	public static final int MD_MSG_0V_DRIVING_DIR3_INVALID_FOR_2WAY = 21;

	
	
	/**
	 * Save session File not chosen exception
	 */
	public static final int MD_MSG_0V_SAVESESSION_FILE_NOT_SPECIFIED = 61;

	
	
	/**
	 * Host Connection lost
	 */
	public static final int MD_MSG_1V_HOST_DISCONNECTED = 51;
	
	/**
	 * Input must be a directory
	 */
	public static final int MD_MSG_1V_INPUT_MUST_BE_DIR = 52;
	
	//2 - variable methods
	
	
	/**
	 * Directory does not exist
	 */
	public static final int MD_MSG_2V_DIR_DOES_NOT_EXIST = 71;
	
	/**
	 * File does not exist
	 */
	public static final int MD_MSG_2V_FILE_DOES_NOT_EXIST = 72;
	
	/**
	 * Input locations are identical
	 */
	public static final int MD_MSG_2V_INPUT_LOCATIONS_IDENTICAL = 73;
	
	/**
	 * Cannot read directory
	 */
	public static final int MD_MSG_2V_CANNOT_READ_DIRECTORY = 74;
	
	/**
	 * Cannot read file
	 */
	public static final int MD_MSG_2V_CANNOT_READ_FILE = 75;
	
	/**
	 * Cannot write to directory
	 */
	public static final int MD_MSG_2V_CANNOT_WRITE_TO_DIRECTORY = 76;
	
	/**
	 * Cannot write to file
	 */
	public static final int MD_MSG_2V_CANNOT_WRITE_TO_FILE = 77;
	
	/**
	 * Cannot write to file in directory
	 */
	public static final int MD_MSG_2V_CANNOT_WRITE_TO_FILE_IN_DIRECTORY = 78;
	
	/**
	 * Cannot read file in directory
	 */
	public static final int MD_MSG_2V_CANNOT_READ_FILE_IN_DIRECTORY = 79;
	
	
	/**
	 * Use this constructor for the codes that need no extra data: 11 to 21 and 61. A code meant
	 * for another constructor, such as 51 or 71, falls into default here and leaves errorMessage
	 * null.
	 */
	public TPFMergeException(int exceptionType)
	{
		super();
		this.errorID = exceptionType;
		
		// Each case copies a fixed Resources string; none of them binds a parameter.
		switch (errorID)
		{
			case MD_MSG_0V_INPUT_DIR_1_NOT_SPECIFIED:
			{
				this.errorMessage = Resources.TPFMergeException_3;
				break;
			}
			
			case MD_MSG_0V_INPUT_FILE_1_NOT_SPECIFIED:
			{
				this.errorMessage = Resources.TPFMergeException_4;
				break;
			}
			
			case MD_MSG_0V_INPUT_DIR_2_NOT_SPECIFIED:
			{
				this.errorMessage = Resources.TPFMergeException_5;
				break;
			}
			
			case MD_MSG_0V_INPUT_FILE_2_NOT_SPECIFIED:
			{
				this.errorMessage = Resources.TPFMergeException_6;
				break;
			}
			
			case MD_MSG_0V_OUTPUT_DIR_NOT_SPECIFIED:
			{
				this.errorMessage = Resources.TPFMergeException_7;
				break;
			}
			
			case MD_MSG_0V_OUTPUT_FILE_NOT_SPECIFIED:
			{
				this.errorMessage = Resources.TPFMergeException_8;
				break;
			}
			
			case MD_MSG_0V_NEED_OVERWRITE_CHECKED_WITH_AUTOMERGE:
			{
				this.errorMessage = Resources.TPFMergeException_10;
				break;
			}
			
			case MD_MSG_0V_AUTOMERGE_INVALID_FOR_2WAY:
			{
				this.errorMessage = Resources.TPFMergeException_1;
				break;
			}
			
			case MD_MSG_0V_IGNORE_UNIQUE_INVALID_FOR_2WAY:
			{
				this.errorMessage = Resources.TPFMergeException_0;
				break;
			}
			
			case MD_MSG_0V_PRIME_WITH_FILE3_FOR_2WAY:
			{
				this.errorMessage = Resources.TPFMergeException_2;
				break;
			}
			
			case MD_MSG_0V_DRIVING_DIR3_INVALID_FOR_2WAY:
			{
				this.errorMessage = Resources.TPFMergeException_9;
				break;
			}
			
			case MD_MSG_0V_SAVESESSION_FILE_NOT_SPECIFIED:
			{
				this.errorMessage = Resources.TPFMergeException_31;
				break;			
			}
			
			// Unknown codes are accepted silently: errorID is still recorded, but getMessage
			// returns null.
			default:
			{
			}
		}		
	}
	
	/**
	 * Use this constructor for codes 51 and 52, which take a single string. For 51 the string is
	 * bound into the message; for 52 it only selects which message is used.
	 */
	public TPFMergeException(int exceptionType, String detail1)
	{
		super();
		this.errorID = exceptionType;
		
		switch (errorID)
		{
			case MD_MSG_1V_HOST_DISCONNECTED:
			{
				this.errorMessage = Resources.TPFMergeException_11;
				// NLS.bind fills the message's {0} placeholder with detail1.
				this.errorMessage = NLS.bind(this.errorMessage, detail1);
				break;
			}
			
			case MD_MSG_1V_INPUT_MUST_BE_DIR:
			{
				// A null detail1, or one equal to none of the four MergeDialog values, leaves
				// errorMessage null. MergeDialog_26 is not checked here, so it also gives no
				// message. For example, passing UIResources.MergeDialog_12 selects
				// TPFMergeException_SecondInputMustBeADir.
				if(detail1 != null)
				{
					if(UIResources.MergeDialog_11.equals(detail1))
					{
						this.errorMessage = Resources.TPFMergeException_FirstInputMustBeADir;
					}
					else if(UIResources.MergeDialog_12.equals(detail1))
					{
						this.errorMessage = Resources.TPFMergeException_SecondInputMustBeADir;
					}
					else if(UIResources.MergeDialog_13.equals(detail1))
					{
						this.errorMessage = Resources.TPFMergeException_ThirdInputMustBeADir;
					}
					else if(UIResources.MergeDialog_14.equals(detail1))
					{
						this.errorMessage = Resources.TPFMergeException_OutputMustBeADir;
					}
				}
				break;
			}
			
			default:
			{
			}
		}		
	}
	
	/**
	 * Use this constructor for codes 71 to 79. In most cases loc is matched against the
	 * MergeDialog values to pick a message, and name is the path bound into it. Codes 78 and 79
	 * reverse those roles.
	 */
	public TPFMergeException (int exceptionType, String loc, String name)
	{
		super();
		this.errorID = exceptionType;
		
		switch (errorID)
		{
			case MD_MSG_2V_DIR_DOES_NOT_EXIST:
			{
				// In this case the directory checks list only _11 to _14, while the file cases
				// below also accept MergeDialog_26 and map it to the session-file messages.
				if(loc != null)
				{
					if(UIResources.MergeDialog_11.equals(loc))
					{
						errorMessage = Resources.TPFMergeException_FirstInputDir_DNE;
					}
					else if(UIResources.MergeDialog_12.equals(loc))
					{
						errorMessage = Resources.TPFMergeException_SecondInputDir_DNE;
					}
					else if(UIResources.MergeDialog_13.equals(loc))
					{
						errorMessage = Resources.TPFMergeException_ThirdInputDir_DNE;
					}
					else if(UIResources.MergeDialog_14.equals(loc))
					{
						errorMessage = Resources.TPFMergeException_OutputDir_DNE;
					}
				}
				
				// The bind runs whether or not a message was selected above, so name is applied to
				// whatever errorMessage holds at this point.
				this.errorMessage = NLS.bind(this.errorMessage, name);
				break;
			}
			
			case MD_MSG_2V_FILE_DOES_NOT_EXIST:
			{
				if(loc != null)
				{
					if(UIResources.MergeDialog_11.equals(loc))
					{
						errorMessage = Resources.TPFMergeException_FirstInputFile_DNE;
					}
					else if(UIResources.MergeDialog_12.equals(loc))
					{
						errorMessage = Resources.TPFMergeException_SecondInputFile_DNE;
					}
					else if(UIResources.MergeDialog_13.equals(loc))
					{
						errorMessage = Resources.TPFMergeException_ThirdInputFile_DNE;
					}
					else if(UIResources.MergeDialog_14.equals(loc))
					{
						errorMessage = Resources.TPFMergeException_OutputFile_DNE;
					}
					else if(UIResources.MergeDialog_26.equals(loc))
					{
						errorMessage = Resources.TPFMergeException_SaveSessionFile_DNE;
					}
				}
				
				this.errorMessage = NLS.bind(this.errorMessage, name);
				break;
			}
			
			case MD_MSG_2V_INPUT_LOCATIONS_IDENTICAL:
			{
				// Both arguments here are MergeDialog values, and the pair's order matters. loc
				// must be the earlier of the two, in the order _11, _12, _13, _14, _26, with the
				// one exception of (_14, _26). For example, (_11, _13) selects
				// FirstAndThirdInput_Same, but (_13, _11) matches no branch and leaves the message
				// null.
				if(loc != null && name != null)
				{										
					if(UIResources.MergeDialog_11.equals(loc) && UIResources.MergeDialog_12.equals(name))
					{
						this.errorMessage = Resources.TPFMergeException_FirstAndSecondInput_Same;	
					}
					else if(UIResources.MergeDialog_11.equals(loc) && UIResources.MergeDialog_13.equals(name))
					{
						this.errorMessage = Resources.TPFMergeException_FirstAndThirdInput_Same;
					}
					else if(UIResources.MergeDialog_12.equals(loc) && UIResources.MergeDialog_13.equals(name))
					{
						this.errorMessage = Resources.TPFMergeException_SecondAndThirdInput_Same;
					}
					else if(UIResources.MergeDialog_11.equals(loc) && UIResources.MergeDialog_14.equals(name))
					{
						this.errorMessage = Resources.TPFMergeException_FirstInputAndOutput_Same;
					}
					else if(UIResources.MergeDialog_12.equals(loc) && UIResources.MergeDialog_14.equals(name))
					{
						this.errorMessage = Resources.TPFMergeException_SecondInputAndOutput_Same;
					}
					else if(UIResources.MergeDialog_13.equals(loc) && UIResources.MergeDialog_14.equals(name))
					{
						this.errorMessage = Resources.TPFMergeException_ThirdInputAndOutput_Same;
					}
					else if(UIResources.MergeDialog_13.equals(loc) && UIResources.MergeDialog_26.equals(name))
					{
						this.errorMessage = Resources.TPFMergeException_ThirdInputAndSession_Same;
					}					
					else if(UIResources.MergeDialog_12.equals(loc) && UIResources.MergeDialog_26.equals(name))
					{
						this.errorMessage = Resources.TPFMergeException_SecondInputAndSession_Same;
					}
					else if(UIResources.MergeDialog_11.equals(loc) && UIResources.MergeDialog_26.equals(name))
					{
						this.errorMessage = Resources.TPFMergeException_FirstInputAndSession_Same;
					}
					else if(UIResources.MergeDialog_14.equals(loc) && UIResources.MergeDialog_26.equals(name))
					{
						this.errorMessage = Resources.TPFMergeException_OutputAndSession_Same;
					}
				}
				
				// No NLS.bind is done, so these messages carry no file or directory name.
				break;
			}
			
			case MD_MSG_2V_CANNOT_READ_DIRECTORY:
			{
				if(loc != null)
				{
					if(UIResources.MergeDialog_11.equals(loc))
					{
						errorMessage = Resources.TPFMergeException_FirstInputDir_NotReadable;
					}
					else if(UIResources.MergeDialog_12.equals(loc))
					{
						errorMessage = Resources.TPFMergeException_SecondInputDir_NotReadable;
					}
					else if(UIResources.MergeDialog_13.equals(loc))
					{
						errorMessage = Resources.TPFMergeException_ThirdInputDir_NotReadable;
					}
					else if(UIResources.MergeDialog_14.equals(loc))
					{
						errorMessage = Resources.TPFMergeException_OutputDir_NotReadable;
					}
				}
					
				this.errorMessage = NLS.bind(this.errorMessage, name);
				break;
			}
			
			case MD_MSG_2V_CANNOT_READ_FILE:
			{
				if(loc != null)
				{
					if(UIResources.MergeDialog_11.equals(loc))
					{
						errorMessage = Resources.TPFMergeException_FirstInputFile_NotReadable;
					}
					else if(UIResources.MergeDialog_12.equals(loc))
					{
						errorMessage = Resources.TPFMergeException_SecondInputFile_NotReadable;
					}
					else if(UIResources.MergeDialog_13.equals(loc))
					{
						errorMessage = Resources.TPFMergeException_ThirdInputFile_NotReadable;
					}
					else if(UIResources.MergeDialog_14.equals(loc))
					{
						errorMessage = Resources.TPFMergeException_OutputFile_NotReadable;
					}
					else if(UIResources.MergeDialog_26.equals(loc))
					{
						errorMessage = Resources.TPFMergeException_SaveSessionFile_NotReadable;
					}
				}
				
				this.errorMessage = NLS.bind(this.errorMessage, name);					
				break;
			}
			
			case MD_MSG_2V_CANNOT_WRITE_TO_DIRECTORY:
			{
				if(loc != null)
				{
					if(UIResources.MergeDialog_11.equals(loc))
					{
						errorMessage = Resources.TPFMergeException_FirstInputDir_NotWritable;
					}
					else if(UIResources.MergeDialog_12.equals(loc))
					{
						errorMessage = Resources.TPFMergeException_SecondInputDir_NotWritable;
					}
					else if(UIResources.MergeDialog_13.equals(loc))
					{
						errorMessage = Resources.TPFMergeException_ThirdInputDir_NotWritable;
					}
					else if(UIResources.MergeDialog_14.equals(loc))
					{
						errorMessage = Resources.TPFMergeException_OutputDir_NotWritable;
					}
				}				
					
				this.errorMessage = NLS.bind(this.errorMessage, name);
				break;
			}
			
			case MD_MSG_2V_CANNOT_WRITE_TO_FILE:
			{
				if(loc != null)
				{
					if(UIResources.MergeDialog_11.equals(loc))
					{
						errorMessage = Resources.TPFMergeException_FirstInputFile_NotWritable;
					}
					else if(UIResources.MergeDialog_12.equals(loc))
					{
						errorMessage = Resources.TPFMergeException_SecondInputFile_NotWritable;
					}
					else if(UIResources.MergeDialog_13.equals(loc))
					{
						errorMessage = Resources.TPFMergeException_ThirdInputFile_NotWritable;
					}
					else if(UIResources.MergeDialog_14.equals(loc))
					{
						errorMessage = Resources.TPFMergeException_OutputFile_NotWritable;
					}
					else if(UIResources.MergeDialog_26.equals(loc))
					{
						errorMessage = Resources.TPFMergeException_SaveSessionFile_NotWritable;
					}
				}
				
				this.errorMessage = NLS.bind(this.errorMessage, name);				
				break;
			}
			
			case MD_MSG_2V_CANNOT_WRITE_TO_FILE_IN_DIRECTORY:
			{
				// Here the MergeDialog value arrives in name, not loc.
				if(name != null)
				{
					if(UIResources.MergeDialog_11.equals(name))
					{
						this.errorMessage = Resources.TPFMergeException_FileInFirstInputDir_NotWritable;
					}
					else if(UIResources.MergeDialog_12.equals(name))
					{
						this.errorMessage = Resources.TPFMergeException_FileInSecondInputDir_NotWritable;
					}
					else if(UIResources.MergeDialog_13.equals(name))
					{
						this.errorMessage = Resources.TPFMergeException_FileInThirdInputDir_NotWritable;
					}
					else if(UIResources.MergeDialog_14.equals(name))
					{
						this.errorMessage = Resources.TPFMergeException_FileInOutputDir_NotWritable;
					}
				}
					
				// The path bound into the message is therefore taken from loc.
				this.errorMessage = NLS.bind(this.errorMessage, loc);
				break;
			}	
			
			case MD_MSG_2V_CANNOT_READ_FILE_IN_DIRECTORY:
			{
				if(name != null)
				{
					if(UIResources.MergeDialog_11.equals(name))
					{
						this.errorMessage = Resources.TPFMergeException_FileInFirstInputDir_NotReadable;
					}
					else if(UIResources.MergeDialog_12.equals(name))
					{
						this.errorMessage = Resources.TPFMergeException_FileInSecondInputDir_NotReadable;
					}
					else if(UIResources.MergeDialog_13.equals(name))
					{
						this.errorMessage = Resources.TPFMergeException_FileInThirdInputDir_NotReadable;
					}
					else if(UIResources.MergeDialog_14.equals(name))
					{
						this.errorMessage = Resources.TPFMergeException_FileInOutputDir_NotReadable;
					}
				}
				
				// This mirrors code 78: name selects the message and loc supplies the path that is
				// bound into it.
				this.errorMessage = NLS.bind(this.errorMessage, loc);
				break;
			}
			
			default:
			{
			}
		}		
	}
	
	
	/**
	 * Returns only the resolved text, without the class name that Throwable.toString would prefix.
	 * The result is null whenever no message was selected.
	 */
	public String toString()
	{
		return this.errorMessage;
	}

	/**
	 * Overrides Throwable.getMessage, so callers see the text chosen in the constructor, not the
	 * null detail passed to super().
	 */
	public String getMessage()
	{
		return this.errorMessage;
	}
	
	/**
	 * There are two cases where a warning is okay.
	 * @return true if the exception can be a warning
	 */
	public boolean isWarning()
	{
		// The two codes accepted as warnings, 78 and 79, are the per-file-in-directory read and
		// write failures. Every other code, including unknown ones, returns false.
		if(errorID == MD_MSG_2V_CANNOT_READ_FILE_IN_DIRECTORY)
		{
			return true;
		}
		else if(errorID == MD_MSG_2V_CANNOT_WRITE_TO_FILE_IN_DIRECTORY)
		{
			return true;
		}
		
		return false;
	}
}
