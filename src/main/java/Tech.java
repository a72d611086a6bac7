/*
 * Holds one advance as read from a fixed-layout binary record and writes it back in the same
 * layout, with integers stored least significant byte first. The static linkers turn the index
 * fields of techs, units and buildings into object lists on the techs. Entries without a
 * requirement are hung on the last tech in the list, which acts as a shared root. getTotalCost and
 * toString then walk these links.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class Tech {
    String name, civpedia_entry;
    int ID, cost, era, icon, xpos, ypos;
    int num_required = 0; 
    int required[] = new int[4];
    byte flags[] = new byte[3];
    boolean era_req;
    Vector enables = new Vector(); // these techs are enabled if this tech is researched
    Vector units = new Vector(); 
    Vector buildings = new Vector(); // buildings enabled.
    Vector obsBuildings = new Vector(); // buildings obsoleted when this tech is researched.
    TechButton button;
    boolean moved = true;
    Tech(DataInputStream din) throws Exception {
	// The 4 leading bytes are skipped and not stored.
	din.skip(4);
	name = Utils.readString(din, 32);
	civpedia_entry = Utils.readString(din, 32);
	
	byte tmp[] = new byte[4];
	Utils.readBackwards(din, tmp);
	cost = Utils.parseBytes(tmp);
	Utils.readBackwards(din, tmp);
	era = Utils.parseBytes(tmp);
	Utils.readBackwards(din, tmp);
	icon = Utils.parseBytes(tmp);
	Utils.readBackwards(din, tmp);
	xpos = Utils.parseBytes(tmp);
	Utils.readBackwards(din, tmp);
	ypos = Utils.parseBytes(tmp);
	for(int i=0; i<4; i++) {
	    Utils.readBackwards(din, tmp);
	    required[i] = Utils.parseBytes(tmp);
	    // A negative slot means no requirement, so num_required counts only the non-negative
	    // slots.
	    if(required[i] >= 0)
		num_required++;
	}
	din.read(flags);
	// era_req is bit 1 of the third flag byte; all three flag bytes are kept whole so write can
	// copy them back unchanged.
	era_req = (flags[2] & 2) != 0;
	din.skip(1);
    }
    
    Tech() {}

    void write(DataOutputStream rout) throws Exception {
	rout.writeBytes(name);
	// Fields are padded with zero bytes to 32; a name longer than 32 gives a negative count, so no
	// padding is written and the record grows.
	Utils.writeBytes(32 - name.length(), rout);
	rout.writeBytes(civpedia_entry);
	Utils.writeBytes(32 - civpedia_entry.length(), rout);
	byte data[] = new byte[4];
	
	Utils.toBytes(cost, data);
	rout.write(data);
	// era goes out as its low byte followed by three zero bytes, which matches a little-endian int
	// only for eras 0 to 255.
	rout.writeByte(era);
	Utils.writeBytes(3, rout);
	Utils.toBytes(icon, data);
	rout.write(data);
	Utils.toBytes(xpos, data);
	rout.write(data);
	Utils.toBytes(ypos, data);
	rout.write(data);
	for(int i=0; i<4; i++) {
	    // Empty slots and links to the tech named Main.firstTech are both written as -1, whose
	    // four bytes read the same in either byte order, so such a link is not saved as a
	    // requirement.
	    if(required[i] < 0)
		rout.writeInt( -1);
	    else if(!BrowserGUI.techs[required[i]].name.equals(Main.firstTech) &&
		    required[i] >= 0) { 
		Utils.toBytes(required[i], data);
		rout.write(data);
	    } else
		rout.writeInt( -1);
	}

	rout.write(flags);
	Utils.writeBytes(1, rout); // padding
    }

    public String toString() {
	// The total cost is recomputed on each call, starting from an empty visited list.
	String s = "Name (ID) : " + name +
	    " (#" + ID + ")\n" + "Civilopedia entry : " + civpedia_entry +
	    "\n" + "Cost : " + cost + "\n" +
	    "Total cost : " + getTotalCost(new Vector()) + "\n" +
	    "\nRequired advances : " + num_required + "\n";
	for(int i=0; i<4; i++)
	    if(required[i] >= 0)
		s = s + "\t" + BrowserGUI.techs[required[i]].name + "\n";
	s = s + "\nNew advances : " + enables.size() + "\n";
	for(int i=0; i<enables.size(); i++) {
	    Tech t = (Tech) enables.elementAt(i);
	    s = s + "\t" + t.name + "\n";
	}
	s = s + "\nNew units : " + units.size() + "\n";
	for(int i=0; i<units.size(); i++) {
	    Unit u = (Unit) units.elementAt(i);
	    s = s + "\t" + u.toString() + "\n";
	}
	s = s + "\nNew improvements : " + buildings.size() + "\n";
	for(int i=0; i<buildings.size(); i++) {
	    Building b = (Building) buildings.elementAt(i);
	    s = s + "\t" + b.name + "\n";
	}
	s = s + "\nObsolete wonders : " + obsBuildings.size() + "\n";
	for(int i=0; i<obsBuildings.size(); i++) {
	    Building b = (Building) obsBuildings.elementAt(i);
	    s = s + "\t" + b.name + "\n";
	}

	return s;
    }

    /**
     * @param t Vector of tech IDs that have already been added.
     * @return the total cost of this tech, including its required
     * techs, their required techs, etc.
     */
    int getTotalCost(Vector t) {
	// The visited list t is shared by the whole recursion and each ID is added before recursing,
	// so a prerequisite reached by two paths counts once. Example: A costs 10 and needs B (5) and
	// C (7), and C needs B; A reaches 15 through B, then C finds B visited and adds only 7, giving
	// 22.
	int c = cost;
	for(int i=0; i<4; i++) {
	    boolean skip = required[i] < 0;
	    for(int j=0; j<t.size() && !skip; j++)
		skip = ( (Integer) t.elementAt(j)).intValue() == required[i];
	    if(!skip) {
		t.addElement(new Integer(required[i]));
		c += BrowserGUI.techs[required[i]].getTotalCost(t);
	    }
	}
	// Only a tech with no requirements in a later era adds the costs of all earlier eras; for era
	// 2, those of eras 0 and 1.
	if(num_required == 0 && era > 0) {
	    for(int i=0; i<era; i++)
		c += BrowserGUI.getEraCost(i);
	    return c;
	}
	return c;
    }

    /**
     *  Sets the pointers from techs that enable to techs that are enabled
     *  in the vector
     */
    static void setEnabledTechs(Vector v) {
	// Every required index must be a valid position in v. The last element is left out of the loop
	// and serves as the root. Each call appends, so a second call on the same techs lists every
	// link twice.
	int size = v.size();
	Object tmp[] = new Object[size];
	v.copyInto(tmp);
	Tech techs[] = new Tech[size];
	for(int i=0; i<size; i++)
	    techs[i] = (Tech) tmp[i];
	for(int i=0; i<size-1; i++) {
	    for(int j=0; j<4; j++) {
		if(techs[i].required[j] >= 0) {
		    techs[techs[i].required[j]].enables.addElement(techs[i]);
		} else if(j == 0 && techs[i].era == 0) { // has no required techs and belongs to the first era
		    techs[size-1].enables.addElement(techs[i]);
		    // Only slot 0 is tested, and filling it makes the root count as a real requirement in
		    // getTotalCost and toString.
		    techs[i].required[j] = size-1;
		    techs[i].num_required++;
		}
	    }
	}
    }

    /**
     * Sets the pointers from techs to their enabled units
     */
    static void setEnabledUnits(Vector u) {
	// Reads Main.techs rather than a parameter. A unit with a negative techID is attached to the
	// last tech, and its techID is overwritten with that index.
	int size = Main.techs.size();
	Object tmp[] = new Object[size];
	Main.techs.copyInto(tmp);
	Tech techs[] = new Tech[size];
	for(int i=0; i<size; i++)
	    techs[i] = (Tech) tmp[i];
	for(int i=0; i<u.size(); i++) {
	    Unit unit = (Unit) u.elementAt(i);
	    if(unit.techID >= 0)
		techs[unit.techID].units.addElement(unit);
	    else {
		unit.techID = size-1;
		techs[size-1].units.addElement(unit);
	    }
	}
    }

    /**
     * Sets the pointers from techs to improvements
     */
    static void setBuildings(Vector u) {
	int size = Main.techs.size();
	Object tmp[] = new Object[size];
	Main.techs.copyInto(tmp);
	Tech techs[] = new Tech[size];
	for(int i=0; i<size; i++)
	    techs[i] = (Tech) tmp[i];
	for(int i=0; i<u.size(); i++) {
	    Building b = (Building) u.elementAt(i);
	    // A negative reqTech is rewritten to the last tech's index, as for units; a negative
	    // obsTech leaves the building off every obsolete list.
	    if(b.reqTech >= 0)
		techs[b.reqTech].buildings.addElement(b);
	    else {
		b.reqTech = size-1;
		techs[size-1].buildings.addElement(b);
	    }
	    if(b.obsTech >= 0)
		techs[b.obsTech].obsBuildings.addElement(b);
	}
    }
}
