package com.ibm.tpf.connectionmgr.parser;

import com.ibm.tpf.connectionmgr.parser.extensionapi.IPattern;
import com.ibm.tpf.util.FilePatternMatcher;
import com.ibm.tpf.util.Tokenizer;

public class Pattern implements IPattern
{	
	private String delimiter;
	private String validStart;
	private int sevTypeStartPosition;
	private String errorString;
	private String warningString;
	private String infoString;
	private int msgColumn = -1;
	private int msgIDColumn = -1;
	private int lineNoColumn = -1;
	private int locationColumn = -1;
	private int sevColumn = -1;
	private int maxColumns = -1;
	private String lineNoIndicator;
		
	private int minNumColumns = 2;
	
	public Pattern()
	{
		maxColumns = -1;
	}
	
	@Override
	public String getDelimiter() {
		return delimiter;
	}

	@Override
	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	@Override
	public String getErrorString() {
		return errorString;
	}

	@Override
	public void setErrorString(String errorSeverity) {
		this.errorString = errorSeverity;
	}

	@Override
	public String getInfoString() {
		return infoString;
	}

	@Override
	public void setInfoString(String infoSeverity) {
		this.infoString = infoSeverity;
	}

	@Override
	public int getLineNoColumn() {
		return lineNoColumn;
	}

	@Override
	public void setLineNoColumn(int lineNoColumn) {
		if( lineNoColumn > maxColumns )
		{
			maxColumns = lineNoColumn;
		}
		
		this.lineNoColumn = lineNoColumn;
	}

	@Override
	public int getLocationColumn() {
		return locationColumn;
	}

	@Override
	public void setLocationColumn(int locationColumn) {
		if( locationColumn > maxColumns )
		{
			maxColumns = locationColumn;
		}
		
		this.locationColumn = locationColumn;
	}

	@Override
	public int getMsgColumn() {
		return msgColumn;
	}

	@Override
	public void setMsgColumn(int msgColumn) {
		if( msgColumn > maxColumns )
		{
			maxColumns = msgColumn;
		}
		
		this.msgColumn = msgColumn;
	}

	@Override
	public int getMsgIDColumn() {
		return msgIDColumn;
	}

	@Override
	public void setMsgIDColumn(int msgIDColumn) {
		if( msgIDColumn > maxColumns )
		{
			maxColumns = msgIDColumn;
		}
		
		this.msgIDColumn = msgIDColumn;
	}

	@Override
	public int getSevTypeStartPosition() {
		return sevTypeStartPosition;
	}

	@Override
	public void setSevTypeStartPosition(int sevTypeStartPosition) {
		this.sevTypeStartPosition = sevTypeStartPosition;
	}

	@Override
	public String getValidStart() {
		return validStart;
	}

	@Override
	public void setValidStart(String validStart) {
		this.validStart = validStart;
	}

	@Override
	public String getWarningString() {
		return warningString;
	}

	@Override
	public void setWarningString(String warningSeverity) {
		this.warningString = warningSeverity;
	}

	public void setMinNumColumn( int num )
	{
		this.minNumColumns = num;
	}
	
	public int getMinNumColumn()
	{
		return minNumColumns;
	}
	
 
  /**
   * Determine if the given output string matches this pattern
   */
  @Override
  public Entry matches( String text )
  {
  	if( FilePatternMatcher.compareWithWildcards(text, validStart) == false )
  	{
  		return null;
  	}
  	
  	Tokenizer tokenizer = new Tokenizer( text, delimiter, true );
  	
  	int size = tokenizer.countTokensWithoutDelimiters();
  	
  	if( size <= 0 )
  	{
  		return null;
  	}
  	
  	Entry entry = new Entry();
  	
  	// First do the severity, if possible
  	// a match here should help eliminate the false hits before
  	// we take on some lengthy string parsing 
  	int sevColumn = getSevColumn() - 1;
  	if( (sevColumn >= 0) && (sevColumn < size) )
  	{
  		String sev = tokenizer.token( sevColumn, true ).trim();
  		if( !parseSeverity( entry, 
  						    sev,
  						    sevTypeStartPosition, 
  						    errorString, 
  						    warningString, 
  						    infoString ) )
  		{
  			return null;  
  		}
  	}
  	
  	// Second do the message id, if possible
  	int msgIDColumn = getMsgIDColumn() - 1;
  	if( (msgIDColumn >= 0) && (msgIDColumn < size) )
  	{
  		entry.setMsgID(tokenizer.token( msgIDColumn, true ).trim());  		
  	}
  	
  	// Message, lineNo, and location are first read from the corresponding columns,
  	// then any columns following the highest configured column are appended
  	// to the message.
  	
  	int msgColumn = getMsgColumn() - 1;  	
  	if( (msgColumn >= 0) && (msgColumn < size) )
  	{
  		entry.setMessage(tokenizer.token( msgColumn, true ).trim());  	  		
  	}
  	else
  	{
  		// message is required
  		return null; 
  	}
  	
  	int lineNoColumn = getLineNoColumn() - 1;  
  	if( (lineNoColumn >= 0) && (lineNoColumn < size) )
  	{
  		String lineNumInfo = tokenizer.token( lineNoColumn, true ).trim();
  		int index = lineNumInfo.indexOf(getLineNoIndicator());
  		
  		String lineNum = "";
  		if( index >= 0 )
  		{
  			lineNum = lineNumInfo.substring(index + getLineNoIndicator().length()).trim();
  		}			
  		else
  		{
  			lineNum = lineNumInfo.substring(0);
  		}
  		
  		if( lineNum != null && lineNum.length() > 0 )
  		{
  			try
  			{
  				entry.setLineNumber(Integer.parseInt(lineNum.trim()));
  			}
  			catch( NumberFormatException e )
  			{
  				entry.setLineNumber(0);
  			}
  		}
  	}

  	int locationColumn = getLocationColumn() - 1;
  	if( (locationColumn >= 0) && (locationColumn < size) )
  	{
  		entry.setLocation( tokenizer.token( locationColumn, true ).trim() );  	  
  		
  		// if there are more columns to this entry, add them to the message
  		for( int i = maxColumns; i < size; i++ )
  		{
  			String extraMsg = tokenizer.token(i,true).trim();
  			if( extraMsg != null && extraMsg.length() > 0 )
  			{
  				entry.setMessage( entry.getMessage() + delimiter + extraMsg );
  			}
  		}  
  		
  		return entry;
  	}
  	else
  	{
  		// location is required
  		return null;
  	}
  }  
  
  private static boolean parseSeverity( Entry entry, 
  								        String candidate,
  								        int sevStart,
  								        String error, 
  								        String warning, 
  								        String info )
  {
    // we need to perform a substring to pull
    // the severity from the line of text
    String sev_string =
      candidate.substring(sevStart - 1,
        (candidate.length() >= (sevStart + error.length() - 1)) ?
          (sevStart + error.length() - 1) : (sevStart - 1));

    if ((sev_string != null) && (sev_string.equals(error)) )
    {
      entry.setSeverity(2);
    }
    else
    {
      sev_string =
        candidate.substring(sevStart - 1,
          (candidate.length() >= (sevStart + warning.length() - 1)) ?
            (sevStart + warning.length() - 1) : (sevStart - 1));

      if ((sev_string != null) && (sev_string.equals(warning)))
      {
        entry.setSeverity(1);
      }
      else
      {
        if (candidate.startsWith(info, sevStart - 1))
        {
          entry.setSeverity(0);
        }
        else
        {
          // check whether the line follows the zOS XL C++
          // compile listing format instead
          return parseZOSCompilerSeverity( entry,
            candidate,
            sevStart,
            error,
            warning,
            info );
        }
      }
    }

    return true;
  }

  private static boolean parseZOSCompilerSeverity( Entry entry, 
										           String candidate,
										           int sevStart,
										           String error, 
										           String warning, 
										           String info )
  {
  	// the zOS XL C++ compiler places the severity one position further
  	int spaceIndex = -1;
    // we need to perform a substring to pull
    // the severity from the line of text
    String sev_string =
      (candidate.length() >= (sevStart + error.length())) ?
        candidate.substring(sevStart, sevStart + error.length()) : "";
      
    
	spaceIndex = candidate.indexOf(" ");      
		
    if ((sev_string != null) && (sev_string.equals(error)) )
    {
      entry.setSeverity(2);
    }
    else
    {
      sev_string =
        (candidate.length() >= (sevStart + warning.length())) ?
          candidate.substring(sevStart, sevStart + warning.length()) : "";

      if ((sev_string != null) && (sev_string.equals(warning)))
      {
        entry.setSeverity(1);
      }
      else
      {
          // this is all we know to check....
          sev_string =
            (candidate.length() >= (sevStart + info.length())) ?
              candidate.substring(sevStart, sevStart + info.length()) : "";

          if ((sev_string != null) && (sev_string.equals(info)))
          {            
            entry.setSeverity(0);
          }
          else
          {
            // if here we know this is not a complete
            // and accurate compile output line
            return false;
          }        
      }
    }

    if( spaceIndex > 0 )
    {  
		entry.setMsgID(candidate.substring(0,spaceIndex));
    }
    
    return true;
  }
  
	/**
	 * Example of a line formatted like this:
	 * ----------------------------------------------
	 * "x1011.cpp", line 18.34: 1540-0548 (E) The type T1 must be a class_type or an enum_type.
	 * |---Location Col---------|--LineNum-|--Col num--|-------------Msg ID--------|-------Error Msg----|
	 */
	public static Entry CPPCompileMessageMatches(String text)
	{
		int index = text.indexOf("\",");
		
		if (index != -1)
		{
			Entry entry = new Entry();
			entry.setLocation(text.substring(1, index));
			
			StringBuffer remainingString = new StringBuffer(text.substring(index + 1));
			
			int periodLocation = remainingString.toString().indexOf(".");
			if (periodLocation != -1)
			{
				int lineStringIndex = remainingString.toString().indexOf("line ");
				if (lineStringIndex != -1)
				{
					try 
					{
						entry.setLineNumber(Integer.parseInt(remainingString.substring(lineStringIndex + 5,periodLocation)));

						int colonIndex = remainingString.toString().indexOf(":"); // where the error starts, after the column number
						
						if (colonIndex == -1)
							return null;

						entry.setColumnNumber(Integer.parseInt(remainingString.substring(periodLocation + 1, colonIndex))); // +1 to move past the periodLocation
						remainingString = remainingString.delete(0,colonIndex + 2);	// +2 to remove the colon and whitespace after it

						int separatorIndex = remainingString.toString().indexOf(") ");
						if (separatorIndex == -1)
							return null;

						entry.setMsgID(remainingString.substring(0,separatorIndex + 1));
						entry.setMessage(remainingString.substring((separatorIndex + 2))); // +2 to move past the end parenthesis and whitespace following

						// Now determine the severity
						if( !parseSeverity( entry, entry.getMsgID(), 9, "S", "W", "I" ) ) // 9 is the severity start location within the msg ID
						{
							if( !parseSeverity( entry, entry.getMsgID(), 9, "E", "W", "I" ) )
							{
								if( !parseSeverity( entry, entry.getMsgID(), 9, "U", "W", "I" ) )
								{
									entry = null;
								}
							}
						}

						return entry;
					}
					catch (NumberFormatException e) 
					{
						// this is not a C++ compile message
						return null;
					}
				}
			}
		}

		return null;		
	}

	/**
	 * Parses a line of space separated tokens: the severity (ERROR, WARNING or
	 * anything else for info), the message id, location:line and the message.
	 */
	public static Entry C89CompileMessageMatches(String text)
	{
		// trim the text to remove white space left/right of the text
		text = text.trim();
		
		String tokens[] = text.split(" ");
		
		if (tokens == null || tokens.length < 4)
		{
			return null;
		}
		
		Entry entry = new Entry();
		if (tokens[0].trim().equals("ERROR"))
		{
			entry.setSeverity(2);
		}
		else if (tokens[0].trim().equals("WARNING"))
		{
			entry.setSeverity(1);
		}
		else
		{
			entry.setSeverity(0);
		}
		
		entry.setMsgID(tokens[1].trim());
		
		String locationLine = tokens[2].trim();
		
		String[] split = locationLine.split(":");
		
		if (split == null || split.length != 2)
		{
			return null;
		}
		
		entry.setLocation(split[0].trim());
		
		try 
		{
			entry.setLineNumber(Integer.parseInt(split[1].trim()));
		}
		catch(Exception e)
		{
			entry.setLineNumber(1);
		}
		
		int index = text.indexOf(":" + split[1].trim());
		
		if (index != -1)
		{
			try 
			{
				String substring = text.substring(
						index + 1 + split[1].trim().length());
				entry.setMessage(substring.trim());
			}
			catch( StringIndexOutOfBoundsException e )
			{
				entry.setMessage("");
			}
		}
		return entry;
	}

	/**
	 * Example of a line formatted like this:
	 * ----------------------------------------------
	 * ./LINUX/cppsrc/comppandterror.cpp:4bc:Error #279: controlling expression must have scalar type
	 * |---Location Col---------|
	 * 
	 * ----------------------------------------------
	 * ./LINUX/cppsrc/comppandterror.cpp:0d:Warning #242: the off() : overloaded function is never referenced
	 * |---Location Col---------|
	 */
	public static Entry zLinuxDIGNUSCompileMessageMatches(String text)
	{
		//Check first to see if this even is a compile message
		int warningIndex = text.indexOf(":Warning #");
		int errorIndex = text.indexOf(":Error #");
		
		if (warningIndex == -1 && errorIndex == -1)
		{
			//Not a zLinux DIGNUS C compile message
			return null;
		}
		
		Entry entry = new Entry();
		Tokenizer tokenizer = new Tokenizer(text,":", true);		
		
		// this should at least output 4 tokens
		if( tokenizer.countTokensWithoutDelimiters() < 4 )
		{	
			return null;
		}
		
		String locationWithLineNumbers = tokenizer.token(1,true);
		if( locationWithLineNumbers != null )
		{
			locationWithLineNumbers = locationWithLineNumbers.trim();
			
			//Set Line Number
			int index = locationWithLineNumbers.length();
			while( index > 0 )
			{
				index--;
				
				if( locationWithLineNumbers.charAt(index) == ' ' )
				{
					break;
				}
			}
			
			try
			{
				entry.setLineNumber(Integer.parseInt(locationWithLineNumbers.substring(index + 1)));
			}
			catch( NumberFormatException e )
			{
				entry.setLineNumber(1);
			}

			//Get Location by extracting it from both
			while( index > 0 )
			{
				index--;
				
				if( locationWithLineNumbers.charAt(index) == ' ' )
				{
					break;
				}
			}
			
			entry.setLocation(locationWithLineNumbers.substring(0,index));
		}
		
		String severity = tokenizer.token(2,true);
		if( severity != null )
		{
			boolean isValidSeverity = false;
			
			severity = severity.trim();
			
			int errorLevel = getWarningOrErrorForDIGNUS(severity);
			if( errorLevel != -1 )
			{
				entry.setSeverity(errorLevel);
				isValidSeverity = true;
			}
			else
			{
				entry.setSeverity(0);
			}
			
			if( isValidSeverity )
			{
				//Build message id from severity 
				String id = null;
				if (entry.getSeverity() == 2)
				{
					id = severity.substring("Error #".length());
				}
				else if (entry.getSeverity() == 1)
				{
					id = severity.substring("Warning #".length());
				}
			
				entry.setMsgID("DIGNUS"+id);
				
				//Now build error message
				StringBuffer message = new StringBuffer();
				for( int index=3; index < tokenizer.countTokensWithoutDelimiters(); index++ )
				{
					message.append( tokenizer.token(index, true) );
					if( index+1 != tokenizer.countTokensWithoutDelimiters() )
					{
						message.append(":"); //This has a delimiter inside of the message itself - we found it, so add it back
					}
				}
				
				entry.setMessage(message.toString());
								
				return entry;
			}
		}

		return null;		
	}
	
	/**
	 * Example of a line formatted like this:
	 * ----------------------------------------------
	 * ./LINUX/cppsrc/comppandterror.cpp: In function `int main(int, char**)':
	 * ./LINUX/cppsrc/comppandterror.cpp:17: error: invalid operands of types `int[7]' and `int[3]' to binary `operator +'
	 * |---Location Col---------|-line num--| severity  
	 */
	public static Entry zLinuxCPPCompileMessageMatches(String text)
	{
		//Check first to see if this even is a compile message
		int warningIndex = text.indexOf("warning:");
		int errorIndex = text.indexOf("error:");
		
		if (warningIndex == -1 && errorIndex == -1)
		{
			//Not a zLinux C++ compile message
			return null;
		}
		
		Entry entry = new Entry();
		Tokenizer tokenizer = new Tokenizer(text,":", true);		
		
		// this should at least output 4 tokens: for example
		//  ./LINUX/cppsrc/comppandterror.cpp
		//  :
		//  17
		//  :
		//  error
		//  :
		//  invalid operands of types `int[7]' and `int[3]' to binary `operator +'		
		if( tokenizer.countTokensWithoutDelimiters() < 4 )
		{	
			return null;
		}
		
		String location = tokenizer.token(0);
		if( location != null )
		{
			entry.setLocation(location.trim());
		}
		
		//Set Line Number
		try
		{
			entry.setLineNumber(Integer.parseInt(tokenizer.token(1,true)));
		}
		catch( NumberFormatException e )
		{
			entry.setLineNumber(1);
		}
		
		String severity = tokenizer.token(2,true);
		if( severity != null )
		{
			boolean isValidSeverity = false;
			
			severity = severity.trim();
			
			int errorLevel = getWarningOrError(severity);
			if( errorLevel != -1 )
			{
				entry.setSeverity(errorLevel);
				isValidSeverity = true;
			}
			else
			{
				// check one more token for severity level
				String nextToken = tokenizer.token( 3, true ).trim();
				errorLevel = getWarningOrError(nextToken);
				if( errorLevel != -1 )
				{				  
				  severity = nextToken;
				  entry.setSeverity(errorLevel);
				}
				else
				{				
				  entry.setSeverity(0);
				}
				
				isValidSeverity = true;
			}
			
			if( isValidSeverity )
			{				
				// we can't utilize the tokenizer here, because if the message
				// itself has a delimiter in it, then the delimiter will be 
				// removed....so we need to do it this way...
				
				int severityIndex = text.indexOf(severity, text.indexOf(":"));		
				
				if( text.length() > severityIndex + severity.length() )
				{
					int msgStartIndex = severityIndex + severity.length() + 1;
					String msg = text.substring(msgStartIndex);
					entry.setMessage(msg.trim());		
					return entry;
				}
								
				return null;
			}
		}

		return null;		
	}

	private static int getWarningOrError( String tag )
	{
		int errorLevel = -1;
		
		if( tag.equals("warning") )
		{
			errorLevel = 1;
		}
		else if( tag.equals("error"))
		{
			errorLevel = 2;
		}
			
		return errorLevel;
	}
	
	private static int getWarningOrErrorForDIGNUS( String tag )
	{
		int errorLevel = -1;
		
		if( tag.startsWith("Warning #") )
		{
			errorLevel = 1;
		}
		else if( tag.startsWith("Error #") )
		{
			errorLevel = 2;
		}
			
		return errorLevel;
	}
	
	/**
	 * @return the sevColumn
	 */
	@Override
	public int getSevColumn() 
	{
		return sevColumn;
	}

	/**
	 * @param sevColumn the sevColumn to set
	 */
	@Override
	public void setSevColumn(int sevColumn) 
	{
		if( sevColumn > maxColumns )
		{
			maxColumns = sevColumn;
		}
		
		this.sevColumn = sevColumn;
	}

	/**
	 * @return the lineNoIndicator
	 */
	@Override
	public String getLineNoIndicator() 
	{
		return lineNoIndicator;
	}

	/**
	 * @param lineNoIndicator the lineNoIndicator to set
	 */
	@Override
	public void setLineNoIndicator(String lineNoIndicator) 
	{
		this.lineNoIndicator = lineNoIndicator;
	}

}
