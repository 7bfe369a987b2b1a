/*
 * Flattens an SWT tree into a grid of padded strings for text printing, one row per item.
 * getTreeEntries walks the items depth first, parents before children. It indents the text of the
 * first-created column by a fixed number of spaces per level and records each printed column's
 * widest cell in the caller's lengths list. getTreeHeaders returns the headers of the same visible
 * columns, and justify pads headers and rows in place to the widths in lengths, so all three must
 * be called on the same tree state.
 */
package com.ibm.tpf.util.print;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

public class TreeUtilities
{
   /**
    * get a listing of all of the entries, in order of column ordering, with visible columns 
    * @param tree
    * @param lengths - modified by this method
    * @return get the entries of the tree in a grid format according to the visible columns and orders
    */
   public static List<List<String>> getTreeEntries(Tree tree, List<Integer> lengths, int indent)
   {
      List<List<String>> result = new ArrayList<List<String>>();
      TreeItem[] items = tree.getItems();
      // Clearing the reused lengths list keeps an earlier tree's widths out of the maxima.
      lengths.clear();

      for (int i = 0; i < items.length; ++i)
      {
         // Top-level items start at indent 0; each level below adds indent spaces.
         getItemList(items[i], tree, lengths, result, 0, indent);
      }

      return result;
   }

   /**
    * Appends treeItem's row to list before recursing into its children with current_indent +
    * next_indent, so rows come out in pre-order. With next_indent 2, a root gets 0 spaces, its
    * child 2 and a grandchild 4.
    */
   private static void getItemList(TreeItem treeItem, Tree tree, List<Integer> lengths, List<List<String>> list, int current_indent, int next_indent)
   {
      int[] order = tree.getColumnOrder();
      TreeColumn[] columns = tree.getColumns();
      List<String> result = new ArrayList<String>();
      for (int i = 0; i < columns.length; ++i)
      {
         int index = order[i];
         if (columns[index].getWidth() <= 0 || columns[index].isDisposed())
         {
            continue;
         }
         String text = treeItem.getText(index);
         // The indent goes on the column with creation index 0, wherever the user moved it. The
         // indent also counts toward that column's width below.
         if (index == 0)
         {
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < current_indent; ++j)
            {
               sb.append(' ');
            }
            sb.append(text);
            text = sb.toString();
         }
         result.add(text);
         // The first row grows lengths; later rows keep the maximum per printed column.
         if (lengths.size() < result.size())
         {
            lengths.add(text.length());
         }
         else
         {
            lengths.set(result.size() - 1, Math.max(lengths.get(result.size() - 1), text.length()));
         }
      }
      list.add(result);
      if (treeItem.getItemCount() > 0)
      {
         TreeItem[] items = treeItem.getItems();
         for (int i = 0; i < items.length; ++i)
         {
            getItemList(items[i], tree, lengths, list, current_indent + next_indent, next_indent);
         }
      }
   }

   public static List<String> getTreeHeaders(Tree tree)
   {
      List<String> result = new ArrayList<String>();
      for (TreeColumn column : getVisibleColumns(tree))
      {
         result.add(column.getText());
      }
      return result;
   }

   /**
    * The columns in display order, leaving out zero-width columns, as the rows and headers do.
    */
   private static List<TreeColumn> getVisibleColumns(Tree tree)
   {
      TreeColumn[] columns = tree.getColumns();
      int[] order = tree.getColumnOrder();
      List<TreeColumn> visible = new ArrayList<TreeColumn>();
      for (int i = 0; i < columns.length; ++i)
      {
         int index = order[i];
         if (columns[index].getWidth() <= 0 || columns[index].isDisposed())
         {
            continue;
         }
         visible.add(columns[index]);
      }
      return visible;
   }

   /**
    * Pads headers and rows in place. Index i of a row, of headers, of lengths and of the visible
    * list match, because all use the same column filter and order. Each cell is padded to lengths
    * + 1 characters.
    */
   public static void justify(List<List<String>> treeEntries, List<String> headers, List<Integer> lengths, Tree tree)
   {
      List<TreeColumn> visible = getVisibleColumns(tree);
      if (headers != null)
      {
         for (int i = 0; i < headers.size(); ++i)
         {
            // When the tree has no items, lengths is empty, so header widths are added rather than
            // merged.
            if (lengths.size() <= i)
            {
               lengths.add(headers.get(i).length());
            }
            else
            {
               lengths.set(i, Math.max(lengths.get(i), headers.get(i).length()));
            }
            headers.set(i, justify(headers.get(i), lengths.get(i) + 1, getTreeColumnJustification(visible.get(i))));
         }
      }
      for( List<String> row: treeEntries)
      {
         for (int i = 0; i < row.size(); ++i)
         {
            row.set(i, justify(row.get(i),(lengths.get(i) + 1), getTreeColumnJustification(visible.get(i))));
         }
      }
   }

   /**
    * Maps style bits to a padding mode, checking LEFT before CENTER; with neither bit set, the
    * column pads to the right.
    */
   private static int getTreeColumnJustification(TreeColumn treeColumn)
   {
      int style = treeColumn.getStyle();
      if((style & SWT.LEFT) > 0)
      {
         return SWT.LEFT;
      }
      if((style & SWT.CENTER) > 0)
      {
         return SWT.CENTER;
      }
      return SWT.RIGHT;
   }

   /**
    * Pads text to length. Right mode pads the front to length - 1 and then adds one trailing
    * space. Left mode appends spaces until length is reached.
    */
   private static String justify(String text, int length, int justification)
   {
      StringBuilder result = new StringBuilder(text);
      if (justification == SWT.RIGHT)
      {
         while (result.length() < length - 1)
         {
            result.insert(0, ' ');
         }
         // add the 1 char tailing delimiter
         result.append(' ');
      }
      else if (justification == SWT.LEFT)
      {
         while (result.length() < length)
         {
            result.append(' ');
         }
      }
      else if (justification == SWT.CENTER)
      {
         // Center mode alternates sides, starting at the front: "ab" padded to width 5 becomes "
         // ab ", with the extra space in front when the count is odd.
         boolean front = true;
         while (result.length() < length)
         {
            if (front)
            {
               result.insert(0, ' ');
            }
            else
            {
               result.append(' ');
            }
            front = !front;
         }
      }
      return result.toString();
   }
}
