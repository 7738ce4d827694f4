/*
 * Marks the corners of a list of integer rectangles instead of drawing their outlines. Each
 * rectangle in boundingBoxes gets four thick dots: blue at top-left, green at top-right, red at
 * bottom-right and yellow at bottom-left. Assigning a new list requests a redraw, and onDraw
 * paints whatever list is current when drawing runs.
 */
package io.mitavik.cameraanalyzer.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

class BoundingBoxView
@JvmOverloads
constructor(context: Context?, attrs: AttributeSet?) :
    View(context, attrs) {
    // TODO should accept Rect or RectF?, currently working with Int.
    var boundingBoxes: List<Rect> = listOf()
        set(value) {
            // FIXME triggering a redraw, from within the class. check if there are any threading implications.
            invalidate()
            field = value
        }

    // Each corner has its own paint, so a dot's color shows which corner of its box it is.
    private var bluePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var greenPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var redPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var yellowPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        bluePaint.color = Color.BLUE
        // Because these paints use STROKE style at width 25, drawPoint renders each corner as a
        // dot about 25 pixels across rather than a single pixel.
        bluePaint.strokeWidth = 25f
        bluePaint.style = Paint.Style.STROKE

        greenPaint.color = Color.GREEN
        greenPaint.strokeWidth = 25f
        greenPaint.style = Paint.Style.STROKE

        redPaint.color = Color.RED
        redPaint.strokeWidth = 25f
        redPaint.style = Paint.Style.STROKE

        yellowPaint.color = Color.YELLOW
        yellowPaint.strokeWidth = 25f
        yellowPaint.style = Paint.Style.STROKE

        context?.resources?.displayMetrics
    }

    override fun onDraw(canvas: Canvas) {
        // Dots are centered on the exact corner coordinates, so part of each dot falls outside its
        // box.
        for (boundingBox in boundingBoxes) {
            canvas.drawPoint(boundingBox.left.toFloat(), boundingBox.top.toFloat(), bluePaint)
            canvas.drawPoint(boundingBox.right.toFloat(), boundingBox.top.toFloat(), greenPaint)
            canvas.drawPoint(boundingBox.right.toFloat(), boundingBox.bottom.toFloat(), redPaint)
            canvas.drawPoint(boundingBox.left.toFloat(), boundingBox.bottom.toFloat(), yellowPaint)
        }
    }
}
