/*
 * Draws a vertical bar chart from a list of DataSrc items: each bar's height scales its data
 * against a fixed maximum of 700, and its name is centered below it. Attributes set colors and
 * sizes once in init. onMeasure caches the view size, and onDraw reads it, skipping all drawing
 * until both sizes are nonzero. setDataList swaps the list and requests a redraw. The two axes are
 * always drawn, while ticks and bars are drawn only for a non-empty list.
 */
package com.lanveren.prevention.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.DataSrc;
import com.lanveren.prevention.utils.DisplayUtil;

import java.util.List;

public class TBView extends View {
    private Paint linePaint;
    private Paint textPaint;
    private Paint tbPaint;
    private int lineWidth;
    private int lineColor;
    private int textColor;
    private int textSize;
    private int width;
    private int height;
    private int minimumVelocity;
    private int maximumVelocity;
    private Scroller scroller;
    private List<DataSrc> dataList;
    private int tbColor;
    private int tbRcSize;
    /**
     * Gap in pixels added after each bar's width before the next bar starts; the default is 30dp.
     */
    private int tbRcJianJu;
    /**
     * Vertical offset in pixels for the whole plot; both axes and every bar are shifted down by
     * it.
     */
    private int top = 20;
    /**
     * Left edge of the first bar, to the right of the y axis, which is drawn at x 100.
     */
    private int fromTBx = 145;
    /**
     * Value mapped to the full plot height; data above it gives bars that reach past the top of
     * the y axis.
     */
    private float maxValue = 700;
    /**
     * Both this and valueStep are recomputed on every onDraw from plotHeight and maxValue.
     */
    private float pxPerValue = 0;
    private float valueStep = 1;
    /**
     * Right end of each tick mark, which starts on the y axis at x 100.
     */
    private int fromX = 105;
    private int centerPoint = fromX;

    public TBView(Context context) {
        this(context, null);
    }

    public TBView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TBView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);

    }


    /**
     * Called once from the three-argument constructor, which the other two constructors delegate
     * to; it reads styled attributes with dp-based defaults, then builds the paints from them.
     */
    private void init(AttributeSet attrs) {
        setLayerType(LAYER_TYPE_HARDWARE, null);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TBView);
        lineWidth = typedArray.getDimensionPixelSize(R.styleable.TBView_lineWidth, DisplayUtil.dp2px(2));
        lineColor = typedArray.getColor(R.styleable.TBView_lineColor, Color.parseColor("#CC202332"));
        textColor = typedArray.getColor(R.styleable.TBView_textColor, Color.parseColor("#CC202332"));
        tbColor = typedArray.getColor(R.styleable.TBView_tbColor, Color.parseColor("#00A8E7"));
        textSize = typedArray.getDimensionPixelSize(R.styleable.TBView_textSize, DisplayUtil.dp2px(15));
        tbRcSize = typedArray.getDimensionPixelSize(R.styleable.TBView_tbRcSize, DisplayUtil.dp2px(20));
        tbRcJianJu = typedArray.getDimensionPixelSize(R.styleable.TBView_tbRcJianJu, DisplayUtil.dp2px(30));
        // The TypedArray must be recycled only after every read from it, so all attribute reads
        // stay above this line.
        typedArray.recycle();

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(lineColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);

        tbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tbPaint.setStyle(Paint.Style.FILL);
        tbPaint.setColor(tbColor);


        scroller = new Scroller(getContext(), new LinearInterpolator());

        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        minimumVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        maximumVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list appear on the next
     * redraw; postInvalidate may be called from any thread.
     */
    public void setDataList(@NonNull List<DataSrc> list) {

        this.dataList = list;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width and height stay zero until onMeasure has run.
        if (width == 0 || height == 0) return;
        // Leaves room below the x axis for the bar labels and the stroke; e.g. height 400,
        // textSize 45, lineWidth 6 gives plotHeight 349, tickSpacing 49, valueStep 100 and
        // pxPerValue about 0.4986.
        int plotHeight = height - textSize - lineWidth;
        // The y axis is split into 7 bands, so the loop below draws 8 ticks (0..7). Integer
        // division drops the remainder, so the top tick can sit a few pixels below top + plotHeight.
        int tickSpacing = plotHeight / 7;
        valueStep = maxValue / 7;
        pxPerValue = plotHeight / maxValue;

        // y绘制
        canvas.drawLine(100, top, 100, top + plotHeight, textPaint);
        // x绘制
        canvas.drawLine(100, top + plotHeight, width, top + plotHeight, textPaint);
        // 数据绘制
        if (this.dataList != null && this.dataList.size() > 0) {
            // 数轴
            for (int i = 0; i < 8; i++) {
                int y = tickSpacing * i;
                canvas.drawLine(100, top + (plotHeight - y), fromX, top + (plotHeight - y), textPaint);
                // Labels start at x 10 and are shifted down by half the text size so they sit near
                // their tick; values are truncated to int, giving 0, 100 up to 700.
                canvas.drawText((int) (valueStep * i) + "", 10, plotHeight - y + textSize / 2 + top, textPaint);
            }


            // bars start from the same x on every redraw
            int barX = fromTBx;
            for (DataSrc src : this.dataList) {
                // Bars grow up from the x axis at top + plotHeight. A negative data value gives a top
                // below the bottom, so that bar draws nothing.
                canvas.drawRect(new Rect(barX, (int) (top + plotHeight - pxPerValue * src.data), barX + tbRcSize, top + plotHeight), tbPaint);
                int labelWidth = (int) textPaint.measureText(src.name);
                // Centers the label under the bar as bar midpoint minus half the measured label
                // width; e.g. barX 145, tbRcSize 60 and a label 40 wide give x 155.
                centerPoint = barX + tbRcSize / 2 - labelWidth / 2;
                canvas.drawText(src.name, centerPoint, height + top - textSize / 2, textPaint);
                // Advances by bar width plus gap; bars keep moving right with no wrapping, however
                // many items the list holds.
                barX += (tbRcSize + tbRcJianJu);
            }
        }
    }


}
