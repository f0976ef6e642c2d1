/*
 * Variant of CountDownView inflated from its own layout, with the same fields and groups. It has a
 * smaller set of setters: separator color, day-aware setTime, digit background, digit color and
 * text size.
 */
package library.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.peltebex.schedule.R;

import java.util.ArrayList;
import java.util.List;

public class CountDownViewWhite extends FrameLayout {
    public TextView hourText;
    public TextView f1Text;
    public TextView minText;
    public TextView f2Text;
    public TextView secText;
    public TextView dayText;

    /**
     * Digit fields and separators grouped for the styling loops; initViews fills them.
     */
    public List<TextView> timeTexts = new ArrayList<>();
    public List<TextView> separatorTexts = new ArrayList<>();

    public CountDownViewWhite(@NonNull Context context) {
        super(context);
        initViews();
    }

    public CountDownViewWhite(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CountDownViewWhite(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        // Inflates without attaching, then adds the root as a child, once per constructor call.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_count_down_white, this, false);
        hourText = view.findViewById(R.id.tv_hour);
        f1Text = view.findViewById(R.id.tv_f1);
        minText = view.findViewById(R.id.tv_min);
        f2Text = view.findViewById(R.id.tv_f2);
        secText = view.findViewById(R.id.tv_sec);
        dayText = view.findViewById(R.id.tv_day);
        timeTexts.add(hourText);
        timeTexts.add(minText);
        timeTexts.add(secText);
        separatorTexts.add(f1Text);
        separatorTexts.add(f2Text);
        addView(view);
    }

    /**
     * Takes a color resource id and colors only the two separators.
     */
    public void setFColor(int color) {
        for (TextView view : separatorTexts) {
            view.setTextColor(ContextCompat.getColor(getContext(), color));
        }
    }


    /**
     * Splits milliseconds into days, wrapped hours, minutes and seconds, padding each to two
     * digits. For example, 3725000 ms shows 01:02:05 with the day label hidden, and 90061000 ms
     * adds the label 1天.
     */
    public void setTime(long time) {
        long day = time / (1000 * 60 * 60 * 24);
        long hour = (time % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        String hourString = String.valueOf(hour < 10 ? "0" + hour : hour);
        long minute = (time % (1000 * 60 * 60)) / (1000 * 60);
        String minuteString = String.valueOf(minute < 10 ? "0" + minute : minute);
        long second = (time % (1000 * 60)) / 1000;
        String secondString = String.valueOf(second < 10 ? "0" + second : second);
        hourText.setText(hourString);
        minText.setText(minuteString);
        secText.setText(secondString);
        if (day != 0) {
            dayText.setVisibility(View.VISIBLE);
            dayText.setText(String.valueOf(day + "天"));
        } else {
            dayText.setVisibility(View.GONE);
        }
    }

    /**
     * The background resource applies to the three digit fields only.
     */
    public void setTimeBackground(int resId) {
        for (TextView textView : timeTexts) {
            textView.setBackgroundResource(resId);
        }
    }

    /**
     * Colors the digits from a resource id. The separators are colored through setFColor, and the
     * day label keeps its layout color.
     */
    public void setTimeColor(int color) {
        for (TextView textView : timeTexts) {
            textView.setTextColor(ContextCompat.getColor(getContext(), color));
        }
    }

    /**
     * Applies one size in density-independent pixels to digits and separators; the day label is
     * not resized.
     */
    public void setTimeSize(int size) {
        for (TextView textView : timeTexts) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
        for (TextView text : separatorTexts) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

}
