package com.ibm.tpf.lpex.editor.report.model;

import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewAdapter;
import com.ibm.tpf.lpex.editor.report.IModelListener;
import com.ibm.tpf.lpex.editor.report.TPFReportParser;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;

/**
 * Model thread
 * 
 * 
 */
public class ReportModelThread extends Thread
{
	// view containing text
	private LpexView _view;

	// invisible view being used to process parsing
	private LpexView _modelView = null;

	// set once queued monitors and listeners have been handed to the parser
	private boolean _parserReady = false;

	// trace type
	private String reportType;

	// parser
	private TPFReportParser _reportParser;

	// progress monitors
	private List<IProgressMonitor> _monitorList = new ArrayList<IProgressMonitor>();

	// model listeners
	private List<IModelListener> _modelListenerList = new ArrayList<IModelListener>();

	/**
	 * Constructor
	 * 
	 * @param view
	 *            view containing text
	 * @param message
	 *            thread's message
	 * @param type
	 *            report type
	 */
	public ReportModelThread(LpexView view,
			TPFReportParser reportParser, String message, String type)
	{
		// The message becomes the thread's name.
		super(message);
		this.reportType = type;
		_view = view;

		// Add listener for when the current editor has been closed.
		_view.addLpexViewListener(new LpexViewAdapter()
		{
			@Override
			public void disposed(LpexView lpexView)
			{
				if (_modelView != null)
				{
					_modelView.dispose();
				}

				interrupt();
			}
		});

		_reportParser = reportParser;
	}

	/**
	 * Run the thread for updating the model
	 */
	public void run()
	{
		try
		{
			// The hidden view is created on this thread but configured on the UI thread. syncExec
			// blocks until that finishes.
			_modelView = new LpexView();

			Display.getDefault().syncExec(new Runnable()
			{
				public void run()
				{
					// The parser for the report type is chosen before the text is set, so the text
					// is parsed by it.
					_modelView.doDefaultCommand("updateProfile.parser "
							+ reportType);
					_modelView.doDefaultCommand("updateProfile"); //$NON-NLS-1$
					_modelView.setText(_view.text());
					_modelView.doDefaultCommand("set name "
							+ _view.query("name"));
				}
			});

			LpexParser reportParser = _modelView.parser();

			// An ECBTraceParser is a TPFReportParser too, and its own updateModel is the one called.
			if (reportParser instanceof TPFReportParser)
			{
				TPFReportParser parser = (TPFReportParser) reportParser;
				synchronized (this)
				{
					for (IProgressMonitor pmonitor : _monitorList)
					{
						parser.setMonitor(pmonitor);
					}

					for (IModelListener listener : _modelListenerList)
					{
						parser.addModelListener(listener);
					}

					_parserReady = true;
				}

				parser.updateModel();

				// delegate model to actual object
				_reportParser.setModel(parser.getModel());
			}

			// dispose of view required for getting parsing
			_modelView.dispose();
		}
		catch (Exception e)
		{
			// only report errors while the editor is still open
			if (!_view.isDisposed())
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Add monitor
	 * 
	 * @param monitor
	 *            progress monitor
	 */
	public synchronized void addMonitor(IProgressMonitor monitor)
	{
		// Until run has configured the hidden view's parser, monitors are queued. Afterwards they go straight to
		// its parser, and only a TPFReportParser accepts them.
		if (!_parserReady)
		{
			_monitorList.add(monitor);
		}
		else
		{
			LpexParser parser = _modelView.parser();

			if (parser instanceof TPFReportParser)
			{
				((TPFReportParser) parser).setMonitor(monitor);
			}
		}
	}

	/**
	 * Add listener for model changes to be announced
	 * 
	 * @param listener
	 *            listener for models
	 */
	public synchronized void addModelListener(IModelListener listener)
	{
		// Listeners are queued or passed on the same way as monitors.
		if (!_parserReady)
		{
			_modelListenerList.add(listener);
		}
		else
		{
			LpexParser parser = _modelView.parser();

			if (parser instanceof TPFReportParser)
			{
				((TPFReportParser) parser).addModelListener(listener);
			}
		}
	}

}
