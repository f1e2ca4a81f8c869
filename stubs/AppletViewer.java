/* A plain stand-in for the applet host (JDK 17 has no appletviewer), not a real host: it hands
 * a new OICalendar the parameters given as name=value arguments, calls init() and start(),
 * shows the applet at 520×40 in a Frame and prints getAppletInfo() once. Run it with the jar:
 * java -cp target/oicalendar-1.2.jar stubs/AppletViewer.java bgcolor=FFFFFF wicolor=008000
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AppletViewer implements AppletStub {

private final Map<String, String> params = new HashMap<>();

public boolean isActive() { return true; }

/**
 * Both bases and the applet context are null here, where an applet host gives the page and code
 * URLs.
 */
public URL getDocumentBase() { return null; }

public URL getCodeBase() { return null; }

public String getParameter(String name) {
	return params.get(name);
	}

public AppletContext getAppletContext() { return null; }

public void appletResize(int width, int height) {}

public static void main(String[] args) {
	AppletViewer viewer = new AppletViewer();
	for (String a : args) {
		int i = a.indexOf('=');
		if (i > 0) viewer.params.put(a.substring(0, i), a.substring(i + 1));
		}
	OICalendar oic = new OICalendar();
	oic.setStub(viewer);
	oic.init();
	oic.start();
	Frame window = new Frame("Old Icelandic Calendar");
	window.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
			System.exit(0);
			}
		});
	window.add(oic);
	window.pack();
	Insets i = window.getInsets();
	window.setSize(520 + i.left + i.right, 40 + i.top + i.bottom);
	window.setVisible(true);
	System.out.println(oic.getAppletInfo());
	}

}
