/*
 * Shows a vertical schedule list grouped by day, with each ScheduleTitleItem row followed by that
 * day's ScheduleItem rows, and pages it by date in both directions. loadScheduleByDate sends one
 * request per page and stores its mode (-1 earlier days, 0 replace, 1 later days) in pendingModes.
 * onRequestResult gets that mode back from the answer's request params and passes the data to
 * handleScheduleData, which prepends, replaces or appends rows. titleItems mirrors the title rows
 * so the scroll listener can show the date of the day at the top. loadPreviousDay and loadNextDay
 * take their dates from the first and last rows.
 */
package schedule.day;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConfig;
import app.core.ScheduleRequestHelper;
import app.home.FinanceItemViewBinder;
import app.home.ScheduleTitleBinder;
import app.http2.HttpRequest;
import app.log.Logger;
import app.toast.ToastUtils;
import app.util.CollectionUtils;
import com.peltebex.app.R;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.schedule.PelteBexApplication;
import com.peltebex.schedule.manager.FilterManager;
import com.peltebex.schedule.timepage.bean.ScheduleBean;
import com.peltebex.schedule.timepage.bean.ScheduleItem;
import com.peltebex.schedule.timepage.bean.ScheduleTitleItem;
import com.peltebex.schedule.timepage.view.ScrollSpeedLinearLayoutManger;

import event.SelectDateEvent;
import event.TimePageFilterChangeEvent;

import base.ui.BaseFragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import library.manager.CenterLayoutManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import me.drakeet.multitype.MultiTypeAdapter;

import ui.click.NoDoubleClickListener;

public class ScheduleDayFragment extends BaseFragment {
    /**
     * Tag set on every list request; onRequestResult only handles answers that carry it.
     */
    public static final String REQUEST_TAG = "request_detail_data";
    //向上加载，向下加载，当前日期
    public String action, selectedDate;
    /**
     * Set to the requested mode when a request is sent, then overwritten with the answered
     * request's mode before handleScheduleData reads it. The switch there therefore follows the
     * answer being applied, not the latest request.
     */
    public int loadMode;
    /** The mode of each list request not yet answered. */
    public final PendingLoadModes pendingModes = new PendingLoadModes();
    public TextView monthView, dayView, titleView;
    public ImageView backToTodayView;
    /**
     * Title rows in the same order as they appear in items. Every data branch of
     * handleScheduleData keeps it in step, and the scroll listener reads it to step back one day.
     */
    public List<ScheduleTitleItem> titleItems = new ArrayList<>();
    public CenterLayoutManager centerLayoutManager;

    public ScheduleDayFragment() {
    }

    public static Fragment newInstance() {
        return new ScheduleDayFragment();
    }

    @Override
    public int getLayoutResId() {
        return com.peltebex.schedule.R.layout.fragment_day;
    }

    @Override
    public boolean isTitleSticky() {
        return false;
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Reloads in replace mode from the current selectedDate, so a refresh stays on the date
        // being shown instead of going back to today.
        loadScheduleByDate(0, selectedDate);
    }

    @Override
    public void initViews() {
        super.initViews();
        ((FrameLayout.LayoutParams) getView().findViewById(com.peltebex.schedule.R.id.fl_content).getLayoutParams()).topMargin = com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(this);
        // Turns on delivery of the filter and date events handled by the @Subscribe methods below.
        setEventBusEnabled(true);
        backToTodayView = (ImageView) rootView.findViewById(com.peltebex.schedule.R.id.iv_back_today);
        // 默认加载当前日期数据
        selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        monthView = (TextView) getView().findViewById(com.peltebex.schedule.R.id.tv_month_date);
        dayView = (TextView) getView().findViewById(com.peltebex.schedule.R.id.tv_day_date);
        titleView = (TextView) getView().findViewById(com.peltebex.schedule.R.id.tv_title_date);
        addScrollListener();
    }

    /**
     * Keeps the month, day and title headers showing the date of the day at the top of the list
     * while it scrolls.
     */
    private void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int topPosition = layoutManager.findFirstVisibleItemPosition();
                int lastPosition = layoutManager.findLastVisibleItemPosition();

                // NO_POSITION (-1) means no row is laid out yet.
                if (topPosition < 0) {
                    return;
                }
                // Finds the first title among the visible rows. If no title is visible, i ends one
                // past lastPosition and that row is not a title, so the headers stay as they are.
                int i = topPosition;
                for (; i <= lastPosition; i++) {
                    if (items.get(i) instanceof ScheduleTitleItem) {
                        break;
                    }
                }

                // Guards the items.get below for the case where the scan ran past the last row.
                if (i >= items.size()) {
                    return;
                }

                if (items.get(i) instanceof ScheduleTitleItem) {
                    ScheduleTitleItem item = (ScheduleTitleItem) items.get(i);

                    // i - topPosition turns the adapter position into an index among the visible
                    // child views. For example, a title at position 7 with top row 5 is child 2.
                    if (recyclerView.getChildAt(i - topPosition) == null) {
                        return;
                    }

                    // 标题还未滚到顶部时，顶部显示前一天的日期
                    if (recyclerView.getChildAt(i - topPosition).getTop() > 0) {
                        // indexOf - 1 is the day before this one. For the first title the index is
                        // -1, and that title's own date is kept.
                        int itemIndex = titleItems.indexOf(item) - 1;
                        if (itemIndex >= 0) {
                            item = titleItems.get(itemIndex);
                        }
                    }

                    if (item != null) {
                        String date = item.date;
                        String[] dateArr = new String[0];
                        // Accepts either '-' or '/' as the separator. Any other form leaves
                        // dateArr empty, and the headers are not changed.
                        if (date.contains("-")) {
                            dateArr = date.split("-");
                        } else if (date.contains("/")) {
                            dateArr = date.split("/");
                        }

                        if (dateArr != null && dateArr.length == 3) {
                            // Parts a, b and c are shown as "a年b月c日 " plus the weekday text. The
                            // month view shows "b月" and the day view shows "c".
                            String ymd = dateArr[0] + "年" + dateArr[1] + "月" + dateArr[2] + "日" + " ";
                            titleView.setText(ymd + item.week);
                            monthView.setText(dateArr[1] + "月");
                            dayView.setText(dateArr[2]);
                        }
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Kept in the layoutManager field because the scroll listener and the prepend scroll both
        // call its position methods.
        layoutManager = new ScrollSpeedLinearLayoutManger(getActivity(), RecyclerView.VERTICAL, false);
        return layoutManager;
    }

    @Override
    public void setListeners() {
        super.setListeners();
        backToTodayView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {

            }
        });
    }

    /**
     * 注册ViewBinder
     *
     * @param adapter
     */
    @Override
    public void registerViewBinders(MultiTypeAdapter adapter) {
        // Title rows and schedule rows each get their own binder, which lets items mix both types.
        adapter.register(ScheduleTitleItem.class, new ScheduleTitleBinder());
        adapter.register(ScheduleItem.class, new FinanceItemViewBinder());
    }

    /**
     * @param type        -1(向上加载)，0(加载当前日期)，1(向下加载)
     * @param currentDate yyyy-MM-dd
     */
    private void loadScheduleByDate(int type, String currentDate) {
        // Recorded before sending. onRequestResult replaces it with the mode stored for the
        // request being answered.
        loadMode = type;
        String selectDate = currentDate;
        switch (type) {
            case -1:
                action = "front";
                break;
            case 0:
                action = "back";
                break;
            // Paging down asks for the day after selectedDate, which loadNextDay set to the last
            // row's date. The date is parsed, 86,400,000 ms (24 × 60 × 60 × 1000, within int
            // range) is added, and it is formatted again. If parsing fails, selectDate stays as
            // passed and the request still goes out.
            case 1:
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    date = new Date(df.parse(selectDate).getTime() + 24 * 60 * 60 * 1000);
                    selectDate = df.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                action = "back";
                break;
        }

        Logger.log("date", "date---" + selectDate);

        // The server gets the date and the direction. The shared filter parameters are appended to
        // the same entity next.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("date", selectDate)
                .add("action", action)
                .build();

        //add filter params
        FilterManager.addFilterParams(entity);

        // This fragment is the callback, so answers arrive in onRequestResult under REQUEST_TAG
        // and are parsed as ScheduleBean.
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder().setCallback(this)
                .setMethod(2001).setUrl(AppConfig.scheduleDestinationSupplierUrl)
                .setTag(REQUEST_TAG).setResponseClass(ScheduleBean.class)
                .setParams(entity);
        // Recorded before the request is sent, so the entry exists by the time the answer comes
        // back.
        pendingModes.sent(entity, type);
        ScheduleRequestHelper.requestAppScheduleAlt(getContext(), builder);

    }

    /**
     * 处理日程数据
     *
     * @param getdata
     */
    private void handleScheduleData(ScheduleBean getdata) {
        // A null bean, null data or an empty day list falls through to the empty handling at the
        // end.
        if (getdata != null) {
            if (getdata.data != null && !CollectionUtils.isEmpty(getdata.data.list)) {
                // -1 向上加载，0 当前日期，1 向下加载
                switch (loadMode) {
                    case -1:
                        // Walks the days from last to first, putting each title at 0 and its items
                        // at 1. After the loop the new days sit above the old rows, in server
                        // order. insertPosition counts the added rows: days with 2 items and 1
                        // item add 3 + 2 = 5 rows, so position 5 is the row that was on top
                        // before.
                        int insertPosition = 0;
                        for (int i = getdata.data.list.size() - 1; i >= 0; i--) {
                            insertPosition++;
                            ScheduleTitleItem titleItem = getdata.data.list.get(i);
                            // Inserting at 0 while walking backwards keeps titleItems in list
                            // order as well.
                            titleItems.add(0, titleItem);
                            addItemAt(0, titleItem);
                            Iterator<ScheduleItem> it = titleItem.list.iterator();
                            while (it.hasNext()) {
                                ScheduleItem scheduleItem = it.next();
                                insertPosition++;
                                // Each item takes its day's date, which loadNextDay later reads
                                // from the last row.
                                scheduleItem.date = titleItem.date;
                            }
                            // Marks each day's last item. This needs each day to have at least one
                            // item, because get(size - 1) is called on its list.
                            titleItem.list.get(titleItem.list.size() - 1).isLast = "1";
                            addItemsAt(1, titleItem.list);
                            Logger.log("Title", "Title--date---" + titleItem.date + "position--" + insertPosition);
                        }
                        notifyAdapter();

                        if (dataRequest != null) {
                            dataRequest.finishLoad();
                        }

                        final int finalInsertPosition = insertPosition;
                        // Waits 100 ms so the scroll happens after the inserted rows reach the
                        // adapter. The row that was on top before the prepend is then placed back
                        // at the top with offset 0, instead of the view showing the new first day.
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layoutManager.scrollToPositionWithOffset(finalInsertPosition, 0);
                            }
                        }, 100);
                        break;
                    case 0:
                        // titleItems is cleared here together with items, so no titles from the
                        // previous list stay in it.
                        clearItems();
                        titleItems.clear();

                        Logger.log("Title", "---0---");

                        // Rebuilds from scratch: each title, then its items, in server order.
                        for (ScheduleTitleItem titleItem : getdata.data.list) {
                            addItem(titleItem);
                            titleItems.add(titleItem);
                            for (ScheduleItem scheduleItem : titleItem.list) {
                                scheduleItem.date = titleItem.date;
                            }
                            titleItem.list.get(titleItem.list.size() - 1).isLast = "1";
                            addItems(titleItem.list);
                        }
                        // A replace starts the view at the first returned day.
                        recyclerView.scrollToPosition(0);
                        break;
                    case 1:
                        // Appends later days after the last row without scrolling the view.
                        for (ScheduleTitleItem titleItem : getdata.data.list) {
                            addItem(titleItem);
                            titleItems.add(titleItem);

                            for (ScheduleItem scheduleItem : titleItem.list) {
                                scheduleItem.date = titleItem.date;
                            }
                            titleItem.list.get(titleItem.list.size() - 1).isLast = "1";
                            addItems(titleItem.list);
                        }
                        Logger.log("Title", "---1---");
                        break;

                }
                // Ends the load-more state and refreshes the list for every mode that returned
                // data.
                finishLoadMore();
                notifyAdapter();
                return;
            }
        }
        // A replace that returns nothing empties the list, so days from an earlier date or filter
        // are not left showing.
        if (loadMode == 0) {
            clearItems();
            titleItems.clear();
            notifyAdapter();
        }
        // The empty view appears only when no rows remain, so an empty page up or down keeps the
        // existing list.
        if (CollectionUtils.isEmpty(items)) {
            stateLayout.showEmpty(R.string.no_null, com.peltebex.schedule.R.drawable.ico_blank, com.peltebex.schedule.R.string.no_data_boe);
        }
        finishLoadMore();
    }

    @Override
    public void onRequestResult(
            String REQUESTTAG,
            int requestId,
            String result,
            BaseHaloBean haloBaseBean) {
        super.onRequestResult(REQUESTTAG, requestId, result, haloBaseBean);
        switch (REQUESTTAG) {
            case REQUEST_TAG:
                // The loading dialog is dismissed for every answer on this tag, whether it
                // succeeded or not.
                dismissLoadingDialog();
                if ("1".equals(haloBaseBean.iRet)) {
                    // Each answer is applied in the mode it was asked in; the answer to a dropped
                    // page is not applied.
                    Integer mode = pendingModes.answered(haloBaseBean.requestParamsEntity);
                    if (mode == null) {
                        break;
                    }
                    loadMode = mode;
                    ScheduleBean getdata = (ScheduleBean) haloBaseBean;
                    handleScheduleData(getdata);
                } else {
                    // Any iRet other than "1" only shows the server's info text, and the list
                    // stays as it was.
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), haloBaseBean.info);
                }
                break;
        }
    }

    @Override
    public void loadPreviousDay() {
        // With no rows there is no first day to page up from, so selectedDate is reloaded in
        // replace mode instead.
        if (CollectionUtils.isEmpty(items)) {
            loadScheduleByDate(0, selectedDate);
        } else {
            // Every layout handleScheduleData builds starts with a title, so the first row is cast
            // as one. The next page asks for the days before its date.
            ScheduleTitleItem titleItem = (ScheduleTitleItem) items.get(0);
            selectedDate = titleItem.date;
            loadScheduleByDate(-1, selectedDate);
        }
    }

    @Override
    public void loadNextDay() {
        // The last row is a schedule item whose date was copied from its title, so paging down
        // continues from the last loaded day. This needs at least one row.
        ScheduleItem item = (ScheduleItem) items.get(items.size() - 1);
        selectedDate = item.date;
        loadScheduleByDate(1, selectedDate);
    }

    /**
     * 接收Event，过滤条件变化
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(TimePageFilterChangeEvent event) {
        if (event != null) {
            //日期重置为今天，清空列表后重新搜索
            selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

            // Clearing here blanks the view right away. titleItems is cleared when the replace
            // answer arrives.
            clearItems();
            notifyAdapter();

            loadScheduleByDate(0, selectedDate);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(SelectDateEvent event) {
        if (event != null) {
            // Jumps to the picked date: selectedDate takes event.date and the list is replaced
            // from it.
            loadScheduleByDate(0, selectedDate = event.date);
        }
    }

}
