package com.taltavel.install;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Plays the user for tests: waits for a window to show and acts on it.
 */
public final class Gui
{
	public interface Job
	{
		void run(Window window) throws Exception;
	}

	/**
	 * Runs the job on the event thread once a window with this title is showing.
	 */
	public static Thread whenShown(final String title, final Job job)
	{
		Thread t = new Thread()
		{
			public void run()
			{
				try
				{
					final Window w = waitFor(title);
					Thread.sleep(200);
					SwingUtilities.invokeAndWait(new Runnable()
					{
						public void run()
						{
							try
							{
								job.run(w);
							}
							catch (Exception e)
							{
								throw new RuntimeException(e);
							}
						}
					});
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		t.setDaemon(true);
		t.start();
		return t;
	}

	/**
	 * Presses the button with this text in the window with this title, once it shows.
	 */
	public static Thread press(String title, String button)
	{
		return press(title, button, 1);
	}

	/**
	 * Presses the button in each of the next windows with this title, one after another.
	 */
	public static Thread press(final String title, final String button, final int times)
	{
		Thread t = new Thread()
		{
			public void run()
			{
				try
				{
					for (int i = 0; i < times; i++)
					{
						final Window w = waitFor(title);
						Thread.sleep(200);
						SwingUtilities.invokeAndWait(new Runnable()
						{
							public void run()
							{
								click(w, button);
							}
						});
						while (w.isShowing())
							Thread.sleep(50);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		t.setDaemon(true);
		t.start();
		return t;
	}

	/**
	 * Presses the button on the event thread without waiting for what it opens.
	 */
	public static void clickLater(final Container c, final String text)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				click(c, text);
			}
		});
	}

	/**
	 * Waits until the window is gone.
	 */
	public static void waitClosed(Window w) throws InterruptedException
	{
		for (int i = 0; i < 300 && w.isShowing(); i++)
			Thread.sleep(50);
	}

	public static Window waitFor(String title) throws InterruptedException
	{
		for (int i = 0; i < 300; i++)
		{
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++)
			{
				if (windows[j].isShowing() && title.equals(titleOf(windows[j])))
					return windows[j];
			}
			Thread.sleep(50);
		}
		throw new IllegalStateException("no window " + title);
	}

	public static void click(Container c, String text)
	{
		List buttons = find(c, AbstractButton.class);
		for (int i = 0; i < buttons.size(); i++)
		{
			AbstractButton b = (AbstractButton) buttons.get(i);
			if (text.equals(b.getText()))
			{
				b.doClick();
				return;
			}
		}
		throw new IllegalStateException("no button " + text);
	}

	/**
	 * The texts of all labels in the container.
	 */
	public static String labels(Container c)
	{
		StringBuffer sb = new StringBuffer();
		List labels = find(c, JLabel.class);
		for (int i = 0; i < labels.size(); i++)
			sb.append(((JLabel) labels.get(i)).getText()).append('\n');
		return sb.toString();
	}

	public static List find(Container c, Class type)
	{
		List found = new ArrayList();
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++)
		{
			if (type.isInstance(children[i]))
				found.add(children[i]);
			if (children[i] instanceof Container)
				found.addAll(find((Container) children[i], type));
		}
		return found;
	}

	private static String titleOf(Window w)
	{
		if (w instanceof Dialog)
			return ((Dialog) w).getTitle();
		if (w instanceof Frame)
			return ((Frame) w).getTitle();
		return null;
	}
}
