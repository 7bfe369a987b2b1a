package com.ibm.tpf.system.codecoverage.trends;

import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.ViewerCell;

/**
 * Delegating label provider for the split view
 */
public class DelegatingCodeCoverageCompareResultsViewLabelProvider_Split extends DelegatingStyledCellLabelProvider
{

  private CodeCoverageCompareResultsViewLabelProvider_Split labelProvider = null;

  /**
   * Constructor
   * @param styleProvider  The style label provider
   * @param isSrc  If true, this is for source lines, otherwise this is for sizes. 
   */
  public DelegatingCodeCoverageCompareResultsViewLabelProvider_Split(IStyledLabelProvider styleProvider, boolean isSrc)
  {
    super(styleProvider);
    // The cast requires the style provider to be the split label provider; any other type fails at
    // construction with a ClassCastException.
    labelProvider = (CodeCoverageCompareResultsViewLabelProvider_Split)styleProvider;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider#update(org.eclipse.jface.viewers.ViewerCell)
   */
  @Override
  public void update(ViewerCell cell)
  {
    if(cell != null){
      int column = cell.getColumnIndex(); 
      Object element = cell.getElement();
      
      if(column > 0){
        String text = labelProvider.getColumnText(element, column);
        StyledString styledText = labelProvider.getStyledText(text);
        text = styledText.toString();
        cell.setText(""); // blank out the text before customizing the cell
        
        // Only column 1 starts the group, so it alone loses style ranges and any leading '+'.
        if(column != 1)
        {
          // don't wipe out the style ranges for any column except the first one
          cell.setStyleRanges(styledText.getStyleRanges());
        }
        else if(column == 1 && text.startsWith("+"))
        {
          // we're on the first column, and it's got a '+' in the text. Just take it out
          text = text.substring(1);
        }

        int highlightColumn = labelProvider.getHighlightColumn();
        if( highlightColumn >= 0 )
        {
          // highlight the selected session; all other columns get the default background
          if( column == ( highlightColumn + 1 ) )
          {
            cell.setBackground(labelProvider.getHighlightColumnBackground());
          }
          else
          {
            // The background is cleared explicitly so that a previous highlight does not stay on
            // the reused item.
            cell.setBackground(null);
          }
        }
        else
        {
          cell.setBackground(null);
        }
        
        cell.setText(text);
        cell.setImage(labelProvider.getColumnImage(element, column));
        return;
      }
    }
    // the first column and null cells use the default behaviour
    super.update(cell);
  }

}
