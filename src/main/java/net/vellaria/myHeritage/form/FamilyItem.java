package net.vellaria.myHeritage.form;

import net.vellaria.myHeritage.db.Family;
import net.vellaria.myHeritage.db.Individual;
import net.vellaria.myHeritage.db.Note;

/**
 * Contains a family of an individual with all its participants.
 */
final class FamilyItem {
	final FamilyTextList list;
	Family family;
	Individual husband;
	Individual wife;
	Note relation;

	/**
	 * All parts start null; husband and wife may stay null, so readers check them.
	 */
	FamilyItem(FamilyTextList list) {
		this.list = list;
		this.family = null;
		this.husband = null;
		this.wife = null;
		this.relation = null;
	}
}
