/*
 * Compound view that shows a remaining time as separate hour, minute and second fields, with two
 * separators and an optional day label, all inflated from one layout. setTime and setTimeNoDay
 * split a millisecond value across those fields. The other setters style the digit fields through
 * timeTexts, the separators through separatorTexts and the day label directly.
 */
package library.manager;

import android.content.Context;
import android.graphics.Typeface;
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

public class CountDownView extends FrameLayout {
    public TextView hourText;
    public TextView f1Text;
    public TextView minText;
    public TextView f2Text;
    public TextView secText;
    public TextView dayText;

    /**
     * Group the three digit fields and the two separators so the styling setters can loop over
     * them. initViews fills them.
     */
    public List<TextView> timeTexts = new ArrayList<>();
    public List<TextView> separatorTexts = new ArrayList<>();

    public CountDownView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public CountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CountDownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        // Inflates without attaching, then adds the root as a child. Every constructor runs this,
        // so the view references are set before any setter call.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_count_down, this, false);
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
     * Takes a color resource id, not a color value, and resolves it through ContextCompat.
     */
    public void setDayColor(int color) {
        dayText.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    /**
     * Applies the size in density-independent pixel units.
     */
    public void setDaySize(int sp) {
        dayText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sp);
    }

    /**
     * Colors only the two separators, from a color resource id.
     */
    public void setFColor(int color) {for (TextView view : separatorTexts){
        view.setTextColor(ContextCompat.getColor(getContext(),color));
    }
    }

    /**
     * Hours wrap every day and whole days go to the day label. For example, 90061000 ms shows 1天
     * with 01:01:01; under 24 hours the label is hidden.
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
     * Shows total hours without wrapping and always hides the day label. For example, 90061000 ms
     * gives 25:01:01.
     */
    public void setTimeNoDay(long time) {
        long hour = (time ) / (1000 * 60 * 60);
        String hourString = String.valueOf(hour < 10 ? "0" + hour : hour);
        long minute = (time % (1000 * 60 * 60)) / (1000 * 60);
        String minuteString = String.valueOf(minute < 10 ? "0" + minute : minute);
        long second = (time % (1000 * 60)) / 1000;
        String secondString = String.valueOf(second < 10 ? "0" + second : second);
        hourText.setText(hourString);
        minText.setText(minuteString);
        secText.setText(secondString);
        dayText.setVisibility(View.GONE);

    }

    /**
     * The background goes to the digit fields only; the separators keep theirs.
     */
    public void setTimeBackground(int resId) {
        for (TextView textView : timeTexts) {
            textView.setBackgroundResource(resId);
        }
    }

    /**
     * Bold or normal applies to the digits and separators alike, but not to the day label.
     */
    public void setTimeBold(boolean bold) {
        for (TextView textView : timeTexts) {
            if (bold) {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
        for (TextView text : separatorTexts) {
            if (bold) {
                text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

    /**
     * Colors the digit fields from a resource id; the separators are colored through setFColor.
     */
    public void setTimeColor(int color) {
        for (TextView textView : timeTexts) {
            textView.setTextColor(ContextCompat.getColor(getContext(), color));
        }
    }

    /**
     * Sets pixel padding on the digit fields only.
     */
    public void setTimePadding(int l, int t, int r, int b) {
        for (TextView text : timeTexts) {
            text.setPadding(l, t, r, b);
        }
    }

    /**
     * Applies one size in density-independent pixels to digits and separators; setTimeSizePx does
     * the same in raw pixels.
     */
    public void setTimeSize(int size) {
        for (TextView textView : timeTexts) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
        for (TextView text : separatorTexts) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }


    public void setTimeSizePx(int size) {
        for (TextView textView : timeTexts) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        for (TextView text : separatorTexts) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

}
