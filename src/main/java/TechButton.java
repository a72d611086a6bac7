/*
 * Draws one tech as a labelled button in the browser panel, opens that tech's window on a click,
 * and lets the user drag it. The tech's xpos and ypos hold the button's top-left corner, while x
 * and y hold its centre. The dragged flag is set while dragging and cleared on each press. It
 * decides both whether a click opens the window and whether setLocation may override the stored
 * position.
 */
import java.awt.Button;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * A button that represents a technology in the BrowserGUI.
 */
public class TechButton extends Button implements ActionListener, MouseMotionListener, MouseListener {
    Tech tech;
    int x, y;
    static int height = 30;
    static int width = 100;
    private boolean dragged = false;
    TechWindow window;
    TechButton(Tech t, int x, int y) {
	super();
	tech = t;
	// TWMenu reaches this button's window through this back-link; the window is built here, before
	// it is first shown.
	tech.button = this;
	setSize(width, height);
	setLocation(x, y);
	window = new TechWindow(tech);
	addMouseListener(this);
	addMouseMotionListener(this);
	addActionListener(this);
    }
    TechButton(Tech t, int x, int y, boolean showMove) {
	this(t, x, y); // basic initialization
	// With showMove true, the given coordinates win over the tech's stored corner.
	setLocation(x, y, showMove); // adjust
    }
    public void setLocation(int x, int y) {
	// Clamping keeps at least half the button inside the DEFAULT_WIDTH by DEFAULT_HEIGHT area;
	// with width 100, x = -80 becomes -50.
	if(x > BrowserGUI.DEFAULT_WIDTH - width/2)
	    x = BrowserGUI.DEFAULT_WIDTH - width/2;
	if(y > BrowserGUI.DEFAULT_HEIGHT - height/2)
	    y = BrowserGUI.DEFAULT_HEIGHT - height/2;
	if(x < -width/2)
	    x = -width/2;
	if(y < -height/2)
	    y = -height/2;
	// Once a tech is marked moved, any call made outside a drag ignores its arguments and reuses
	// the stored corner, which is not clamped.
	if(tech.moved && !dragged) {
	    y = tech.ypos;
	    x = tech.xpos;
	}
	super.setLocation(x, y);
	tech.xpos = x;
	tech.ypos = y;
	this.x = x + width/2;
	this.y = y + height/2;

    }
    public void setLocation(int x, int y, boolean dragged) {
	if(dragged)
	    this.dragged = true;
	setLocation(x, y);
	this.dragged = false;
    }
    public void paint(Graphics g) {
	g.drawString(tech.name, 5, 15);
    }
    public void actionPerformed(ActionEvent e) {
	if(!dragged) {
	    System.out.println("Opened " + tech.name);
	    window.show();
	}	
	dragged = false;
    }
    public boolean equals(Object obj) {
	if(obj instanceof TechButton &&
	   ((TechButton) obj).tech.name.equals(tech.name))
	    return true;
	return false;
    }
    public void mouseDragged(MouseEvent e) {
	dragged = true;
	tech.moved = true;
	int newx = e.getX();
	int newy = e.getY();
	// Centres the button under the pointer. With the left edge at 200 (centre 250) and the pointer
	// 70 into the button, the new left is 250+70-100 = 220, which puts the centre at 270, where
	// the pointer is.
	setLocation(x + newx - width, y + newy - height/2 - height/2);
	getParent().repaint();
    }
    public void mouseMoved(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {
	if(dragged) {
	    System.out.println("Moved " + tech.name);
	    Main.mg.bg.setSize();
	}
    }
    /**
     * A drag released outside the button ends in no action event, so the flag is cleared here.
     */
    public void mousePressed(MouseEvent e) {
	dragged = false;
    }
    public void mouseExited(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseClicked(MouseEvent e) {}
}
