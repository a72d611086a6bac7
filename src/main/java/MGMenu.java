/*
 * Menu bar whose single ActionListener dispatches on the item label. Open and Save get a path from
 * a FileDialog that starts in the last file's folder, and pass it to MainGUI. setEras fills the
 * Era menu from Main.eras. Any label that matches no fixed item is looked up as an era name.
 */
import java.awt.FileDialog;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

public class MGMenu extends MenuBar implements ActionListener
{
	private Menu file;
	private Menu era;
	private Menu help;
	private Menu options;
	
	MGMenu()
	{
		file = new Menu("File");
		file.add("Open");
		file.add("Save");
		file.add("Exit");
		file.addActionListener(this);
		
		era = new Menu("Era");
		era.addActionListener(this);
		
		help = new Menu("Help");
		help.add("Help on C3TechViewer");
		help.addActionListener(this);
		help.addSeparator();
		help.add("About C3 TechViewer");
		
		options= new Menu("Options");
		options.add("Arrange");
		options.addActionListener(this);
		
		
		add(file);
		add(era);
		add(options);
		add(help);
	}
	/**
	 * Removing the old items first keeps a later reload from listing eras twice.
	 */
	void setEras()
	{
		era.removeAll();
		for (int i=0; i<Main.eras.size(); i++)
		{
			era.add( (String)Main.eras.elementAt(i) );
		}
	}
	/**
	 * Returns the directory plus the chosen file name, or the literal string "null" when the
	 * dialog is cancelled, which is what actionPerformed tests for.
	 */
	private String getFileName(int mode)
	{
		FileDialog fd;
		fd = new FileDialog(Main.mg, "Select a bic-file", mode);
		File file = new File(Main.file);
		System.out.println("Path : "+file.getAbsolutePath());
		// Main.file starts empty, so on first use this resolves to the working directory; later it
		// is the folder of the last file.
		fd.setDirectory(Main.file.equals("") ? file.getAbsolutePath() : file.getAbsoluteFile().getParent());
		fd.show();

		String name = fd.getFile();
		String dir = fd.getDirectory();
		
		if (name!=null)
			return dir+name;
		return "null";
	}
	public void actionPerformed(ActionEvent a)
	{
		String s = a.getActionCommand();
		
		if (s.equals("Open"))
		{
			String file = getFileName(FileDialog.LOAD);
			System.out.println("File = "+file);
			if (!file.equals("null"))
				Main.mg.setFile(file);
		}
		else if (s.equals("Save"))
		{
			String save = getFileName(FileDialog.SAVE);
			System.out.println("Save file = "+save);
			if (!save.equals("null"))
				Main.mg.saveToFile(save);
		}
		else if (s.equals("Exit"))
		{
			System.exit(0);
		}
		else if (s.equals("Help on C3TechViewer"))
		{
			Main.mg.help.show();
		}
		else if (s.equals("About C3 TechViewer"))
		{
			Main.mg.about.show();
		}
		else if (s.equals("Arrange"))
		{
			Main.mg.arrangeTechs();
		}
		else
		{
			// Compares the command with each era name in order, so with duplicate names the
			// earlier index is always chosen.
			for (int i=0; i<Main.eras.size(); i++)
			{
				if ( ((String)Main.eras.elementAt(i)).equals(s) )
				{
					Main.mg.setEra(i);
					return;
				}
			}	
		}
	}
}
