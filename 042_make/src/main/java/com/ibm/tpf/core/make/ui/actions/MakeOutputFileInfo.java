package com.ibm.tpf.core.make.ui.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import java.util.StringTokenizer;

/**
 * Parses one make output line of space-separated tag=value tokens into source file, events file,
 * action and target.
 */
class MakeOutputFileInfo
{

	private String sourceFile = "";    //$NON-NLS-1$
	private String eventsFile = ""; //$NON-NLS-1$
	private String target = "";    //$NON-NLS-1$
	private String action = ""; //$NON-NLS-1$

	private static final String MAKETPF_BUILD_OUTPUT_PREREQ_TAG = "PREREQ"; //$NON-NLS-1$
	private static final String MAKETPF_BUILD_OUTPUT_EVENTS_TAG = "EVENTS"; //$NON-NLS-1$
	private static final String MAKETPF_BUILD_OUTPUT_ACTION_TAG = "ACTION"; //$NON-NLS-1$
	private static final String MAKETPF_BUILD_OUTPUT_TARGET_TAG = "TARGET"; //$NON-NLS-1$
	
	private String messageLine = ""; //$NON-NLS-1$	
	
	public MakeOutputFileInfo(String messageLine)
	{
		this.messageLine = messageLine;
		parse();
	}
	
	public void parse()
	{
		StringTokenizer tokenizer = new StringTokenizer(messageLine, " "); //$NON-NLS-1$
		String token;
		String tag = ""; //$NON-NLS-1$
		String value = ""; //$NON-NLS-1$
		
		while (tokenizer.hasMoreTokens())
		{
			token = tokenizer.nextToken().trim();
			
			// tokens should be in the form tag=value
			int equateIndex = token.indexOf("="); //$NON-NLS-1$
			// A value greater than 0 skips tokens without '=' and tokens with an empty tag such as
			// "=x".
			if (equateIndex > 0)
			{
				tag = token.substring(0, equateIndex).trim();
				// Only the first '=' splits the token, so "PREREQ=a=b" gives the value "a=b".
				value = token.substring(equateIndex+1).trim();				
				
				// When a tag repeats, a later token overwrites an earlier one. Tags not listed
				// here are ignored.
				if (tag.equalsIgnoreCase(MAKETPF_BUILD_OUTPUT_PREREQ_TAG))
				{
					sourceFile = value;
				}
				else if (tag.startsWith(MAKETPF_BUILD_OUTPUT_EVENTS_TAG))
				{
					eventsFile = value;
				}
				else if (tag.equalsIgnoreCase(MAKETPF_BUILD_OUTPUT_ACTION_TAG))
				{
					action = value;
				}
				else if (tag.equalsIgnoreCase(MAKETPF_BUILD_OUTPUT_TARGET_TAG))
				{
					target = value;
				}
			}			
		}		
	}
	
	/**
	 * Returns true if the sourceFile has one of the 
	 * assembler extensions &quot;s&quot; or &quot;asm&quot;
	 * @return boolean
	 */
	public boolean isASMSource()
	{
		String ext;
		boolean isASMSource = false;
		
		if (sourceFile != null)
		{
			// The comparison is case-sensitive: "a.S" and "a.ASM" are not treated as assembler.
			ext = ConnectionPath.getFileExtension(sourceFile);
			
			if ((ext.equals("s")) || //$NON-NLS-1$
			    (ext.equals("asm"))) //$NON-NLS-1$
			{
				isASMSource = true;
			}
		}
		return isASMSource;
	}
	
	
	/**
	 * Returns true if the action is &quot;ASSEMBLE&quot; or starts with
	 * &quot;COMPILE&quot;, except &quot;COMPILE_STUB&quot;.
	 * @return boolean
	 */
	public boolean isCompileOrASM()
	{
		boolean value = false;
		
		// && binds tighter than ||. ASSEMBLE matches in any case, but the COMPILE prefix is
		// case-sensitive: "COMPILE_C" is true, "COMPILE_STUB" is false, "compile_c" is false.
		if (action.equalsIgnoreCase("ASSEMBLE") || //$NON-NLS-1$
			action.startsWith("COMPILE") && !action.equalsIgnoreCase("COMPILE_STUB")) //$NON-NLS-1$ //$NON-NLS-2$
	    {
	      value = true;
	    }
		return value;
	}
	
	/**
	 * Returns true if the action string is &quot;LINK_APP&quot;
	 * @return boolean
	 */
	public boolean isLink()
	{
		boolean value = false;
		
		if ((action != null) && (action.equalsIgnoreCase("LINK_APP"))) //$NON-NLS-1$
	    {
	      value = true;
	    }
		return value;
	}	
	
	/**
	 * @return Returns the sourceFile.
	 */
	public String getSourceFile()
	{
		return sourceFile;
	}
	
	public String getEventsFile()
	{
		return eventsFile;
	}
	
	public String getTarget()
	{
		return target;
	}
	
}
