/*
 * Draws a connector between two button centres, with a small dot where the line leaves the first
 * button's rectangle. paint steps from tech1 one pixel along the longer axis and proportionally
 * along the other. It stops when either offset exceeds half the button width or height.
 */
import java.awt.Graphics;

public class Line
{
	TechButton tech1, tech2;
	
	Line(TechButton tech1, TechButton tech2)
	{
		this.tech1 = tech1;
		this.tech2 = tech2;
		
		
	}
	public void paint(Graphics g)
	{
		double dx, dy;
		
		dx = tech1.x-tech2.x;
		dy = tech1.y-tech2.y;
		
		double newdx = 0;
		double newdy = 0;
		
		// Example: tech1 at (300,100) and tech2 at (100,50) give dx 200 and dy 50, so x steps by
		// -1 and y by (50-100)/200 = -0.25.
		if ( Math.abs(dx)>Math.abs(dy) )
		{
			newdx = 1;
			if (tech1.x>tech2.x)
				newdx = -1;
			
			newdy = (double)(tech2.y-tech1.y)/Math.abs(tech2.x-tech1.x);
		}
		else
		{
			newdy = 1;
			if (tech1.y>tech2.y)
				newdy = -1;
			newdx = (double)(tech2.x-tech1.x)/Math.abs(tech2.y-tech1.y);
		}
		
		boolean inside = true;
		
		double x = tech1.x;
		double y = tech1.y;
		
		//Step along the line until the edge of the first button is reached
		while(inside)
		{
			x=x+newdx;
			y=y+newdy;
			
			if ( Math.abs(x-tech1.x)>TechButton.width/2 )
			{
				inside = false;
			}
			if ( Math.abs(y-tech1.y)>TechButton.height/2 )
			{
				inside = false;
			}
		}
			
		g.fillOval( (int)x-3, (int)y-3, 6,6 );
		g.drawLine(tech1.x, tech1.y, tech2.x, tech2.y);
		
	}
}
