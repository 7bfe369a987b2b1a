/*
 * Supplies a JFace tree viewer with report filter criteria. The top-level elements are the
 * criteria held in one shared list, which the add, replace and remove methods edit. Each
 * criterion's children come from its own getChildren, with null entries and properties whose value
 * is null or empty dropped. A parent is found by asking the criterion or property itself. The list
 * stays null until the first add, so getElements returns an empty array before that.
 */
package com.ibm.tpf.lpex.editor.report.filter;

import java.util.List;
import java.util.Vector;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ReportFilterContentProvider implements ITreeContentProvider {

    /**
     * Top-level criteria in display order. It stays null until an addCriteria call, and
     * getFilterCriteria returns this same list object.
     */
    List<IReportFilterCriteria> items = null;

    public void dispose() {
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }

    public Object[] getChildren(Object parentElement) {
        if (parentElement instanceof IReportFilterCriteria) {
            @SuppressWarnings("unchecked")
            List<? > list = new Vector(((IReportFilterCriteria)parentElement).getChildren());
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    Object item = list.get(i);
                    if (item == null || (item instanceof ReportFilterProperty && (((ReportFilterProperty)item).getValue() == null || ((ReportFilterProperty)item).getValue().length() == 0))) {
                         // The index steps back after a removal so the element that shifts into
                         // slot i is checked next. For example, with [a, null, null, b] both nulls
                         // are removed and b is kept.
                         list.remove(i--);
                    }
                }
            }
            return list.toArray();
        }
        // Any other element, including a ReportFilterProperty, has no children and gets null,
        // which hasChildren treats as false.
        return null;
    }

    public Object getParent(Object element) {
        if (element instanceof IReportFilterCriteria) {
            return ((IReportFilterCriteria)element).getParent();
        } else if (element instanceof ReportFilterProperty) {
            return ((ReportFilterProperty)element).getParent();
        }
        return null;
    }

    public boolean hasChildren(Object element) {
        // This uses the filtered array, so a criterion whose children are all blank properties
        // shows as a leaf.
        Object[] children = getChildren(element);
        if (children != null && children.length > 0) {
            return true;
        }
        return false;
    }

    public Object[] getElements(Object inputElement) {
        if (items == null) {
            return new Object[0];
        }
        return items.toArray();
    }

    public void addCriteria(List<IReportFilterCriteria> filterCriteria) {
        if (items == null) {
            items = new Vector<IReportFilterCriteria>();
        }
        items.addAll(filterCriteria);
    }

    public List<IReportFilterCriteria> getFilterCriteria() {
        return items;
    }

    /**
     * Puts filterCriteria in originalItem's position, matched by equals. If the list is null or
     * does not hold originalItem, filterCriteria is appended at the end instead.
     */
    public void replaceCritera(IReportFilterCriteria filterCriteria, IReportFilterCriteria originalItem) {
        if (items != null) {
            int i = items.indexOf(originalItem);
            if (i > -1) {
                items.set(i, filterCriteria);
                return;
            }
        }
        // If reached this point, either there are currently no items
        // or the item was not found
        addCriteria(filterCriteria);
    }

    public void addCriteria(IReportFilterCriteria filterCriteria) {
        if (items == null) {
            items = new Vector<IReportFilterCriteria>();
        }
        items.add(filterCriteria);
    }

    /**
     * Removes the first entry equal to criteria. Nothing happens if the list is null or has no
     * such entry.
     */
    public void removeCriteria(IReportFilterCriteria criteria) {
        if (items != null && items.contains(criteria)) {
            items.remove(criteria);
        }
    }

}
