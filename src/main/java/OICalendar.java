import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** The class <code>OICalendar</code> is an Applet that displays modern and
  * old Icelandic dates.
  * <p>
  * The static method <code>main(String[])</code> shows it in a window of
  * 520×40 pixels.
  *
  */
public class OICalendar extends Applet implements KeyListener, MouseListener {

private Image images;
private Color bgcolor = new Color(0xFBF0E1);
private Color wicolor = new Color(0x0000D5);
private Color sucolor = new Color(0xD50000);
private IcelandicCalendar ic;
private boolean recalc = true;
private String s1, s2;
private int fs1, fs2;
private int season, equinox, moon;

/** Creates an instance of <code>OICalendar</code>.
  *
  */
public OICalendar() {
	// The image is loaded before first paint because paint copies sub-rectangles from it at fixed
	// offsets.
	images = getToolkit().getImage(OICalendar.class.getResource("images.gif"));
	MediaTracker tracker = new MediaTracker(this);
	tracker.addImage(images, 0);
	try {
		tracker.waitForAll();
	} catch (InterruptedException e) {}
	ic = new IcelandicCalendar();
	addKeyListener(this);
	addMouseListener(this);
	}

/** Sets colors to new values if supplied as applet arguments
  * and grabs keyboard focus.
  *
  */
public void init() {
	try {
		// A missing or malformed parameter keeps the default color; the value is read as hex RGB,
		// e.g. "FBF0E1".
		bgcolor = new Color(Integer.parseInt(getParameter("bgcolor"), 16));
		}
	catch (NumberFormatException e) {}
	try {
		wicolor = new Color(Integer.parseInt(getParameter("wicolor"), 16));
		}
	catch (NumberFormatException e) {}
	try {
		sucolor = new Color(Integer.parseInt(getParameter("sucolor"), 16));
		}
	catch (NumberFormatException e) {}
	setBackground(bgcolor);
	requestFocus();
	}

/** Returns a string describing this applet.
  *
  * @return 	a string describing this applet.
  *
  */
public String getAppletInfo() {
	return "Old Icelandic Calendar, v. 1.2\r\nby Alex Sample\r\nhttp://calendar.example\r\nThanks to Chris Doe and Pat Roe";
	}

/** Draws the applet.
  *
  */
public void paint(Graphics g) {
	// Fonts, strings and icon indexes are rebuilt only after a date change sets recalc, so plain
	// repaints reuse them; any code that moves ic.jd must set recalc too.
	if (recalc) {
		Dimension d = getSize();
		// Find the largest font sizes that fit both lines
		fs2 = -1; fs1 = -1;
		// If nothing fits, fs1 or fs2 stays -1 and paint later builds a Font with that size.
		for (int f = 64; f > 1; f--) {
			g.setFont(new Font("Arial", Font.BOLD, f));
			FontMetrics fm = g.getFontMetrics();
			int h = fm.getHeight();
			// Stop at the first (largest) size whose line height fits; the two lines split the
			// height minus a 2-pixel margin 4:3, e.g. at 40 pixels high fs1 needs h <= 21 and fs2
			// h <= 16.
			if (h <= 4 * (d.height-2) / 7 && fs1 == -1) fs1 = f;
			if (h <= 3 * (d.height-2) / 7 && fs2 == -1) fs2 = f;
			}
		// Construct strings
		s1 = ic.getDayOfWeek() + ", " + ic.getIcelandicDate() +
			" eða " + ic.getGregorianDate();
		s2 = ic.getDayOfSeason();
		String f = ic.getFeasts();
		if (f != null) s2 = f + "; " + s2;
		// Season, equinox and moon phase fields
		season = ic.get(IcelandicCalendar.SEASON);
		equinox = ic.get(IcelandicCalendar.EQUINOXES);
		moon = ic.get(IcelandicCalendar.MOONPHASE);
		recalc = false;
		}
	// Winter draws text in wicolor; summer uses sucolor.
	if (season == IcelandicCalendar.WINTER) g.setColor(wicolor);
	else g.setColor(sucolor);
	g.setFont(new Font("Arial", Font.BOLD, fs1));
	FontMetrics fm = g.getFontMetrics();
	int ww = fm.stringWidth(s1);
	int h = fm.getHeight();
	Dimension d = getSize();
	g.drawString(s1, (d.width-ww)/2, h-1);
	g.setFont(new Font("Arial", Font.PLAIN, fs2));
	fm = g.getFontMetrics();
	ww = fm.stringWidth(s2);
	g.drawString(s2, (d.width-ww)/2, h + fm.getHeight() - 1);
	// Moon icons sit in the top strip of images.gif, one 15×15 cell per phase, scaled to 16×16 at
	// the left edge.
	g.drawImage(images, 1, 1, 16, 16, moon*15, 0, moon*15+15, 15, this);
	// A negative equinox means no icon; otherwise it picks a 15×15 cell from the second strip,
	// drawn at the right edge.
	if (equinox >= 0)
		g.drawImage(images, d.width-16, 1, d.width-1, 16, equinox*15, 15,
			equinox*15+15, 30, this);
	}

/** Handles mouse clicks for changing dates quickly.
  *
  */
public void mouseClicked(MouseEvent e) {
	int incr = 1;
	if ((e.getModifiers() & InputEvent.CTRL_MASK) != 0)
		incr = 365;
	if ((e.getModifiers() & InputEvent.SHIFT_MASK) != 0)
		incr *= 10;
	if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
		incr = -incr;
	// Ctrl gives a 365-day step and Shift multiplies by ten, so Ctrl+Shift moves 3650 days; the
	// right button reverses the direction.
	ic.jd += incr;
	recalc = true;
	repaint();
	}

public void mousePressed(MouseEvent e) {}

public void mouseReleased(MouseEvent e) {}

public void mouseEntered(MouseEvent e) {}

public void mouseExited(MouseEvent e) {}

/** Handles keys for navigating dates and returning to current date.
  *
  */
public void keyPressed(KeyEvent e) {
	switch (e.getKeyCode()) {
		// Past
		case KeyEvent.VK_LEFT:
			ic.jd -= ((e.getModifiers() & InputEvent.CTRL_MASK) != 0)
				? 10 : 1;
			recalc = true;
			repaint();
			break;
		case KeyEvent.VK_UP:
			// Ctrl steps 3653 days, about ten years with leap days, instead of 365.
			ic.jd -= ((e.getModifiers() & InputEvent.CTRL_MASK) != 0)
				? 3653 : 365;
			recalc = true;
			repaint();
			break;
		// Today
		case KeyEvent.VK_SPACE:
			// A fresh calendar holds the current date, discarding any navigation.
			ic = new IcelandicCalendar();
			recalc = true;
			repaint();
			break;
		// Future
		case KeyEvent.VK_RIGHT:
			ic.jd += ((e.getModifiers() & InputEvent.CTRL_MASK) != 0)
				? 10 : 1;
			recalc = true;
			repaint();
			break;
		case KeyEvent.VK_DOWN:
			ic.jd += ((e.getModifiers() & InputEvent.CTRL_MASK) != 0)
				? 3653 : 365;
			recalc = true;
			repaint();
			}
	}

public void keyReleased(KeyEvent e) {}

public void keyTyped(KeyEvent e) {}

/** Creates an instance of the OICalendar Applet and shows it in a Frame.
  *
  */
public static void main(String[] args) {
	OICalendar oic = new OICalendar();
	Frame window = new Frame("Old Icelandic Calendar");
	window.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
			System.exit(0);
			}
		});
	oic.setSize(520, 40);
	oic.setBackground(oic.bgcolor);
	Label l = new Label("© Alex Sample, http://calendar.example", Label.CENTER);
	l.setFont(new Font(null, Font.PLAIN, 9));
	l.setBackground(oic.bgcolor);
	window.setIconImage(Toolkit.getDefaultToolkit().createImage(
		OICalendar.class.getResource("icon.gif")));
	window.add(oic, BorderLayout.CENTER);
	window.add(l, BorderLayout.SOUTH);
	window.pack();
	window.setResizable(false);
	Insets i = window.getInsets();
	// Frame insets are known only after pack, so the final size is set afterwards to give the
	// applet exactly 520×40 plus the label.
	window.setSize(520 + i.left + i.right, 40 + i.top + i.bottom +
		l.getHeight());
	window.show();
	oic.requestFocus();
	}

}
