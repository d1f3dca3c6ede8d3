/*
 * Click handler that zooms the tree in, re-enables zoom-out on success or disables this button
 * when no further zoom is possible, then toasts the current scale.
 */
package net.vellaria.myHeritage.tree;

import android.view.View;

import net.vellaria.support.DateFormatUtils;

final class ZoomInListener implements View.OnClickListener {

  final MyHeritageTree tree;

  ZoomInListener(MyHeritageTree tree) {
    this.tree = tree;
  }

  @Override
  public final void onClick(View v) {
    if (tree.treeView.setZoom(true)) {
      tree.zoomOutButton.setEnabled(true);
    } else {
      tree.zoomInButton.setEnabled(false);
    }
    DateFormatUtils.setToastText(tree.toast, "Zoom: " + TreeNode.scale + "x");
  }

}
