package com.ibm.tpf.ztpf.sourcescan.engine.asmparser.rulesapi;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;

/**
 * A migration rule that also watches for sequence numbers. flagFileAsSequenced gives null until
 * the rule has decided the scanned file carries them.
 */
public interface ITPFHLAsmSequenceNumberCheckingRule extends ITPFHLAsmMigrationParserRule
{
   /**
    * A method that normally performs a no operation on most lines, only returning a RuleScanResult with the filename of the file
    * currently being scanned if it is determined that this file contains sequence numbers.
    * 
    * @param inputLineFileName the name of the file currently being scanned
    * @return null for most lines, but will return a non-null result once it has been determined that this file has sequence
    * numbers on it.
    */
   public RuleScanResult flagFileAsSequenced(ConnectionPath inputLineFileName);

}
