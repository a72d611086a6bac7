/*
 * Shows one era's techs as TechButtons on a null-layout panel and draws Lines between related
 * ones. setTechs copies the tech list into a static array that getEraCost also reads. setEra
 * places every tech of an era and links it to prerequisites and enabled techs already placed.
 * arrangeTechs rebuilds the current era as a tree, with roots in the first column and addTechs
 * adding one column per level. Both first clear the components, addedTechs and lines. setSize fits
 * width and height to the placed buttons, and paint fills that area and draws every Line.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

public class BrowserGUI extends Panel implements KeyListener
{
	private int xstart = 25;
	private int xstep  = 110;
	private int ystart = 100;
	private int ystep  = (int)(TechButton.height*1.75); 

	private int  currentEra;
	private int  currentTech;
	private int  num_techs;
	static Tech[]  techs;
	
	private Vector addedTechs = new Vector();
	private Vector lines = new Vector();
	
	/**
	 * Next free y position for each column level; addTechs moves an entry down by ystep each time
	 * it places a button in that column.
	 */
	private int[] yvalues = new int[20];

	int width;
	int height;

	static int DEFAULT_WIDTH = 2000;
	static int DEFAULT_HEIGHT = 1500;

	BrowserGUI(Vector t)
	{
		setLayout(null);
		addKeyListener(this);
		
		setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
		
		setTechs(t);
		if (num_techs>0)
		{
			setEra(0);
		}
	}
	/**
	 * Every TechButton also forwards its key presses here, so number keys switch eras even while a
	 * button has focus.
	 */
	public Component add(Component c)
	{
		Component a = super.add(c);
		
		if (c instanceof TechButton)
		{
			c.addKeyListener(this);
		}
		
		return a;
	}
	void setTechs(Vector t)
	{
		num_techs = t.size();
		techs = new Tech[num_techs];
		for (int i=0; i<num_techs; i++)
		{
			techs[i] = (Tech)t.elementAt(i);
		}
	}
	void setEra(int era)
	{
		removeAll();
		setLocation(0,0);
		addedTechs.removeAllElements();
		lines.removeAllElements();
		//Show all techs in the era
		for (int i=0; i<num_techs; i++)
		{
			if (techs[i].era==era)
			{
				Tech t = techs[i];
				TechButton techB = new TechButton(t, xstart, yvalues[0]);
				add(techB);
				addedTechs.addElement(techB);
				System.out.println("Added "+t.name);
				//Connect to the required techs already shown
				for (int x=0; x<4; x++)
				{
					// A negative index marks an unused prerequisite slot; the loader sets all four
					// to -1 for its extra root entry.
					if (t.required[x]<0) continue;
					// A fresh button serves only as a lookup key: contains and indexOf match it
					// against placed buttons through equals.
					TechButton key = new TechButton(techs[ t.required[x] ], 0,0 );
					if (addedTechs.contains(key))
					{
						int index = addedTechs.indexOf(key);
						TechButton added = (TechButton)addedTechs.elementAt(index);
						lines.addElement(new Line(  techB, added ));
					}
				}
				//Connect to the enabled techs already shown
				for (int x=0; x<t.enables.size(); x++)
				{
					Tech t2 = (Tech)t.enables.elementAt(x);
					TechButton key = new TechButton(t2, 0, 0);
					if (addedTechs.contains(key))
					{
						int index = addedTechs.indexOf(key);
						TechButton added = (TechButton)addedTechs.elementAt(index);
						// The order is reversed from the prerequisite case, so in both cases
						// Line.paint puts its dot on the button of the tech that needs the other
						// one.
						lines.addElement(new Line(added, techB));
					}
				}
			}
		}
		this.currentEra = era;
	}
	void arrangeTechs()
	{
		removeAll();
		setLocation(0,0);
		
		addedTechs.removeAllElements();
		lines.removeAllElements();
		yvalues = new int[20];
		for (int i=0; i<yvalues.length; i++)
		{
			yvalues[i] = ystart;	
		}
		
		Vector firstTechs = new Vector();
		for (int i=0; i<num_techs; i++)
		{
			// Roots are techs of this era whose first prerequisite is negative or of an earlier era.
			if (techs[i].era==currentEra && (techs[i].required[0]<0 || techs[techs[i].required[0]].era<currentEra))
			{
				firstTechs.addElement(techs[i]);
			}
		}
		
		// For example, if ystep were 50, 500/50=10, and 3 roots give step 3.
		int step = (500 / ystep) / firstTechs.size();
		// A step of 0 means there are more roots than rows fit in 500 pixels; forcing 1 keeps the
		// roots at least one ystep apart.
		if (step==0) step = 1;

		//Add the first techs
		for (int i=0; i<firstTechs.size(); i++)
		{
			Tech t = (Tech)firstTechs.elementAt(i);
			
			TechButton techB = new TechButton(t, xstart, yvalues[0], true);
			add(techB);
			addedTechs.addElement(techB);
			System.out.println("Added "+t.name);
			
			if (t.enables.size()>0)
				addTechs(1, techB);
			// Runs after the root's whole subtree is placed, so the next root starts below it in
			// the first column.
			yvalues[0]+=(ystep*step);
		}
		setSize();
	}
	/**
	 * Size is the farthest button position plus half a button and the start margin, capped at the
	 * panel's current size; MainGUI then adjusts its scrollbars to match.
	 */
	public void setSize()
	{
		int maxX=0, maxY=0;
		for (int x=0; x<addedTechs.size(); x++)
		{
			TechButton t = (TechButton)addedTechs.elementAt(x);
			if (t.x>maxX) maxX = t.x;
			if (t.y>maxY) maxY = t.y;
		}
		width = maxX+TechButton.width/2+xstart;
		height= maxY+TechButton.height/2+ystart;
		if (width > getSize().width )width = getSize().width;
		if (height> getSize().height)height = getSize().height;
		Main.mg.adjustScrollbars();
	}
	/**
	 * Puts each tech enabled by t1 in the column at xstart + level*xstep (level 2 gives 25 + 220 =
	 * 245) and recurses one column further. The column's next free y is first pushed down in ystep
	 * increments until it is no more than one ystep above t1.
	 */
	private void addTechs(int level, TechButton t1)
	{
		Tech t = t1.tech;
		int x = xstart + level*xstep;

		for (int e=0; e<t.enables.size(); e++)
		{
			Tech t2 = (Tech)t.enables.elementAt(e);

			while (t1.y>(yvalues[level]+ystep))
			{
				yvalues[level]+=ystep;	
			}
			
			TechButton newT2 = new TechButton(t2, x, yvalues[level]);
			int index = addedTechs.indexOf(newT2);
			TechButton old=null;
			
			// A tech reached again from a later column is moved right into this column at the free
			// row. Because the later lookup still finds it, it is neither added nor expanded again
			// and only gets a line.
			if (index>=0)
			{
				old = (TechButton)addedTechs.elementAt(index);
				if (old.x<x)
				{
					old.setLocation(x, yvalues[level], true);
					yvalues[level]+=ystep;
					System.out.println("x-Moved "+old.tech.name+"["+t.name+"]");
				}
			}
			if (addedTechs.indexOf(newT2)<0)
			{
				newT2.setLocation(x, yvalues[level], true);
				add(newT2);
				
				addedTechs.addElement(newT2);
				addTechs(level+1, newT2);
				
				lines.addElement(new Line(newT2, t1));
				yvalues[level]+=ystep;
			}
			else
			{
				System.out.println("Skipping "+t2.name+"["+t.name+"]");
				lines.addElement(new Line(old, t1));
			}
		}
	}
	/**
	 * Static, so it needs no instance; it sums the cost of this era's techs flagged era_req from
	 * the array the latest setTechs filled.
	 */
	static int getEraCost(int era)
	{
		int cost = 0;
		for (int i=0; i<techs.length; i++)
		{
			if (techs[i].era==era && techs[i].era_req )
			{
				cost+=techs[i].cost;
			}
		}
		return cost;
	}
	/**
	 * width and height stay 0 until setSize runs, so before that no white area is filled; lines
	 * are drawn after the background.
	 */
	public void paint(Graphics g)
	{
		g.setColor(Color.white);
		g.fillRect(0,0,width,height);
		g.setColor(Color.black);
		for (int i=0; i<addedTechs.size(); i++)
		{
			((TechButton)addedTechs.elementAt(i)).repaint();
		}
		for (int i=0; i<lines.size(); i++)
		{
			((Line)lines.elementAt(i)).paint(g);
		}
		
	}
	public void keyPressed(KeyEvent k)
	{
		try
		{
			// Only a single typed character counts: era n is index n-1. Non-digits throw
			// NumberFormatException, which the empty catch ignores.
			String num = new String(new char[]{k.getKeyChar()});
			int number = Integer.parseInt(num);
			if (number>=1 && number<=Main.eras.size())
			{
				setEra(number-1);	
				repaint();
			}
		}
		catch(Exception e)
		{
			
		}	
	}
	public void keyReleased(KeyEvent k){}
	public void keyTyped(KeyEvent k){}
}
