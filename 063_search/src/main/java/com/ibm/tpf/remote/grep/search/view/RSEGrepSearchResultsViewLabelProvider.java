package com.ibm.tpf.remote.grep.search.view;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;

import java.text.DateFormat;
import java.util.Date;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 *  Label provider for the search results shown in the TPFGrep search
 * results view. 
 */


public class RSEGrepSearchResultsViewLabelProvider implements ITableLabelProvider
{

    public void addListener(ILabelProviderListener listener)
    {
        // no-op 
    }

    
    public void dispose()
    {
        // no-op
    }
 
    
    public boolean isLabelProperty(Object element, String property)
    {
        // no-op
        return false;
    }

    
    public void removeListener(ILabelProviderListener listener)
    {
        // no-op

    }

    
    public Image getColumnImage(Object element, int columnIndex)
    {
        Image image = null; 
        
        return image;
    }

    /**
     * searchResult must already be stripped of the "<count>||" prefix. Normal hits take the text
     * before the first colon, so "/u/a.c:42:x" gives "/u/a.c".
     */
    private String getFileName( String searchResult, boolean isBinaryFileMatch )
    {
        String result = "";
        if ( !isBinaryFileMatch )
        {
            result = searchResult.substring(0, searchResult.indexOf(':'));
        }
        else
        {
            // Assumes the text starts with "Binary file". For "Binary file /u/x.o matches",
            // cutting that prefix and everything from "matches" onward leaves " /u/x.o ", which
            // trims to "/u/x.o".
            String temp = searchResult.substring( "Binary file".length() );                                    
            temp = temp.substring( 0, temp.indexOf( "matches" ) );                                        
            temp = temp.trim();
            result = temp;                                
        }
        
        return result;
    }
    
    
    public String getColumnText( Object element, int columnIndex )
    {
        String text = "";
        if ( element != null && element instanceof String )
        {
            String searchResult = (String) element;
            // The phrase is searched anywhere in the whole string, so a source line that happens
            // to contain it is also treated as a binary hit.
            boolean isBinaryFileMatch = searchResult.contains( "Binary file" );
            // Column 0 keeps the full string because it needs the count before "||"; every other
            // column works on the remainder.
            if ( columnIndex > 0 )
            {
                searchResult = searchResult.substring( searchResult.indexOf( "||" ) + 2 );
            }
            switch ( columnIndex )
            {
                case 0: // count
                {
                    text = searchResult.substring(0, searchResult.indexOf("||"));
                    break;
                }
                case 1: // File
                {                                  
                    text = getFileName( searchResult, isBinaryFileMatch );
                    break;
                }
                case 2: // Line number of hit  
                {
                    if ( !isBinaryFileMatch )
                    {
                        int firstColon = searchResult.indexOf( ':' );
                        int secondColon = searchResult.indexOf( ':', firstColon + 1 ); 
                        // Takes the text between the first and second colon, so "/u/a.c:42:int x;"
                        // gives "42".
                        text = searchResult.substring( firstColon + 1, secondColon );
                    }
                    else
                    {
                        text = "--";
                    }
                    break;
                }
                case 3: // Source
                {
                    if ( !isBinaryFileMatch )
                    {
                        int firstColon = searchResult.indexOf( ':' );
                        int secondColon = searchResult.indexOf( ':', firstColon + 1 );
                        // Keeps everything after the second colon, so colons inside the source
                        // text, as in "a.c:7:x ? y : z", stay intact.
                        text = searchResult.substring( secondColon + 1 );
                    }
                    else
                    {
                        text = "Binary File";
                    }
                    break;
                }
                case 4: // last modified date  
                {
                    String fileName = getFileName( searchResult, isBinaryFileMatch );
                    if ( fileName != null )
                    {
                        String possibleLastModified = "";
                        if ( possibleLastModified.length() == 0 )
                        {                    
                            try
                            {
                                // Builds the same fixed-host UNC path as the view's double-click
                                // handler, so the file must be resolvable through the connection
                                // manager for a date to appear.
                                ConnectionPath cp = ConnectionManager.createConnectionPathForUNCPath( "\\\\grephost.example" + fileName, ConnectionPath.IS_NOT_DIRECTORY );       
                                
                                LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath( cp, false, true );
                                ISupportedBaseItem baseItem = result.getResult();
                                Date d = baseItem.getLastModificationDate();
                                if ( d != null )
                                {
                                    // format date
                                    DateFormat format = DateFormat.getDateTimeInstance( DateFormat.LONG, DateFormat.MEDIUM );
                                    // Uses a long date and a medium time in the default locale; if
                                    // there is no date, the cell stays empty.
                                    possibleLastModified = format.format( d );
                                }
                            }
                            catch ( InvalidConnectionInformationException e )
                            {
                                e.printStackTrace();
                            }
                            catch ( Exception e )
                            {
                                // Any failure, including a null lookup result, is printed and
                                // leaves the date cell empty instead of breaking the table's
                                // painting.
                                e.printStackTrace();
                            }
                        }
                        
                        text = possibleLastModified;   
                    }
                    break;
                }
                default: 
                {
                    break;
                }
                 
            }
        }
        
        // The default case and unmatched elements leave text as "", so this only guards against a
        // null from the case branches.
        if ( text == null )
        {
            text = "";
        }           
        
        // clean up text
        text = text.replaceAll( "\r", "" );
        // Removing CR and LF keeps each cell on one line, and tabs become four spaces, so
        // "\tx\r\n" displays as "    x".
        text = text.replaceAll( "\n", "" );
        text = text.replaceAll( "\t", "    " );
                            
        return text;
    }

}
