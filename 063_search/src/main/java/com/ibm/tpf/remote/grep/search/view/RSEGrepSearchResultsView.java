package com.ibm.tpf.remote.grep.search.view;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.internal.files.ui.actions.SystemEditFileLineAction;
import org.eclipse.rse.internal.files.ui.resources.SystemRemoteEditManager;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.part.PageBook;
import org.eclipse.ui.part.ViewPart;

/**
 * The view consisting of a TPFGrep search results table viewer, and
 * action bars (tool bar and context menu actions).
 */


public class RSEGrepSearchResultsView extends ViewPart implements ISelectionChangedListener
{

    /**
     * Set once in createPartControl; also used by setFocus.
     */
    private Table resultsTable;
    
    /**
     * Wraps resultsTable and acts as the site's selection provider; refreshView re-queries its
     * rows.
     */
    private TableViewer resultsTableViewer;

    
        
    @Override
    public void createPartControl(Composite parent)
    {
        // Create the page book
        PageBook pageBook = new PageBook(parent, SWT.NONE);

        // Create the table
        final int FILE_COLUMN_WIDTH = 250;
        // Initial pixel widths passed to CommonControls.createTableColumn; they do not affect
        // which data each column shows.
        final int SOURCE_COLUMN_WIDTH = 400;
        final int COUNT_COLUMN_WIDTH = 60;
        final int LINE_COLUMN_WIDTH = 50;
        // SWT.VIRTUAL makes the table ask for rows only as they become visible, which fits the
        // lazy content provider set below.
        resultsTable = new Table(pageBook, ( SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER | SWT.VIRTUAL ));
        resultsTable.setLinesVisible( false );
        resultsTable.setHeaderVisible( true );
        resultsTable.setLayout( new TableLayout() );
        // Column order must match the columnIndex cases in the label provider: 0 count, 1 file, 2
        // line, 3 source.
        CommonControls.createTableColumn( resultsTable, "#", COUNT_COLUMN_WIDTH );
        CommonControls.createTableColumn( resultsTable, "File", FILE_COLUMN_WIDTH );
        CommonControls.createTableColumn( resultsTable, "Line", LINE_COLUMN_WIDTH );
        CommonControls.createTableColumn( resultsTable, "Source", SOURCE_COLUMN_WIDTH );        
        
        // Create and initialize the table viewer
        resultsTableViewer = new TableViewer(resultsTable);
        if ( resultsTableViewer != null )
        {
            resultsTableViewer.setContentProvider(new RSEGrepSearchResultsViewContentProvider());
            resultsTableViewer.setLabelProvider(new RSEGrepSearchResultsViewLabelProvider());
            // setInput makes JFace call the content provider's inputChanged, which is how that
            // provider gets hold of this viewer, so it must come after setContentProvider.
            resultsTableViewer.setInput(null);
            // This view's selectionChanged is the listener and is currently empty, so selection
            // changes have no effect here.
            resultsTableViewer.addSelectionChangedListener( this );
            resultsTableViewer.addDoubleClickListener( new IDoubleClickListener()
            {                
                public void doubleClick(DoubleClickEvent event )
                {        
                    if ( event != null )
                    {                        
                        ISelection selection = event.getSelection();
                        if ( selection != null && selection instanceof IStructuredSelection )
                        {
                            IStructuredSelection sSelection = (IStructuredSelection) selection;
                            Object obj = sSelection.getFirstElement();
                            if ( obj instanceof String )
                            {                               
                                // Result format: "<count>||<file>:<line>:<source>"
                                String searchResult = (String) obj;
                                // Drops the "<count>||" prefix. For "3||/u/a.c:42:int x;" this
                                // leaves "/u/a.c:42:int x;".
                                searchResult = searchResult.substring( searchResult.indexOf( "||" ) + 2 );
                                // The file path ends at the first colon, so in the example text
                                // becomes "/u/a.c".
                                int firstColon = searchResult.indexOf( ':' );
                                String text = searchResult.substring( 0, firstColon );
                                int secondColon = searchResult.indexOf( ':', firstColon + 1 );                                
                                // The line number is the text between the first two colons, so
                                // "42" in the example, and parseInt gives 42.
                                int line = Integer.parseInt( searchResult.substring( firstColon + 1, secondColon ) );                                
                                try
                                {
                                    // Builds a UNC path by putting a fixed host prefix before the
                                    // file path, then resolves it to a base item through the
                                    // connection manager.
                                    ConnectionPath cp = ConnectionManager.createConnectionPathForUNCPath( "\\\\grephost.example" + text, ConnectionPath.IS_NOT_DIRECTORY );                                       
                                    LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath( cp, false, true );
                                    ISupportedBaseItem baseItem = result.getResult();                                        
                                    
                                    // The resolved item's actual object is cast to IRemoteFile so
                                    // the RSE edit manager can open it.
                                    IRemoteFile remoteFile = (IRemoteFile) baseItem.getActualItem();
                                    
                                    // Gets the editable wrapper for the remote file; passing null
                                    // leaves the subsystem for the edit manager to work out, and
                                    // open then shows it in the active workbench shell.
                                    SystemEditableRemoteFile editableFile = SystemRemoteEditManager.getEditableRemoteObject( remoteFile, null );
                                    editableFile.open( TPFCorePlugin.getActiveWorkbenchShell(), false );
                                    // Runs only after the editor is open, so the cursor can move
                                    // to the parsed line.
                                    SystemEditFileLineAction.handleGotoLine( remoteFile, line, 1, 10 );
                                }                            
                                catch ( InvalidConnectionInformationException e )
                                {
                                    // A failed lookup is only printed, and no editor is opened.
                                    e.printStackTrace();
                                }             
                            }
                        }
                    }                    
                }
            });
            // Make the table viewer available for other components.
            getSite().setSelectionProvider(resultsTableViewer);

            // The context menu setup is done only when a viewer exists; both helper methods are
            // currently empty.
            createContextMenuActions();
            populateContextMenu();
        }
        // Only fetches the toolbar manager and adds no actions.
        addToolbarActions();

        // Make the table visible
        pageBook.showPage(resultsTable);
        // Lays out the table and then the page book so the newly shown page is sized correctly.
        resultsTable.layout();
        pageBook.layout();

        // Starts the description at zero results; callers pass the real count once results arrive.
        updateContentDescription( 0 );
    }

        
    public void setFocus()
    {
        // Set the command focus on the table
        resultsTable.setFocus();
    }
    
    
    public void refreshView()
    {
        // Makes the virtual table request its visible rows again through the content provider's
        // updateElement.
        resultsTableViewer.refresh();
    }
    
    
    public void updateContentDescription( int count )
    {
        // Shown above the table, for example "Displaying 5 results." for a count of 5.
        setContentDescription( "Displaying " + count + " results." );
    }
    
            
    private void addToolbarActions()
    {
        // The returned manager is not kept or used.
        getViewSite().getActionBars().getToolBarManager();
    }
    

    private void createContextMenuActions()
    {        
    }
    
    
    private void populateContextMenu()
    {        
    }

    
    public void selectionChanged(SelectionChangedEvent event)
    {
    }
    
}
