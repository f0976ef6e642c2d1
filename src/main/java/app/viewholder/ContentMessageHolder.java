/*
 * Image message holder that binds contentText to the tv_content view again.
 */
package app.viewholder;

import android.view.View;
import android.widget.TextView;

import com.peltebex.app.R;

public class ContentMessageHolder extends ImageMessageHolder {

    public ContentMessageHolder(View v) {
        super(v);
        contentText = (TextView) v.findViewById(R.id.tv_content);
    }
}
