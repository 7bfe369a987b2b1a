/*
 * Loads a rule file, one rule per line, into nine lookup tables and applies the matching rules to
 * each message block that the filter framework passes in. The constructor and modifyState call
 * initRules, which creates fresh maps and has loadFilterRules parse each line's options into a
 * FilterRule. Each rule is filed by origin (message, command or echo) and by trigger shape: ending
 * in an asterisk, the two-character *X form, or exact. doFilter asks search, under the object's
 * lock, for candidates by the block's flag and ID and filters them by keyword. It applies ordinary
 * rules first and forced rules last. Reload failures restore the previous tables.
 */
package com.ibm.tpf.etos.TPFFilter;

import com.ibm.tpf.etos.api.MessageBlock;
import com.ibm.tpf.etos.api.SystemMessages;
import com.ibm.tpf.etos.api.Utility;
import com.ibm.tpf.etos.filter.ETOSFilterEngine;
import com.ibm.tpf.etos.filter.FilterConfigurationException;
import com.ibm.tpf.etos.filter.FilterFramework;
import com.ibm.tpf.etos.filter.FilterRuntimeException;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * The rule maps, initialized, currentRulesFile and currentRuleCount are replaced or restored
 * inside synchronized (this) in modifyState and shutdown, and doFilter runs search under the same
 * lock, so a lookup never sees a half-swapped set of maps; the constructor fills them before the
 * object is shared.
 */
public class FilterEngine implements ETOSFilterEngine
{
    private static Logger log = Logger.getLogger(FilterEngine.class.getName());

    /**
     * Rules whose trigger ends with *
     */
    private FilterRuleMap messageWildRules;
    /**
     * Wildcard maps for command and echo rules: loadFilterRules upper-cases their triggers and
     * keys before storing them, and search upper-cases the incoming ID and text, so these rules
     * ignore case, unlike the message maps.
     */
    private FilterRuleMap commandWildRules;
    private FilterRuleMap echoWildRules;

    /**
     * Maps for non-wildcarded triggers with exact matches only
     */
    private Map messageRules;
    /**
     * Exact-trigger maps for commands and echoes, keyed by the upper-cased trigger; each value is
     * a List of FilterRule in file order, so several lines may share one trigger and all of them
     * stay candidates.
     */
    private Map commandRules;
    private Map echoRules;
    
    /**
     * Maps for single-character wildcard triggers ("*X").  Each value in these maps is a List of rules.
     */
    private Map messageCharRules;
    /**
     * Keys are two characters, an asterisk then one character; search builds the lookup key from
     * an asterisk plus the last character of the incoming ID, so ID ABC12E looks up *E.
     */
    private Map commandCharRules;
    private Map echoCharRules;
    
    /**
     * Set to true only after a load completes; while it is false, doFilter returns blocks
     * unchanged. modifyState clears it during a reload and shutdown clears it, and it stays false
     * when the constructor's load fails.
     */
    private boolean initialized = false;
    private FilterFramework filFW = null;
    /**
     * Name of the file whose rules are in use; initRules sets it only after a complete load. A
     * null value means no usable rules and makes a query report the engine as disabled; it is also
     * the value a failed reload restores.
     */
    private String currentRulesFile = null;
    /**
     * Number of rules filed by the latest load. loadFilterRules zeroes it once the file opens, and
     * modifyState puts the old count back if a reload fails.
     */
    private int currentRuleCount = 0;
    
    /**
     * Index passed in by the framework; it appears only in the message sent when a reload fails
     * and the previous rules are kept.
     */
    private int engineIndex = -1;
    
    /**
     * Static, so one flag is shared by every FilterEngine in the process: once any engine reports
     * a rule failure in doFilter, later failures go unreported until a successful modifyState on
     * any engine clears it.
     */
    private static boolean alertedNCParseError = false;
    
    /** time in milliseconds to wait for file opens to return before 
     * aborting and raising an exception*/
    private static int FILE_ACCESS_WAIT_TIMEOUT = 2000;
    
    /**
     * When false, doFilter clears any command that a rule put on the block, after all rules have
     * run, so rules with -GC still load but their commands are dropped from the result.
     */
    private boolean allowCommands = true;
    
    // $1   = arg1
    // $2   = cond1
    // $3   = arg2
    // $4   = null or " &" or " |"
    // $5   = null or arg3
    // $6   = null or cond2
    // $7   = null or arg4
    // args can be numbers (optionally with a decimal part) or &N references
    private static Pattern ncPattern = Pattern.compile("( *(?>(?>&\\d+)|(?>-?(?>\\d*(?>\\x2E\\d+)|(?>\\d+)))))( *[=<>!])( *(?>(?>&\\d+)|(?>-?(?>\\d*(?>\\x2E\\d+)|(?>\\d+)))))(?:( +[&|])( *(?>(?>&\\d+)|(?>-?(?>\\d*(?>\\x2E\\d+)|(?>\\d+)))))( *[=<>!])( *(?>(?>&\\d+)|(?>-?(?>\\d*(?>\\x2E\\d+)|(?>\\d+))))))? *");
    
    /**
     * Constructor with initialization method required for this class!
     * 
     * @param fw the Filter Framework
     * @param eIndex the engine's index
     * @param allowGenCommands whether or not rules can generate TPF commands
     * @param parms parameters; engine uses (parms[0]) to get properties filename.
     * @throws FilterRuntimeException if the parameters are invalid.
     */
    public FilterEngine( FilterFramework fw, Integer eIndex, Boolean allowGenCommands, String[] parms ) throws FilterRuntimeException
    {
        if (log.isDebugEnabled())
        {
            log.debug(FilterEngine.class.getName() + " constructor begun...");
        }
        // Exactly one parameter, the rule file name, is accepted; a null framework, a null array
        // or an array of any other length rejects the engine before any field is set.
        if (fw == null || parms == null || parms.length != 1)
        {
            throw new FilterRuntimeException("Invalid parameters");
        }
        filFW = fw;
        // eIndex and allowGenCommands are unboxed here, so a null for either throws
        // NullPointerException rather than FilterRuntimeException.
        engineIndex = eIndex.intValue();
        allowCommands = allowGenCommands.booleanValue();
        try
        {
            initRules(parms[0]);
        }
        catch (FilterConfigurationException e)
        {
            log.error(SystemMessages.getMessage(18) + FilterEngine.class.getName());
            if (log.isDebugEnabled())
            {
                log.debug("Stack trace: ", e);
            }
            // A bad rule file does not fail construction. The framework is told through messages
            // 18 and 16 and the exception is swallowed. The engine then stays inactive with
            // initialized false, and modifyState can still load a file later, because it accepts
            // an engine with nothing to back up.
            fw.filterMessage( new MessageBlock(SystemMessages.getMessage(18) + FilterEngine.class.getName(), (short) 1) );
            fw.filterMessage( new MessageBlock(SystemMessages.getMessage(16) + FilterEngine.class.getName(), (short) 1) );
            return;            
        }
        // Reached only when initRules returned normally, which means loadFilterRules filed every
        // non-comment line of the file.
        initialized = true;
    }
    
    /**
     * Initializes the internal rule storage.
     * @param filename the name of the filter engine configuration file to use.
     * @throws FilterConfigurationException if problems occur.
     */
    private void initRules( String filename ) throws FilterConfigurationException
    {
        // New map objects are created on every call rather than cleared, so the references that
        // modifyState saved before calling here still hold the old rules intact and can be put
        // back if this load fails.
        messageWildRules = new FilterRuleMap();
        commandWildRules = new FilterRuleMap();
        echoWildRules = new FilterRuleMap();
        
        messageRules = new HashMap();
        commandRules = new HashMap();
        echoRules = new HashMap();
        
        messageCharRules = new HashMap();
        commandCharRules = new HashMap();
        echoCharRules = new HashMap();
        
        // If this throws, the new maps stay partly filled and currentRulesFile keeps its previous
        // value; the constructor then leaves the engine inactive and modifyState restores or
        // disables.
        loadFilterRules(filename);
        currentRulesFile = filename;
        if (log.isDebugEnabled())
        {
            log.debug("Filter rules successfully loaded.");
        }
    }
    
    /**
     * Create filter rules based on the information in the given file.
     *  Precondition:  Allocate proper space for the rule maps.
     * 
     * @throws FilterConfigurationException if unrecoverable errors occurr.
     */
    public void loadFilterRules(final String filename) throws FilterConfigurationException
    {
        BufferedReader in;
        String newLine;
        Color tmpColor = null;
        List l;
        int lineNum = 0;
        
        int fsc, ta, pos;
        
        try
        {
            // The file is opened only after checkFileAccess sees a probe of it finish within the
            // timeout; a slow file system is turned into a FileNotFoundException so it is reported
            // the same way as a missing file.
            if (checkFileAccess(filename))
            {
                in = new BufferedReader(new FileReader(filename));
            }
            else
            {
                throw new FileNotFoundException("File access attempt did not return in a reasonable amount of time");
            }
        }
        catch (FileNotFoundException e)
        {
            // Missing, unopenable or slow files end the load here with message 17, before any rule
            // is filed or the count is touched.
            log.error(SystemMessages.getMessage(17) + filename);
            filFW.filterMessage( new MessageBlock(SystemMessages.getMessage(17) + filename, (short) 1) );
            throw new FilterConfigurationException(SystemMessages.getMessage(17) + filename);
        }
        // Zeroed only after the file has opened, so a failed open keeps the previous count; each
        // filed rule adds one at the bottom of the loop.
        currentRuleCount = 0;
        try
        {
            // Each physical line holds one complete rule. lineNum counts every line read, blank
            // and comment lines included, so the file[line] shown in error messages matches the
            // file as edited.
            while ( (newLine = in.readLine() ) != null)
            {
                lineNum++;
                // Trimming lets indented rules and comments parse, and a line of only spaces
                // counts as blank.
                newLine = newLine.trim();
                if (newLine.length() == 0)
                   continue;
                // After trimming, lines that start with * or # are comments, so a rule line must
                // never begin with an asterisk.
                if (newLine.startsWith("*") || newLine.startsWith("#"))
                    continue;
                
                // Options are whitespace-separated tokens in any order, compared without regard to
                // case, and each branch below consumes its own value token. Most branches also
                // require st.hasMoreTokens(), so an option written last without a value falls
                // through to the final else and fails as Format not valid.
                StringTokenizer st = new StringTokenizer(newLine);
                // One FilterRule collects every option on the line; an option given twice calls
                // the same setter again with the later value.
                FilterRule newRule = new FilterRule();
                
                String tmp, tmp2, tmp3;
                while (st.hasMoreTokens())
                {
                    tmp = st.nextToken().trim();
                    
                    if (tmp.equalsIgnoreCase("-t") && st.hasMoreTokens())
                    {
                        String trigger = st.nextToken();
                        // Only the first asterisk is checked. It may be the last character, as in
                        // ABC*, or the first of exactly two characters, as in *X. ABC*DE fails the
                        // first test (index 3 < 6-2), and AB*C fails the second (index 2 == 4-2
                        // with length 4). ** passes because its length is 2.
                        int i2 = trigger.indexOf("*");
                        if (i2 >= 0) {
                            if (i2 < trigger.length() - 2) {
                                filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -T argument (asterisk placement)", (short) 1));
                                throw new FilterConfigurationException("Invalid -T argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                            }
                            else if (i2 == trigger.length() - 2 && trigger.length() != 2) {
                                filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -T argument (asterisk placement)", (short) 1));
                                throw new FilterConfigurationException("Invalid -T argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                            }
                        }
                        // The trigger keeps its case here; command and echo rules are upper-cased
                        // only when the rule is filed at the end of the line.
                        newRule.setBaseTrigger(trigger);
                    }   
                    else if ( tmp.equalsIgnoreCase("-k") && st.hasMoreTokens() )
                    {
                        // nextToken with an empty delimiter set returns everything left on the
                        // line as one token, so a quoted key containing spaces can be found. In
                        // both branches st is then replaced by a fresh tokenizer over what follows
                        // the key, which also restores the whitespace delimiters.
                        String restOfString = st.nextToken("");
                        if (restOfString.trim().startsWith("\""))
                        {
                            ExtractDoubleQuoteResult result;
                            result = extractDoubleQuote(filename, lineNum, restOfString);
                            newRule.setKeyOne(result.quoted);
                            st = result.new_tokenizer;
                            
                        }
                        else
                        {
                            /* was just normal, legacy data style, so just set like it was */
                            st = new StringTokenizer(restOfString);
                            // Unquoted key: the first word after -K is the key and the rest of the
                            // line is parsed normally, so -k DISK -fg red gives key DISK and then
                            // handles -fg.
                            tmp2 = st.nextToken();
                            newRule.setKeyOne( tmp2 );    // upper-cased later for command and echo rules
                        }
                    }
                    else if ( tmp.equalsIgnoreCase("&") && st.hasMoreTokens() )
                    {
                        // & and | must be standalone tokens after a -K key and before any second
                        // key. -k A & B is accepted. & B written before -k, a second & or | on the
                        // line, or A &B without a space is rejected; the last case fails as an
                        // unknown token.
                        if (newRule.getKeyOne() != null && newRule.getKeyTwo() == null)
                        {
                            // set logical operator to AND
                            newRule.setKeyOp(false);
                            
                            // The second key is read exactly like the first; a quoted second key
                            // goes through extractDoubleQuote, so its quote errors are reported as
                            // an invalid -K argument.
                            String restOfString = st.nextToken("");
                            if (restOfString.trim().startsWith("\""))
                            {
                                ExtractDoubleQuoteResult result;
                                result = extractDoubleQuote(filename, lineNum, restOfString);
                                newRule.setKeyTwo(result.quoted);
                                st = result.new_tokenizer;
                                
                            }
                            else
                            {
                                /* was just normal, legacy data style, so just set like it was */
                                st = new StringTokenizer(restOfString);
                                tmp2 = st.nextToken();
                                newRule.setKeyTwo( tmp2 );
                            }
                        }
                        else
                        {
                            // no first keyword, or second keyword already set: incorrect syntax
                            filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -K argument.", (short) 1));
                            throw new FilterConfigurationException("Invalid -K argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                        }
                    }
                    else if ( tmp.equalsIgnoreCase("|") && st.hasMoreTokens() )
                    {
                        // Same as the & branch except for setKeyOp(true), which search treats as
                        // either key being enough.
                        if (newRule.getKeyOne() != null && newRule.getKeyTwo() == null)
                        {
                            // set logical operator to OR
                            newRule.setKeyOp(true);
                            
                            String restOfString = st.nextToken("");
                            if (restOfString.trim().startsWith("\""))
                            {
                                ExtractDoubleQuoteResult result;
                                result = extractDoubleQuote(filename, lineNum, restOfString);
                                newRule.setKeyTwo(result.quoted);
                                st = result.new_tokenizer;
                                
                            }
                            else
                            {
                                /* was just normal, legacy data style, so just set like it was */
                                st = new StringTokenizer(restOfString);
                                tmp2 = st.nextToken();
                                newRule.setKeyTwo( tmp2 );
                            }
                        }
                        else
                        {
                            // no first keyword, or second keyword already set: incorrect syntax
                            filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -K argument.", (short) 1));
                            throw new FilterConfigurationException("Invalid -K argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                        }
                    }
                    else if ( tmp.equalsIgnoreCase("-fg") && st.hasMoreTokens() )
                    {
                        // Utility.parseColor returns null for text it cannot turn into a Color,
                        // and that null fails the whole load, not just this rule.
                        if ( (tmpColor = Utility.parseColor( st.nextToken() )) != null )
                        {
                            newRule.setFGColor( tmpColor );
                        }
                        else
                        {
                            filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid color in -FG argument.", (short) 1));
                            throw new FilterConfigurationException("Invalid -FG argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                        }
                    }
                    else if ( tmp.equalsIgnoreCase("-bg") && st.hasMoreTokens() )
                    {
                        if ( (tmpColor = Utility.parseColor( st.nextToken() )) != null )
                        {
                            newRule.setBGColor( tmpColor );
                        }
                        else
                        {
                            filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid color in -BG argument.", (short) 1));
                            throw new FilterConfigurationException("Invalid -BG argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                        }
                    }
                    else if ( (tmp.equalsIgnoreCase("-h") || tmp.equalsIgnoreCase("-hold") ) && st.hasMoreTokens() )
                    {
                        // Hold, audio, suppress, loop-audio and force share one encoding, compared
                        // without regard to case: 2 or the ON name, 1 or the OFF name, 0 or the
                        // UNDEFINED name. Any other value fails the load.
                        tmp2 = st.nextToken();
                        if (tmp2.equalsIgnoreCase("2") || tmp2.equalsIgnoreCase(TernarySwitch.ON.toString()))
                        {
                            newRule.setHeld(TernarySwitch.ON);
                        }
                        else if (tmp2.equalsIgnoreCase("1") || tmp2.equalsIgnoreCase(TernarySwitch.OFF.toString()))
                        {
                            newRule.setHeld(TernarySwitch.OFF);
                        }
                        else if (tmp2.equalsIgnoreCase("0") || tmp2.equalsIgnoreCase(TernarySwitch.UNDEFINED.toString()))
                        {
                            newRule.setHeld(TernarySwitch.UNDEFINED);
                        }
                        else
                        {
                            filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -HOLD argument.", (short) 1));
                            throw new FilterConfigurationException("Invalid -HOLD argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                        }
                    }
                    else if ( (tmp.equalsIgnoreCase("-o") || tmp.equalsIgnoreCase("-origin") ) && st.hasMoreTokens() )
                    {
                        tmp2 = st.nextToken();
                        // The origin words set the source codes that decide where the rule is
                        // filed: message 0, command 1, echo 2.
                        if (tmp2.equalsIgnoreCase("message"))
                        {
                            newRule.setSource((short) 0);
                        }
                        else if (tmp2.equalsIgnoreCase("command"))
                        {
                            newRule.setSource((short) 1);
                        }
                        else if (tmp2.equalsIgnoreCase("echo"))
                        {
                            newRule.setSource((short) 2);
                        }
                        else
                        {
                            filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -ORIGIN argument.", (short) 1));
                            throw new FilterConfigurationException("Invalid -ORIGIN argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                        }
                    }
                    else if ( (tmp.equalsIgnoreCase("-s") || tmp.equalsIgnoreCase("-save") ) && st.hasMoreTokens() )
                    {
                        // Read as a decimal short and then limited to 0 through 32; 33 fails the
                        // range test and 40000 fails parsing, both with the same -SAVE error.
                        tmp2 = st.nextToken();
                        short s = (short) 0;
                        try
                        {
                            s = Short.parseShort(tmp2); 
                        }
                        catch (NumberFormatException e)
                        {
                            filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -SAVE argument.", (short) 1));
                            throw new FilterConfigurationException("Invalid -SAVE argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                        }
                        if (s <= (short)32 && s >= (short)0)
                        {
                            newRule.setSave(s);
                        }
                        else
                        {
                            filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -SAVE argument.", (short) 1));
                            throw new FilterConfigurationException("Invalid -SAVE argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                        } 
                    }
                    else if ( (tmp.equalsIgnoreCase("-a") || tmp.equalsIgnoreCase("-audio") ) && st.hasMoreTokens() )
                    {
                        tmp2 = st.nextToken();
                        if (tmp2.equalsIgnoreCase("2") || tmp2.equalsIgnoreCase(TernarySwitch.ON.toString()))
                        {
                            newRule.setAudio(TernarySwitch.ON);
                        }
                        else if (tmp2.equalsIgnoreCase("1") || tmp2.equalsIgnoreCase(TernarySwitch.OFF.toString()))
                        {
                            newRule.setAudio(TernarySwitch.OFF);
                        }
                        else if (tmp2.equalsIgnoreCase("0") || tmp2.equalsIgnoreCase(TernarySwitch.UNDEFINED.toString()))
                        {
                            newRule.setAudio(TernarySwitch.UNDEFINED);
                        }
                        else
                        {
                            filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -AUDIO argument.", (short) 1));
                            throw new FilterConfigurationException("Invalid -AUDIO argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                        }
                    }
                    else if ( (tmp.equalsIgnoreCase("-su") || tmp.equalsIgnoreCase("-suppress") ) && st.hasMoreTokens() )
                    {
                        tmp2 = st.nextToken();
                        if (tmp2.equalsIgnoreCase("2") || tmp2.equalsIgnoreCase(TernarySwitch.ON.toString()))
                        {
                            newRule.setSuppress(TernarySwitch.ON);
                        }
                        else if (tmp2.equalsIgnoreCase("1") || tmp2.equalsIgnoreCase(TernarySwitch.OFF.toString()))
                        {
                            newRule.setSuppress(TernarySwitch.OFF);
                        }
                        else if (tmp2.equalsIgnoreCase("0") || tmp2.equalsIgnoreCase(TernarySwitch.UNDEFINED.toString()))
                        {
                            newRule.setSuppress(TernarySwitch.UNDEFINED);
                        }
                        else
                        {
                            filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -SUPPRESS argument.", (short) 1));
                            throw new FilterConfigurationException("Invalid -SUPPRESS argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                        }
                    }
                    else if ( (tmp.equalsIgnoreCase("-gc") || tmp.equalsIgnoreCase("-gencommand")) && st.hasMoreTokens() )
                    {
                        tmp2 = st.nextToken();
                        // A token that both starts and ends with a quote is used without its
                        // quotes. Otherwise the text up to the next quote is read with the quote
                        // as the only delimiter, and the following token, read with whitespace
                        // delimiters again, must be exactly the closing quote.
                        if (tmp2.startsWith("\""))
                        {
                            if (tmp2.endsWith("\""))
                            {
                                newRule.setGenerateCommand(tmp2.substring(1, tmp2.length()-1));
                            }
                            else
                            {
                                if (st.hasMoreTokens())
                                {
                                    try
                                    {
                                        // For the line text -gc "ZDSYS ALL" -n x, tmp2 is the
                                        // opening quote plus ZDSYS and tmp3 is a space plus ALL,
                                        // so the stored command is ZDSYS ALL and the next token is
                                        // the lone closing quote.
                                        tmp3 = st.nextToken("\"");
                                        newRule.setGenerateCommand(tmp2.substring(1) + tmp3);
                                        // When text is joined to the closing quote, as in ALL"x,
                                        // the token is the quote plus x and the value is rejected.
                                        // When there is no closing quote, tmp3 takes the rest of
                                        // the line and this nextToken throws
                                        // NoSuchElementException, which is handled the same way.
                                        if ( ! st.nextToken(" \t\n\r\f").equals("\"") )
                                        {
                                            throw new NoSuchElementException();
                                        }
                                    }
                                    catch (NoSuchElementException e)
                                    {
                                        filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -GENCOMMAND argument.", (short) 1));
                                        throw new FilterConfigurationException("Invalid -GENCOMMAND argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                                    }
                                }
                                else
                                {
                                    filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -GENCOMMAND argument.", (short) 1));
                                    throw new FilterConfigurationException("Invalid -GENCOMMAND argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                                }
                            }
                        }
                        else
                        {
                            newRule.setGenerateCommand(tmp2);
                        }
                        // Every word of the command that starts with & must be & followed by a
                        // decimal integer such as &3; &X or a lone & fails the load. The number is
                        // only checked here, not stored.
                        StringTokenizer stNew = new StringTokenizer(newRule.getGenerateCommand());
                        while (stNew.hasMoreTokens())
                        {
                            tmp = stNew.nextToken();
                            if (tmp.startsWith("&"))
                            {
                                try
                                {
                                    Integer.parseInt(tmp.substring(1));
                                }
                                catch (NumberFormatException e)
                                {
                                    filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -GENCOMMAND argument.", (short) 1));
                                    throw new FilterConfigurationException("Invalid -GENCOMMAND argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                                }
                            }
                        }
                    }
                    else if (tmp.equalsIgnoreCase("-nogc") || tmp.equalsIgnoreCase("-nogencommand"))
                    {
                        // Takes no value token; it passes TernarySwitch.OFF to the setter instead
                        // of command text.
                        newRule.setGenerateCommand(TernarySwitch.OFF);
                    }
                    else if ( (tmp.equalsIgnoreCase("-gl") || tmp.equalsIgnoreCase("-genlocal") ) && st.hasMoreTokens() )
                    {
                        tmp2 = st.nextToken();
                        // -GL also accepts single quotes, read the same way as double quotes, so a
                        // local value wrapped in single quotes may contain double-quote
                        // characters.
                        if (tmp2.startsWith("\""))
                        {
                            if (tmp2.endsWith("\""))
                            {
                                newRule.setGenerateLocal(tmp2.substring(1, tmp2.length()-1));
                            }
                            else
                            {
                                if (st.hasMoreTokens())
                                {
                                    try
                                    {
                                        tmp3 = st.nextToken("\"");
                                        newRule.setGenerateLocal(tmp2.substring(1) + tmp3);
                                        if ( ! st.nextToken(" \t\n\r\f").equals("\"") )
                                        {
                                            throw new NoSuchElementException();
                                        }
                                    }
                                    catch (NoSuchElementException e)
                                    {
                                        filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -GENLOCAL argument.", (short) 1));
                                        throw new FilterConfigurationException("Invalid -GENLOCAL argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                                    }
                                }
                                else
                                {
                                    filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -GENLOCAL argument.", (short) 1));
                                    throw new FilterConfigurationException("Invalid -GENLOCAL argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                                }
                            }
                        }
                        else if (tmp2.startsWith("'"))
                        {
                            if (tmp2.endsWith("'"))
                            {
                                newRule.setGenerateLocal(tmp2.substring(1, tmp2.length()-1));
                            }
                            else
                            {
                                if (st.hasMoreTokens())
                                {
                                    try
                                    {
                                        tmp3 = st.nextToken("'");
                                        newRule.setGenerateLocal(tmp2.substring(1) + tmp3);
                                        if ( ! st.nextToken(" \t\n\r\f").equals("'") )
                                        {
                                            throw new NoSuchElementException();
                                        }
                                    }
                                    catch (NoSuchElementException e)
                                    {
                                        filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -GENLOCAL argument.", (short) 1));
                                        throw new FilterConfigurationException("Invalid -GENLOCAL argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                                    }
                                }
                                else
                                {
                                    filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -GENLOCAL argument.", (short) 1));
                                    throw new FilterConfigurationException("Invalid -GENLOCAL argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                                }
                            }
                        }
                        else
                        {
                            newRule.setGenerateLocal(tmp2);
                        }
                        StringTokenizer stNew = new StringTokenizer(newRule.getGenerateLocal());
                        while (stNew.hasMoreTokens())
                        {
                            tmp = stNew.nextToken();
                            // Local values accept both &N and &&N words: pos skips one or two
                            // ampersands before the number is checked, so &&2 passes, while &&&2
                            // leaves &2 to parse and fails.
                            if (tmp.startsWith("&"))
                            {
                                pos = 1;
                                if (tmp.substring(1).startsWith("&"))
                                {
                                    pos = 2;
                                }
                                try
                                {
                                    Integer.parseInt(tmp.substring(pos));
                                }
                                catch (NumberFormatException e)
                                {
                                    filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -GENLOCAL argument.", (short) 1));
                                    throw new FilterConfigurationException("Invalid -GENLOCAL argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                                }
                            }
                        }
                    }
                    else if (tmp.equalsIgnoreCase("-nogl") || tmp.equalsIgnoreCase("-nogenlocal"))
                    {
                        newRule.setGenerateLocal(TernarySwitch.OFF);
                    }
                    else if ( (tmp.equalsIgnoreCase("-gm") || tmp.equalsIgnoreCase("-genmessage") ) && st.hasMoreTokens() )
                    {
                        tmp2 = st.nextToken();
                        if (tmp2.startsWith("\""))
                        {
                            if (tmp2.endsWith("\""))
                            {
                                newRule.setGenerateMessage(tmp2.substring(1, tmp2.length()-1));
                            }
                            else
                            {
                                if (st.hasMoreTokens())
                                {
                                    try
                                    {
                                        tmp3 = st.nextToken("\"");
                                        newRule.setGenerateMessage(tmp2.substring(1) + tmp3);
                                        if ( ! st.nextToken(" \t\n\r\f").equals("\"") )
                                        {
                                            throw new NoSuchElementException();
                                        }
                                    }
                                    catch (NoSuchElementException e)
                                    {
                                        filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -GENMESSAGE argument.", (short) 1));
                                        throw new FilterConfigurationException("Invalid -GENMESSAGE argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                                    }
                                }
                                else
                                {
                                    filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -GENMESSAGE argument.", (short) 1));
                                    throw new FilterConfigurationException("Invalid -GENMESSAGE argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                                }
                            }
                        }
                        else
                        {
                            newRule.setGenerateMessage(tmp2);
                        }
                        StringTokenizer stNew = new StringTokenizer(newRule.getGenerateMessage());
                        while (stNew.hasMoreTokens())
                        {
                            tmp = stNew.nextToken();
                            if (tmp.startsWith("&"))
                            {
                                try
                                {
                                    Integer.parseInt(tmp.substring(1));
                                }
                                catch (NumberFormatException e)
                                {
                                    filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -GENMESSAGE argument.", (short) 1));
                                    throw new FilterConfigurationException("Invalid -GENMESSAGE argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                                }
                            }
                        }
                    }
                    else if (tmp.equalsIgnoreCase("-nogm") || tmp.equalsIgnoreCase("-nogenmessage"))
                    {
                        newRule.setGenerateMessage(TernarySwitch.OFF);
                    }
                    else if ( (tmp.equalsIgnoreCase("-new") || tmp.equalsIgnoreCase("-newtext") ) && st.hasMoreTokens() )
                    {
                        tmp2 = st.nextToken();
                        if (tmp2.startsWith("\""))
                        {
                            if (tmp2.endsWith("\""))
                            {
                                newRule.setNewText(tmp2.substring(1, tmp2.length()-1));
                            }
                            else
                            {
                                if (st.hasMoreTokens())
                                {
                                    try
                                    {
                                        tmp3 = st.nextToken("\"");
                                        newRule.setNewText(tmp2.substring(1) + tmp3);
                                        if ( ! st.nextToken(" \t\n\r\f").equals("\"") )
                                        {
                                            throw new NoSuchElementException();
                                        }
                                    }
                                    catch (NoSuchElementException e)
                                    {
                                        filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -NEWTEXT argument.", (short) 1));
                                        throw new FilterConfigurationException("Invalid -NEWTEXT argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                                    }
                                }
                                else
                                {
                                    filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -NEWTEXT argument.", (short) 1));
                                    throw new FilterConfigurationException("Invalid -NEWTEXT argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                                }
                            }
                        }
                        else
                        {
                            newRule.setNewText(tmp2);
                        }
                        // -NEWTEXT accepts only double quotes and the single-ampersand &N form,
                        // the same as -GC and -GM.
                        StringTokenizer stNew = new StringTokenizer(newRule.getNewText());
                        while (stNew.hasMoreTokens())
                        {
                            tmp = stNew.nextToken();
                            if (tmp.startsWith("&"))
                            {
                                try
                                {
                                    Integer.parseInt(tmp.substring(1));
                                }
                                catch (NumberFormatException e)
                                {
                                    filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -NEWTEXT argument.", (short) 1));
                                    throw new FilterConfigurationException("Invalid -NEWTEXT argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                                }
                            }
                        }
                    }
                    else if ( (tmp.equalsIgnoreCase("-n") || tmp.equalsIgnoreCase("-name") ) && st.hasMoreTokens() )
                    {
                        // The name is one token with no quoted form, so it cannot contain spaces.
                        tmp2 = st.nextToken();
                        newRule.setName(tmp2);
                    }
                    else if ( (tmp.equalsIgnoreCase("-r") || tmp.equalsIgnoreCase("-route") ) && st.hasMoreTokens() )
                    {
                        // The route value is stored as written, with no hex or range check, unlike
                        // -TA.
                        tmp2 = st.nextToken();
                        newRule.setRouteTA(tmp2);
                    }
                    else if (tmp.equalsIgnoreCase("-noroute"))
                    {
                        newRule.disableRouteTA();
                    }
                    else if ( tmp.equalsIgnoreCase("-FSC") && st.hasMoreTokens() )
                    {
                        fsc = -1;
                        try
                        {
                            // Read as hexadecimal, so -FSC 1A2B gives 6699. The value must lie
                            // between 0 and 0xFFFF; a negative hex such as -1 parses but fails the
                            // range test.
                            fsc = Integer.parseInt(st.nextToken(),16);
                        }
                        catch (NumberFormatException e)
                        {
                            filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -FSC argument.", (short) 1));
                            throw new FilterConfigurationException("Invalid -FSC argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                        }
                        if (fsc >= 0 && fsc <= 0xFFFF)
                        {
                            newRule.setFSC(fsc);
                        }
                        else
                        {
                            filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -FSC argument.", (short) 1));
                            throw new FilterConfigurationException("Invalid -FSC argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                        }
                    }
                    else if ((tmp.equalsIgnoreCase("-TA") && st.hasMoreTokens()))
                    {
                        tmp2 = st.nextToken();
                        ta = -1;
                        try
                        {
                            // Also hexadecimal. Accepted values are 0 through 0xEF plus 0xFF
                            // alone, so F0 (240) through FE (254) are rejected while FF (255) is
                            // kept.
                            ta = Integer.parseInt(tmp2,16);
                        }
                        catch (NumberFormatException e)
                        {
                            filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -TA argument.", (short) 1));
                            throw new FilterConfigurationException("Invalid -TA argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                        }
                        if ((ta >= 0 && ta <= 0xEF) ||  ta == 0xFF)
                        {
                            newRule.setTA(ta);
                        }
                        else
                        {
                            filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -TA argument.", (short) 1));
                            throw new FilterConfigurationException("Invalid -TA argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                        }
                    }
                    else if ((tmp.equalsIgnoreCase("-af") || tmp.equalsIgnoreCase("-audiofile") ) && st.hasMoreTokens())
                    {
                        tmp2 = st.nextToken();
                        // Uses the same double-quote reading as -GC, which lets a file path
                        // contain spaces; file names get no &N check.
                        if (tmp2.startsWith("\""))
                        {
                            if (tmp2.endsWith("\""))
                            {
                                newRule.setAudioFilename(tmp2.substring(1, tmp2.length()-1));
                            }
                            else
                            {
                                if (st.hasMoreTokens())
                                {
                                    try
                                    {
                                        tmp3 = st.nextToken("\"");
                                        newRule.setAudioFilename(tmp2.substring(1) + tmp3);
                                        if ( ! st.nextToken(" \t\n\r\f").equals("\"") )
                                        {
                                            throw new NoSuchElementException();
                                        }
                                    }
                                    catch (NoSuchElementException e)
                                    {
                                        filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -AUDIOFILE argument.", (short) 1));
                                        throw new FilterConfigurationException("Invalid -AUDIOFILE argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                                    }
                                }
                                else
                                {
                                    filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -AUDIOFILE argument.", (short) 1));
                                    throw new FilterConfigurationException("Invalid -AUDIOFILE argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                                }
                            }
                        }
                        else
                        {
                            newRule.setAudioFilename(tmp2);
                        }
                    }
                    else if ( (tmp.equalsIgnoreCase("-la") || tmp.equalsIgnoreCase("-loopaudio") ) && st.hasMoreTokens() )
                    {
                        tmp2 = st.nextToken();
                        if (tmp2.equalsIgnoreCase("2") || tmp2.equalsIgnoreCase(TernarySwitch.ON.toString()))
                        {
                            newRule.setLoopAudio(TernarySwitch.ON);
                        }
                        else if (tmp2.equalsIgnoreCase("1") || tmp2.equalsIgnoreCase(TernarySwitch.OFF.toString()))
                        {
                            newRule.setLoopAudio(TernarySwitch.OFF);
                        }
                        else if (tmp2.equalsIgnoreCase("0") || tmp2.equalsIgnoreCase(TernarySwitch.UNDEFINED.toString()))
                        {
                            newRule.setLoopAudio(TernarySwitch.UNDEFINED);
                        }
                        else
                        {
                            filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -LOOPAUDIO argument.", (short) 1));
                            throw new FilterConfigurationException("Invalid -LOOPAUDIO argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                        }
                    }
                    else if (tmp.equalsIgnoreCase("-noaudiofile"))
                    {
                        newRule.disableAudioFile();
                    }
                    else if ( tmp.equalsIgnoreCase("-nc") && st.hasMoreTokens() )
                    {
                        // -NC values are checked against ncPattern. Each comparison is an operand,
                        // one of the single characters = < > !, and another operand; operands are
                        // numbers such as 5, -2 or .5, or &N references. A two-character operator
                        // such as <= does not match the pattern.
                        tmp2 = st.nextToken().trim();
                        if (tmp2.startsWith("\""))
                        {
                            // A token that both opens and closes with a quote holds the whole
                            // expression with no spaces, such as "&1>5". The length test keeps a
                            // lone quote character out of this branch and sends it to the
                            // multi-token branch instead.
                            if (tmp2.endsWith("\"") && tmp2.length() != 1)
                            {
                                // try to avoid IndexOutOfBoundsException exceptions by using a try .. catch
                                try {
                                Matcher m = ncPattern.matcher(tmp2.substring(1, tmp2.length()-1));
                                if (!m.matches())
                                {
                                    filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -NC argument.", (short) 1));
                                    throw new FilterConfigurationException("Invalid -NC argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                                }
                                // Groups 1 and 3 become the two operands and the first character
                                // of trimmed group 2 the operator; for &1 > 5 this gives
                                // NumericalComparison("&1", "5", '>').
                                newRule.setNcExpressionOne(new NumericalComparison(m.group(1).trim(), m.group(3).trim(), m.group(2).trim().charAt(0)));
                                // Group 4 is present only when a second comparison follows, joined
                                // by & (stored as false) or | (stored as true). The pattern needs
                                // at least one space before the operator, so &1>5 |&2<3 matches
                                // but &1>5| &2<3 does not.
                                if (m.group(4) != null)
                                {
                                String op = m.group(4).trim();
                                if (op.equals("&"))
                                {
                                    newRule.setNcStmntOp(false);
                                }
                                else if (op.equals("|"))
                                {
                                    newRule.setNcStmntOp(true);
                                }
                                else
                                {
                                    filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -NC argument.", (short) 1));
                                    throw new FilterConfigurationException("Invalid -NC argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                                }
                                
                                // set expression 2 from groups 5 (arg3), 6 (cond2), 7 (arg4)
                                newRule.setNcExpressionTwo(new NumericalComparison(m.group(5).trim(), m.group(7).trim(), m.group(6).trim().charAt(0)));
                                }
                                }
                                catch (IndexOutOfBoundsException e) {
                                    // On an IndexOutOfBoundsException, the stack trace goes to
                                    // standard error and the token, wrapped in braces, to standard
                                    // output rather than the log, before the usual -NC error is
                                    // raised.
                                    e.printStackTrace();
                                    System.out.println("tmp2{" + tmp2 + "}");
                                    filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -NC argument.", (short) 1));
                                    throw new FilterConfigurationException("Invalid -NC argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                                }
                            }
                            else
                            {
                                // An opening quote with nothing after it on the line fails at
                                // once, since no closing quote can follow.
                                if (!st.hasMoreTokens())
                                {
                                    filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -NC argument.", (short) 1));
                                    throw new FilterConfigurationException("Invalid -NC argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                                }
                                // quoted expression spans several tokens: read up to the closing quote
                                tmp3 = st.nextToken("\"");
                                // For -nc "&1 > 5 | &2 < 3", tmp2 is the opening quote plus &1 and
                                // tmp3 is the rest up to the closing quote. The matcher therefore
                                // sees &1 > 5 | &2 < 3, and both comparisons are set, joined by
                                // OR.
                                Matcher m = ncPattern.matcher( tmp2.substring(1) + tmp3);
                                if (!m.matches())
                                {
                                    filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -NC argument.", (short) 1));
                                    throw new FilterConfigurationException("Invalid -NC argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                                }
                                newRule.setNcExpressionOne(new NumericalComparison(m.group(1).trim(), m.group(3).trim(), m.group(2).trim().charAt(0)));
                                if (m.group(4) != null)
                                {
                                String op = m.group(4).trim();
                                if (op.equals("&"))
                                {
                                    newRule.setNcStmntOp(false);
                                }
                                else if (op.equals("|"))
                                {
                                    newRule.setNcStmntOp(true);
                                }
                                else
                                {
                                    filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -NC argument.", (short) 1));
                                    throw new FilterConfigurationException("Invalid -NC argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                                }
                                
                                // set expression 2
                                newRule.setNcExpressionTwo(new NumericalComparison(m.group(5).trim(), m.group(7).trim(), m.group(6).trim().charAt(0)));
                                }
                                // The closing-quote check runs after both comparisons are stored,
                                // so the line still fails when the closing quote is missing or has
                                // text joined to it, such as 3"x, even though the expression
                                // matched.
                                try
                                {
                                    if ( ! st.nextToken(" \t\n\r\f").equals("\"") )
                                    {
                                        throw new NoSuchElementException();
                                    }
                                }
                                catch (NoSuchElementException e)
                                {
                                    filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -NC argument.", (short) 1));
                                    throw new FilterConfigurationException("Invalid -NC argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                                }
                            }
                        }
                        else
                        {
                            // unquoted: match against the single token
                            Matcher m = ncPattern.matcher(tmp2);
                            // Unquoted, the expression is a single token with no spaces, and the
                            // second comparison needs a space before & or |, so only expression
                            // one can be set here. &1>5 is accepted; &1 > 5 is not, because its
                            // first token is only &1.
                            if (!m.matches())
                            {
                                filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -NC argument.", (short) 1));
                                throw new FilterConfigurationException("Invalid -NC argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                            }
                            newRule.setNcExpressionOne(new NumericalComparison(m.group(1).trim(), m.group(3).trim(), m.group(2).trim().charAt(0)));
                        }
                    }
                    else if ( ( tmp.equalsIgnoreCase("-f") || tmp.equalsIgnoreCase("-force") ) && st.hasMoreTokens() )
                    {
                        tmp2 = st.nextToken();
                        if (tmp2.equalsIgnoreCase("2") || tmp2.equalsIgnoreCase(TernarySwitch.ON.toString()))
                        {
                            newRule.setForce(TernarySwitch.ON);
                        }
                        else if (tmp2.equalsIgnoreCase("1") || tmp2.equalsIgnoreCase(TernarySwitch.OFF.toString()))
                        {
                            newRule.setForce(TernarySwitch.OFF);
                        }
                        else if (tmp2.equalsIgnoreCase("0") || tmp2.equalsIgnoreCase(TernarySwitch.UNDEFINED.toString()))
                        {
                            newRule.setForce(TernarySwitch.UNDEFINED);
                        }
                        else
                        {
                            filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -FORCE argument.", (short) 1));
                            throw new FilterConfigurationException("Invalid -FORCE argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                        }
                    }
                    else
                    {
                        // Any token that is not a known option, or an option whose value is
                        // missing, fails the whole file, so one typo prevents every rule from
                        // loading.
                        filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Format not valid.", (short) 1));
                        throw new FilterConfigurationException("Format not valid in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                    }
                } //end of while
                
                // A line without -T, or with a trigger that is empty after trimming, gets trigger
                // *, which ends with an asterisk and so goes to the wildcard map of its origin.
                if (newRule.getBaseTrigger() == null || newRule.getBaseTrigger().trim().equals(""))
                {
                    newRule.setBaseTrigger("*");
                }
                
                // The order of these tests matters: a trigger ending in * goes to the wildcard
                // maps even when it is two characters starting with *, so ** is a wildcard rule,
                // and only *X with X not an asterisk reaches the single-character maps.
                if (newRule.getBaseTrigger().endsWith("*"))
                {
                    // Command (1) and echo (2) rules have their trigger and both keys upper-cased
                    // before storing, because search upper-cases the ID and text of those blocks;
                    // message rules keep their case and match it exactly. A source of -1 is filed
                    // exactly like a message rule.
                    switch (newRule.getSource())
                    {

                        case -1: // Entry is applied to ALL origins
                        case 0:
                            messageWildRules.put(newRule.getBaseTrigger(), newRule);
                            break;
                        case 1:
                            newRule.setBaseTrigger(newRule.getBaseTrigger().toUpperCase());
                            if (newRule.getKeyOne() != null)
                            {
                                newRule.setKeyOne(newRule.getKeyOne().toUpperCase());
                                if (newRule.getKeyTwo() != null)
                                {
                                    newRule.setKeyTwo(newRule.getKeyTwo().toUpperCase());
                                }
                            }
                            commandWildRules.put(newRule.getBaseTrigger(), newRule);
                            break;
                        case 2:
                            newRule.setBaseTrigger(newRule.getBaseTrigger().toUpperCase());
                            if (newRule.getKeyOne() != null)
                            {
                                newRule.setKeyOne(newRule.getKeyOne().toUpperCase());
                                if (newRule.getKeyTwo() != null)
                                {
                                    newRule.setKeyTwo(newRule.getKeyTwo().toUpperCase());
                                }
                            }
                            echoWildRules.put(newRule.getBaseTrigger(), newRule);
                            break;
                        default:
                            // Any source other than -1, 0, 1 or 2 ends the load here; -ORIGIN
                            // itself only ever sets 0, 1 or 2.
                            filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -ORIGIN argument.", (short) 1));
                            throw new FilterConfigurationException("Invalid -ORIGIN argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                    }
                }
                else if (newRule.getBaseTrigger().length() == 2 && newRule.getBaseTrigger().startsWith("*"))
                {
                    // Only two-character triggers starting with * and not ending in * reach here;
                    // rules sharing such a trigger are collected in one List, created on first use
                    // and kept in file order.
                    switch (newRule.getSource())
                    {

                        case -1:
                        case 0:
                            l = (List) messageCharRules.get(newRule.getBaseTrigger());
                            if (l == null)
                            {
                                l = new ArrayList();
                                messageCharRules.put(newRule.getBaseTrigger(), l);
                            }
                            l.add(newRule);
                            break;
                        case 1:
                            newRule.setBaseTrigger(newRule.getBaseTrigger().toUpperCase());
                            if (newRule.getKeyOne() != null)
                            {
                                newRule.setKeyOne(newRule.getKeyOne().toUpperCase());
                                if (newRule.getKeyTwo() != null)
                                {
                                    newRule.setKeyTwo(newRule.getKeyTwo().toUpperCase());
                                }
                            }
                            // The key is the upper-cased trigger, the same form search builds from
                            // the upper-cased ID, so a command rule written as *e is stored as *E.
                            l = (List) commandCharRules.get(newRule.getBaseTrigger());
                            if (l == null)
                            {
                                l = new ArrayList();
                                commandCharRules.put(newRule.getBaseTrigger(), l);
                            }
                            l.add(newRule);
                            break;
                        case 2:
                            newRule.setBaseTrigger(newRule.getBaseTrigger().toUpperCase());
                            if (newRule.getKeyOne() != null)
                            {
                                newRule.setKeyOne(newRule.getKeyOne().toUpperCase());
                                if (newRule.getKeyTwo() != null)
                                {
                                    newRule.setKeyTwo(newRule.getKeyTwo().toUpperCase());
                                }
                            }
                            l = (List) echoCharRules.get(newRule.getBaseTrigger());
                            if (l == null)
                            {
                                l = new ArrayList();
                                echoCharRules.put(newRule.getBaseTrigger(), l);
                            }
                            l.add(newRule);
                            break;
                        default:
                            filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -ORIGIN argument.", (short) 1));
                            throw new FilterConfigurationException("Invalid -ORIGIN argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                     
                    }
                }
                else
                {
                    switch (newRule.getSource())
                    {

                        case -1:
                        case 0:
                            // Exact triggers keep one List per trigger, so two lines with the same
                            // trigger both remain candidates, in the order they appear in the
                            // file.
                            l = (List) messageRules.get(newRule.getBaseTrigger());
                            if (l == null)
                            {
                                l = new ArrayList();
                                messageRules.put(newRule.getBaseTrigger(), l);
                            }
                            l.add(newRule);
                            break;
                        case 1:
                            newRule.setBaseTrigger(newRule.getBaseTrigger().toUpperCase());
                            if (newRule.getKeyOne() != null)
                            {
                                newRule.setKeyOne(newRule.getKeyOne().toUpperCase());
                                if (newRule.getKeyTwo() != null)
                                {
                                    newRule.setKeyTwo(newRule.getKeyTwo().toUpperCase());
                                }
                            }
                            l = (List) commandRules.get(newRule.getBaseTrigger());
                            if (l == null)
                            {
                                l = new ArrayList();
                                commandRules.put(newRule.getBaseTrigger(), l);
                            }
                            l.add(newRule);
                            break;
                        case 2:
                            newRule.setBaseTrigger(newRule.getBaseTrigger().toUpperCase());
                            if (newRule.getKeyOne() != null)
                            {
                                newRule.setKeyOne(newRule.getKeyOne().toUpperCase());
                                if (newRule.getKeyTwo() != null)
                                {
                                    newRule.setKeyTwo(newRule.getKeyTwo().toUpperCase());
                                }
                            }
                            l = (List) echoRules.get(newRule.getBaseTrigger());
                            if (l == null)
                            {
                                l = new ArrayList();
                                echoRules.put(newRule.getBaseTrigger(), l);
                            }
                            l.add(newRule);
                            break;
                        default:
                            filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -ORIGIN argument.", (short) 1));
                            throw new FilterConfigurationException("Invalid -ORIGIN argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
                     
                    }
                }
                // Counted only after the rule is filed, so currentRuleCount equals the number of
                // rules stored, not the number of lines read.
                currentRuleCount++;
            } //end of while there are lines to be read
            
            in.close();
        }
        catch (IOException e)
        {
            // A read failure partway through the file ends the load. The rules already filed stay
            // in the new maps, and the callers then restore or disable the engine as for any other
            // configuration error.
            throw new FilterConfigurationException("I/O Error reading filter engine configuration file.", e);
        }
        finally
        {
            // Runs on success and on failure, so the reader is closed when an exception leaves the
            // loop; an IOException from close is only logged at debug level.
            try
            {
                in.close();
            }
            catch (IOException e)
            {
                log.debug(e);
            }
        }

    }
    
    /**
     * Splits text that begins with a quoted key into the key and a tokenizer over whatever follows
     * the closing quote: for "DISK FULL" -fg red it returns DISK FULL and a tokenizer that yields
     * -fg and red. Only the first pair of quotes counts, so a key cannot contain a double quote.
     * An empty pair gives an empty key, which indexOf finds at 0 in every message.
     */
    private ExtractDoubleQuoteResult extractDoubleQuote(String filename, int lineNum, String restOfString) throws FilterConfigurationException
    {
        ExtractDoubleQuoteResult result = new ExtractDoubleQuoteResult();
        int startQuote = restOfString.indexOf('\"');
        // The closing quote is searched for from just past the opening one; with no opening quote
        // startQuote is -1, so the search starts at 0, and the test below still rejects the text.
        int endQuote = restOfString.indexOf('\"', startQuote + 1);
        
        // An opening quote with no closing one on the line fails the load with the -K message,
        // which is also used when the key followed & or |.
        if (startQuote == -1 || endQuote == -1)
        {
            filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -K argument.", (short) 1));
            throw new FilterConfigurationException("Invalid -K argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
        }
        else
        {
            try
            {
                
                result.quoted = restOfString.substring(startQuote+1, endQuote);
                result.new_tokenizer = new StringTokenizer(restOfString.substring(endQuote+1));
            
            }
            catch (IndexOutOfBoundsException e)
            {
                filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(24) + filename + "[" + lineNum + "] - Invalid -K argument.", (short) 1));
                throw new FilterConfigurationException("Invalid -K argument in filter engine configuration file, line: " + filename + "[" + lineNum + "]");
            }
        }
        return result;
    }

    /**
     * Reloads rules from a new file or reports status. The old maps, file name and count are saved
     * before loading and put back if the new file fails, so doFilter sees either the complete new
     * rule set or the previous one.
     */
    public void modifyState( Object[] newParams ) throws FilterConfigurationException
    {
        boolean backedUp = false;
        // temporarily stores old rule maps in case reload fails
        FilterRuleMap mwr = null, cwr = null, ewr = null;
        Map mr = null, cr = null, er = null, mcr = null, ccr = null, ecr = null;
        String oldFilename = null;
        int oldCount = 0; 
        /* If rules fail to load, then we have to restore old ones */
        
        // params together form the file name
        String filename;
        if (newParams.length > 1)
        {
            StringBuffer sb = new StringBuffer((String) newParams[0]);
            for (int i = 1; i < newParams.length; i++)
            {
                sb.append(" ");
                sb.append(newParams[i]);
            }
            filename = sb.toString().trim();
        }
        else if (newParams.length == 1)
        {
            filename = (String) newParams[0];
        }
        else
        {
            // An empty parameter array is reported through message 50 and thrown; the engine's
            // state is left as it was.
            log.error("50" + "Invalid parameters");
            filFW.filterMessage( new MessageBlock(SystemMessages.getMessage(50) + "Invalid parameters", (short) 1));
            throw new FilterConfigurationException("Invalid parameters.");
        }
        // get rid of leading or trailing quotes from filename
        if (filename.startsWith("\""))
        {
            // One leading and one trailing double quote are removed independently, so a name with
            // only one of them loses just that one.
            filename = filename.substring(1);
        }
        if (filename.endsWith("\""))
        {
            filename = filename.substring(0, filename.length()-1);
        }
       
        // query, in any case, only reports the loaded file and its rule count through message 26
        // and changes nothing; as a result, a file named query cannot be loaded this way.
        if (filename.equalsIgnoreCase("query"))
        {
            if (!initialized || currentRulesFile == null)
            {
                filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(26) + "Engine is currently disabled.", (short) 1));
            }
            else
            {
                filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(26) + currentRulesFile + " loaded, with " + currentRuleCount + " rules.", (short) 1));
            }
            return;
        }


        try
        {
            // The whole load runs inside the lock, so doFilter calls on other threads wait while
            // the file is read, including up to FILE_ACCESS_WAIT_TIMEOUT milliseconds of the
            // file-access probe.
            synchronized (this)
            {
                // Old state is saved only when an engine with a loaded file is being reloaded; an
                // engine that was shut down or never loaded has nothing to restore.
                if (initialized && currentRulesFile != null)
                {
                    mwr = messageWildRules;
                    cwr = commandWildRules;
                    ewr = echoWildRules;
                    mr = messageRules;
                    cr = commandRules;
                    er = echoRules;
                    mcr = messageCharRules;
                    ccr = commandCharRules;
                    ecr = echoCharRules;
                    oldFilename = currentRulesFile;
                    oldCount = currentRuleCount;
                    backedUp = true;
                }
                // Cleared before loading so that, if the load throws and nothing was backed up,
                // the engine stays inactive.
                initialized = false;
                initRules(filename);
                initialized = true;
            }
        }
        catch (FilterConfigurationException e)
        {
            // With no backup, the engine stays inactive, the file name is cleared, and the caller
            // receives a new exception that does not carry the original cause.
            if (!backedUp)
            {
                currentRulesFile = null;
                throw new FilterConfigurationException("Error loading filter rules.");
            }
            
            // Restores every saved reference, including the count that loadFilterRules zeroed, so
            // the engine continues exactly as before the failed reload.
            synchronized (this)
            {
                messageWildRules = mwr;
                commandWildRules = cwr;
                echoWildRules = ewr;
                messageRules = mr;
                commandRules = cr;
                echoRules = er;
                messageCharRules = mcr;
                commandCharRules = ccr;
                echoCharRules = ecr;
                currentRulesFile = oldFilename;
                currentRuleCount = oldCount;
                initialized = true;
            }
            
            log.error(SystemMessages.getMessage(18) + FilterEngine.class.getName(), e);
            filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(18) + FilterEngine.class.getName(), (short) 1));
            // Message 351 names this engine's index and the restored file so the user sees which
            // rules remain in force; the method then returns normally, and the caller never
            // receives the load error.
            filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(351) + engineIndex + " : " + currentRulesFile + ".", (short) 1) );
            
            return;
        }
        
        // A successful reload turns the one-time rule-failure report in doFilter back on, for
        // every engine, since the flag is static.
        alertedNCParseError = false;
        // Message 25 confirms the new file name only after its rules are in place and the engine
        // is active again.
        filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(25) + filename, (short) 1));
        return;

    }

    /**
     * Applies every matching rule to the block and returns the result. Matching happens under the
     * lock, but applyRule runs after the lock is released, so a reload may proceed while rules
     * already selected are applied. Ordinary rules run first, in the order search returned them,
     * each receiving the block returned by the one before; force rules are held back and run last,
     * in their own order.
     */
    public MessageBlock doFilter(MessageBlock msgBlock) throws FilterRuntimeException
    {
        FilterRule curRule = null,
            forceRule = null;
        
        
        int i;
        List matches;
        
        synchronized (this)
        {
            // An inactive engine, after a failed first load or a shutdown, hands the block back
            // untouched, and the allowCommands check at the end is skipped as well.
            if (!initialized)
            {
                if (log.isDebugEnabled())
                {
                    log.debug("Engine is not currently initialized.");
                }
                return msgBlock;
            }
            // The search runs under the lock, so a reload cannot replace the maps while they are read.
            matches = search(msgBlock);
        }
        
        List forces = new ArrayList();
        
        if (matches.size() > 0)
        {
            
            for (i = 0; i <= matches.size()-1; i++)
            {
                curRule = (FilterRule) matches.get(i);
                // Force rules are held back so they see the block after every ordinary rule, and
                // their changes are applied last.
                if (curRule.isForce())
                {
                    forces.add(curRule);
                }
                else
                {
                    // A FilterRuntimeException from an ordinary rule is swallowed: msgBlock is not
                    // reassigned for that rule, and processing continues with the next one.
                    try
                    {
                        msgBlock = curRule.applyRule(msgBlock);
                    }
                    catch (FilterRuntimeException e)
                    {
                        // Only the first such failure since the last successful reload is
                        // reported, through message 20 and an error log entry naming the current
                        // rules file.
                        if (!alertedNCParseError)
                        {
                            alertedNCParseError = true;
                            filFW.filterMessage( new MessageBlock( SystemMessages.getMessage(20) + "Please see error log.", (short) 1));
                            log.error("\n" + SystemMessages.getMessage(20) + "\n" + e.getMessage() + "\n" + "Filter engine has recovered and will continue " + "processing.  Please inspect \"" + currentRulesFile + "\".");
                        }
                    }
                }
            }
            for (i = 0; i < forces.size(); i++)
            {
                forceRule = (FilterRule) forces.get(i);
                // Force rules get no such handling: an exception here leaves doFilter, and no
                // block is returned.
                msgBlock = forceRule.applyRule(msgBlock);
            }
        }
        // Runs after every rule, so even a force rule cannot leave a generated command when the
        // engine was built with allowGenCommands false.
        if (!allowCommands)
        {
            msgBlock.setGenerateCommand(null);
        }
        return msgBlock;
        
    }
    
    /**
     * Collects candidate rules for the block's flag and ID from the three kinds of map, then keeps
     * those whose keywords appear in the message text. Candidates are added wildcard rules first,
     * then *X rules, then exact rules, and doFilter applies them in that order.
     */
    private List search(MessageBlock msgBlock) throws FilterRuntimeException
    {
        if (log.isDebugEnabled())
        {
            log.debug("******************************************************************");
            log.debug("FilterEngine search trace beginning for message: " + msgBlock);
        }
        List matches = new ArrayList();
        // tmpMatches holds the candidates found by trigger; only those that also pass the keyword
        // test are copied into matches.
        List tmpMatches = new ArrayList();
        List t = null;
        FilterRule tmpRule = null;
        String k1 = null;
        String k2 = null;
        boolean keyOp;
        String msgID = null;
        String msg = null;
        /* do fast check to ensure that our internal structure is valid & ready before doing search */
        if (messageWildRules == null || 
                commandWildRules == null ||
                echoWildRules == null ||
                messageRules == null ||
                commandRules == null ||
                echoRules == null ||
                messageCharRules == null ||
                commandCharRules == null ||
                echoCharRules == null)
        {
            // A null map means initRules never allocated the tables; doFilter does not catch this,
            // so the exception reaches its caller.
            throw new FilterRuntimeException("Filter rule storage invalid");
        }

        // ID and text are both trimmed before lookup, so spaces around them in the block do not
        // stop an exact trigger or a keyword from matching.
        msg     = msgBlock.getMsg().trim();
        msgID   = msgBlock.getMsgID().trim();
        
        // Flags 1 to 5 use the message maps with case kept, 6 the echo maps and 11 or 255 the
        // command maps, the last two with ID and text upper-cased to match how those rules were
        // stored. Any other flag finds no candidates, so doFilter applies no rule.
        switch (msgBlock.getFlag())
        {    
            
            /* All these 'non-manipulated' messages get the same treatment */
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // get ALL messages that have wildcard applied, including '*'
                tmpMatches.addAll(messageWildRules.getAll(msgID));
                // make sure we have some chars to work with!
                if (msgID.length() > 0)
                {
                    // The *X list is found from the ID's last character: ID ABC12E uses key *E.
                    // The length test avoids calling substring on an empty ID.
                    t = (List) messageCharRules.get("*" + msgID.substring(msgID.length()-1));
                    if (t != null)
                    {
                        tmpMatches.addAll(t);
                    }
                }
                // use msgID to grab appropriate List from exact-match rules
                
                t = (List) messageRules.get(msgID);
                if (t != null)
                {
                    tmpMatches.addAll(t);
                }
                break;

            case 6:
                msgID = msgID.toUpperCase();
                tmpMatches.addAll(echoWildRules.getAll(msgID));
                t = (msgID.length() > 0) ? (List) echoCharRules.get("*" + msgID.substring(msgID.length()-1)) : null;
                if (t != null)
                {
                    tmpMatches.addAll(t);
                }
                t = (List) echoRules.get(msgID);
                if (t != null)
                {
                    tmpMatches.addAll(t);
                }
                // Text is upper-cased only for echo and command blocks, matching the upper-cased
                // keys of those rules; message keys are compared against the text as written.
                msg = msg.toUpperCase();
                if (log.isDebugEnabled())
                    log.debug("ID: " + msgID + "msg: " + msg);
                break;
                
            case 11:
            case 255:
                msgID = msgID.toUpperCase();
                tmpMatches.addAll(commandWildRules.getAll(msgID));
                // The same *X lookup as for messages, on the upper-cased ID, so a command rule
                // written as *e, stored as *E, matches an ID ending in e or E.
                t = (msgID.length() > 0) ? (List) commandCharRules.get("*" + msgID.substring(msgID.length()-1)) : null;
                if (t != null)
                {
                    tmpMatches.addAll(t);
                }

                t = (List) commandRules.get(msgID);
                if (t != null)
                {
                    tmpMatches.addAll(t);
                }
                msg = msg.toUpperCase();
                break;
            
            default:
                break;
        }
        
        if (log.isDebugEnabled())
        {
            log.debug("Initial retrieval completed, " + tmpMatches.size()+ " possibilities found:");
            log.debug(tmpMatches);
        }
        /* 
         *  Iterate through every possible hit and check keywords...
         */
        for (int i = 0; i < tmpMatches.size(); i++)
        {
            tmpRule = (FilterRule) tmpMatches.get(i);

            // keyOp true means OR. With k1 ERR and k2 DISK, AND matches DISK ERR 5 but not ERR 5,
            // while OR also matches DISK FULL through the else-if below. A rule with no first key
            // is kept whatever the text.
            k1 = tmpRule.getKeyOne();
            k2 = tmpRule.getKeyTwo();
            // Not only do they have to have keys,  but those keys have to MATCH
            // this will check both keys, if specified
            if (k1 != null)
            {
                keyOp = tmpRule.getKeyOp();
                
                // indexOf is a plain substring test, so key ERR also matches ERROR or TERR, and
                // for message blocks case must match.
                if (msg.indexOf(k1) >= 0)
                {
                    if (k2 != null)
                    {
                        if (keyOp)
                        {
                            matches.add(tmpRule);
                        }
                        else if (msg.indexOf(k2) >= 0)
                        {
                            matches.add(tmpRule);
                        }
                    }
                    else
                    {
                        // means that k1 was there, only check was to ensure it was present
                        matches.add(tmpRule);
                    }
                } //end if( k1 first trigger was in msg text)
                // k1 wasn't there! was there a second one to look for?
                else if (keyOp && msg.indexOf(k2) >= 0)
                {
                    matches.add(tmpRule);
                }
            } //end if(rule had first trigger)
            else
            {
                // A rule with no first key matches on its trigger alone; a second key cannot exist
                // without a first, because & and | are rejected unless -K came earlier on the
                // line.
                matches.add(tmpRule);
            }
        } //end 'for' loop
        
        if (log.isDebugEnabled())
        {
            log.debug("Search completed, " + matches.size() + " matches found.");
            log.debug("******************************************************************\n");
        }
        
        return matches;

    }
    
    /**
     * Both the name and toString give the fully qualified class name, so all instances look alike;
     * engineIndex is not included.
     */
    public String getName()
    {
        return FilterEngine.class.getName();
    }
    
    public String toString()
    {
        return FilterEngine.class.getName();
    }
    
    /**
     * Disables the engine and forgets the current rules file.
     */
    public void shutdown()
    {
        // The rule maps are kept, but with initialized false doFilter stops applying them, and a
        // later modifyState does not back them up because currentRulesFile is null.
        synchronized (this)
        {
            initialized = false;
            currentRulesFile = null;    
        }
    }
    
    /**
     * This method returns whether or not the engine is currently in a usable state. If this
     * method returns <code>false</code>, the framework engine will not pass messages to the 
     * <code>doFilter</code> method.
     * 
     * @return true if the filter can currently operate on messages, false otherwise
     */
    public boolean isActive()
    {
        // Reads initialized without the lock; modifyState sets it to false while a reload runs, so
        // a caller may briefly see false during a reload.
        return initialized;
    }

    /**
     * A wrapper to make sure a file can be accessed in a reasonable amount of time.  If a
     *  filesystem is "slow" to respond (this is often a problem when loading filter engines
     *  on non-local drives) this method will help discover that fact.
     * 
     * @param filename file to check access on.
     * @return true if access appears to be okay, false otherwise.
     */
    private boolean checkFileAccess(String filename)
    {
        // The probe runs on a separate thread so that a hung file system cannot block this thread
        // longer than FILE_ACCESS_WAIT_TIMEOUT (2000 ms); a probe still running after that is left
        // running, and the load is refused.
        FileAccessChecker fac = new FileAccessChecker(filename);
        fac.start();
        try
        {
            fac.join(FILE_ACCESS_WAIT_TIMEOUT);
        }
        catch (InterruptedException e)
        {
            // An interrupt while waiting counts as a failed access.
            if (log.isDebugEnabled())
                log.debug(e);
            return false;
        }
        // Only timing decides the result: the probe's canRead answer is discarded, so a missing
        // file returns true here and is reported when FileReader then fails to open it.
        if (fac.isAlive())
        {
            if (log.isDebugEnabled())
            {
                log.debug("FAC is still alive...");
            }
            return false;
        }
        if (log.isDebugEnabled())
        {
            log.debug("FAC is good.");
        }
        return true;

    }

    /**
     * A simple thread that checks whether a file can be read, so that a slow
     *  file system can be detected with a timeout before trying to load the file.
     */
    private class FileAccessChecker extends Thread
    {
        File f = null;

        public FileAccessChecker(String filename)
        {
            // The thread name carries the file name, so a probe still stuck after the timeout can
            // be told apart from others in a thread dump.
            super("FAC - " + filename);
            f = new File(filename);
        }

        public void run()
        {
            if (log.isDebugEnabled())
            {
                log.debug("FAC is attempting to read...");
            }
            // The call to canRead is the whole test; its boolean result is ignored, because
            // checkFileAccess only needs to know whether the call finishes within the timeout.
            f.canRead();
            if (log.isDebugEnabled())
            {
                log.debug("FAC is exiting...");
            }
        }
    }
    
    /**
     * Returned by extractDoubleQuote: the text inside the first pair of quotes, and a tokenizer
     * with default whitespace delimiters over the rest of the line, which replaces the caller's
     * tokenizer.
     */
    private class ExtractDoubleQuoteResult
    {
        String quoted;
        StringTokenizer new_tokenizer;
    }
}
