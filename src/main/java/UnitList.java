/*
 * Keeps an ordered list of Unit objects and offers lookup by id, a leader search by side,
 * allocation of a free id above 300, and two ways to copy a list. The copy constructor rebuilds
 * each Unit through its constructor, so its images are loaded again from the new tranger.
 * copy_unlist and clone share the same Unit objects. add_player fills in player and alliance names
 * once the units are loaded.
 */
import java.util.ArrayList;
import java.util.List;

//*******************************************************************
//UnitList
// This class implements the object representing the list of Units
//*******************************************************************
public class UnitList implements Cloneable
{
  // Private and Protected Data Members //
  private TexasRanger tranger = null;
  private List<Unit> unlist = null;

  Logger log;

  //---------------------
  // UnitList
  // Constructor
  //---------------------
  public UnitList(TexasRanger tr, Logger l)
  {
    log = l;
    tranger = tr;
    log.wrt("UnitList: constructor called");
    unlist = new ArrayList<Unit>();
  }

	//---------------------
	// UnitList
	// Copy Constructor
	//---------------------
	public UnitList(TexasRanger tr, UnitList copyFrom, ImagesLoader imgLdr) {
		
		  log = copyFrom.log;
		  tranger = tr;
		  unlist = new ArrayList<Unit>();
		  // Only the constructor's stats carry over. Move points return to 1, punchSequence and
		  // defend are reset, and player and alliance stay null until add_player runs.
		  for (int uidx = 0; uidx < copyFrom.unlist.size(); uidx++) {
			 Unit cfUnit = copyFrom.unlist.get(uidx);
			 Unit copiedUnit = new Unit(tranger, cfUnit.id, cfUnit.ldr, cfUnit.name, cfUnit.typestr, cfUnit.side, cfUnit.hp, cfUnit.shp, cfUnit.st, cfUnit.dx, cfUnit.mor, cfUnit.facing, cfUnit.range, cfUnit.act, imgLdr, log);
			 unlist.add(copiedUnit);
		  }
	}
	
  //---------------------
  // add_player()
  //---------------------
  public void add_player(AllianceList allylist)
  {
    for (int u=0; u<unlist.size(); u++)
    {
      Unit unt = unlist.get(u);
      unt.setAlliancePlayer(allylist);
    }
  }

  //-----
  // size
  //-----
  public int size() { return unlist.size(); }

  //-----
  // add
  //-----
  public void add(Unit u) { unlist.add(u); }

  //-----
  // get
  //-----
  public Unit get(int i) { return unlist.get(i); }

  //--------
  // remove
  //--------
  public Unit remove( int uidx ) { return unlist.remove(uidx); }

  //----------------
  // getNextUnitId
  //----------------
  public int getNextUnitId() {
    // Returns the smallest unused id greater than 300. nextId is incremented before each check, so
    // with ids 301 and 302 taken the result is 303. The whole list is rescanned for each
    // candidate.
    boolean sts = true;
    int nextId = 300;
    while(sts) {
      sts = false;
      nextId++;
      for(Unit u:unlist) {
        if(u.id == nextId) {
          sts = true;
          break;
        }
      }
    }
    return nextId;
  }

  //------------
  // copy_unlist
  //  This just does a shallow copy - does not reconstitute images...
  //------------
  public void copy_unlist( UnitList ul ) {

    // The list is new, but the Unit objects are the same, so changing a unit changes it in both
    // lists.
    unlist = new ArrayList<Unit>();
    for (int u=0; u<ul.unlist.size(); u++) {
      Unit un = ul.unlist.get(u);
      unlist.add(un);
    }
  }

  //-----------
  // find_unid
  //-----------
  public Unit find_unid(int id) {
    for (int u=0; u<unlist.size(); u++) {
      Unit un = unlist.get(u);
      // With duplicate ids, the first unit in list order is returned; null means no match.
      if (un.id == id) return un;
    }
    return null;
  }

  //-----------
  // find_unidx
  //-----------
  public int find_unidx(int id) {
    for (int u=0; u<unlist.size(); u++) {
      Unit un = unlist.get(u);
      if (un.id == id) return u;
    }
    // Returns -1 when the id is absent, so check the result before calling get or remove.
    return -1;
  }

  //------------
  // findLeader
  //------------
  public Unit findLeader(char side) {
	  
	  Unit fnd = null;
	  
	  for(int u=0; u<unlist.size(); u++) {
		  Unit un = unlist.get(u);
		  if(un.side != side) continue;
		  // Returns the first leader of the given side in list order, or null if that side has
		  // none.
		  if(un.ldr != 'y') continue;
		  fnd = un;
		  break;
	  }

	  return fnd;
  }
  
  //-------
  // clone
  //-------
  public Object clone(){
    // The copy shares the same unlist with the original, so adding to or removing from either
    // changes both.
    try { return super.clone(); }
    catch( CloneNotSupportedException e ) {
       throw new InternalError( e.toString() );
    }
  }
}
