/*
 * Holds the data of one row of the knowledge-point trees; the constructor sets every field, and no
 * equals or hashCode is defined, so two nodes with the same id are still different objects in a
 * list.
 */
package com.example.entity;

/**
 * One node of a knowledge-point tree. Children name their parent by its id, and the trees
 * compare the two with ==, so both are plain int. level is the indent shown (0 top), expanded
 * whether the children are shown below it. duitino is the count text of the row ("3/10",
 * "5道"); twolost and threelost are the ids of the last child of a level-1 and a level-2 node,
 * energy and energylost the bar values of the practice trees. Equality is identity, so a
 * removeAll drops exactly the nodes taken out.
 */
public class PDFOutlineElement {
	private int id;
	private String outlineTitle;
	private boolean mhasChild;
	private int parent;
	private int level;
	private boolean expanded;
	private String duitino;
	private int twolost;
	private int threelost;
	private int energy;
	private int energylost;

	public PDFOutlineElement(int id, String outlineTitle, boolean mhasParent,
			boolean mhasChild, int parent, int level, boolean expanded,
			String duitino, int twolost, int threelost, int energy, int energylost) {
		this.id = id;
		this.outlineTitle = outlineTitle;
		this.mhasChild = mhasChild;
		this.parent = parent;
		this.level = level;
		this.expanded = expanded;
		this.duitino = duitino;
		this.twolost = twolost;
		this.threelost = threelost;
		this.energy = energy;
		this.energylost = energylost;
	}

	public int getId() {
		return id;
	}
	public String getOutlineTitle() {
		return outlineTitle;
	}
	public boolean isMhasChild() {
		return mhasChild;
	}
	public int getParent() {
		return parent;
	}
	public int getLevel() {
		return level;
	}
	/**
	 * Besides expanded, level is the only field that can change after construction, so a row can
	 * be re-indented in place without building a new node.
	 */
	public void setLevel(int level) {
		this.level = level;
	}
	public boolean isExpanded() {
		return expanded;
	}
	/**
	 * This only records the state; the class shows or hides nothing itself.
	 */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	public String getDuitino() {
		return duitino;
	}
	public int getTwolost() {
		return twolost;
	}
	public int getThreelost() {
		return threelost;
	}
	public int getEnergy() {
		return energy;
	}
	public int getEnergylost() {
		return energylost;
	}
}
