/*
 * Holds one completion candidate. Its label is the full variable text, while its inserted content
 * is only the part after what the user already typed; the provider sets that skip length before
 * each use.
 */
package com.ibm.tpf.menumanager.propertypages.simpleaction.commandui;

import org.eclipse.jface.fieldassist.IContentProposal;

class ContentProposal implements IContentProposal
{

    private String content;
    private String description;
    private int offset;
    private int proposalOffset;
    
    public ContentProposal(String content, String description)
    {
        this.content = content;
        this.description = description;
    }

    
    public String getContent()
    {
        // With content &FILE and a proposal offset of 3, this returns LE; the offset must not
        // exceed the content length.
        return content.substring(proposalOffset);
    }

    
    public void setOffset(int offset)
    {
        this.offset = offset;
    }

    public void setProposalOffset(int offset)
    {
        this.proposalOffset = offset;
    }
    
    public int getCursorPosition()
    {
        return getContent().length();
    }

    
    public String getDescription()
    {
        return description;
    }

    
    public String getLabel()
    {
        return content;
    }
    
}
