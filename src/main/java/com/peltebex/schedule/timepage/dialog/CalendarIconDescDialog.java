/*
 * Shows a small explanatory popup whose content comes entirely from its layout. The static show()
 * builds it centered, 280dp wide with wrapped height, cancelable by back or an outside tap, then
 * displays and returns the instance. The only behavior set up in code is the close text dismissing
 * the dialog.
 */
package com.peltebex.schedule.timepage.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.schedule.R;

import ui.click.NoDoubleClickListener;

public class CalendarIconDescDialog extends HLBaseCustomDialog {

    public CalendarIconDescDialog(Context context) {
        super(context);
    }

    public static CalendarIconDescDialog show(Context context) {
        CalendarIconDescDialog dialog = (CalendarIconDescDialog) new CalendarIconDescDialog(context).setCancelable(true).setFullScreen(false).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setWidth((int) context.getResources().getDimension(R.dimen.dp_280)).setCanceledOnTouchOutside(true).setGravity(Gravity.CENTER);
        dialog.showDialog();
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_calendar_icon_desc;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.tv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissDialog();
            }
        });
    }

    @Override
    public void initData() {

    }

}
