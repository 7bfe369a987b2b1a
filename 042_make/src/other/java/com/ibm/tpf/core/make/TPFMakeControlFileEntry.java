/*
 * Holds one program entry of a make control file as 32 settings that are stored, read and written
 * in a fixed column order, separated by semicolons. An entry starts from field defaults and can
 * then be filled in one of several ways: from a makefile (its program name, its type code mapped
 * to a type name, and its path made relative to a configuration file's source directories), from
 * explicit values, by copying another entry, or by parsing a control file line with parseEntry.
 * getWritableFileEntry writes the same columns back, with any comment lines first. isEqual
 * compares the 32 column values only. Boolean settings are written as a keyword or its NO-prefixed
 * form. When read back, a boolean is true only if its value is that keyword.
 */
package com.ibm.tpf.core.make;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.util.Tokenizer;

import java.util.Iterator;
import java.util.Vector;

public class TPFMakeControlFileEntry
{
  private String programName = "";
  /**
   * Default type, which is also the name the makefile constructors produce for type code 0 and
   * keep for any code they do not map.
   */
  private String programType = "APP";
  /**
   * Default pass count, which is also the value parseEntry falls back to when the passes column is
   * not an integer.
   */
  private int numPasses = 1;
  private String makefileName = "";
  private String systemAllocation = "ALL";
  private String functionSwitch = "TPF_SBALL";
  private boolean stubGeneration = true;
  private String objShippable = "OBJ";
  private String loadable = "LOAD";
  private String preload = "DEFAULT";
  private boolean debugTrace = false;
  private boolean restricted = false;
  private boolean issueMONTCMacro = false;
  private boolean issueKey0Macro = false;
  private boolean commonBlock = false;
  private String timeout = "";
  private String affinity = "NONE";
  private String dumpGroup = "";
  private String traceGroup = "";
  private boolean byPass_Auth = false;
  
  private String userAuth1 = "";
  private String userAuth2 = "";
  private String userAuth3 = "";
  private String userAuth4 = "";
  private String userAuth5 = "";
  private String userAuth6 = "";
  private String userAuth7 = "";
  private String userAuth8 = "";
  private String customUser1 = "";
  private String customUser2 = "";
  private String customUser3 = "";
  private String customUser4 = "";
  
  /**
   * Set only by the full constructor and setBuildIndex. It is not part of the column data, so
   * parseEntry, the copy constructor, isEqual and getWritableFileEntry all leave it out, and a
   * copied entry starts at 0.
   */
  private int buildIndex;
  /**
   * Lines written in front of the entry line by getWritableFileEntry. The elements are cast to
   * String there. A null or empty vector writes nothing before the entry.
   */
  private Vector comments;

  /**
   * Smallest token count parseEntry accepts. It matches the 32 column constants numbered 0 through
   * 31.
   */
  public static final int NUM_COLUMNS = 32;
  
  // column positions of the values in a ; delimited control file entry
  public final static int PROGRAM_NAME_COL      = 0;
  /**
   * These indexes also give the order getWritableFileEntry writes in. If a column is moved here,
   * the writer must be changed to match, or written lines will not parse back into the same
   * fields.
   */
  public final static int PROGRAM_TYPE_COL      = 1;
  public final static int MAKEFILE_COL          = 2;
  public final static int BUILD_PASSES_COL      = 3;
  public final static int SYSTEM_ALLOCATION_COL = 4;
  public final static int OBJECT_SHIPPABLE_COL  = 5;
  public final static int FUNCTION_SWITCH_COL   = 6;
  public final static int LOADABLE_COL          = 7;
  public final static int STUB_GENERATION_COL   = 8;
  public final static int PRELOAD_COL           = 9;
  public final static int DEBUG_TRACE_COL       = 10;
  public final static int TIMEOUT_COL           = 11;
  public final static int AFFINITY_COL          = 12;
  public final static int DUMP_GROUP_COL        = 13;
  public final static int TRACE_GROUP_COL       = 14;
  public final static int BYPASS_AUTH_COL       = 15;
  public final static int RESTRICTED_MACROS_COL = 16;
  public final static int MONTC_MACRO_COL       = 17;
  public final static int KEY0_MACRO_COL        = 18;
  public final static int COMMON_BLOCK_COL      = 19;
  public final static int USER_AUTH_1_COL       = 20;
  public final static int USER_AUTH_2_COL       = 21;
  public final static int USER_AUTH_3_COL       = 22;
  public final static int USER_AUTH_4_COL       = 23;
  public final static int USER_AUTH_5_COL       = 24;
  public final static int USER_AUTH_6_COL       = 25;
  public final static int USER_AUTH_7_COL       = 26;
  public final static int USER_AUTH_8_COL       = 27;
  public final static int CUSTOM_USER_1_COL     = 28;
  public final static int CUSTOM_USER_2_COL     = 29;
  public final static int CUSTOM_USER_3_COL     = 30;
  public final static int CUSTOM_USER_4_COL     = 31;

  /**
   * Set only by the full constructor and the copy constructor, with no setter. It is not compared
   * by isEqual.
   */
  private TPFProjectFilter parentFilter;

    /**
     * Keeps every field at its declared default: empty name and makefile, type APP, one pass, and
     * so on.
     */
    public TPFMakeControlFileEntry()
    {
        super();
    }

    /**
     * Sets only name, type, makefile and allocation. Every other column keeps its default.
     */
    public TPFMakeControlFileEntry( String name, String type, String makefile, String alloc )
    {
        super();
        programName = name;
        programType = type;
        makefileName = makefile;
        systemAllocation = alloc;
    }

    /**
     * Build a control file entry from makefile content
     * 
     * @param makefile
     * @param configFile
     */
    public TPFMakeControlFileEntry(TPFMakefileContentObject makefile, ConnectionPath configFile)
    {
        super();
        // The absolute makefile name is kept unless a configuration file is given. getRelativePath
        // also returns the absolute name when no source directory directly contains the makefile.
        programName = makefile.getProgramName();
        makefileName = makefile.getMakefile().getAbsoluteName();
        if (configFile != null) 
        {
            makefileName = getRelativePath(makefile.getMakefile().getAbsoluteName(), configFile);
        }

        // attempt to convert program type from makefile program type to control file program type
        switch (makefile.getProgramType())
        {
        // Numeric type codes 0 to 5 map to control file type names, so code 3 becomes IPL. Any
        // other code matches no case, and the type stays at the default APP.
        case 0:
            programType = "APP";
            break;
        case 1:
            programType = "ARCHIVE";
            break;
        case 2:
            programType = "CIMR";
            break;
        case 3:
            programType = "IPL";
            break;
        case 4:
            programType = "KPT";
            break;
        case 5:
            programType = "UTIL";
            break;
        }
    }

    public TPFMakeControlFileEntry(ConnectionPath makefile, ConnectionPath configFile) 
    {
        super();
        // With a null makefile, or when the loader returns null, no field is set and the entry
        // keeps all its defaults, including an empty program name and makefile name.
        if (makefile != null) 
        {
            // load the makefile to read its program name and type
            TPFMakefileContentObject makefileObj = TPFMakefileLoader.load(makefile);
            if (makefileObj != null)
            {
                programName = makefileObj.getProgramName();
                // Same path handling and type mapping as the constructor that takes a loaded
                // makefile object, but the path comes from the ConnectionPath passed in.
                makefileName = makefile.getAbsoluteName();
                if (configFile != null) 
                {
                    makefileName = getRelativePath(makefile.getAbsoluteName(), configFile);
                }

                // attempt to convert program type from makefile program type to control file program type
                switch (makefileObj.getProgramType())
                {
                case 0:
                    programType = "APP";
                    break;
                case 1:
                    programType = "ARCHIVE";
                    break;
                case 2:
                    programType = "CIMR";
                    break;
                case 3:
                    programType = "IPL";
                    break;
                case 4:
                    programType = "KPT";
                    break;
                case 5:
                    programType = "UTIL";
                    break;
                }
            }
        }
    }

    public TPFMakeControlFileEntry(String name, String type, int numBuildPasses, String makefile,
                                   String alloc, String fn, boolean stub, String shippable,
                                   String load, String preLoad, boolean debugTrace, 
                                   boolean restricted, boolean montc, boolean key0, 
                                   boolean cmb, String to, String affin, String dump, 
                                   String trace, String userAth1, String userAth2,
                                   String userAth3, String userAth4, String userAth5,
                                   String userAth6, String userAth7, String userAth8,
                                   String custUser1, String custUser2, String custUser3,
                                   String custUser4, boolean bypauth, int index, TPFProjectFilter filter, Vector comments)
    {
        super();
        
        // Values are stored exactly as passed, with no checks. isEqual calls equals on the string
        // fields of the entry it is invoked on, so null strings here make that call throw.
        // getWritableFileEntry would write them as the text null.
        programName = name;
        programType = type;
        numPasses = numBuildPasses;
        makefileName = makefile;
        systemAllocation = alloc;
        functionSwitch = fn;
        stubGeneration = stub;
        objShippable = shippable;
        loadable = load;
        preload = preLoad;
        this.debugTrace = debugTrace;
        this.restricted = restricted;
        this.issueMONTCMacro = montc;
        this.issueKey0Macro = key0;
        this.commonBlock = cmb;
        timeout = to;
        affinity = affin;
        dumpGroup = dump;
        traceGroup = trace;
        
        userAuth1 = userAth1;
        userAuth2 = userAth2;
        userAuth3 = userAth3;
        userAuth4 = userAth4;
        userAuth5 = userAth5;
        userAuth6 = userAth6;
        userAuth7 = userAth7;
        userAuth8 = userAth8;
        
        customUser1 = custUser1;
        customUser2 = custUser2;
        customUser3 = custUser3;
        customUser4 = custUser4;
        
        byPass_Auth = bypauth;
        // buildIndex and the parent filter are set only by this constructor and the copy
        // constructor. The comments vector is stored as the same object the caller passed.
        buildIndex = index;
        
        parentFilter = filter;
        this.comments = comments;
    }

  public TPFMakeControlFileEntry(TPFMakeControlFileEntry existing)
  {
    super();
    
    // A null source leaves every field at its default instead of failing.
    if( null != existing)
    {
      programName = existing.getProgramName();
      programType = existing.getProgramType();
      numPasses = existing.getNumPasses();
      makefileName = existing.getMakefileName();
      systemAllocation = existing.getSystemAllocation();
      functionSwitch = existing.getFunctionSwitch();
      stubGeneration = existing.isStubGeneration();
      objShippable = existing.getObjShippable();
      loadable = existing.getLoadable();
      preload = existing.getPreload();
      debugTrace = existing.isDebugTrace();
      restricted = existing.isRestricted();
      issueMONTCMacro = existing.isIssueMONTCMacro();
      issueKey0Macro = existing.isIssueKey0Macro();
      commonBlock = existing.isCommonBlock();
      timeout = existing.getTimeout();
      affinity = existing.getAffinity();
      dumpGroup = existing.getDumpGroup();
      traceGroup = existing.getTraceGroup();
      userAuth1 = existing.getUserAuth1();
      userAuth2 = existing.getUserAuth2();
      userAuth3 = existing.getUserAuth3();
      userAuth4 = existing.getUserAuth4();
      userAuth5 = existing.getUserAuth5();
      userAuth6 = existing.getUserAuth6();
      userAuth7 = existing.getUserAuth7();
      userAuth8 = existing.getUserAuth8();
      customUser1 = existing.getCustomUser1();
      customUser2 = existing.getCustomUser2();
      customUser3 = existing.getCustomUser3();
      customUser4 = existing.getCustomUser4();      
      // buildIndex is not copied and stays 0. Because getComments returns the field itself, the
      // copy and the source share one comments vector, so lines added through either one appear in
      // both.
      byPass_Auth = existing.getByPassAuth();
      
      parentFilter = existing.getParentFilter();
      comments = existing.getComments();
    }
  }
  
  public boolean parseEntry(String elemString)
  {
      // Stays false when the line has too few tokens. In that case no field is changed, so a short
      // line leaves the entry exactly as it was.
      boolean success=false;

      Tokenizer tzer = new Tokenizer(elemString,";",true);
      // Each value is fetched by its column index, so the order of the assignments below has no
      // effect. Only the token count gates the parse. Lines with more than NUM_COLUMNS tokens are
      // accepted, and the extra tokens are ignored.
      if (tzer != null && tzer.countTokens() >= NUM_COLUMNS)
      {
          // iterate through the elements in the ; delimited string to set the member variables
          // based on column index position
          
          programName = tzer.token(PROGRAM_NAME_COL, true);
          
          try
          {
            // A non-integer value such as an empty column makes parseInt throw. The catch then
            // restores the default of one pass.
            numPasses = Integer.parseInt(tzer.token(BUILD_PASSES_COL, true));
          }
          catch (NumberFormatException e)
          {
            numPasses = 1;
          }
          
          makefileName = tzer.token(MAKEFILE_COL, true);
          systemAllocation = tzer.token(SYSTEM_ALLOCATION_COL, true);
          
          objShippable = tzer.token(OBJECT_SHIPPABLE_COL, true);
          // Each flag column is true only when it equals its keyword with case ignored. For
          // example, STUB or stub gives true, while NOSTUB, an empty value or any typo gives
          // false.
          stubGeneration = parseBooleanValue(tzer.token(STUB_GENERATION_COL, true),"STUB");
          preload = tzer.token(PRELOAD_COL, true);
          debugTrace = parseBooleanValue(tzer.token(DEBUG_TRACE_COL, true),"DEBUG");
          restricted = parseBooleanValue(tzer.token(RESTRICTED_MACROS_COL, true),"RESTRICT");
          issueMONTCMacro = parseBooleanValue(tzer.token(MONTC_MACRO_COL, true),"MONTC");
          issueKey0Macro = parseBooleanValue(tzer.token(KEY0_MACRO_COL, true),"KEY0");
          commonBlock = parseBooleanValue(tzer.token(COMMON_BLOCK_COL, true),"CMB");
 
          timeout = tzer.token(TIMEOUT_COL, true);
          affinity = tzer.token(AFFINITY_COL, true);
          dumpGroup = tzer.token(DUMP_GROUP_COL, true);
          traceGroup = tzer.token(TRACE_GROUP_COL, true);
          loadable = tzer.token(LOADABLE_COL, true);
          programType = tzer.token(PROGRAM_TYPE_COL, true);
          // comments, buildIndex and parentFilter are not columns, so parsing leaves them as they
          // were.
          functionSwitch = tzer.token(FUNCTION_SWITCH_COL, true);
          
          userAuth1 = tzer.token(USER_AUTH_1_COL, true);
          userAuth2 = tzer.token(USER_AUTH_2_COL, true);
          userAuth3 = tzer.token(USER_AUTH_3_COL, true);
          userAuth4 = tzer.token(USER_AUTH_4_COL, true);
          userAuth5 = tzer.token(USER_AUTH_5_COL, true);
          userAuth6 = tzer.token(USER_AUTH_6_COL, true);
          userAuth7 = tzer.token(USER_AUTH_7_COL, true);
          userAuth8 = tzer.token(USER_AUTH_8_COL, true);
           
          customUser1 = tzer.token(CUSTOM_USER_1_COL, true);
          customUser2 = tzer.token(CUSTOM_USER_2_COL, true);
          customUser3 = tzer.token(CUSTOM_USER_3_COL, true);
          customUser4 = tzer.token(CUSTOM_USER_4_COL, true);
          
          byPass_Auth = parseBooleanValue(tzer.token(BYPASS_AUTH_COL, true),"BPAUTH");
          success=true;
      }

      return success;
  }
  /**
   * Returns true only when value equals enabledValue with case ignored. A null value, an empty
   * value or anything else returns false. For example, ("Debug", "DEBUG") gives true and
   * ("NODEBUG", "DEBUG") gives false.
   */
  private boolean parseBooleanValue(String value, String enabledValue)
  {
    boolean result = false;
    if( null != value)
    {
      if( value.equalsIgnoreCase(enabledValue))
      {
        result = true;
      }
    }
    return result;
  }

  public int getBuildIndex()
  {
    return buildIndex;
  }

  public void setBuildIndex(int index)
  {
    buildIndex = index;
  }

  public TPFProjectFilter getParentFilter()
  {
    return parentFilter;
  }

  /**
   * Compares all 32 column values, with case-sensitive string comparison, unlike the flag parsing.
   * It ignores buildIndex, parentFilter and comments, so two entries that differ only there still
   * count as equal. otherEntry must not be null, and this entry's string fields must not be null.
   */
  public boolean isEqual(TPFMakeControlFileEntry otherEntry)
  {
      if (programName.equals(otherEntry.getProgramName()) &&
          programType.equals(otherEntry.getProgramType()) &&
          numPasses == otherEntry.getNumPasses() &&
          makefileName.equals(otherEntry.getMakefileName()) &&
          systemAllocation.equals(otherEntry.getSystemAllocation()) &&
          functionSwitch.equals(otherEntry.getFunctionSwitch()) &&
          stubGeneration == otherEntry.isStubGeneration() &&
          objShippable.equals(otherEntry.getObjShippable()) &&
          loadable.equals(otherEntry.getLoadable()) &&
          preload.equals(otherEntry.getPreload()) &&
          debugTrace == otherEntry.isDebugTrace() &&
          restricted == otherEntry.isRestricted() &&
          issueMONTCMacro == otherEntry.isIssueMONTCMacro() &&
          issueKey0Macro == otherEntry.isIssueKey0Macro() &&
          commonBlock == otherEntry.isCommonBlock() &&
          timeout.equals(otherEntry.getTimeout()) &&
          affinity.equals(otherEntry.getAffinity()) &&
          dumpGroup.equals(otherEntry.getDumpGroup()) &&
          traceGroup.equals(otherEntry.getTraceGroup()) &&
	  
          userAuth1.equals(otherEntry.getUserAuth1()) &&
          userAuth2.equals(otherEntry.getUserAuth2()) &&
          userAuth3.equals(otherEntry.getUserAuth3()) &&
          userAuth4.equals(otherEntry.getUserAuth4()) &&
          userAuth5.equals(otherEntry.getUserAuth5()) &&
          userAuth6.equals(otherEntry.getUserAuth6()) &&
          userAuth7.equals(otherEntry.getUserAuth7()) &&
          userAuth8.equals(otherEntry.getUserAuth8()) &&
	  
          customUser1.equals(otherEntry.getCustomUser1()) &&
          customUser2.equals(otherEntry.getCustomUser2()) &&
          customUser3.equals(otherEntry.getCustomUser3()) &&
          customUser4.equals(otherEntry.getCustomUser4()) &&
          byPass_Auth == otherEntry.getByPassAuth()
          )
          
      {
          return true;
      }
      
      return false;
  }

  /**
   * @return Returns the makefileName.
   */
  public String getMakefileName()
  {
    return makefileName;
  }
  /**
   * @return Returns the numPasses.
   */
  public int getNumPasses()
  {
    return numPasses;
  }
  /**
   * @return Returns the programName.
   */
  public String getProgramName()
  {
    return programName;
  }
  /**
   * @return Returns the systemAllocation.
   */
  public String getSystemAllocation()
  {
    return systemAllocation;
  }
  /**
   * @param makefileName The makefileName to set.
   */
  public void setMakefileName(String makefileName)
  {
    this.makefileName = makefileName;
  }
  /**
   * @param numPasses The numPasses to set.
   */
  public void setNumPasses(int numPasses)
  {
    this.numPasses = numPasses;
  }
  /**
   * @param programName The programName to set.
   */
  public void setProgramName(String programName)
  {
    this.programName = programName;
  }
  /**
   * @param systemAllocation The systemAllocation to set.
   */
  public void setSystemAllocation(String systemAllocation)
  {
    this.systemAllocation = systemAllocation;
  }
  
  public String getAffinity()
  {
    return affinity;
  }

  public boolean isCommonBlock()
  {
    return commonBlock;
  }

  public boolean isDebugTrace()
  {
    return debugTrace;
  }

  public String getDumpGroup()
  {
    return dumpGroup;
  }

  public String getFunctionSwitch()
  {
    return functionSwitch;
  }

  public boolean isIssueKey0Macro()
  {
    return issueKey0Macro;
  }

  public boolean isIssueMONTCMacro()
  {
    return issueMONTCMacro;
  }

  public String getLoadable()
  {
    return loadable;
  }

  public String getObjShippable()
  {
    return objShippable;
  }

  public String getPreload()
  {
    return preload;
  }

  public String getProgramType()
  {
    return programType;
  }

  public boolean isRestricted()
  {
    return restricted;
  }

  public boolean isStubGeneration()
  {
    return stubGeneration;
  }

  public String getTimeout()
  {
    return timeout;
  }

  public String getTraceGroup()
  {
    return traceGroup;
  }

  public void setAffinity(String affinity)
  {
    this.affinity = affinity;
  }

  public void setCommonBlock(boolean commonBlock)
  {
    this.commonBlock = commonBlock;
  }

  public void setDebugTrace(boolean debugTrace)
  {
    this.debugTrace = debugTrace;
  }

  public void setDumpGroup(String dumpGroup)
  {
    this.dumpGroup = dumpGroup;
  }

  public void setFunctionSwitch(String functionSwitch)
  {
    this.functionSwitch = functionSwitch;
  }

  public void setIssueKey0Macro(boolean issueKey0Macro)
  {
    this.issueKey0Macro = issueKey0Macro;
  }

  public void setIssueMONTCMacro(boolean issueMONTCMacro)
  {
    this.issueMONTCMacro = issueMONTCMacro;
  }

  public void setLoadable(String loadable)
  {
    this.loadable = loadable;
  }

  public void setObjShippable(String objShippable)
  {
    this.objShippable = objShippable;
  }

  public void setPreload(String preload)
  {
    this.preload = preload;
  }

  public void setProgramType(String programType)
  {
    this.programType = programType;
  }

  public void setRestricted(boolean restricted)
  {
    this.restricted = restricted;
  }

  public void setStubGeneration(boolean stubGeneration)
  {
    this.stubGeneration = stubGeneration;
  }

  public void setTimeout(String timeout)
  {
    this.timeout = timeout;
  }

  public void setTraceGroup(String traceGroup)
  {
    this.traceGroup = traceGroup;
  }

  
  public String getCustomUser1()
  {
    return customUser1;
  }

  public String getCustomUser2()
  {
    return customUser2;
  }

  public String getCustomUser3()
  {
    return customUser3;
  }

  public String getCustomUser4()
  {
    return customUser4;
  }

  public String getUserAuth1()
  {
    return userAuth1;
  }

  public String getUserAuth2()
  {
    return userAuth2;
  }

  public String getUserAuth3()
  {
    return userAuth3;
  }

  public String getUserAuth4()
  {
    return userAuth4;
  }

  public String getUserAuth5()
  {
    return userAuth5;
  }

  public String getUserAuth6()
  {
    return userAuth6;
  }

  public String getUserAuth7()
  {
    return userAuth7;
  }

  public String getUserAuth8()
  {
    return userAuth8;
  }

  public void setCustomUser1(String customUser1)
  {
    this.customUser1 = customUser1;
  }

  public void setCustomUser2(String customUser2)
  {
    this.customUser2 = customUser2;
  }

  public void setCustomUser3(String customUser3)
  {
    this.customUser3 = customUser3;
  }

  public void setCustomUser4(String customUser4)
  {
    this.customUser4 = customUser4;
  }

  public void setUserAuth1(String userAuth1)
  {
    this.userAuth1 = userAuth1;
  }

  public void setUserAuth2(String userAuth2)
  {
    this.userAuth2 = userAuth2;
  }

  public void setUserAuth3(String userAuth3)
  {
    this.userAuth3 = userAuth3;
  }

  public void setUserAuth4(String userAuth4)
  {
    this.userAuth4 = userAuth4;
  }

  public void setUserAuth5(String userAuth5)
  {
    this.userAuth5 = userAuth5;
  }

  public void setUserAuth6(String userAuth6)
  {
    this.userAuth6 = userAuth6;
  }

  public void setUserAuth7(String userAuth7)
  {
    this.userAuth7 = userAuth7;
  }

  public void setUserAuth8(String userAuth8)
  {
    this.userAuth8 = userAuth8;
  }

  public boolean getByPassAuth() 
  {
      return byPass_Auth;
  }

  public void setByPassAuth(boolean byPassAuth) 
  {
      this.byPass_Auth = byPassAuth;
  }
  
  /**
   * Stores the given vector itself, without copying it. Its elements must be Strings, because
   * getWritableFileEntry casts each one.
   */
  public void setComments(Vector comments)
  {
    this.comments=comments;
  }
  
  public Vector getComments()
  {
    return comments;
  }

  /**
   * Return a semi-colon delimited string representing a line to write to file,
   * preceded by any comment lines.
   * 
   * @return the entry text, ending with a newline
   */
  public String getWritableFileEntry()
  {
      // Built by string concatenation. Each comment goes on its own line, then the single entry
      // line follows.
      String fileContent = ""; //$NON-NLS-1$

      // write any comments first
      if (comments != null && !comments.isEmpty())
      {
          // Comment lines are written as stored, with a newline added. No comment marker is added
          // here, so each line must already carry whatever marks it as a comment.
          Iterator iter = comments.iterator();

          while (iter.hasNext())
          {
              fileContent += (String)iter.next() + "\n"; //$NON-NLS-1$
          }
      }

      // Column order here must match the column constants so that parseEntry can read the line
      // back. Passes go out in decimal, so a value of 2 writes 2.
      fileContent += programName + ";"; //$NON-NLS-1$
      fileContent += programType + ";"; //$NON-NLS-1$
      fileContent += makefileName + ";"; //$NON-NLS-1$
      fileContent += Integer.toString(numPasses) + ";"; //$NON-NLS-1$
      fileContent += systemAllocation + ";"; //$NON-NLS-1$

      fileContent += objShippable + ";"; //$NON-NLS-1$
      fileContent += functionSwitch + ";"; //$NON-NLS-1$
      fileContent += loadable + ";"; //$NON-NLS-1$
      // Each flag is written as its keyword or the NO-prefixed form. parseBooleanValue reads the
      // NO form back as false because it is not an exact keyword match, so flags survive a write
      // and parse.
      fileContent += (stubGeneration ? "STUB" : "NOSTUB") + ";";  //$NON-NLS-1$ //$NON-NLS-2$
      fileContent += preload + ";"; //$NON-NLS-1$
      fileContent += (debugTrace ? "DEBUG" : "NODEBUG") + ";"; //$NON-NLS-1$ //$NON-NLS-2$
      fileContent += timeout + ";"; //$NON-NLS-1$
      fileContent += affinity + ";"; //$NON-NLS-1$
      fileContent += dumpGroup + ";"; //$NON-NLS-1$
      fileContent += traceGroup + ";"; //$NON-NLS-1$

      fileContent += (byPass_Auth ? "BPAUTH" : "NOBPAUTH") + ";"; //$NON-NLS-1$ //$NON-NLS-2$
      fileContent += (restricted ? "RESTRICT" : "NORESTRICT") + ";"; //$NON-NLS-1$ //$NON-NLS-2$
      fileContent += (issueMONTCMacro ? "MONTC" : "NOMONTC") + ";"; //$NON-NLS-1$ //$NON-NLS-2$
      fileContent += (issueKey0Macro ? "KEY0" : "NOKEY0") + ";"; //$NON-NLS-1$ //$NON-NLS-2$
      fileContent += (commonBlock ? "CMB" : "NOCMB") + ";"; //$NON-NLS-1$ //$NON-NLS-2$
	
      fileContent += userAuth1 + ";"; //$NON-NLS-1$
      fileContent += userAuth2 + ";"; //$NON-NLS-1$
      fileContent += userAuth3 + ";"; //$NON-NLS-1$
      fileContent += userAuth4 + ";"; //$NON-NLS-1$
      fileContent += userAuth5 + ";"; //$NON-NLS-1$
      fileContent += userAuth6 + ";"; //$NON-NLS-1$
      fileContent += userAuth7 + ";"; //$NON-NLS-1$
      fileContent += userAuth8 + ";"; //$NON-NLS-1$
	
      fileContent += customUser1 + ";"; //$NON-NLS-1$
      fileContent += customUser2 + ";"; //$NON-NLS-1$
      fileContent += customUser3 + ";"; //$NON-NLS-1$
      // The last column has no semicolon after it. A full line therefore has 32 values joined by
      // 31 semicolons, followed by the newline added below.
      fileContent += customUser4;

      fileContent += "\n"; //$NON-NLS-1$

      return fileContent;
  }
    
    /**
     * Parses the configuration file on every call. It checks the application source directories
     * first, then the TPF source directories. For a directory that is a prefix of fullPath, it
     * keeps the part after the directory. The result is accepted only when that part is a single
     * name directly inside the directory, and that name alone is returned. If no directory
     * qualifies, fullPath is returned unchanged. Both source lists must be non-null vectors of
     * Strings.
     */
    private String getRelativePath(String fullPath, ConnectionPath configFile)
    {
      String relPath = fullPath;
      
      TPFMakeConfigurationFileContentObject obj = new TPFMakeConfigurationFileContentObject(configFile);
      obj.parse();
      Vector sourceDirs = obj.getApplSource();
      String rootDir = ""; //$NON-NLS-1$
      Iterator iter = sourceDirs.iterator();
      while( iter.hasNext())
      {
        rootDir = (String)iter.next();
        // Null or empty directory entries are skipped. An empty string would otherwise be a prefix
        // of every path.
        if( null != rootDir && rootDir.length() > 0)
        {
          if( fullPath.startsWith(rootDir))
          {
            // Cutting one character earlier when the root ends in a slash keeps a leading slash
            // either way. For example, root /a/src/ or /a/src with path /a/src/foo.mak both give
            // /foo.mak.
            relPath = fullPath.substring(rootDir.endsWith("/") ? rootDir.length() - 1 : rootDir.length()); //$NON-NLS-1$
            // Accepts only a remainder that is a slash followed by a name with no further slash.
            // /foo.mak becomes foo.mak. /sub/foo.mak is rejected because it is in a subfolder.
            // With root /a/src, the path /a/srcx/foo.mak leaves x/foo.mak, which is rejected
            // because it does not start with a slash.
            if( relPath.startsWith("/") && relPath.indexOf("/", 1) == -1) //$NON-NLS-1$ //$NON-NLS-2$
            {
              // matching Application source directory subfolder found
              relPath = relPath.substring(1);
              return relPath;
            }
            // Resets to the full path after a rejected prefix, so a later directory can still
            // match and the fallback stays the absolute name.
            relPath = fullPath;
          }
          
        }
      }
      // Reached only when no application source directory directly contains the file. Same
      // matching rules, but a match leaves the loop and falls through to the return below instead
      // of returning at once.
      sourceDirs = obj.getTpfSource();
      rootDir = ""; //$NON-NLS-1$
      iter = sourceDirs.iterator();
      while( iter.hasNext())
      {
        rootDir = (String)iter.next();
        if( null != rootDir && rootDir.length() > 0)
        {
          if( fullPath.startsWith(rootDir))
          {
            relPath = fullPath.substring(rootDir.endsWith("/") ? rootDir.length() - 1 : rootDir.length()); //$NON-NLS-1$
            if( relPath.startsWith("/") && relPath.indexOf("/", 1) == -1) //$NON-NLS-1$ //$NON-NLS-2$
            {
              // matching tpfvol directory subfolder found
              relPath = relPath.substring(1);
              break; // can leave now
            }
            relPath = fullPath;
          }
        }
      }
      
      return relPath;
    }
}
