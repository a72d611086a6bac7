/*
 * Shows a tech's toString text read-only, with a TWMenu. The text is taken once at construction,
 * so later changes to the tech do not appear. Closing disposes the window, and show sets the menu
 * bar again each time it is called.
 */
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Popup window that shows information about the tech.
 */
public class TechWindow extends Frame {
    Tech tech;
    private TextArea techInfo;
    private TWMenu menu;
    TechWindow(Tech t) {
	super(t.name);
	setSize(300, 400);
	
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    dispose();
		}
	    });

	tech = t;
	
	techInfo = new TextArea();
	techInfo.setText(t.toString());
	techInfo.setEditable(false);
       	menu = new TWMenu(this);
	setMenuBar(menu);
	add("Center", techInfo);
    }
    public void show() {
	super.show();
	setMenuBar(menu);
    }
}
