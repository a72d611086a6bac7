/*
 * Builds a Goto menu for one tech's window, with a submenu of the advances it requires and one of
 * the advances it enables, each item labelled with a tech name. A chosen label is matched by name
 * against the required slots first and then the enables list, and the first match shows that
 * tech's window if a button exists for it.
 */
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu for the TechWindow.
 * Allows viewing of the required and enabled techs.
 */
public class TWMenu extends MenuBar implements ActionListener {
    private TechWindow parent;
    private Menu goTo = new Menu("Goto...");
    private Menu reqTechs = new Menu("Required advances");
    private Menu enabledTechs = new Menu("New advances");

    TWMenu(TechWindow tw) {
	parent = tw;
	// Slots holding a negative index name no advance and get no item; actionPerformed skips them
	// the same way.
	for(int i=0; i<4; i++)
	    if(tw.tech.required[i] >= 0)
		reqTechs.add(BrowserGUI.techs[tw.tech.required[i]].name);
	reqTechs.addActionListener(this);
	for(int i=0; i<tw.tech.enables.size(); i++) {
	    Tech t = (Tech) tw.tech.enables.elementAt(i);
	    enabledTechs.add(t.name);
	}
	enabledTechs.addActionListener(this);
	goTo.add(reqTechs);
	goTo.add(enabledTechs);
	add(goTo);
    }

    public void actionPerformed(ActionEvent e) {
	String s = e.getActionCommand();
	for(int i=0; i<4; i++) {
	    if(parent.tech.required[i] < 0)
		continue;
	    Tech t = BrowserGUI.techs[parent.tech.required[i]];
	    if(s.equals(t.name)) {
		if(t.button != null)
		    t.button.window.show();
		return;
	    }
	}
	for(int i=0; i<parent.tech.enables.size(); i++) {
	    Tech t = (Tech) parent.tech.enables.elementAt(i);
	    if(t.name.equals(s)) {
		if(t.button != null)
		    t.button.window.show();
		return;
	    }
	}
    }
}
