/*
 * Click handler that narrows the tree's horizontal node spacing, updates the gap buttons and shows
 * the resulting gap factor in the tree's shared toast.
 */
package net.vellaria.myHeritage.tree;

import android.view.View;

import net.vellaria.support.DateFormatUtils;

final class DecreaseGapListener implements View.OnClickListener {

  final MyHeritageTree tree;

  DecreaseGapListener(MyHeritageTree tree) {
    this.tree = tree;
  }

  @Override
  public final void onClick(View v) {
    // A true result re-enables the increase button; false disables this button until an increase
    // succeeds.
    if (tree.treeView.setHorizontalGap(false)) {
      tree.increaseGapButton.setEnabled(true);
    } else {
      tree.decreaseGapButton.setEnabled(false);
    }
    DateFormatUtils.setToastText(tree.toast, "Horizontal gap: " + PersonNode.horizontalGap + "x");
  }

}
