// Part of the USE stand-in (stubs/use): a short example that does USE's part for its plug-ins and
// no more: a main window with a session and a Plugins menu.
package org.ralrolio.use.main;

import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ralrolio.use.main.shell.Shell;
import org.ralrolio.use.parser.use.USECompiler;
import org.ralrolio.use.runtime.gui.IPluginActionDelegate;
import org.ralrolio.use.uml.mm.MModel;
import org.ralrolio.use.uml.mm.ModelFactory;
import org.ralrolio.use.uml.sys.MSystem;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The host's main window. Usage: <code>MainWindow [model.use]</code>; the Plugins menu holds the
 * actions of every <code>useplugin.xml</code> on the class path.
 */
public class MainWindow extends JFrame {

	final JMenu pluginsMenu = new JMenu("Plugins");

	public MainWindow(Session session) throws Exception {
		super("USE");
		JMenuBar bar = new JMenuBar();
		bar.add(pluginsMenu);
		setJMenuBar(bar);
		Enumeration<URL> descriptors = getClass().getClassLoader().getResources("useplugin.xml");
		while (descriptors.hasMoreElements()) {
			try (InputStream in = descriptors.nextElement().openStream()) {
				NodeList actions = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("action");
				for (int i = 0; i < actions.getLength(); i++) {
					Element a = (Element) actions.item(i);
					IPluginActionDelegate delegate = (IPluginActionDelegate) Class.forName(a.getAttribute("class")).getConstructor().newInstance();
					JMenuItem item = new JMenuItem(a.getAttribute("label"));
					item.addActionListener(e -> delegate.performAction(session, this));
					pluginsMenu.add(item);
				}
			}
		}
		String model = session.hasSystem() ? "Model: " + session.system().model().name() : "No model loaded";
		getContentPane().add(new JLabel(model, SwingConstants.CENTER));
		setSize(500, 300);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	public static void main(String[] args) throws Exception {
		Session session = new Session();
		if (args.length > 0) {
			try (InputStream in = Files.newInputStream(Path.of(args[0]))) {
				MModel m = USECompiler.compileSpecification(in, args[0], new PrintWriter(System.err, true), new ModelFactory());
				if (m == null) {
					System.exit(1);
				}
				session.setSystem(new MSystem(m));
			}
		}
		Shell.createInstance(session);
		SwingUtilities.invokeAndWait(() -> {
			try {
				new MainWindow(session).setVisible(true);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}
}
