/*
 * Handles a tap in the add-family-member list by turning the tapped text into a relation type and
 * opening the editor for the record id.
 */
package net.vellaria.myHeritage.data;

import android.content.Context;
import android.content.DialogInterface;

import net.vellaria.support.DateFormatUtils;

final class RelationClickListener implements DialogInterface.OnClickListener {
  final String[] labels;
  final String[] relationLabels;
  final Context context;
  final long id;
  
  RelationClickListener(String[] labels, String[] relationLabels, Context context, long id) {
    this.labels = labels;
    this.relationLabels = relationLabels;
    this.context = context;
    this.id = id;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int index) {
    int relationType = DateFormatUtils.unsetValue;
    // Items are matched by text because missing father, mother or spouse items shift positions.
    // Entries 0 to 6 give types 40 to 46, entry 2 matches on the end of the text, and no match
    // leaves unsetValue.
    if (labels[index].equals(relationLabels[0]))
      relationType = 40;
    else if (labels[index].equals(relationLabels[1]))
      relationType = 41;
    else if (labels[index].endsWith(relationLabels[2]))
      relationType = 42;
    else if (labels[index].equals(relationLabels[3]))
      relationType = 43;
    else if (labels[index].equals(relationLabels[4]))
      relationType = 44;
    else if (labels[index].equals(relationLabels[5]))
      relationType = 45;
    else if (labels[index].equals(relationLabels[6]))
      relationType = 46;
    PersonHelper.startEditIndividual(context, id, relationType);
  }
}
