/*
 * Builds a modal, fixed-size dialog with a two-by-two grid that holds two text labels and an OK
 * button. show centres it over its owner window before it appears, and pressing OK disposes it.
 */
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AboutDialog extends Dialog implements ActionListener
{
	int width = 400;
	int height = 100;

	public AboutDialog(MainGUI main)
	{
		super(main, "About Civ3 Tech Viewer", true); 
		setResizable(false);

		Button ok = new Button("OK");
		ok.addActionListener(this); 

		setLayout( new GridLayout(2,2) );
		add( new Label("Civ3 TechViewer v1.1") );
		Container c = new Panel( new FlowLayout() );
		c.add(ok);
		add(c);
		
		add( new Label("by Tom \"Birch\" Ellery") );

	}
	public void show()
	{
		// Centres on the parent: a parent at x 100 and 800 wide gives 100 + 400 - 200 = 300 for
		// this 400-wide dialog.
		setBounds( getParent().getLocation().x + getParent().getSize().width/2 - width/2,
				   getParent().getLocation().y + getParent().getSize().height/2 - height/2,
				   width, height ); 

		super.show();
	}
	public void actionPerformed(ActionEvent e)
	{
		dispose();
	}
}
