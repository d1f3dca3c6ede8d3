/*
 * Base class for the drawable tree nodes. The nodes share static Paint objects and size settings.
 * loadResources converts the base dimensions once and applies the default 0.8 zoom, and applyScale
 * later recomputes stroke, text and photo sizes for each new zoom. Each node keeps its own scaled
 * sizes and subtree extent set by layout(), a click region set by draw(), and a parent family and
 * highlight flag used by hitTest().
 */
package net.vellaria.myHeritage.tree;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Region;

import net.vellaria.support.DimensionUtils;

public abstract class TreeNode {

  final static Paint paint = new Paint();
  final static Paint dashedPaint = new Paint();

  static int baseNodeWidth;
  static int baseNodeHeight;
  static int defaultNodeWidth;
  static int baseVerticalGap;
  static float baseStrokeWidth;
  static float baseTextSize;

  static int unselectedId = -1;

  protected static float minScale = 0.1f;
  protected static float maxScale = 1.1f;
  static float scale = 0.8f;
  static float strokeWidth;
  static float textSize;

  /**
   * Copied from the base sizes at construction; layout() overwrites them with scaled values.
   */
  int nodeWidth = baseNodeWidth;
  int nodeHeight = baseNodeHeight;
  int cellWidth = nodeWidth;
  int verticalGap = baseVerticalGap;

  int subtreeWidth;
  int subtreeHeight;
  Region clickRegion = null;
  FamilyNode parent = null;
  boolean highlighted = false;

  static {
    strokeWidth = baseStrokeWidth;
    textSize = baseTextSize;
  }

  /**
   * With savedScale true, photos are sized to the current zoom, otherwise to maxScale. Dashes are
   * one stroke long with half-stroke gaps; e.g. base stroke 5 at scale 0.8 gives a stroke and dash
   * of 4 and gaps of 2. The avatar cache is not cleared here.
   */
  static void applyScale(float newScale, boolean savedScale) {
    scale = newScale;
    strokeWidth = baseStrokeWidth * scale;
    textSize = baseTextSize * scale;
    paint.setStrokeWidth(strokeWidth);
    paint.setTextSize(textSize);
    dashedPaint.setStrokeWidth(strokeWidth);
    dashedPaint.setPathEffect(new DashPathEffect(new float[] { strokeWidth, strokeWidth / 2 }, strokeWidth / 2));
    if (savedScale)
      PersonNode.photoWidth = (int)(PersonNode.avatarWidth * scale);
    else
      PersonNode.photoWidth = (int)(PersonNode.avatarWidth * maxScale);
    PersonNode.photoHeight = PersonNode.photoWidth;
  }

  protected static void loadResources(Resources res) {
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setAntiAlias(true);
    dashedPaint.setStyle(Paint.Style.STROKE);
    dashedPaint.setColor(Color.LTGRAY);
    // The base sizes are set before applyScale and initSizes, which both read them.
    baseNodeWidth = (int)DimensionUtils.toPixels(res, 100);
    baseNodeHeight = (int)DimensionUtils.toPixels(res, 100);
    defaultNodeWidth = baseNodeWidth;
    baseVerticalGap = (int)DimensionUtils.toPixels(res, 50);
    baseStrokeWidth = DimensionUtils.toPixels(res, 5);
    baseTextSize = DimensionUtils.toPixels(res, 15);
    applyScale(0.8f, false);
    PersonNode.initSizes(res);
  }

  abstract PersonNode hitTest(int x, int y, boolean save);
  abstract void layout();
  abstract void draw(Canvas canvas, int x, int y);

}
