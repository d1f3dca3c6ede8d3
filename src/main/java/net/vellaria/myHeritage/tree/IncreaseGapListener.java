/*
 * Click handler that widens the tree's horizontal node spacing, updates the gap buttons and shows
 * the new gap factor in the tree's shared toast.
 */
package net.vellaria.myHeritage.tree;

import android.view.View;

import net.vellaria.support.DateFormatUtils;

final class IncreaseGapListener implements View.OnClickListener {

  final MyHeritageTree tree;

  IncreaseGapListener(MyHeritageTree tree) {
    this.tree = tree;
  }

  @Override
  public final void onClick(View v) {
    // A true result re-enables the decrease button; false disables this button until a decrease
    // succeeds.
    if (tree.treeView.setHorizontalGap(true)) {
      tree.decreaseGapButton.setEnabled(true);
    } else {
      tree.increaseGapButton.setEnabled(false);
    }
    DateFormatUtils.setToastText(tree.toast, "Horizontal gap: " + PersonNode.horizontalGap + "x");
  }

}
