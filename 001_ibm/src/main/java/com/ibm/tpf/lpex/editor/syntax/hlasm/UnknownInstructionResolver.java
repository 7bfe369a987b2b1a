package com.ibm.tpf.lpex.editor.syntax.hlasm;

import com.ibm.lpex.hlasm.instructions.InstructionsAndHLAsmSettingsMap;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import org.eclipse.cdt.internal.ui.text.spelling.engine.AbstractSpellDictionary;

/**
 * Resolves unknown instructions using spell check capability.
 */
public class UnknownInstructionResolver extends AbstractSpellDictionary
{
  private InstructionsAndHLAsmSettingsMap _currentInstructions;
  
  /**
   * Create a resolver for unknown instructions using the defined instructions to do
   * fuzzy lookup using the Eclipse spell checking engine.
   * 
   * @param currentInstructions
   */
  public UnknownInstructionResolver(InstructionsAndHLAsmSettingsMap currentInstructions)
  {
    _currentInstructions = currentInstructions;
  }

  /**
   * <p>Return no url, the words are loaded from the instructions instead.</p>
   * 
   * @return null
   * 
   * @throws MalformedURLException
   */
  protected URL getURL() throws MalformedURLException
  {
    // There is no dictionary file. load ignores this value and reads the instruction map.
    return null;
  }

  /**
   * <p>Load the dictionary with the defined instructions.</p>
   * 
   * @return true
   */
  protected synchronized boolean load(URL url)
  {
    // Every key of the instruction map becomes a dictionary word. Proposals can only come from
    // these keys, read from the map held when load runs.
    for(Iterator<String> i=_currentInstructions.getSortedKeys().iterator(); i.hasNext(); )
    {
      String instruction = i.next();
      hashWord(instruction);
    }
    return true;
  }
}
