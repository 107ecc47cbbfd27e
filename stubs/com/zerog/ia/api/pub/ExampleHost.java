// Example that plays the installer host's part; not the host itself.
package com.zerog.ia.api.pub;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * Example that plays the installer host's part. Arguments, taken in order:
 * <ul>
 * <li>NAME=value sets the installer variable $NAME$;</li>
 * <li>REG:key:name=value sets a value in the registry, e.g.
 * REG:HKEY_CURRENT_USER\Software\Example:Folder=/tmp/example; the keys an action reads are in its
 * source;</li>
 * <li>anything else is a custom code class, created by name and run on the one shared proxy: an
 * action is installed, a panel is shown in a window whose Next button moves on when okToContinue
 * returns true.</li>
 * </ul>
 * An abort closes the panel's window and runs no further class. At the end every variable is
 * printed, sorted by name, and the abort code if there was one.
 */
public final class ExampleHost implements GUIAccess
{
	private final CustomCodePanelProxy proxy = new CustomCodePanelProxy(this);
	private JButton next;
	private boolean nextRequested;

	public static void main(String[] args) throws Exception
	{
		ExampleHost host = new ExampleHost();
		host.run(args);
		Vector names = new Vector(host.proxy.getVariables().keySet());
		Collections.sort(names);
		for (Enumeration e = names.elements(); e.hasMoreElements();)
		{
			String name = (String) e.nextElement();
			System.out.println(name + "=" + host.proxy.getVariable(name));
		}
		if (host.proxy.getAbortCode() != null)
			System.out.println("aborted with code " + host.proxy.getAbortCode());
		System.exit(0);
	}

	public CustomCodePanelProxy run(String[] args) throws Exception
	{
		loadFontsForThisMachine();
		for (int i = 0; i < args.length && proxy.getAbortCode() == null; i++)
		{
			String arg = args[i];
			int eq = arg.indexOf('=');
			if (arg.startsWith("REG:") && eq > 0)
			{
				String key = arg.substring(4, eq);
				int colon = key.lastIndexOf(':');
				SimpleRegistryManager registry = (SimpleRegistryManager) proxy.getService(SimpleRegistryManager.class);
				registry.setRegistryKeyValue(key.substring(0, colon), key.substring(colon + 1), arg.substring(eq + 1));
			}
			else if (eq > 0)
			{
				proxy.setVariable("$" + arg.substring(0, eq) + "$", arg.substring(eq + 1));
			}
			else
			{
				CustomCodePanel.hostProxy = proxy;
				start(Class.forName(arg).newInstance());
			}
		}
		return proxy;
	}

	private void start(Object custom) throws InstallException
	{
		if (custom instanceof CustomCodeAction)
		{
			((CustomCodeAction) custom).install(proxy);
			return;
		}
		final CustomCodePanel panel = (CustomCodePanel) custom;
		final JDialog window = new JDialog((Frame) null, panel.getTitle(), true);
		next = new JButton("Next");
		nextRequested = false;
		next.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				if (panel.okToContinue() || proxy.getAbortCode() != null)
					window.dispose();
			}
		});
		if (!panel.setupUI(proxy))
			return;
		window.addWindowListener(new WindowAdapter()
		{
			public void windowOpened(WindowEvent evt)
			{
				panel.panelIsDisplayed();
				if (nextRequested)
					next.doClick();
			}
		});
		window.getContentPane().add(panel, BorderLayout.CENTER);
		window.getContentPane().add(next, BorderLayout.SOUTH);
		window.pack();
		window.setVisible(true);
	}

	/**
	 * AWT loads its fonts as on the system that os.name names, so code started with os.name set to
	 * Windows on another system could show no window. The fonts are loaded for this machine's own
	 * system, told by how its native libraries are named, before any custom code runs.
	 */
	private static void loadFontsForThisMachine()
	{
		String os = System.getProperty("os.name");
		String library = System.mapLibraryName("awt");
		if (os.startsWith("Windows") && !library.endsWith(".dll"))
		{
			System.setProperty("os.name", library.endsWith(".dylib") ? "Mac OS X" : "Linux");
			GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
			System.setProperty("os.name", os);
		}
	}

	/**
	 * Does what the Next button does; a request made while the panel is being set up waits until
	 * it is shown.
	 */
	public void goNext()
	{
		if (next != null && next.isShowing())
			next.doClick();
		else
			nextRequested = true;
	}
}
