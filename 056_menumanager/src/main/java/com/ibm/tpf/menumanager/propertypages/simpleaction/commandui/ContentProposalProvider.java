/*
 * Builds completion proposals for a command field from substitution engines. The constructor
 * precomputes, for each engine, one proposal per variable whose type is 3 or equals the requested
 * type, labelled with the engine's delimiter followed by the variable name. getProposals filters
 * these by the text typed since the last delimiter before the cursor. It sets offsets on the same
 * cached proposal objects, so each call overwrites the values left by the previous one.
 */
package com.ibm.tpf.menumanager.propertypages.simpleaction.commandui;

import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;

public class ContentProposalProvider implements IContentProposalProvider
{
    private HashMap<ISubstitutionEngine, Vector<ContentProposal>> fullProposals;
    private Collection engines;
    
    public ContentProposalProvider(Collection engines, int varType)
    {
        this.engines = engines;
        
        fullProposals = new HashMap<ISubstitutionEngine, Vector<ContentProposal>>();
        
        Iterator iter = engines.iterator();
        
        while(iter.hasNext())
        {
            ISubstitutionEngine engine = (ISubstitutionEngine)iter.next();
            
            // An engine that appears twice reuses its existing list, and its variables are
            // appended again.
            if (fullProposals.get(engine) == null)
            {
                fullProposals.put(engine, new Vector<ContentProposal>());
            }
            
            HashMap typeMap = engine.getTypeMap();
            Iterator vars = typeMap.keySet().iterator();
            while(vars.hasNext())
            {
                String var = (String) vars.next();
                Integer type = (Integer)typeMap.get(var);
                
                // variables of type 3 are proposed for every variable type.
                if ((type.intValue() != 3) &&
                    (type.intValue() != varType))
                {
                    continue;
                }
                // The description is looked up with the same key and is null when the engine has
                // none for that variable.
                ContentProposal proposal = new ContentProposal(
                                       engine.getVarDelimiter() + var, 
                                       (String) engine.getDescriptionMap().get(var));
                
                fullProposals.get(engine).add(proposal);
            }
        }
    }
    
    public IContentProposal[] getProposals(String contents, int position)
    {
        Vector<ContentProposal> result = new Vector<ContentProposal>();

        // Only text before the cursor counts, so position must lie between 0 and the length of
        // contents.
        String searchString = contents.substring(0, position); 
        
        Iterator iter = engines.iterator();
        while(iter.hasNext())
        {
            ISubstitutionEngine engine = (ISubstitutionEngine) iter.next();
            
            int index = searchString.lastIndexOf(engine.getVarDelimiter());
            
            if (index != -1)
            {
                Vector<ContentProposal> proposals = fullProposals.get(engine); 
                
                // Example: with delimiter &, text ls &FI and cursor 6, index is 3 and varStart is
                // &FI. The label &FILE matches, its proposal offset becomes 3, and only LE is
                // inserted.
                String varStart = searchString.substring(index, position);
                
                for (int i = 0; i < proposals.size(); i++)
                {
                    ContentProposal proposal = proposals.get(i);
                    
                    if (proposal.getLabel().startsWith(varStart))
                    {
                        proposal.setOffset(position);
                        proposal.setProposalOffset(varStart.length());
                        result.add(proposal);
                    }
                }
            }

            // While nothing has matched yet, all of this engine's proposals are added with offset
            // 0, so each inserts its whole label. Once result is non-empty, later engines add only
            // prefix matches.
            if (result.size() == 0)
            {
                Vector<ContentProposal> proposals = fullProposals.get(engine); 

                for (int i = 0; i < proposals.size(); i++)
                {
                    ContentProposal proposal = proposals.get(i);
                    proposal.setProposalOffset(0);
                }
                
                result.addAll(proposals);
            }
        }
        
        // Sets the cursor position on every returned proposal, including those added by the
        // fallback.
        for (int i = 0; i < result.size(); i++)
        {
            ContentProposal proposal = result.get(i);
            proposal.setOffset(position);
        }
        
        return result.toArray(
                        new IContentProposal[result.size()]);
    }

}
