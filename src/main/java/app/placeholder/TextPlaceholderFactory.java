/*
 * Builds a centered TextView with a fixed text colour, padding, a rounded filled background and
 * elevation. Each measure is converted from dp or sp using the context's display metrics.
 * createView calls the public resolver methods one after another, so a subclass can override any
 * single value. The placement getters delegate to PlaceholderDefaults.
 */
package app.placeholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.placeholder.base.PlaceholderDefaults;
import app.placeholder.base.PlaceholderFactory;

public class TextPlaceholderFactory implements PlaceholderFactory<View> {
    @Override
    public View createView(Context context) {
        TextView textView = new TextView(context);
        // Uses the standard android.R.id.message id, so callers can find the text view by that id.
        textView.setId(android.R.id.message);
        
        // 设置文本属性
        textView.setGravity(resolveGravity(context));
        textView.setTextColor(getTextColor(context));
        // resolveTextSize already returns pixels, so the unit is PX to avoid scaling the size
        // twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolveTextSize(context));
        
        // 设置内边距
        int paddingHorizontal = getPaddingHorizontal(context);
        int paddingVertical = resolvePaddingVertical(context);
        // Relative padding puts the horizontal value on both start and end, so right-to-left
        // layouts get the same spacing.
        textView.setPaddingRelative(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        
        // 设置布局参数
        textView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        
        // 设置背景
        textView.setBackground(createBackground(context));
        
        // 设置阴影
        textView.setZ(resolveElevation(context));
        
        return textView;
    }

    public Drawable createBackground(Context context) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xB3000000);
        // A 10 dp radius becomes 20 px on a screen with density 2.
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()));
        return background;
    }

    public float resolveElevation(Context context) {
        // A 3 dp elevation is applied through setZ in createView.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, context.getResources().getDisplayMetrics());
    }

    public int resolvePaddingVertical(Context context) {
        // The (int) cast truncates: 16 dp at density 1.5 gives 24 px, but at density 1.33 it gives
        // 21.28, which is stored as 21.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
    }

    public int getPaddingHorizontal(Context context) {
        // 24 dp, applied to both start and end.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
    }

    public int getTextColor(Context context) {
        return 0xEEFFFFFF;
    }

    public int resolveGravity(Context context) {
        return Gravity.CENTER;
    }

    public float resolveTextSize(Context context) {
        // Because the unit is sp, the size follows the user's font scale as well as screen
        // density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getGravity() {
        // Placement values come from PlaceholderDefaults rather than fields, so this class holds
        // no state.
        return PlaceholderDefaults.getGravity(this);
    }

    @Override
    public float getHorizontalMargin() {
        return PlaceholderDefaults.getHorizontalMargin(this);
    }

    @Override
    public float getVerticalMargin() {
        return PlaceholderDefaults.getVerticalMargin(this);
    }

    @Override
    public int getXOffset() {
        return PlaceholderDefaults.getXOffset(this);
    }

    @Override
    public int getYOffset() {
        return PlaceholderDefaults.getYOffset(this);
    }
}
