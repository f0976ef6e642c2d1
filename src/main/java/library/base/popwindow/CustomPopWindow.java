/*
 * Holds the options for an Android PopupWindow and turns them into one. PopupWindowBuilder writes
 * each option through the static setters into this object's fields. build() then calls
 * createPopupWindow, which inflates or takes the content view, creates the window, applies the
 * options and stores the window in popupWindow. The show and dismiss methods act only on that
 * stored window and do nothing before it exists. A width or height of 0 means not set: the window
 * then wraps its content, and the measured size is written back to the fields for getWidth and
 * getHeight.
 */
package library.base.popwindow;

import popup.PopupOptions;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.RequiresApi;
import androidx.annotation.StyleRes;

import com.peltebex.schedule.R;

import screen.ScreenUtils;

/**
 * 自定义popupWindow
 */
public class CustomPopWindow {
    public Context context;
    /**
     * Pixels, passed straight to the PopupWindow constructor; 0 means wrap content.
     */
    public int width;  //自定义PopupWindow的宽度
    public int height; //自定义PopupWindow的高度
    public boolean focusable = true;
    public boolean outsideTouchable = true;
    public View contentView;   // 自定义的contentview
    /**
     * -1 means no layout; it is inflated only when contentView is null.
     */
    public int layoutId = -1;  // 自定义contentview的layoutid

    /**
     * Applied only when it is not -1.
     */
    @StyleRes
    public int animationStyle = R.style.popwin_anim_style;     // 显示和隐藏的动画
    public PopupWindow popupWindow;
    public boolean clippingEnabled = true;
    public boolean ignoreCheekPress = false;
    public PopupWindow.OnDismissListener onDismissListener;
    public View.OnTouchListener onTouchListener;
    /**
     * Both input modes use -1 as not set, which leaves the PopupWindow's own default in place.
     */
    public int inputMethodMode = -1;
    public int softInputMode = -1;

    public boolean touchable = true;

    public CustomPopWindow(Context context, PopupOptions builder) {
        this(context);
    }

    public CustomPopWindow(Context context) {
        this.context = context;
    }

    /**
     * 设置popWindow的默认显示和隐藏的效果
     */
    public static void setAnimationStyle(CustomPopWindow customPopWindow, int animationStyle) {
        customPopWindow.animationStyle = animationStyle;
    }

    public static void setClippingEnabled(CustomPopWindow customPopWindow, boolean clippingEnabled) {
        customPopWindow.clippingEnabled = clippingEnabled;
    }

    public static void setContentView(CustomPopWindow customPopWindow, View contentView) {
        customPopWindow.contentView = contentView;
    }

    public static void setHeight(CustomPopWindow customPopWindow, int height) {
        customPopWindow.height = height;
    }

    public static void setIgnoreCheekPress(CustomPopWindow customPopWindow, boolean ignoreCheekPress) {
        customPopWindow.ignoreCheekPress = ignoreCheekPress;
    }

    public static void setInputMethodMode(CustomPopWindow customPopWindow, int mode) {
        customPopWindow.inputMethodMode = mode;
    }

    public static void setFocusable(CustomPopWindow customPopWindow, boolean focusable) {
        customPopWindow.focusable = focusable;
    }

    public static void setOutsideTouchable(CustomPopWindow customPopWindow, boolean touchable) {
        customPopWindow.outsideTouchable = touchable;
    }

    public static void setOnDismissListener(CustomPopWindow customPopWindow, PopupWindow.OnDismissListener dismissListener) {
        customPopWindow.onDismissListener = dismissListener;
    }

    public static void setOnTouchListener(CustomPopWindow customPopWindow, View.OnTouchListener touchListener) {
        customPopWindow.onTouchListener = touchListener;
    }

    /**
     * 通过layoutid设置自定义view
     */
    public static void setLayoutId(CustomPopWindow customPopWindow, int layoutid) {
        customPopWindow.layoutId = layoutid;
    }

    /**
     * 设置输入法的模式(是覆盖还是推动)
     */
    public static void setSoftInputMode(CustomPopWindow customPopWindow, int mode) {
        customPopWindow.softInputMode = mode;
    }

    public static void setTouchable(CustomPopWindow customPopWindow, boolean touchable) {
        customPopWindow.touchable = touchable;
    }

    /**
     * 设置自定义弹窗的宽
     *
     * @param width  宽
     */
    public static void setWidth(CustomPopWindow customPopWindow, int width) {
        customPopWindow.width = width;
    }


    /**
     * Creates the window through createPopupWindow, which also keeps it in the popupWindow field.
     */
    public static PopupWindow build(CustomPopWindow customPopWindow) {
        return customPopWindow.createPopupWindow();
    }


    /**
     * Clipping and touchability are always written; the other options are written only when
     * changed from their defaults of false, -1 or null.
     */
    public final void applyConfig(PopupWindow mPopupWindow) {
        mPopupWindow.setClippingEnabled(clippingEnabled);
        if (ignoreCheekPress) {
            mPopupWindow.setIgnoreCheekPress();
        }
        if (inputMethodMode != -1) {
            mPopupWindow.setInputMethodMode(inputMethodMode);
        }
        if (softInputMode != -1) {
            mPopupWindow.setSoftInputMode(softInputMode);
        }
        if (onDismissListener != null) {
            mPopupWindow.setOnDismissListener(onDismissListener);
        }
        if (onTouchListener != null) {
            mPopupWindow.setTouchInterceptor(onTouchListener);
        }

        mPopupWindow.setTouchable(touchable);
    }

    public final PopupWindow createPopupWindow() {
        if (contentView == null) {
            // With no parent given, the layout root's own layout width and height are not applied;
            // the size comes from the constructor arguments below.
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
        }

        // Both sizes must be non-zero for a fixed size; for example, width 300 with height 0 falls
        // through to WRAP_CONTENT for both.
        if (width != 0 && height != 0) {
            popupWindow = new PopupWindow(contentView, width, height);
        } else {
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        applyConfig(popupWindow);

        // Focus and outside touch are set after applyConfig, straight from their fields, which
        // default to true.
        popupWindow.setFocusable(focusable);
        // Color 0 is fully transparent, so only the content view is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(outsideTouchable);
        if (width == 0 || height == 0) {
            // Measured with no limits, which gives the content's natural size; the window itself
            // stays WRAP_CONTENT, and these values only feed getWidth and getHeight.
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            //如果外面没有设置宽高的情况下,计算宽高并赋值
            width = popupWindow.getContentView().getMeasuredWidth();
            // Once stored, width and height are non-zero for content that has a size, so a later
            // createPopupWindow call on this object takes the fixed-size branch above.
            height = popupWindow.getContentView().getMeasuredHeight();
        }
        popupWindow.update();

        return popupWindow;
    }

    /**
     * 关闭popupWindow
     */
    public void dismiss() {
        // popupWindow is null until build, so dismissing earlier does nothing.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Returns the size set by the caller, or the measured size after a build without one; it is 0
     * before either.
     */
    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * 相对某个控件的位置（无偏移）
     */
    public CustomPopWindow showAsDropDown(View anchor) {
        if (popupWindow != null) {
            // The overload without offsets resizes the window to fill the screen below the anchor
            // instead of calling showAsDropDown directly.
            showAsDropDownFullHeight(popupWindow, anchor, 0, 0);
        }
        return this;
    }

    /**
     * 相对某个控件的位置（有偏移）
     *
     * @param xOff   x轴的偏移（单位 :pixel）负值向左偏移，正值向右偏移
     * @param yOff   y轴的偏移（单位 :pixel）负值向上偏移，正值向下偏移
     */
    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        if (popupWindow != null) {
            // Offsets are in pixels, relative to the anchor's bottom-left corner.
            popupWindow.showAsDropDown(anchor, xOff, yOff);
        }
        return this;
    }


    /**
     * The gravity overload of showAsDropDown exists only from API 19, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public CustomPopWindow showAsDropDownWithGravity(View anchor, int xOff, int yOff, int gravity) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor, xOff, yOff, gravity);
        }
        return this;
    }


    /**
     * 在PopupWindow显示出来之前，先调整它的高度，让它占满剩下的屏幕空间
     *
     * @param anchor 锚点
     * @param yOff   y轴的偏移（单位 :pixel）负值向上偏移，正值向下偏移
     */
    public void showAsDropDownFullHeight(PopupWindow popupWindow, View anchor, int xOff, int yOff) {

        //获取控件在屏幕中的位置
        Rect rect1 = new Rect();
        // Fills rect1 with the anchor's visible bounds in global coordinates.
        anchor.getGlobalVisibleRect(rect1);

        //重置PopupWindow的高度
        int leftHeight = ScreenUtils.getScreenHeight(anchor.getContext()) - rect1.bottom;
        // Example: a screen height of 1920 and an anchor bottom of 400 give a height of 1520. Only
        // the PopupWindow is resized; the height field keeps its old value.
        popupWindow.setHeight(leftHeight);
        popupWindow.showAsDropDown(anchor, xOff, yOff);
    }


    /**
     * 相对于父控件的位置（例如显示在底部、顶部、中央等）
     *
     * @param parent  父控件
     * @param gravity 显示的位置,例如Gravity.BOTTOM等
     * @param x       x轴的偏移（单位 :pixel）负值向左偏移，正值向右偏移
     * @param y       y轴的偏移（单位 :pixel）负值向上偏移，正值向下偏移
     */
    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(parent, gravity, x, y);
        }
        return this;
    }


    /**
     * Fluent front for CustomPopWindow: each method changes one field of the wrapped instance and
     * returns the builder. build() creates the PopupWindow from the fields as they stand at that
     * moment.
     */
    public static class PopupWindowBuilder {
        public CustomPopWindow popWindow;

        public PopupWindowBuilder(Context context) {
            popWindow = new CustomPopWindow(context, null);
        }

        /**
         * Pixels; if either value is 0, the window wraps its content.
         */
        public PopupWindowBuilder size(int width, int height) {
            CustomPopWindow.setWidth(popWindow, width);
            CustomPopWindow.setHeight(popWindow, height);
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focuable) {
            CustomPopWindow.setFocusable(popWindow, focuable);
            return this;
        }

        public PopupWindowBuilder setTouchable(boolean touchable) {
            CustomPopWindow.setTouchable(popWindow, touchable);
            return this;
        }

        public PopupWindowBuilder setOnTouchListener(View.OnTouchListener onTouchListener) {
            CustomPopWindow.setOnTouchListener(popWindow, onTouchListener);
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean touchable) {
            CustomPopWindow.setOutsideTouchable(popWindow, touchable);
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int style) {
            CustomPopWindow.setAnimationStyle(popWindow, style);
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener listener) {
            CustomPopWindow.setOnDismissListener(popWindow, listener);
            return this;
        }

        /**
         * setContentView and setLayoutResource clear each other's value, so whichever is called
         * last decides the content.
         */
        public PopupWindowBuilder setContentView(View view) {
            CustomPopWindow.setContentView(popWindow, view);
            CustomPopWindow.setLayoutId(popWindow, -1);
            return this;
        }

        public PopupWindowBuilder setIgnoreCheekPress(boolean ignoreCheekPress) {
            CustomPopWindow.setIgnoreCheekPress(popWindow, ignoreCheekPress);
            return this;
        }

        public PopupWindowBuilder setInputMethodMode(int mode) {
            CustomPopWindow.setInputMethodMode(popWindow, mode);
            return this;
        }

        public PopupWindowBuilder setSoftInputMode(int softInputMode) {
            CustomPopWindow.setSoftInputMode(popWindow, softInputMode);
            return this;
        }

        public PopupWindowBuilder setClippingEnable(boolean enable) {
            CustomPopWindow.setClippingEnabled(popWindow, enable);
            return this;
        }

        public PopupWindowBuilder setLayoutResource(int layoutID) {
            CustomPopWindow.setLayoutId(popWindow, layoutID);
            CustomPopWindow.setContentView(popWindow, null);
            return this;
        }


        /**
         * Each call creates a new PopupWindow and replaces the one held in popupWindow; the
         * returned object is the same CustomPopWindow.
         */
        public CustomPopWindow build() {
            CustomPopWindow.build(popWindow);
            return popWindow;
        }
    }
}
