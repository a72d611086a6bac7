/*
 * Drives the viewer end to end through its static entry point and AWT frame, dispatching events
 * straight to menu items, buttons and the panel, then checking the loaded techs, the buttons
 * shown, info-window text, screen pixels and saved bytes. Helpers find menu items by label, read
 * the panel's buttons, let the event queue settle, sample pixels with Robot, capture System.err
 * and write patched copies of the sample to temp files. Tests share Main's statics, so they rely
 * on start clearing them and on closeWindows disposing frames after each test.
 */
import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.*;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.List;
import org.junit.After;
import org.junit.Test;

/**
 * One test a job of the tech viewer, run through Main and MainGUI under an X display, on stubs/sample.bic.
 */
public class JobsTest
{
	/**
	 * Relative path, so tests must run from the project directory.
	 */
	static final String SAMPLE = "stubs/sample.bic";
	/**
	 * Compared with assertEquals against shown(), so the order is the panel's component order, not
	 * just membership.
	 */
	static final List<String> FIRST_ERA = Arrays.asList("Bronze Working", "Alphabet", "Writing", "Mathematics", "Start");
	static final List<String> SECOND_ERA = Arrays.asList("Philosophy", "Astronomy", "University");

	/** Main.main runs once a JVM for a user; each test starts it afresh. */
	static void start(String... args) throws Exception
	{
		// Clears what a previous test left in Main's statics, so Main.main begins as in a fresh
		// JVM.
		Main.techs = new Vector();
		Main.eras = new Vector();
		Main.file = "";
		Main.techPos = 0;
		Main.main(args);
	}

	/**
	 * Runs after every test; disposes each Frame the JVM still holds, so one test's windows do not
	 * stay on screen for the next.
	 */
	@After
	public void closeWindows()
	{
		for (Frame f : Frame.getFrames())
			f.dispose();
	}

	static Menu menu(int i)
	{
		return Main.mg.getMenuBar().getMenu(i);
	}

	static void choose(Menu menu, String label)
	{
		// The first item with a matching label wins; the event goes straight to the item, with no
		// real click, and the test fails if no label matches.
		for (int i=0; i<menu.getItemCount(); i++)
		{
			MenuItem item = menu.getItem(i);
			if (item.getLabel().equals(label))
			{
				item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, label));
				return;
			}
		}
		fail("no menu item " + label);
	}

	static List<String> labels(Menu menu)
	{
		List<String> l = new ArrayList<>();
		for (int i=0; i<menu.getItemCount(); i++)
			l.add(menu.getItem(i).getLabel());
		return l;
	}

	static List<String> shown()
	{
		List<String> l = new ArrayList<>();
		// Casts every panel component, so anything on the panel other than a TechButton throws
		// ClassCastException.
		for (Component c : Main.mg.bg.getComponents())
			l.add(((TechButton)c).tech.name);
		return l;
	}

	static TechButton button(String name)
	{
		for (Component c : Main.mg.bg.getComponents())
			if (((TechButton)c).tech.name.equals(name))
				return (TechButton)c;
		throw new AssertionError("no button " + name);
	}

	static Tech tech(String name)
	{
		for (Object t : Main.techs)
			if (((Tech)t).name.equals(name))
				return (Tech)t;
		throw new AssertionError("no tech " + name);
	}

	/** Lets the event queue and the X server finish what the last step asked for. */
	static void idle() throws Exception
	{
		// Three rounds of an empty invokeAndWait plus 200 ms, at least 600 ms in all, so repaints
		// reach the screen before pixels are read.
		for (int i=0; i<3; i++)
		{
			EventQueue.invokeAndWait(() -> {});
			Thread.sleep(200);
		}
	}

	/** Whether the screen shows a dark pixel near this point of the panel, as on a drawn line. */
	static boolean dark(int x, int y) throws Exception
	{
		// Converts panel coordinates to screen ones; needs the frame visible and uncovered, since
		// Robot reads whatever is on screen.
		Point p = Main.mg.bg.getLocationOnScreen();
		Robot r = new Robot();
		// Checks a 5x5 square around the point, so a line one or two pixels off still counts;
		// green below 100 is taken as dark.
		for (int dx=-2; dx<=2; dx++)
			for (int dy=-2; dy<=2; dy++)
				if (r.getPixelColor(p.x+x+dx, p.y+y+dy).getGreen() < 100)
					return true;
		return false;
	}

	/** Runs the step and returns what it printed as errors. */
	static String printedErrors(Runnable step)
	{
		// Restored in finally, so a step that throws still leaves System.err as it was.
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed, true));
		try
		{
			step.run();
		}
		finally
		{
			System.setErr(err);
		}
		return printed.toString();
	}

	static String temp(byte[] data) throws Exception
	{
		File f = File.createTempFile("test", ".bic");
		f.deleteOnExit();
		Files.write(f.toPath(), data);
		return f.getPath();
	}

	/** Stores n as a reversed 4-byte int at offset i. */
	static void put(byte[] b, int i, int n)
	{
		// Low byte first: n = -1 gives four 0xFF bytes, n = 2 gives 02 00 00 00.
		for (int k=0; k<4; k++)
			b[i+k] = (byte)(n >> 8*k);
	}

	static void drag(TechButton b, int x, int y)
	{
		// Drag and release at the same point, in the button's own coordinates.
		b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_DRAGGED, 0, 0, x, y, 0, false));
		b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false));
	}

	@Test
	public void startWithNoFile() throws Exception
	{
		start();
		MenuBar bar = Main.mg.getMenuBar();
		List<String> menus = new ArrayList<>();
		for (int i=0; i<bar.getMenuCount(); i++)
			menus.add(bar.getMenu(i).getLabel());
		assertEquals(Arrays.asList("File", "Era", "Options", "Help"), menus);
		// With no file the Era menu is empty and the panel has no buttons.
		assertEquals(0, menu(1).getItemCount());
		assertEquals(0, Main.mg.bg.getComponentCount());
	}

	@Test
	public void startWithFileShowsFirstEraAndEraMenu() throws Exception
	{
		start(SAMPLE);
		idle();
		assertEquals(FIRST_ERA, shown());
		// Middle of the line from Alphabet to Mathematics.
		assertTrue(dark(230, 240));
		assertEquals(Arrays.asList("Ancient Times", "Middle Ages", "Industrial Age"), labels(menu(1)));
		choose(menu(1), "Middle Ages");
		assertEquals(SECOND_ERA, shown());
	}

	@Test
	public void openLoadsFileAndRefusesOther() throws Exception
	{
		start();
		Main.mg.setFile(SAMPLE);
		assertEquals(FIRST_ERA, shown());
		assertEquals(3, labels(menu(1)).size());
		assertEquals("Civ 3 tech browser - " + SAMPLE, Main.mg.getTitle());
		assertEquals("Cannon (4(8).1.1)", tech("Invention").units.elementAt(0).toString());

		// A file that is not a bic; setFile must refuse it and keep the previous file, menus and
		// title.
		String other = temp("plain text, no bic".getBytes());
		Vector techs = Main.techs;
		assertTrue(printedErrors(() -> Main.mg.setFile(other)).contains("That is not a valid bic-file"));
		// Same object, not just equal content, so the refused open did not even replace the
		// vector.
		assertSame(techs, Main.techs);
		assertEquals(FIRST_ERA, shown());
		assertEquals(3, labels(menu(1)).size());
		assertEquals("Civ 3 tech browser - " + SAMPLE, Main.mg.getTitle());
		// Save still copies the file that is shown.
		Main.mg.saveToFile(other);
		assertArrayEquals(Files.readAllBytes(Paths.get(SAMPLE)), Files.readAllBytes(Paths.get(other)));
	}

	@Test
	public void openReadsMoreThan127Units() throws Exception
	{
		byte[] sample = Files.readAllBytes(Paths.get(SAMPLE));
		// The int just before this offset holds the unit count; the 160 bytes at the offset are
		// copied 127 more times, so with the sample's three records the total reaches 130.
		int units = new String(sample, "ISO-8859-1").indexOf("PRTO") + 8;
		ByteArrayOutputStream more = new ByteArrayOutputStream();
		more.write(sample, 0, units);
		for (int i=0; i<127; i++)
			more.write(sample, units, 160);
		more.write(sample, units, sample.length - units);
		byte[] file = more.toByteArray();
		// 130 fits only the low byte; as a signed byte it would read as -126, so this checks the
		// count is read unsigned.
		file[units-4] = (byte)130;
		start();
		Main.mg.setFile(temp(file));
		assertEquals(130, Main.units.size());
		assertEquals(FIRST_ERA, shown());
	}

	@Test
	public void keyTwoSwitchesToSecondEraAndClearsTheFirst() throws Exception
	{
		start(SAMPLE);
		idle();
		// Key 2 sent to the panel as a keyboard press would be.
		Main.mg.bg.dispatchEvent(new KeyEvent(Main.mg.bg, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_2, '2'));
		idle();
		assertEquals(SECOND_ERA, shown());
		// The first era's line must be gone, not left drawn under the second era.
		assertFalse(dark(230, 240));
		// Middle of the line from Astronomy to University.
		assertTrue(dark(240, 190));
	}

	@Test
	public void techButtonOpensInfoWindow() throws Exception
	{
		start(SAMPLE);
		choose(menu(1), "Industrial Age");
		TechButton b = button("Invention");
		b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, ""));
		assertTrue(b.window.isVisible());
		assertEquals("Invention", b.window.getTitle());
		assertEquals("Name (ID) : Invention (#7)\nCivilopedia entry : TECH_Invention\nCost : 80\n"
			+ "Total cost : 290\n\nRequired advances : 1\n\tUniversity\n\nNew advances : 1\n\tSteam Engine\n\n"
			+ "New units : 1\n\tCannon (4(8).1.1)\n\nNew improvements : 1\n\tWorkshop\n\n"
			+ "Obsolete wonders : 1\n\tColossus\n", ((TextArea)b.window.getComponent(0)).getText());
	}

	@Test
	public void infoCountsRequiredAdvancesAfterAnEmptyFirstSlot() throws Exception
	{
		byte[] file = Files.readAllBytes(Paths.get(SAMPLE));
		// The required slots of a record start 88 bytes after its length prefix.
		int required = new String(file, "ISO-8859-1").indexOf("TECH") + 8 + 88;
		put(file, required + 2*108, -1);
		put(file, required + 2*108 + 4, 1);
		put(file, required + 4*108, -1);
		put(file, required + 4*108 + 4, 2);
		start(temp(file));
		assertTrue(((TextArea)button("Writing").window.getComponent(0)).getText().contains(
			"Total cost : 32\n\nRequired advances : 2\n\tStart\n\tAlphabet\n"));
		choose(menu(1), "Middle Ages");
		assertTrue(((TextArea)button("Philosophy").window.getComponent(0)).getText().contains(
			"Total cost : 72\n\nRequired advances : 1\n\tWriting\n"));
		// Item 0 of the window's first menu is the submenu of required advances.
		choose((Menu)button("Philosophy").window.getMenuBar().getMenu(0).getItem(0), "Writing");
		assertTrue(tech("Writing").button.window.isVisible());
	}

	@Test
	public void gotoOpensRequiredAndNewAdvances() throws Exception
	{
		start(SAMPLE);
		choose(menu(1), "Industrial Age");
		TechWindow w = button("Invention").window;
		w.show();
		Menu go = w.getMenuBar().getMenu(0);
		// Item 0 of Goto lists required advances, item 1 new advances.
		choose((Menu)go.getItem(0), "University");
		assertTrue(tech("University").button.window.isVisible());
		assertEquals("University", tech("University").button.window.getTitle());
		choose((Menu)go.getItem(1), "Steam Engine");
		assertTrue(tech("Steam Engine").button.window.isVisible());
	}

	@Test
	public void dragMovesButtonAndTech() throws Exception
	{
		start(SAMPLE);
		TechButton b = button("Writing");
		// Pointer 30 right of the centre and 10 below it.
		drag(b, 80, 25);
		// The button started at (300, 350), so moving by (30, 10) gives (330, 360); the tech's
		// xpos and ypos must follow.
		assertEquals(new Point(330, 360), b.getLocation());
		assertEquals(330, tech("Writing").xpos);
		assertEquals(360, tech("Writing").ypos);
	}

	@Test
	public void arrangeLaysOutColumnsInEveryEra() throws Exception
	{
		start(SAMPLE);
		choose(menu(2), "Arrange");
		// Arrange puts columns 110 apart starting at 25: 25, 135, 245.
		assertEquals(25, tech("Start").xpos);
		assertEquals(135, tech("Bronze Working").xpos);
		assertEquals(135, tech("Alphabet").xpos);
		assertEquals(245, tech("Mathematics").xpos);

		choose(menu(1), "Middle Ages");
		choose(menu(2), "Arrange");
		// containsAll, since Arrange may change the order of the panel's buttons.
		assertTrue(shown().containsAll(SECOND_ERA));
		assertEquals(25, tech("Astronomy").xpos);
		assertEquals(25, tech("Philosophy").xpos);
		assertEquals(135, tech("University").xpos);
	}

	@Test
	public void saveWritesOnlyTheNewPositions() throws Exception
	{
		byte[] sample = Files.readAllBytes(Paths.get(SAMPLE));
		start(SAMPLE);
		drag(button("Writing"), 80, 25);
		File saved = File.createTempFile("saved", ".bic");
		saved.deleteOnExit();
		Main.mg.saveToFile(saved.getPath());

		byte[] out = Files.readAllBytes(saved.toPath());
		assertEquals(sample.length, out.length);
		// Writing is the third record; its x and y follow the prefix, two names and three ints.
		int position = new String(sample, "ISO-8859-1").indexOf("TECH") + 8 + 2*108 + 4 + 64 + 12;
		// Every byte outside those 8 must match the sample.
		for (int i=0; i<out.length; i++)
			if (i < position || i >= position + 8)
				assertEquals("byte " + i, sample[i], out[i]);

		Main.mg.setFile(saved.getPath());
		assertEquals(new Point(330, 360), button("Writing").getLocation());

		// Saving over the open file.
		drag(button("Writing"), 80, 25);
		Main.mg.saveToFile(saved.getPath());
		// Saving over the file being read must still keep its full length.
		assertEquals(sample.length, saved.length());
		Main.mg.setFile(saved.getPath());
		assertEquals(360, tech("Writing").xpos);
	}

	@Test
	public void failedSaveIsReportedAndLeavesTheTargetAlone() throws Exception
	{
		String open = temp(Files.readAllBytes(Paths.get(SAMPLE)));
		start(open);
		// Deleting the open file leaves save nothing to copy from, so it must print an error and
		// leave the target's "keep" bytes untouched.
		new File(open).delete();
		String target = temp("keep".getBytes());
		assertFalse(printedErrors(() -> Main.mg.saveToFile(target)).isEmpty());
		assertEquals("keep", new String(Files.readAllBytes(Paths.get(target))));
	}

	@Test
	public void saveAfterSecondOpenCopiesTheFile() throws Exception
	{
		start(SAMPLE);
		// Two more opens of the same file must not change what save copies.
		Main.mg.setFile(SAMPLE);
		Main.mg.setFile(SAMPLE);
		File saved = File.createTempFile("again", ".bic");
		saved.deleteOnExit();
		Main.mg.saveToFile(saved.getPath());
		assertArrayEquals(Files.readAllBytes(Paths.get(SAMPLE)), Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void storedBytesParseAsUnsignedExceptTheSign() throws Exception
	{
		byte[] b = new byte[4];
		// Bytes are reversed on read: FF 00 00 00 gives 255, so a low byte is unsigned, while four
		// FF bytes give -1.
		Utils.readBackwards(new DataInputStream(new ByteArrayInputStream(new byte[]{-1, 0, 0, 0})), b);
		assertEquals(255, Utils.parseBytes(b));
		Utils.readBackwards(new DataInputStream(new ByteArrayInputStream(new byte[]{-1, -1, -1, -1})), b);
		assertEquals(-1, Utils.parseBytes(b));
	}

	@Test
	public void helpShowsItsText() throws Exception
	{
		start();
		choose(menu(3), "Help on C3TechViewer");
		assertTrue(Main.mg.help.isVisible());
		assertTrue(((TextArea)Main.mg.help.getComponent(0)).getText().startsWith("Civ 3 TechViewer\n"));
	}

	@Test
	public void aboutIsCentredAndClosesOnOk() throws Exception
	{
		start();
		// Chosen on its own thread so the test can go on while that call has not returned; the
		// join after OK waits for it.
		Thread t = new Thread(() -> choose(menu(3), "About C3 TechViewer"));
		t.start();
		AboutDialog about = Main.mg.about;
		// Polls for at most 50 x 100 ms, five seconds.
		for (int i=0; i<50 && !about.isVisible(); i++)
			Thread.sleep(100);
		assertTrue(about.isVisible());
		Rectangle main = Main.mg.getBounds(), box = about.getBounds();
		// Centres may differ by one pixel from integer rounding.
		assertEquals(main.getCenterX(), box.getCenterX(), 1);
		assertEquals(main.getCenterY(), box.getCenterY(), 1);
		// The OK button is the first child of the dialog's second component.
		Button ok = (Button)((Container)about.getComponent(1)).getComponent(0);
		ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, "OK"));
		t.join(5000);
		assertFalse(about.isVisible());
	}
}
