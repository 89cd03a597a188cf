/*
 * Shows one bitmap as a sticker that the user can drag, scale and rotate inside its parent.
 * setImageBitmap computes the rotated corners and bounding box through drawRectR, builds the
 * drawing matrix from the same offsets, and positions the view with setViewWH. The view's bounds
 * are that box plus half the control icon's size on every side, centered on centerP. onDraw paints
 * the bitmap, the rotated border and, in edit mode, the control icon; onTouchEvent either moves
 * centerP or feeds a new angle and scale back into setImageBitmap. One of init, initOther or
 * setImageBitmap must first run with a usable bitmap, since drawing and touch read the matrix,
 * border points and centerP it sets.
 */
package com.ixlerix.puzzview.activitys.aduview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixlerix.puzzview.R;

public class BackGroItemImage extends AppCompatImageView {

    //模式 NONE：无， DRAG：拖动，ZOOM_OR_ROTATE:缩放或者旋转
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM_OR_ROTATE = 2;
    /**
     * mode is DRAG after a press away from the control icon, ZOOM_OR_ROTATE after a press on it or
     * a second finger, and NONE after the last finger lifts.
     */
    int mode = NONE;
    private Paint borderPaint;
    private Paint paint;
    private Bitmap showBitmap;
    /**
     * Rotation in degrees as last given to setImageBitmap; touch rotation adds each move's angle
     * to it, so it accumulates and is not reduced modulo 360.
     */
    private float rotation;
    /**
     * Center of the sticker in the parent's coordinates; it is the same Point object passed to
     * setImageBitmap, so dragging changes the caller's Point in place.
     */
    public Point centerP;//中心点
    //png图片对应的matrix
    private Matrix matrix;
    private int startColor;

    /**
     * Used as the margin around the rotated box and as the offset that centers the icon on its
     * corner; delW alone is also the tap radius.
     */
    private int delH, delW;//操作图标的半宽和半高 缩放或者旋转
    /**
     * When true, onDraw paints the control icon; a press away from the icon flips it.
     */
    private boolean stickEditMode = true;


    public BackGroItemImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here, so init() creates the paints and controlBmp that onDraw
        // and setImageBitmap use, however the view is made.
        init();
    }

    public void setStickEditMode(boolean stickEditMode) {
        this.stickEditMode = stickEditMode;
    }

    public BackGroItemImage(Context context) {
        this(context, null);
    }

    public BackGroItemImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void init() {
        startColor = getResources().getColor(R.color.yy_color);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);//抗锯齿
        borderPaint.setStyle(Paint.Style.STROKE);//样式：划线
        borderPaint.setStrokeWidth(6f);//线宽
        borderPaint.setColor(getResources().getColor(R.color.bg_bk_color));//颜色

        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setStyle(Paint.Style.STROKE);//样式：划线
        paint.setColor(getResources().getColor(R.color.bg_bk_color));
        paint.setStrokeWidth(8);

        // Decoded here because delW and delH, and so every margin and hit radius, come from this
        // icon's size.
        controlBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_roate_reset);
        delW = controlBmp.getWidth() / 2;
        delH = controlBmp.getHeight() / 2;
    }

    /**
     * @param showBitmap
     * @param deviceW
     * @param deviceH
     */
    public void init(Bitmap showBitmap, int deviceW, int deviceH) {
        // Centers the sticker on the middle of the given size; the last two arguments set rotation
        // to 0.3 degrees and scale to 0.3.
        this.showBitmap = showBitmap;
        setImageBitmap(showBitmap, new Point(deviceW / 2, deviceH / 2), 0.3f, 0.3f);
    }

    /**
     * 将图片居中放置
     *
     * @param showBitmap
     * @param deviceW
     * @param deviceH
     */
    public void initOther(Bitmap showBitmap, int deviceW, int deviceH) {
        this.showBitmap = showBitmap;
        // Same as init, but with 0.5 as both rotation and scale.
        setImageBitmap(showBitmap, new Point(deviceW / 2, deviceH / 2), 0.5f, 0.5f);
    }

    /**
     * @param showBitmap
     * @param imagePoint
     */
    public void initOther(Bitmap showBitmap, Point imagePoint) {
        this.showBitmap = showBitmap;
        setImageBitmap(showBitmap, imagePoint, 0.5f, 0.5f);
    }
    public void updateBitmap(Bitmap bitmap) {
        // Only swaps the bitmap and redraws; matrix, border and bounds are not recomputed, so the
        // new bitmap is drawn with the previous scale, rotation and offset.
        this.showBitmap =bitmap;
        invalidate();
    }

    public void updatClipImage(){
        // Hides the control icon and redraws; the next press away from the icon shows it again.
        stickEditMode = false;
        this.invalidate();
    }

    /**
     * 设置图片和旋转角度
     *
     * @param bitmap   传bitmap
     * @param centerP  bitmap给image放置的中心店
     * @param rotation 初始的选中角度
     * @param scale    图片原始化大小
     */
    public void setImageBitmap(Bitmap bitmap, Point centerP, float rotation, float scale) {
        if (bitmap == null || bitmap.isRecycled())//bitmap是null或者被回收了 返回
            return;
        this.showBitmap = bitmap;
        this.centerP = centerP;
        this.rotation = rotation;
        // Must run before the matrix is built: it computes dx and dy, which the translation below
        // reuses so bitmap and border line up, plus the rotated box size that setViewWH needs.
        drawRectR(
                0,
                0,
                (int) (showBitmap.getWidth() * scale),
                (int) (showBitmap.getHeight() * scale),
                rotation);
        matrix = new Matrix();
        //缩放  然后中心点旋转  然后平移
        matrix.setScale(scale, scale);
        // Rotating about the scaled bitmap's own center matches the center that drawRectR turns
        // the corners around.
        matrix.postRotate(rotation % 360, showBitmap.getWidth() * scale / 2, showBitmap.getHeight() * scale / 2);
        // dx and dy move the rotated image so its bounding box starts at 0,0, and delW, delH add
        // the icon margin, the same shift drawRectR applies to the border points.
        matrix.postTranslate(dx + delW, dy + delH);

        // Centers the rotated box on centerP; a 50x100 box at centerP (200,300) gets its left, top
        // at (175,250).
        setViewWH(rotatedImageW,
                rotatedImageH,
                centerP.x - rotatedImageW / 2,
                centerP.y - rotatedImageH / 2);
    }

    int rotatedImageW;
    int rotatedImageH;


    /**
     * 设置view的Layout的位置,
     * 这里肯定有人疑问,为啥用 imageW + 2 * deltaW
     * 当我们对ImageView进行旋转缩放了,会超出ImageView,如果超出了这个view的高度的时候,我们会看不到的
     * 2*deltaW就是为了bitmap的宽这个视图的宽度的时候,能放完全显示,且被层对齐
     *
     * @param imageW 旋转后的矩形的宽度
     * @param imageH 旋转后的矩形的高度
     * @param x      view的左边坐标
     * @param y      view的上边坐标
     */
    public void setViewWH(int imageW, int imageH, int x, int y) {
        //view的大小 但是为了方便计算它外界矩形的边框 留有间距 setLayout的大小  以作记录
        int w = imageW + 2 * delW;
        int h = imageH + 2 * delH;
        // With a 50x100 box and a 20x20 icon the view is 70x120 and starts 10 px left of and above
        // the box, so an icon centered on a corner stays inside the bounds.
        int l = x - delW;
        int t = y - delH;
        viewW = w;
        viewH = h;
        viewL = l;
        viewT = t;
        // Places the view in the parent directly; viewL and viewT stored above are what
        // onTouchEvent adds to local touch coordinates.
        layout(l, t, l + w, t + h);
    }

    //等于setLeft+setRight+setLeft+setBottom 以下决定了移动要修改边框的数值
    int viewW;
    int viewH;
    int viewL;
    int viewT;
    private Bitmap controlBmp;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The matrix already includes the margin offset, so the bitmap lands inside the border
        // drawn next.
        canvas.drawBitmap(showBitmap,matrix,null);
        //绘制外层矩形边框 边框的线比较下差别具体参照下view 保证矩阵框包裹住了图片
        canvas.drawLine(borderLP.x, borderLP.y, borderTP.x, borderTP.y, borderPaint);
        canvas.drawLine(borderTP.x, borderTP.y, borderRP.x, borderRP.y, borderPaint);
        canvas.drawLine(borderRP.x, borderRP.y, borderBP.x, borderBP.y, borderPaint);
        canvas.drawLine(borderBP.x, borderBP.y, borderLP.x, borderLP.y, borderPaint);

        if(stickEditMode){
            //绘制控制图标 -delW  -delH居中显示下
            canvas.drawBitmap(controlBmp, controlCP.x - delW, controlCP.y - delH, borderPaint);
        }

        // Each draw reapplies the bounds from centerP and the latest rotated size.
        setViewWH(rotatedImageW,
                rotatedImageH,
                centerP.x - rotatedImageW / 2,
                centerP.y - rotatedImageH / 2);
    }

    /**
     * 依据当前的x,y和旋转角度,计算外框
     *
     * @param l 原始的左边
     * @param t 原始的上边
     * @param r 原始的右边
     * @param b 原始的底边
     * @param rotate 旋转角度
     */
    public void drawRectR(int l, int t, int r, int b, float rotate) {
        // Fresh Points are needed on each call because roationPoint shifts the Point it is given.
        Point sourceLeftTop = new Point(l, t);
        Point sourceRightTop = new Point(r, t);
        Point sourceRightBottom = new Point(r, b);
        Point sourceBottomLeft = new Point(l, b);
        // 旋转中心
        Point sc = new Point((l + r) / 2, (t + b) / 2);
        // Worked case: a 100x50 rectangle turned 90 degrees about (50,25) gives corners (75,-25),
        // (75,75), (25,75), (25,-25).
        Point leftTopP = roationPoint(sc, sourceLeftTop, rotate);
        Point rightTopP = roationPoint(sc, sourceRightTop, rotate);
        Point rightBottomP = roationPoint(sc, sourceRightBottom, rotate);
        Point bottomLeftP = roationPoint(sc, sourceBottomLeft, rotate);

        this.borderLP = leftTopP;//左上
        this.borderTP = rightTopP;//右上
        this.borderRP = rightBottomP;//右下
        this.borderBP = bottomLeftP;//左下
        //左上角的点（左上，右上，右下，左下) 的位置，获取最大的x,y，最小的x和y
        int maxX, minX, maxY, minY;
        //求出最大的宽
        maxX = leftTopP.x;
        minX = leftTopP.x;
        maxX = rightTopP.x > maxX ? rightTopP.x : maxX;
        maxX = rightBottomP.x > maxX ? rightBottomP.x : maxX;
        maxX = bottomLeftP.x > maxX ? bottomLeftP.x : maxX;

        minX = rightTopP.x < minX ? rightTopP.x : minX;
        minX = rightBottomP.x < minX ? rightBottomP.x : minX;
        minX = bottomLeftP.x < minX ? bottomLeftP.x : minX;

        // This local shadows the field until the end of the method; in the example x runs from 25
        // to 75, giving 50, and the height below comes to 100.
        int rotatedImageW = maxX - minX;

        //求出最大的高
        maxY = leftTopP.y;
        minY = leftTopP.y;
        maxY = rightTopP.y > maxY ? rightTopP.y : maxY;
        maxY = rightBottomP.y > maxY ? rightBottomP.y : maxY;
        maxY = bottomLeftP.y > maxY ? bottomLeftP.y : maxY;

        minY = rightTopP.y < minY ? rightTopP.y : minY;
        minY = rightBottomP.y < minY ? rightBottomP.y : minY;
        minY = bottomLeftP.y < minY ? bottomLeftP.y : minY;
        int rotatedImageH = maxY - minY;
        //具体是要算的点中心点和外界矩形的中心点 来看差距  画个图就很明了
        Point center = intersects(bottomLeftP, rightTopP, leftTopP, rightBottomP);
        // Shifts that center to the middle of the bounding box so the box's top-left sits at 0,0;
        // the example gives dx = 25 - 50 = -25 and dy = 50 - 25 = 25.
        dx = rotatedImageW / 2 - center.x;
        dy = rotatedImageH / 2 - center.y;
        //建立参照系 移动一致
        this.borderLP.x += dx + delW;
        this.borderTP.x += dx + delW;
        this.borderRP.x += dx + delW;
        this.borderBP.x += dx + delW;

        this.borderLP.y += dy + delH;
        this.borderTP.y += dy + delH;
        this.borderRP.y += dy + delH;
        this.borderBP.y += dy + delH;
        this.rotatedImageW = rotatedImageW;
        this.rotatedImageH = rotatedImageH;
        // delCP and controlCP are the same objects as borderLP and borderRP, so they follow any
        // change to those points.
        delCP = borderLP;//左上
        controlCP = borderRP; //旋转点


    }
    Point borderLP, borderTP, borderRP, borderBP;//绘制外边框
    int dx;
    int dy;

    /**
     * 求两直线的交点
     */
    public Point intersects(Point p1, Point p2, Point p3, Point p4) {
        // Treats p1-p2 and p3-p4 as infinite lines and uses cross products to find how far along
        // p3 to p4 they meet; in the drawRectR example k1/k is 0.5, so the result lies halfway.
        // Coordinates are truncated to int.
        Point p = new Point(0, 0);
        double k1 = (p2.y - p1.y) * (p1.x - p3.x) - (p2.x - p1.x) * (p1.y - p3.y);
        double k = (p2.y - p1.y) * (p4.x - p3.x) - (p2.x - p1.x) * (p4.y - p3.y);
        p.x = (int) (p3.x + (p4.x - p3.x) * k1 / k);
        p.y = (int) (p3.y + (p4.y - p3.y) * k1 / k);
        return p;
    }


    /**
     * 点sP绕基点oP旋转 degree度后所在的点
     *
     * @param oPoint  基点
     * @param sPoint  要选择的点
     * @param degrees 旋转度数
     * @return 旋转角度后的点
     */
    public static Point roationPoint(Point oPoint, Point sPoint, float degrees) {

        // Makes sPoint relative to oPoint in place, so the caller's Point is changed.
        sPoint.x -= oPoint.x;
        sPoint.y -= oPoint.y;
        Point resultPoint = new Point();
        double p = Math.sqrt(sPoint.x * sPoint.x + sPoint.y * sPoint.y);//到基点的距离
        // a becomes the angle from the +x axis in radians, 0 to 2π, chosen by quadrant so asin's
        // narrow range still covers the whole circle; with y growing downward, adding degrees
        // turns the point clockwise on screen, as Matrix.postRotate does.
        double a;
        // A point on the center comes back as oPoint itself, not a copy.
        if (sPoint.x == 0 && sPoint.y == 0) {//是原点
            return oPoint;
        } else if (sPoint.x >= 0 && sPoint.y >= 0) {
            //第一象限
            a = Math.asin(sPoint.y / p);
        } else if (sPoint.x < 0 && sPoint.y >= 0) {
            //第二象限
            a = Math.asin(Math.abs(sPoint.x) / p) + Math.PI / 2;
        } else if (sPoint.x < 0) {
            //第三象限
            a = Math.asin(Math.abs(sPoint.y) / p) + Math.PI;
        } else {
            //第四象限
            a = Math.asin(sPoint.x / p) + Math.PI * 3 / 2;
        }
        // Example: (10,0) turned 90 degrees about (0,0) has a of 0 and a_b of 90, giving (0,10).
        double a_b = radianToDegree(a) + degrees;

        // Rounding to whole pixels can put each returned corner up to half a pixel off.
        resultPoint.x = (int) Math.round((p * Math.cos(degreeToRadian(a_b))));
        resultPoint.y = (int) Math.round((Math.sin(degreeToRadian(a_b)) * p));

        resultPoint.x += oPoint.x;
        resultPoint.y += oPoint.y;
        return resultPoint;
    }

    /**
     * Both points are in parent coordinates, the same space as centerP.
     */
    PointF lastPoint = new PointF();
    PointF touchPoint = new PointF();
    Point delCP;
    Point controlCP;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Parent coordinates stay valid while layout moves the view under the finger,
                // which local coordinates would not.
                lastPoint.set(event.getX() + viewL, event.getY() + viewT);
                // The hit test takes local coordinates because the corner points are view-local; a
                // hit on the top-left corner (1) is handled like a miss and starts a drag.
                int iconIndex = actionDownIcon((int) event.getX(), (int) event.getY());
                if (iconIndex == 2) {
                    mode = ZOOM_OR_ROTATE;
                } else {
                    mode = DRAG;
                    setStickEditMode(!stickEditMode);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The move code still reads the first pointer, since getX() without an index
                // refers to pointer 0.
                mode = ZOOM_OR_ROTATE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == ZOOM_OR_ROTATE) {
                    touchPoint.set(event.getX() + viewL, event.getY() + viewT);
                    // Half the unscaled bitmap diagonal; for a 300x400 bitmap it is 250.
                    float halfDiagonal = (float) Math.sqrt(
                            (showBitmap.getWidth() * showBitmap.getWidth() + showBitmap.getHeight() * showBitmap.getHeight()) / 4F);
                    // Scale is absolute, not incremental: finger distance from centerP over the
                    // half diagonal, so the scaled corner lies as far from the center as the
                    // finger; 500 px away gives a 300x400 bitmap a scale of 2.0.
                    float scale = (float) Math.sqrt(
                            (touchPoint.x - centerP.x) * (touchPoint.x - centerP.x) + (touchPoint.y - centerP.y)
                                    * (touchPoint.y - centerP.y)) / halfDiagonal;
                    // 旋转
                    double lastDis = spacing(lastPoint.x, lastPoint.y, centerP.x, centerP.y);
                    double moveDis = spacing(touchPoint.x, touchPoint.y, lastPoint.x, lastPoint.y);
                    double touchDis = spacing(touchPoint.x, touchPoint.y, centerP.x, centerP.y);
                    // Law of cosines on the triangle formed by the center, the last touch and the
                    // current touch gives the turn's cosine; values above 1 from rounding are
                    // clamped before acos.
                    double cos = (lastDis * lastDis + touchDis * touchDis - moveDis * moveDis)
                            / (lastDis * 2.0 * touchDis);
                    // 求出角度
                    float angle = (float) (Math.acos(cos > 1 ? 1 : cos) / Math.PI * 180);

                    float lastX = lastPoint.x - centerP.x;
                    float lastY = lastPoint.y - centerP.y;
                    float touchX = touchPoint.x - centerP.x;
                    float touchY = touchPoint.y - centerP.y;

                    // 为true时角度取反
                    boolean clockwise = false;
                    // The sign comes from comparing slopes of the center-to-touch vectors: on one
                    // side of the vertical axis a rising slope keeps the angle positive and a
                    // falling one negates it. The zero-x branches avoid dividing by zero, and the
                    // crossing checks handle vectors on opposite sides of that axis.
                    if (lastX == 0) {
                        if (touchX > 0) {
                            if (lastY >= 0 && touchY >= 0) {
                                clockwise = true;
                            }
                        } else if (touchX < 0) {
                            if (lastY < 0 && touchY < 0) {
                                clockwise = true;
                            }
                        }
                    } else if (touchX == 0) {
                        if (lastX < 0) {
                            if (lastY >= 0 && touchY >= 0) {
                                clockwise = true;
                            }
                        } else {
                            if (lastY < 0 && touchY < 0) {
                                clockwise = true;
                            }
                        }
                    } else if (lastX != 0 && touchX != 0 && lastY / lastX < touchY / touchX) {
                        if (lastX < 0 && touchX > 0) {
                            if (lastY >= 0 && touchY >= 0) {
                                clockwise = true;
                            }
                        } else {
                            if (touchX < 0 && lastX > 0) {
                                if (lastY < 0 && touchY < 0) {
                                    clockwise = true;
                                }
                            }
                        }
                    } else {
                        clockwise = true;
                        if (touchX < 0 && lastX > 0) {
                            if (lastY >= 0 && touchY >= 0) {
                                clockwise = false;
                            }
                        } else if (touchX > 0 && lastX < 0) {
                            if (lastY < 0 && touchY < 0) {
                                clockwise = false;
                            }
                        }
                    }
                    if (clockwise) {
                        angle = -angle;
                    }
                    // The reference point moves with each event, so each move adds only the angle
                    // since the previous one.
                    lastPoint.x = touchPoint.x;
                    lastPoint.y = touchPoint.y;
                    // A scale of 0, with the finger exactly on the center, becomes 0.1; 3 or more
                    // is capped at 3, and other small values pass through.
                    if (scale == 0)
                        scale = 0.1f;
                    else if (scale >= 3) {
                        scale = 3;
                    }

                    // Rebuilds the matrix, border and bounds, and stores rotation + angle back
                    // into rotation.
                    setImageBitmap(showBitmap, centerP, rotation + angle, scale);
                }



                if (mode == DRAG) {
                    touchPoint.set(event.getX() + viewL, event.getY() + viewT);
                    // Moves the shared centerP by the finger delta; the compound assignment
                    // truncates the float delta to int.
                    centerP.x += touchPoint.x - lastPoint.x;
                    centerP.y += touchPoint.y - lastPoint.y;
                    lastPoint.x = touchPoint.x;
                    lastPoint.y = touchPoint.y;
                    // Only the bounds move; the matrix and border stay view-local and unchanged.
                    setCPoint(centerP);

                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;

            default:
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * 计算两点之间距离
     */
    private float spacing(float x1, float y1, float x2, float y2) {
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }

    public void setCPoint(Point centerP) {
        // Stores the Point object and lays the view out around it again without changing rotation
        // or scale.
        this.centerP = centerP;
        setViewWH(rotatedImageW,
                rotatedImageH,
                centerP.x - rotatedImageW / 2,
                this.centerP.y - rotatedImageH / 2);
    }

    // 1:在左上角图标上, 2:在旋转图标上, 0:都不在
    public int actionDownIcon(int xEvent, int yEvent) {
        // Squared distances avoid a square root; both corners use radius delW, and the top-left
        // test wins when a tap is within reach of both.
        int delDistanceSq = (xEvent - delCP.x) * (xEvent - delCP.x) + (yEvent - delCP.y) * (yEvent - delCP.y);
        int controlDistanceSq = (xEvent - controlCP.x) * (xEvent - controlCP.x) + (yEvent - controlCP.y) * (yEvent - controlCP.y);
        if(delDistanceSq<(delW*delW)){
            return 1;
        }
        if(controlDistanceSq<(delW*delW)){
            return 2;
        }
        return 0;
    }

    public static double degreeToRadian(double degree) {
        return degree * Math.PI / 180.0;
    }

    public static double radianToDegree(double radian) {
        return radian * 180.0 / Math.PI;
    }
}
