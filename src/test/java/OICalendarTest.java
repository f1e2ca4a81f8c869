/*
 * Exercises OICalendar without a browser. Helpers read its private fields by reflection, set its
 * date by writing a new jd into its IcelandicCalendar and raising recalc, and paint it onto a
 * 520×40 image. Tests then check the two text lines, how keys and mouse clicks shift jd, and the
 * colours init() takes from a test AppletStub.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Map;

import org.junit.Test;

/** Drives OICalendar as main and an applet host join it; needs a display (Xvfb). */
public class OICalendarTest {

/**
 * getDeclaredField only finds fields declared in OICalendar itself, and throws
 * NoSuchFieldException for a wrong name.
 */
private static Object field(OICalendar oic, String name) throws Exception {
	Field f = OICalendar.class.getDeclaredField(name);
	f.setAccessible(true);
	return f.get(oic);
	}

private static IcelandicCalendar calendar(OICalendar oic) throws Exception {
	return (IcelandicCalendar) field(oic, "ic");
	}

/** Paints the applet on a 520×40 image, as in main's window, and returns the image. */
private static BufferedImage paint(OICalendar oic) {
	oic.setSize(520, 40);
	BufferedImage img = new BufferedImage(520, 40, BufferedImage.TYPE_INT_RGB);
	oic.paint(img.getGraphics());
	return img;
	}

/** Sets the date on the applet's calendar, as its own code does, and paints it. */
private static BufferedImage paint(OICalendar oic, int day, int month, int year) throws Exception {
	// Only jd is copied from a fresh calendar; recalc is raised as well, as OICalendar's own code
	// does when it changes the date.
	calendar(oic).jd = new IcelandicCalendar(day, month, year).jd;
	Field recalc = OICalendar.class.getDeclaredField("recalc");
	recalc.setAccessible(true);
	recalc.set(oic, true);
	return paint(oic);
	}

/**
 * Masks off the alpha byte so rgb is given as 0xRRGGBB, and returns at the first matching pixel.
 */
private static boolean drawsIn(BufferedImage img, int rgb) {
	for (int x = 0; x < img.getWidth(); x++)
		for (int y = 0; y < img.getHeight(); y++)
			if ((img.getRGB(x, y) & 0xFFFFFF) == rgb) return true;
	return false;
	}

@Test
public void paintBuildsBothLinesForTheDateSet() throws Exception {
	OICalendar oic = new OICalendar();
	paint(oic, 23, 4, 2026);
	assertEquals("Þórsdagr, 1. harpa eða 23. apríl 2026 A.D.", field(oic, "s1"));
	assertEquals("Sumardagurinn fyrsti; 1. dagr sumars", field(oic, "s2"));
	}

@Test
public void keysMoveTheDateAndSpaceGoesBackToToday() throws Exception {
	OICalendar oic = new OICalendar();
	int today = new IcelandicCalendar().jd;
	// Each row is key code, modifiers and the expected change in jd. Each step undoes the one
	// before it, so the loop ends back on today.
	int[][] steps = {{KeyEvent.VK_RIGHT, 0, 1}, {KeyEvent.VK_LEFT, 0, -1},
		{KeyEvent.VK_RIGHT, InputEvent.CTRL_MASK, 10}, {KeyEvent.VK_LEFT, InputEvent.CTRL_MASK, -10},
		{KeyEvent.VK_DOWN, 0, 365}, {KeyEvent.VK_UP, 0, -365},
		{KeyEvent.VK_DOWN, InputEvent.CTRL_MASK, 3653}, {KeyEvent.VK_UP, InputEvent.CTRL_MASK, -3653}};
	for (int[] s : steps) {
		int before = calendar(oic).jd;
		oic.keyPressed(new KeyEvent(oic, KeyEvent.KEY_PRESSED, 0, s[1], s[0], KeyEvent.CHAR_UNDEFINED));
		assertEquals(KeyEvent.getKeyText(s[0]) + " " + s[1], before + s[2], calendar(oic).jd);
		}
	// Moves off today and paints once, so Space must really bring the date back and the next paint
	// must rebuild s1 for it.
	oic.keyPressed(new KeyEvent(oic, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
	paint(oic);
	oic.keyPressed(new KeyEvent(oic, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' '));
	assertEquals(today, calendar(oic).jd);
	paint(oic);
	// s1 has the form "weekday, Icelandic date eða Gregorian date" (see the first test), so the
	// part after " eða " must equal today's Gregorian date.
	assertEquals(new IcelandicCalendar().getGregorianDate(), ((String) field(oic, "s1")).split(" eða ")[1]);
	}

@Test
public void clicksMoveTheDate() throws Exception {
	OICalendar oic = new OICalendar();
	// Each row is modifier mask, button and the expected change in jd. Unlike the keys, Ctrl with
	// Shift on a left click gives 3650, not 3653.
	int[][] clicks = {{InputEvent.BUTTON1_MASK, MouseEvent.BUTTON1, 1},
		{InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK, MouseEvent.BUTTON1, 365},
		{InputEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK, MouseEvent.BUTTON1, 10},
		{InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, MouseEvent.BUTTON1, 3650},
		{InputEvent.BUTTON3_MASK, MouseEvent.BUTTON3, -1},
		{InputEvent.BUTTON3_MASK | InputEvent.CTRL_MASK, MouseEvent.BUTTON3, -365}};
	for (int[] c : clicks) {
		int before = calendar(oic).jd;
		// The clicks do not undo each other, so each is checked only against jd just before it.
		oic.mouseClicked(new MouseEvent(oic, MouseEvent.MOUSE_CLICKED, 0, c[0], 10, 10, 1, false, c[1]));
		assertEquals("modifiers " + c[0], before + c[2], calendar(oic).jd);
		}
	}

/** An applet host's init() takes the colours given as parameters and keeps the default for a
  * missing or malformed one; paint draws winter text in wicolor and summer text in sucolor.
  */
@Test
public void initTakesColoursFromParameters() throws Exception {
	// Colours are six hex digits without a sign; 1 January 2026 lies in winter and 1 July 2026 in
	// summer, which picks the colour paint uses.
	OICalendar oic = applet(Map.of("bgcolor", "FFFFFF", "wicolor", "008000"));
	assertEquals(Color.WHITE, oic.getBackground());
	assertTrue(drawsIn(paint(oic, 1, 1, 2026), 0x008000));
	assertTrue("default sucolor", drawsIn(paint(oic, 1, 7, 2026), 0xD50000));
	// "zz" is not hex, so wicolor keeps its default, and with no bgcolor given the background
	// stays at its default too.
	oic = applet(Map.of("wicolor", "zz"));
	assertTrue("default wicolor", drawsIn(paint(oic, 1, 1, 2026), 0x0000D5));
	assertEquals(new Color(0xFBF0E1), oic.getBackground());
	}

/**
 * The stub answers getParameter from the map, and Map.of's get returns null for a name that is
 * absent. It returns null or does nothing for every other call, and init() needs no more than
 * that.
 */
private static OICalendar applet(Map<String, String> params) {
	OICalendar oic = new OICalendar();
	oic.setStub(new AppletStub() {
		public boolean isActive() { return true; }
		public URL getDocumentBase() { return null; }
		public URL getCodeBase() { return null; }
		public String getParameter(String name) { return params.get(name); }
		public AppletContext getAppletContext() { return null; }
		public void appletResize(int width, int height) {}
		});
	oic.init();
	return oic;
	}

}
