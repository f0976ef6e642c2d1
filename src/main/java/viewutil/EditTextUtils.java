/*
 * Null-safe EditText and keyboard helpers: reading text, turning editing on or off through focus,
 * cursor and input filters, placing the cursor or a selection, and showing or hiding the soft
 * keyboard. It extends ClipboardUtil, so the text and background helpers are reachable through it
 * too.
 */
package viewutil;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class EditTextUtils extends ClipboardUtil {

    public static String getText(EditText editText){
       // Returns an empty string for a null view, so callers never get null.
       return editText!=null?editText.getText().toString():"";
    }

    /**
     * 隐藏view的键盘
     *
     * @param view
     */
    public static void hideKeyboard(View view) {
        if (view == null)
            return;
        InputMethodManager im = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        Log.e("getWindowToken", view.getWindowToken() + "");
        im.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 禁止编辑
     *
     * @param editText
     */
    public static void disableEditing(EditText editText) {
        if (editText == null)
            return;
        // Turning off focusability and the cursor and then clearing focus stops the field from
        // taking input until enableEditing restores these.
        editText.setFocusable(false);
        editText.setCursorVisible(false);
        editText.setFocusableInTouchMode(false);
        editText.clearFocus();
    }

    /**
     * 是否可以编辑
     *
     * @param value
     */
    public static void setEditable(EditText editText, boolean value) {
        if (editText == null)
            return;
        if (value) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            // A filter that returns null keeps each input as typed; setFilters replaces any
            // filters set before.
            editText.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                    return null;
                }
            }});
        } else {
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // An empty source means a deletion, and returning the replaced range of dest
                    // puts that text back; any other input is replaced with an empty string, so
                    // the content cannot change.
                    if(source.length()<1){
                        return  dest.subSequence(dstart,dend);
                    }
                    return "";
                }
            }});

        }
    }

    /**
     * 允许编辑
     *
     * @param editText
     */
    public static void enableEditing(EditText editText) {
        if (editText == null)
            return;
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setCursorVisible(true);
        editText.requestFocus();
    }

    /**
     * 光标跳到末尾
     *
     * @param editText
     * @param text
     */
    public static void setCursorToEnd(EditText editText, String text) {

        if (editText != null && text != null) {
            // Positions the cursor at text.length(), so text is expected to be the content the
            // field already holds.
            editText.setSelection(text.length());
        }
    }

    /**
     * 选中指定范围的文字
     * @param editText
     * @param text
     * @param start
     * @param end
     */
    public static void selectRange(EditText editText, String text, int start,int end){
        if (editText != null && text != null) {
            // Only start and end set the selection; text serves just as a null check.
            editText.setSelection(start, end);
        }
    }


    /**
     * 设置文本内容同时光标跳到末尾
     *
     * @param editText
     * @param text
     */
    public static void setTextAndCursorToEnd(EditText editText, String text) {
        if (editText != null && text != null) {
            editText.setText(text);
            editText.setSelection(text.length());
        }
    }

    /**
     * 设置文本内容同时选中指定范围的文字
     * @param editText
     * @param text
     * @param start
     * @param end
     */
    public static void setTextAndSelect(EditText editText, String text,int start,int end){
        if (editText != null && text != null) {
            editText.setText(text);
            editText.setSelection(start,end);
        }
    }

    /**
     * 弹出键盘
     *
     * @param view
     */
    public static void showKeyboard(final View view) {
        if (view == null)
            return;
        // Focus is requested first and showing the keyboard is posted to the view's queue, so it
        // runs after the focus request has been handled in the current pass.
        view.requestFocus();

        view.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        });
    }
}
