/*
 * Tree node for one family. The constructor loads the family record, its husband, wife and
 * children, and builds a PersonNode for each spouse and one child node per child, recursing into a
 * nested FamilyNode for a child who has a spouse family. layout() sizes the subtree bottom-up from
 * its children. draw() runs layout() first, then paints the connector lines, the couple side by
 * side and the children in a row below. hitTest() walks the same tree to find the touched person.
 * All sizes derive from the static scale in TreeNode and the horizontalGap in PersonNode.
 */
package net.vellaria.myHeritage.tree;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Region;

import java.util.ArrayList;
import java.util.Arrays;

import net.vellaria.myHeritage.MyHeritage;
import net.vellaria.myHeritage.db.Family;
import net.vellaria.myHeritage.db.Individual;
import net.vellaria.support.CalendarUtils;
import net.vellaria.support.DateFormatUtils;
import net.vellaria.support.LongKeyComparator;

public final class FamilyNode extends TreeNode {

  protected PersonNode fatherNode;
  protected PersonNode motherNode;
  /**
   * Stays -1 until a family record is found; matchesParent and PersonNode compare it with
   * child-family ids.
   */
  protected long recordId = -1;
  /**
   * Family status: 0 draws a solid couple line, any other value a dashed one.
   */
  private int lineStyle = 0;
  private ArrayList<TreeNode> children = new ArrayList<TreeNode>();
  /**
   * Set by layout() and read by draw() to size the horizontal bar over the children row.
   */
  private TreeNode firstChild = null;
  private TreeNode lastChild = null;

  /**
   * All reads share one readable database session, closed in finally. If the lookup throws or
   * finds no family, the spouses that were not read stay null and the child list stays empty.
   * PersonNode shows a null spouse as an "Unknown" placeholder.
   */
  public FamilyNode(Context context, long id, FamilyNode parentNode) {
    this.parent = parentNode;
    Family family = null;
    Individual husband = null;
    Individual wife = null;
    Individual[] childList = new Individual[0];
    SQLiteDatabase db = MyHeritage.databaseHelper.getReadableDatabase();
    try {
      family = Family.findById(db, id);
      if (family != null) {
        recordId = family.getId();
        lineStyle = family.getStatus();
        husband = Individual.getById(db, family.getHusbandId(), true);
        wife = Individual.getById(db, family.getWifeId(), true);
        childList = Individual.findChildren(db, family.getId());
      }
    } catch (Throwable e) {
    } finally {
      db.close();
    }
    fatherNode = new PersonNode(context, husband, this);
    motherNode = new PersonNode(context, wife, this);
    if (childList.length > 0) {
      // Sorting fixes the left-to-right order in which children are laid out and drawn.
      Arrays.sort(childList, new LongKeyComparator(new CalendarUtils()));
      for (Individual child : childList) {
        long spouseFamilyId = child.getFamilySpouseId();
        // A child with a positive spouse-family id is represented by that whole family, built
        // recursively with this node as parent. Any other child becomes a single PersonNode.
        if (DateFormatUtils.isPositive(spouseFamilyId))
          children.add(new FamilyNode(context, spouseFamilyId, this));
        else
          children.add(new PersonNode(context,  child, this));
      }
    }
  }

  /**
   * Returns true when the given family's father is a child of this family, meaning his
   * child-family id equals recordId. A null father gives false. draw() uses this to pick which
   * parent the bar should reach.
   */
  private boolean matchesParent(FamilyNode familyNode) {
    boolean result = false;
    Individual father = familyNode.fatherNode.person;
    if (father != null) {
      if (recordId == father.getFamilyChildId())
        result = true;
    }
    return result;
  }

  /**
   * Every parent and child subtree is tested in drawing order, and the last non-null hit wins.
   * With save set, this family's highlight is cleared first. A hit PersonNode below can set it
   * again, because it marks its own parent.
   */
  @Override
  protected final PersonNode hitTest(int x, int y, boolean save) {
    if (save)
      highlighted = false;
    PersonNode result =  fatherNode.hitTest(x, y, save);
    PersonNode motherResult = motherNode.hitTest(x, y, save);
    if (motherResult != null)
      result = motherResult;
    for (TreeNode node : children) {
      PersonNode childResult = node.hitTest(x, y, save);
      if (childResult != null)
        result = childResult;
    }
    return result;
  }

  /**
   * Width is the sum of the children's widths, with a minimum of two node widths so both parents
   * fit. Height is the tallest child plus one couple row and its gap. Example with nodeWidth 80,
   * nodeHeight 80, gap 40 and children 80 and 160 wide, 120 and 240 tall: width 240, height
   * 240+80+40 = 360. With no children the result is 160 by 120.
   */
  @Override
  final void layout() {
    nodeWidth = (int)(baseNodeWidth * PersonNode.horizontalGap * scale);
    nodeHeight = (int)(baseNodeHeight * scale);
    cellWidth = nodeWidth;
    verticalGap = (int)(baseVerticalGap * scale);
    subtreeWidth = 0;
    subtreeHeight = 0;
    int i = 0;
    for (TreeNode node : children) {
      node.layout();
      subtreeWidth += node.subtreeWidth;
      if (node.subtreeHeight > subtreeHeight)
        subtreeHeight = node.subtreeHeight;
      // With no children both ends stay null, but draw() checks children.size() before reading
      // them.
      lastChild = node;
      if (i++ == 0)
        firstChild = node;
    }
    if (subtreeWidth < nodeWidth * 2)
      subtreeWidth = nodeWidth * 2;
    if (subtreeHeight < nodeHeight)
      subtreeHeight = nodeHeight + verticalGap;
    else
      subtreeHeight += nodeHeight + verticalGap;
  }

  @Override
  protected final void draw(Canvas canvas, int x, int y) {
    // Layout is redone on every draw so that the current scale and gap apply. The click region
    // then covers the whole subtree.
    layout();
    if (clickRegion == null)
      clickRegion = new Region();
    clickRegion.set(x, y, x + subtreeWidth, y + subtreeHeight);
    if (highlighted) {
      paint.setColor(0x33ffff77);
      RectF rect = new RectF(x, y + verticalGap, x + subtreeWidth, y + subtreeHeight);
      canvas.drawRoundRect(rect, 15 * scale, 15 * scale, paint);
    }
    paint.setColor(Color.LTGRAY);
    if (children.size() > 0) {
      // Vertical stub running from the middle of the couple line down to halfway into the gap
      // above the children.
      float vertLeft = x + (subtreeWidth - strokeWidth) / 2;
      float vertRight = vertLeft + strokeWidth;
      float vertTop = y + verticalGap + nodeHeight / 2;
      float vertBottom = y + verticalGap + nodeHeight + verticalGap / 2;
      canvas.drawRect(vertLeft, vertTop, vertRight, vertBottom, paint);
      // A bar is needed for several children, or for a single child family whose descendant parent
      // sits off-centre. A lone PersonNode child is centred under the stub by the loop below.
      if (!firstChild.equals(lastChild) || firstChild instanceof FamilyNode) {
        float horizMiddle = x + subtreeWidth / 2;
        // The bar starts at the centre of the first child's column and ends at the centre of the
        // last child's column.
        float horizLeft = x + (firstChild.subtreeWidth - strokeWidth) / 2;
        float horizRight = x - (lastChild.subtreeWidth - strokeWidth) / 2 + subtreeWidth;
        // a child family is entered above the parent who is the descendant
        if (firstChild instanceof FamilyNode) {
          // A child family's end is shifted half a node toward the father (left) when he is this
          // family's child, otherwise toward the mother. It is then clamped so it never crosses
          // the middle.
          if (matchesParent((FamilyNode) firstChild))
            horizLeft -= nodeWidth / 2;
          else
            horizLeft += nodeWidth / 2;
          if (horizLeft > horizMiddle)
            horizLeft = horizMiddle - strokeWidth / 2;
        }
        if (lastChild instanceof FamilyNode) {
          if (matchesParent((FamilyNode) lastChild))
            horizRight -= nodeWidth / 2;
          else
            horizRight += nodeWidth / 2;
          if (horizRight < horizMiddle)
            horizRight = horizMiddle + strokeWidth / 2;
        }
        // The bar is centred vertically in the gap between the couple row and the children row.
        float horizTop = y + verticalGap + nodeHeight + (verticalGap - strokeWidth) / 2;
        float horizBottom = horizTop + strokeWidth;
        canvas.drawRect(horizLeft, horizTop, horizRight, horizBottom, paint);
      }
    }
    paint.setColor(Color.LTGRAY);
    // The couple line runs from the father's centre to the mother's centre, at mid-height of the
    // node row.
    float left = x + subtreeWidth / 2 - nodeWidth / 2;
    float right = x + subtreeWidth / 2 + nodeWidth / 2;
    float top = y + verticalGap + (nodeHeight - strokeWidth) / 2;
    float bottom = top + strokeWidth;
    if (lineStyle == 0)
      canvas.drawRect(left, top, right, bottom, paint);
    else
      canvas.drawLine(left, top, right, top, dashedPaint);
    // The parents are painted after the lines, so the lines sit beneath them.
    fatherNode.draw(canvas, x + subtreeWidth / 2 - nodeWidth, y);
    motherNode.draw(canvas, x + subtreeWidth / 2, y);
    // Children are drawn one row lower, left to right from x, each advancing by its subtree width.
    // A single PersonNode child is centred instead.
    int childX = 0;
    if (children.size() == 1 && !(firstChild instanceof FamilyNode))
      childX = (subtreeWidth - nodeWidth) / 2;
    for (TreeNode node : children) {
      node.draw(canvas, x + childX, y + verticalGap + nodeHeight);
      childX += node.subtreeWidth;
    }
  }

}
