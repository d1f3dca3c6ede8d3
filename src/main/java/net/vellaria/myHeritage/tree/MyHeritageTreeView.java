package net.vellaria.myHeritage.tree;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Draws the tree from its root family, scrolls over it by dragging, and opens the detail dialog of
 * the person tapped.
 */
public class MyHeritageTreeView extends View {

  /**
   * Static, so the selection is shared by every tree view.
   */
  static long mSelectedIndividualId = TreeNode.unselectedId;

  /**
   * Bounds for setHorizontalGap.
   */
  private static final float minGap = 0.8f;
  private static final float maxGap = 2.0f;

  FamilyNode rootNode;
  private int originX = 0;
  private int originY = 0;
  private float lastX;
  private float lastY;
  private boolean dragged;
  /**
   * A move shorter than this in both axes still counts as a tap.
   */
  private final int touchSlop;

  public MyHeritageTreeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    setBackgroundColor(Color.WHITE);
  }

  void setRootNode(FamilyNode node) {
    rootNode = node;
    invalidate();
  }

  /**
   * Steps the scale by 0.1; false when the step would leave minScale..maxScale.
   */
  boolean setZoom(boolean in) {
    // Rounding to tenths stops float drift: 1.2f + 0.1f gives 1.3000001f, rounded to 1.3f, so the
    // bounds compare exactly.
    float next = Math.round((TreeNode.scale + (in ? 0.1f : -0.1f)) * 10) / 10f;
    if (next < TreeNode.minScale || next > TreeNode.maxScale)
      return false;
    TreeNode.applyScale(next, false);
    invalidate();
    return true;
  }

  /**
   * Steps the horizontal gap by 0.1; false when the step would leave minGap..maxGap.
   */
  boolean setHorizontalGap(boolean increase) {
    float next = Math.round((PersonNode.horizontalGap + (increase ? 0.1f : -0.1f)) * 10) / 10f;
    if (next < minGap || next > maxGap)
      return false;
    PersonNode.setHorizontalGap(next);
    invalidate();
    return true;
  }

  /**
   * A tree narrower than the view is centred; a wider one may move until its far edge is shown.
   */
  private static int clamp(int origin, int viewSize, int treeSize) {
    // Example: view 1000, tree 600 gives origin 200; a tree of 1500 keeps its origin within
    // -500..0.
    if (treeSize <= viewSize)
      return (viewSize - treeSize) / 2;
    return Math.max(viewSize - treeSize, Math.min(0, origin));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (rootNode == null)
      return;
    // Layout runs first, as the clamping reads subtreeWidth and subtreeHeight.
    rootNode.layout();
    originX = clamp(originX, getWidth(), rootNode.subtreeWidth);
    // the names under the last row of boxes reach into one more gap
    int treeHeight = rootNode.subtreeHeight + rootNode.verticalGap;
    // Vertically a short tree sits at the top instead of being centred.
    originY = treeHeight <= getHeight() ? 0 : Math.max(getHeight() - treeHeight, Math.min(0, originY));
    rootNode.draw(canvas, originX, originY);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (rootNode == null)
      return false;
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        lastX = event.getX();
        lastY = event.getY();
        dragged = false;
        break;
      case MotionEvent.ACTION_MOVE:
        float dx = event.getX() - lastX;
        float dy = event.getY() - lastY;
        // Until a drag has started, moves inside the slop are ignored; after that every move
        // scrolls.
        if (!dragged && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop)
          break;
        dragged = true;
        // The casts drop the fractions of each step.
        originX += (int)dx;
        originY += (int)dy;
        lastX = event.getX();
        lastY = event.getY();
        invalidate();
        break;
      case MotionEvent.ACTION_UP:
        // Only a touch that never became a drag selects.
        if (!dragged)
          select((int)event.getX(), (int)event.getY());
        break;
    }
    // True for every action, so MOVE and UP keep coming after DOWN.
    return true;
  }

  /**
   * Highlights the person at the point and opens their detail dialog with the family of their box.
   */
  private void select(int x, int y) {
    // With no click region yet, taps are ignored.
    if (rootNode.clickRegion == null)
      return;
    PersonNode node = rootNode.hitTest(x, y, true);
    // Redrawn in both cases, as the highlight changes either way.
    invalidate();
    if (node == null) {
      // A tap on empty space clears the selection.
      mSelectedIndividualId = TreeNode.unselectedId;
      return;
    }
    mSelectedIndividualId = node.person.getId();
    getContext().startActivity(new Intent(getContext(), IndividualDetailDialog.class)
      .putExtra("net.vellaria.myHeritage.individual.id", mSelectedIndividualId)
      .putExtra("net.vellaria.myHeritage.family.id", node.parent.recordId));
  }

}
