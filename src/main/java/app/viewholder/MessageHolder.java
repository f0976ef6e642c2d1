/*
 * Base holder: looks up tv_message and tv_content once per item view. Each field is null when the
 * layout lacks that id.
 */
package app.viewholder;

import android.view.View;
import android.widget.TextView;

import com.peltebex.app.R;

/**
 * Holder base
 */
public class MessageHolder {
    public TextView messageText;
    public TextView contentText;

    public MessageHolder(View v) {
        messageText = (TextView) v.findViewById(R.id.tv_message);
        contentText = (TextView) v.findViewById(R.id.tv_content);
    }
}
