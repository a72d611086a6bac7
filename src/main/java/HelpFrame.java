/*
 * Builds a closable help window whose text area holds fixed help text, assembled by concatenation,
 * about the menus and the main view. The label of the extra first-era button comes from
 * Main.firstTech when the frame is built, so the text names the same entry the loader appends.
 */
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class HelpFrame extends Frame
{
	private TextArea text;
	
	HelpFrame()
	{
		super("C3TechViewer Help");
		text = new TextArea();
		setSize(450,600);
		
		// A plain Frame ignores its close box unless a listener acts. dispose releases the window,
		// and a later show makes it displayable again.
		addWindowListener( new WindowAdapter()
		{
			public void windowClosing( WindowEvent e)
			{
				dispose();
			}
		});
		
		String s = "";
		s+="Civ 3 TechViewer\n";
		s+="by Tom 'Birch' Ellery\n";
		s+="author@mail.example\n\n\n";
		s+="Ok, where should i begin?\n\n";
		s+="The menu's :\n";
		s+="There are 3 menu's, File, Era and Help.\n";
		s+="File : \n";
		s+="\tHere you can open a bic file or exit the program\n";
		s+="\tThe program saves the current locations of the techs, it is best\n";
		s+="\tnot to overwrite an older file, but create a new file, and see how\n";
		s+="\tit shows in Civ3, then if you're satisfied rename the new file, or\n";
		s+="\toverwrite the old file.\n";
		s+="Era :\n";
		s+="\tAt first this menu will have no options.\n";
		s+="\tOnce you open a file, you use this menu to select which era\n";
		s+="\tyou want to view.\n";
		s+="\tYou can also change era by pressing a number on your keyboard,\n";
		s+="\t1 for the 1st era, 2 for the 2nd etc.\n";
		s+="\tYou may have to click in the window first if nothing changes.\n";
		s+="Options :\n";
		s+="\tHere you can choose to arrange the techs in a orderly way. This\n";
		s+="\tcan not be reversed.\n";
		s+="\tMore options may be added in future versions\n";
		s+="Help :\n";
		s+="\tWell, you got here, so you know how that works :).\n\n";
		s+="And now the main view :\n";
		s+="For each advance in the current era, there is a button. Between some of\n";
		s+="those buttons there are lines, these are to indicate which advance leads to\n";
		s+="another.\n";
		s+="On some occasions it may not be clear where a line goes because there is\n";
		s+="another button in front of it. If that happens you can move any button by \n";
		s+="dragging it to somewhere else.\n";
		s+="You can also click on any button, a new window will then show with some\n";
		s+="information about the advance related to that button.\n\n";
		s+="In the first era i added an extra button with \"";
		// Main.firstTech is the name Main.loadTechs gives its extra root entry, so changing that
		// constant also changes this sentence.
		s+=Main.firstTech;
		s+="\" on it, this is to show what\n";
		s+="units and buildings you get for free.\n\n\n";
		s+="For any suggestions/comments/questions mail to author@mail.example or post\n";
		s+="it in the Civ3 Creation forum at http:\\\\apolyton.net\\forums (i read the forums\n";
		s+="more often than my e-mail).\n\n\n";
		s+="This program is not copyrighted and may freely be copied and distributed.\n";
		s+="If you want to put this on your website to be downloaded, please contact\n";
		s+="me first.";
		
		text.setText(s);
		// Frame defaults to BorderLayout, so the text area fills the whole window.
		add("Center",text);
	}
}
