/*
 * Click handler that zooms the tree out, re-enables zoom-in on success or disables this button
 * when no further zoom is possible, then toasts the current scale.
 */
package net.vellaria.myHeritage.tree;

import android.view.View;

import net.vellaria.support.DateFormatUtils;

final class ZoomOutListener implements View.OnClickListener {

  final MyHeritageTree tree;

  ZoomOutListener(MyHeritageTree tree) {
    this.tree = tree;
  }

  @Override
  public final void onClick(View v) {
    if (tree.treeView.setZoom(false)) {
      tree.zoomInButton.setEnabled(true);
    } else {
      tree.zoomOutButton.setEnabled(false);
    }
    DateFormatUtils.setToastText(tree.toast, "Zoom: "+ TreeNode.scale + "x");
  }

}
