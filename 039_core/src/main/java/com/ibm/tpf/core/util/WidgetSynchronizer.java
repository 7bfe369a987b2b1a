package com.ibm.tpf.core.util;

import java.util.Vector;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Keeps the text of a group of Text or Combo widgets equal: when one of them changes, the others
 * take its text. Setting the text sends each widget's own Modify event, so the composite that owns
 * it sees the change as for a user edit.
 */
public class WidgetSynchronizer
{
	private Vector<Widget> widgets = new Vector<Widget>();
	private boolean synchronizing = false;

	/**
	 * Adds a widget to the group; it is removed again when it is disposed.
	 * @param widget a Text or Combo widget
	 * @param owner the listener of the composite holding the widget, which hears its Modify events
	 */
	public void addWidget(final Widget widget, Listener owner)
	{
		if (widget == null || widgets.contains(widget))
			return;
		widgets.add(widget);
		widget.addListener(org.eclipse.swt.SWT.Dispose, new Listener()
		{
			public void handleEvent(Event event)
			{
				widgets.remove(widget);
			}
		});
	}

	/**
	 * Copies the text of the changed widget to the other widgets of the group.
	 * @param event the Modify event of the changed widget
	 */
	public void handleWidgetChanged(Event event)
	{
		if (synchronizing || event == null)
			return;
		String text = getText(event.widget);
		if (text == null)
			return;
		synchronizing = true;
		try
		{
			for (int i = 0; i < widgets.size(); i++)
			{
				Widget widget = widgets.elementAt(i);
				if (widget == event.widget || widget.isDisposed() || text.equals(getText(widget)))
					continue;
				if (widget instanceof Text)
					((Text) widget).setText(text);
				else if (widget instanceof Combo)
					((Combo) widget).setText(text);
			}
		}
		finally
		{
			synchronizing = false;
		}
	}

	private String getText(Widget widget)
	{
		if (widget instanceof Text && !widget.isDisposed())
			return ((Text) widget).getText();
		if (widget instanceof Combo && !widget.isDisposed())
			return ((Combo) widget).getText();
		return null;
	}
}
