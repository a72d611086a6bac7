import java.awt.Frame;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
* Main GUI handler
*/
public class MainGUI extends Frame implements AdjustmentListener, ComponentListener {
    private Panel center;
    private Scrollbar hor, ver; // scrollbars
    private MGMenu menu;
    BrowserGUI bg;
    HelpFrame help;
    AboutDialog about;

    /**
     * Builds the window from the techs and file name already held by Main. The scrollbars stay
     * inert until the first resize gives them a range.
     */
    MainGUI() {
	super("Civ 3 tech browser - " + Main.file);
	
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    System.exit(0);
		}
	    });
	// Listening to our own resizes keeps the scrollbar ranges in step with the visible area.
	addComponentListener(this);
	
	menu = new MGMenu();
	menu.setEras();
	setMenuBar(menu);
	
	help = new HelpFrame();
	about = new AboutDialog(this);
	
	bg = new BrowserGUI(Main.techs);
	addKeyListener(bg);
	
	hor = new Scrollbar(Scrollbar.HORIZONTAL);
	ver = new Scrollbar(Scrollbar.VERTICAL);
	hor.setBlockIncrement(100);
	ver.setBlockIncrement(100);
	hor.setUnitIncrement(10);
	ver.setUnitIncrement(10);
	// A maximum of 0 leaves the bars empty until adjustScrollbars sets the real extent.
	hor.setMaximum(0);
	ver.setMaximum(0);
	hor.addAdjustmentListener(this);
	ver.addAdjustmentListener(this);
	// With no layout, bg keeps the absolute position derived from the scrollbar values.
	center = new Panel(null); // use no layout for use with absolute positioning
	
	center.add(bg);
	add("Center", center);
	add("South", hor);
	add("East", ver);
	
	setSize(800, 600);
	show();
    }
    
    /**
     * Skipped when no techs are loaded, so bg never arranges an empty set.
     */
    void arrangeTechs() {
	if(Main.techs.size() > 0) {
	    bg.arrangeTechs();
	    bg.repaint();
	}
    }
    void setEra(int e) {
	bg.setEra(e);
	bg.repaint();
    }
    /**
     * The visible amount is the panel size and the range is bg's full size. For a 600-high panel
     * over a 1000-high bg, the value runs 0..400, and bg is shifted up by that value.
     */
    void adjustScrollbars() {
	ver.setValues(ver.getValue(), center.getSize().height, 0, bg.height);
	hor.setValues(hor.getValue(), center.getSize().width, 0, bg.width);
	bg.setLocation(-hor.getValue(), -ver.getValue());
    }
    /**
     * The loaders read one stream in sequence, each continuing where the previous stopped, so
     * their order must match the file. On any failure the stack trace is printed, the remaining
     * steps are skipped, and Main.file and Main.techPos go back to those of the file shown, which
     * Save reads. Units and buildings are attached only after techs load, because attaching
     * indexes into Main.techs.
     */
    void setFile(String f) {
	String file = Main.file;
	int techPos = Main.techPos;
	try {
	    Main.file = f;
	    Main.techPos = 0;
	    ByteArrayInputStream fin = new ByteArrayInputStream(Files.readAllBytes(Paths.get(f)));
	    DataInputStream rin = new DataInputStream(fin);
	    if(!Main.checkFile(rin))
		throw new Exception("That is not a valid bic-file");
	    if(!Main.loadBuildings(rin))
		throw new Exception("Couldn't read buildings from file");
	    if(!Main.loadEras(rin))
		throw new Exception("Couldn't read eras from file");
	    if(!Main.loadUnits(rin))
		throw new Exception("Couldn't read units from file");
	    if(!Main.loadTechs(rin))
		throw new Exception("Couldn't read advances from file");
	    
	    rin.close();
	    menu.setEras();
	    Tech.setEnabledUnits(Main.units);
	    Tech.setBuildings(Main.buildings);
	    
	    bg.setTechs(Main.techs);
	    bg.setEra(0);
	    bg.repaint();

	    setTitle("Civ 3 tech browser - " + f);
	    
	    System.out.println("TECH at:" + Main.techPos);
	    System.out.println("Remainder :" + Main.remainder);
	    
	} catch(Exception e) {
	    Main.file = file;
	    Main.techPos = techPos;
	    e.printStackTrace();
	}

    }
    
    /**
     * The file is written only once the whole output is built, so it may be the open file. Errors
     * print their stack trace; one while building the output leaves the file as it was.
     */
    void saveToFile(String f) {
	try {
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    DataOutputStream rout = new DataOutputStream(bos);
	    Main.saveTechs(rout);
	    rout.close();
	    Files.write(Paths.get(f), bos.toByteArray());
	} catch(Exception e) {
	    e.printStackTrace();
	}
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
	bg.setLocation(-hor.getValue(), -ver.getValue());
    }
    public void componentResized(ComponentEvent e) {
	adjustScrollbars();
    }
    public void componentMoved(ComponentEvent e) {}
    public void componentHidden(ComponentEvent e) {}
    public void componentShown(ComponentEvent e) {}
}
