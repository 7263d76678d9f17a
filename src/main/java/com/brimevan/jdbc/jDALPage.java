package com.brimevan.jdbc;

import java.sql.SQLException;
import java.util.Vector;

/**
  * A memory page.  This class represents a memory
  * page containing a grid of field items with multiple
  * rows and columns.
  */
class jDALPage {

  /**
   * Items are kept row by row: row r, column c is at index r*colCount+c, so with 3 columns, row 2,
   * column 1 is index 7.
   */
  private Vector  items;

  private int colCount = 0;

  public jDALPage() {
      items = new Vector(100, 100);
  }

  public jDALPage(int itemsPerPage) {
      items = new Vector(itemsPerPage / 2, itemsPerPage / 4);
  }

  public int itemCount() {
      return items.size();
  }

  public int getRowCount() {
    int rows;

	try {
	    // Before setColumnCount is called, colCount is 0 and the division throws, so the row count
	    // reads as 0.
	    rows = itemCount() / colCount;
	} catch (Exception ex) {
	    rows = 0; 
    }
    return rows;
  }

  public void setColumnCount( int cols ) {
      colCount = cols;
  }

  public void addItem(jDALFieldItem item) {
      items.addElement(item);
  }

  /**
    * Insert a row of items into the page.
	*/
  public void addRow( int row, Vector x ) {
    for (int i = 0; i < colCount; i++) {
	  jDALFieldItem f;
	  
	  if (x == null)
	  	f =jDALFieldItem.newjDALFieldItem();
	  else {
	    f=(jDALFieldItem)x.elementAt(i);
	    // The caller's slot is cleared so the inserted item is held by the page alone.
	    x.setElementAt(null, i);
    }
    items.insertElementAt(f, (row * colCount) + i);
  }
  }

  public void addRow( int row )  {
	addRow(row, null);
  }


  /**
    * Remove a row of items from the page.
	*/
  public Vector removeRow( int row )  {
	Vector x = new Vector();

	for ( int i=0; i < colCount ; i++) {
	  // Each removal shifts the next item down into this index, so the same index yields every
	  // column of the row in turn.
	  x.addElement(items.elementAt(row*colCount)); // Copy the row of items
	  items.removeElementAt( row*colCount);
	}
	return(x);
  }

  /**
    * Copy a row of items from the page   
	*/
  public Vector copyRow( int row )  
    throws SQLException
  {
    Vector x = new Vector();
    jDALFieldItem f;

    for (int i=0; i < colCount; i++) {
      f = (jDALFieldItem)items.elementAt((row * colCount) + i);
      x.addElement(jDALFieldItem.newjDALFieldItem(f.object));
    }
    return (x);
  }


  /**
    * Get an item from the page  
	*/
  public jDALFieldItem getItem( int row, int col ) 
  {
	jDALFieldItem f = (jDALFieldItem)items.elementAt((row * colCount) + col);
	return(f);
  }

  public void setItem( int row, int col, jDALFieldItem f)   
  {
    jDALFieldItem oldItem = (jDALFieldItem)items.elementAt((row * colCount) + col);

	items.setElementAt(f, (row * colCount) + col);

	// The replaced item is freed, and an empty slot holding null is skipped.
	if (oldItem!=null)
	  oldItem.free();
   }


  protected void removeItem(int i) {
	jDALFieldItem item = (jDALFieldItem)items.elementAt(i);
	items.removeElementAt(i);
	item.free();
  }

  public void removeItems() {
	while (itemCount()>0)
	  removeItem(0);
  }

}
