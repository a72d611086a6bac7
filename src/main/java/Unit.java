/*
 * Reads one unit record from the stream: 8 bytes skipped, two 32-byte strings, thirteen
 * little-endian ints in fixed order, then 36 more bytes skipped, 160 bytes in all. toString gives
 * a short combat summary for the tech window.
 */
import java.io.DataInputStream;

/**
 * civ3 unit (kind of)
 */
public class Unit {
    String name, civpedia_entry;
    int bomb_strength, bomb_range, trans_cap, cost, defense, icon, attack;
    int op_range, pop_cost, rate_of_fire, movement, techID, upgrade;
    Unit(DataInputStream in) throws Exception {
	in.skip(8);
	name = Utils.readString(in, 32);
	civpedia_entry = Utils.readString(in, 32);
	byte tmp[] = new byte[4];
	Utils.readBackwards(in, tmp);
	bomb_strength = Utils.parseBytes(tmp);
	Utils.readBackwards(in, tmp);
	bomb_range = Utils.parseBytes(tmp);
	Utils.readBackwards(in, tmp);
	trans_cap = Utils.parseBytes(tmp);
	Utils.readBackwards(in, tmp);
	cost = Utils.parseBytes(tmp);
	Utils.readBackwards(in, tmp);
	defense = Utils.parseBytes(tmp);
	Utils.readBackwards(in, tmp);
	icon = Utils.parseBytes(tmp);
	Utils.readBackwards(in, tmp);
	attack = Utils.parseBytes(tmp);
	Utils.readBackwards(in, tmp);
	op_range = Utils.parseBytes(tmp);
	Utils.readBackwards(in, tmp);
	pop_cost = Utils.parseBytes(tmp);
	Utils.readBackwards(in, tmp);
	rate_of_fire = Utils.parseBytes(tmp);
	Utils.readBackwards(in, tmp);
	movement = Utils.parseBytes(tmp);
	Utils.readBackwards(in, tmp);
	// A negative techID means no required advance; Tech.setEnabledUnits replaces it with the last
	// tech's index.
	techID = Utils.parseBytes(tmp);
	Utils.readBackwards(in, tmp);
	upgrade = Utils.parseBytes(tmp);
	in.skip(36);
    }
    public String toString() {
	String s = name;
	// Gives name (attack.defense.movement), with bomb strength in parentheses only when positive;
	// attack 0, bomb 4, defense 1 and movement 1 give "name (0(4).1.1)".
	s += " (" + attack;
	if(bomb_strength > 0)
	    s+= "(" + bomb_strength + ")";
	s += "." + defense + "." + movement + ")";
	return s;
    }
}
