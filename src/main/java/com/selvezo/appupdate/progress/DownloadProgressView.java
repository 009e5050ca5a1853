/*
 * Draws a circular download indicator with four layers: a filled circle, a full background ring,
 * an arc over that ring, and a line of centred text. The arc's sweep follows mProgress out of
 * mTotalProgress. Sizes and colours come from XML attributes in the constructor, and initVariable
 * then builds the paints from them, so the attributes must be read first. The centre is recomputed
 * from the view's size on every onDraw. The public setters only change state and call
 * postInvalidate, which schedules a redraw on the UI thread.
 */
package com.selvezo.appupdate.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selvezo.appupdate.R;

/**
 * 自定义的圆形进度条
 */
public class DownloadProgressView extends View {
    private Paint mCirclePaint; // 画实心圆的画笔
    private Paint mRingPaint; // 画圆环的画笔
    private Paint mRingPaintBg; // 画圆环背景的画笔
    private Paint mTextPaint; // 画字体的画笔

    private float mRadius; // 圆形的半径
    private float mStrokeWidth; // 圆环的宽度
    private float mRingRadius; // 圆环半径

    private int mCircleColor; // 圆形颜色
    private int mRingColor; // 圆环颜色
    private int mRingBgColor; // 圆环背景颜色

    private int mXCenter; // 圆心x坐标
    private int mYCenter; // 圆心y坐标
    private float mTxtHeight; // 字符高度
    private float mTxtWidth; // 字符宽度

    private int mTotalProgress = 100; // 总进度
    private int mProgress; //当前进度
    private String text = "0%"; //任务完成状态

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initVariable();
    }

    /**
     * 加载自定义属性
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typeArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.appUpdateTasksCompletedView, 0, 0);
        // getDimension returns pixels, and the defaults 80 and 10 are used as raw pixels, not dp,
        // when the attribute is absent.
        mRadius = typeArray.getDimension(R.styleable.appUpdateTasksCompletedView_radius, 80);
        mStrokeWidth = typeArray.getDimension(R.styleable.appUpdateTasksCompletedView_strokeWidth, 10);

        mCircleColor = typeArray.getColor(R.styleable.appUpdateTasksCompletedView_circleColor, 0xFFFFFFFF);
        mRingColor = typeArray.getColor(R.styleable.appUpdateTasksCompletedView_ringColor, 0xFFFFFFFF);
        mRingBgColor = typeArray.getColor(R.styleable.appUpdateTasksCompletedView_ringBgColor, 0xFFFFFFFF);
        // The ring's stroke is centred on this radius, so it sits just outside the filled circle:
        // radius 80 and stroke 10 give 85, which paints from 80 to 90.
        mRingRadius = mRadius + mStrokeWidth / 2;
    }

    /**
     * 初始化画笔等操作
     */
    private void initVariable() {
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mRingPaintBg = new Paint();
        mRingPaintBg.setAntiAlias(true);
        mRingPaintBg.setColor(mRingBgColor);
        mRingPaintBg.setStyle(Paint.Style.STROKE);
        mRingPaintBg.setStrokeWidth(mStrokeWidth);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true); // 设置抗锯齿
        mTextPaint.setStyle(Paint.Style.FILL); // 设置填充
        mTextPaint.setColor(mRingColor);
        mTextPaint.setTextSize(mRadius / 2); //设置字体大小
        // Height runs from ascent to descent at the text size set here, and it is not recomputed
        // when setTextSize changes the size later.
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        mTxtHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent); //计算字符的高度
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mXCenter = getWidth() / 2; //获取圆心的x坐标
        mYCenter = getHeight() / 2; //获取圆心的y坐标
        canvas.drawCircle(mXCenter, mYCenter, mRadius, mCirclePaint); //画圆

        //绘制圆环背景
        RectF bgRect = new RectF();
        // Bounding square of the ring, with a side of twice the ring radius, centred on the view;
        // right and bottom reduce to centre plus ring radius.
        bgRect.left = mXCenter - mRingRadius;
        bgRect.top = mYCenter - mRingRadius;
        bgRect.right = mXCenter - mRingRadius + mRingRadius * 2;
        bgRect.bottom = mYCenter - mRingRadius + mRingRadius * 2;
        canvas.drawArc(bgRect, 0, 360, false, mRingPaintBg);
        //绘制圆环
        if (mProgress > 0) {
            // Drawn only for positive progress; at zero, only the background ring shows.
            RectF oval = new RectF();
            oval.left = mXCenter - mRingRadius;
            oval.top = mYCenter - mRingRadius;
            oval.right = mXCenter - mRingRadius + mRingRadius * 2;
            oval.bottom = mYCenter - mRingRadius + mRingRadius * 2;
            // Starts at -90 degrees (twelve o'clock) and sweeps clockwise: progress 25 of 100
            // gives 90 degrees, ending at three o'clock, and 100 closes the ring.
            canvas.drawArc(oval, -90, ((float) mProgress / mTotalProgress) * 360, false, mRingPaint); //根据进度画圆弧
        }
        mTxtWidth = mTextPaint.measureText(text, 0, text.length()); //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
        // drawText positions by baseline, so shifting it down by a quarter of the text height
        // roughly centres the text vertically.
        canvas.drawText(text, mXCenter - mTxtWidth / 2, mYCenter + mTxtHeight / 4, mTextPaint); //画出进度百分比
    }

    public void setProgress(int progress) {
        // Overwrites any custom text with the percentage, e.g. 42 becomes "42%".
        mProgress = progress;
        text = String.valueOf(mProgress) + "%";
        postInvalidate();
    }

    public void setText(String txt){
        // Replaces the label without changing the arc; a later setProgress overwrites it again.
        text = txt;
        postInvalidate();
    }

    public void setTextSize(int textSize) {
        mTextPaint.setTextSize(textSize);
        postInvalidate(); //非ui线程调用
    }
}
