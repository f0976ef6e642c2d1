/*
 * Shows a day-grouped schedule list from the order-day endpoint, pages it by date, and can
 * highlight one schedule item after a date is picked. loadScheduleByDate stores each request's
 * mode in pendingModes, onRequestResult restores that mode from the answer, and handleScheduleData
 * prepends, replaces or appends title and item rows. A SelectDateEvent turns highlighting on with
 * a schedule id. The replace answer then marks the matching item, or the first item if none
 * matches, and posts a HighlightResetEvent. This fragment receives that event itself and clears
 * the highlight three seconds later.
 */
package schedule.day;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConfig;
import app.core.ScheduleRequestHelper;
import app.home.ScheduleItemBinder;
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

import event.HighlightResetEvent;
import event.SelectDateEvent;
import event.TimePageFilterChangeEvent;

import base.ui.BaseFragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import library.manager.CenterLayoutManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import me.drakeet.multitype.MultiTypeAdapter;

import ui.click.NoDoubleClickListener;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class ScheduleDayV2Fragment extends BaseFragment {
    /**
     * Tag set on every list request; only answers carrying it reach handleScheduleData.
     */
    public static final String REQUEST_TAG = "request_detail_data";
    //向上加载，向下加载，当前日期
    public String action, selectedDate;
    /**
     * Mode of the answer being applied: -1 prepends earlier days, 0 replaces the list, 1 appends
     * later days. handleScheduleData uses it.
     */
    public int loadMode;
    /** The mode of each list request not yet answered. */
    public final PendingLoadModes pendingModes = new PendingLoadModes();
    public TextView monthView, dayView, titleView;
    public ImageView backToTodayView;
    /**
     * Holds the days from the last replace answer. Paging up or down adds rows to items but not to
     * this list.
     */
    public List<ScheduleTitleItem> titleItems;
    public CenterLayoutManager centerLayoutManager;
    /**
     * The item currently drawn highlighted, kept so the delayed reset can clear its flag.
     */
    public ScheduleItem highlightItem;
    /**
     * Schedule id from the last SelectDateEvent, matched against the ids of returned items.
     */
    public String highlightId;
    /**
     * Set by a date pick and cleared by the delayed reset or a filter change. Only while it is set
     * does a replace rewrite the items' highlight flags.
     */
    public boolean highlighting;

    public ScheduleDayV2Fragment() {
    }

    public static Fragment newInstance() {
        return new ScheduleDayV2Fragment();
    }

    @Override
    public int getLayoutResId() {
        return com.peltebex.schedule.R.layout.fragment_day_v2;
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Reloads in replace mode from the current selectedDate rather than from today.
        loadScheduleByDate(0, selectedDate);
    }

    @Override
    public void initViews() {
        super.initViews();
        setEventBusEnabled(true);
        ((FrameLayout.LayoutParams) getView().findViewById(com.peltebex.schedule.R.id.fl_content).getLayoutParams()).topMargin = com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(this);
        backToTodayView = (ImageView) rootView.findViewById(com.peltebex.schedule.R.id.iv_back_today);
        monthView = (TextView) rootView.findViewById(com.peltebex.schedule.R.id.tv_month);
        dayView = (TextView) rootView.findViewById(com.peltebex.schedule.R.id.tv_day);
        titleView = (TextView) rootView.findViewById(com.peltebex.schedule.R.id.tv_title);

        // 默认加载当前日期数据
        selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int topPosition = layoutManager.findFirstVisibleItemPosition();
                // findFirstVisibleItemPosition returns -1 (RecyclerView.NO_POSITION) when nothing
                // is laid out.
                if (topPosition < 0) {
                    return;
                }
                // The headers change only when the top visible row is itself a title. While a
                // day's items fill the top, the headers keep the last title shown.
                if (items.get(topPosition) instanceof ScheduleTitleItem) {
                    ScheduleTitleItem titleItem = (ScheduleTitleItem) items.get(topPosition);
                    String[] dateArr = new String[0];
                    // Accepts either '-' or '/' as the separator. Any other form leaves dateArr
                    // empty, and the headers are not changed.
                    if (titleItem.date.contains("-")) {
                        dateArr = titleItem.date.split("-");
                    } else if (titleItem.date.contains("/")) {
                        dateArr = titleItem.date.split("/");
                    }
                    if (dateArr != null && dateArr.length == 3) {
                        // Parts a, b and c are shown as "a年b月c日 " plus the weekday, with "b月" as
                        // the month and "c" as the day.
                        String ymd = dateArr[0] + "年" + dateArr[1] + "月" + dateArr[2] + "日" + " ";
                        titleView.setText(ymd + titleItem.week);
                        monthView.setText(dateArr[1] + "月");
                        dayView.setText(dateArr[2]);
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Stored in layoutManager, which the scroll listener reads and the prepend casts back to
        // ScrollSpeedLinearLayoutManger to smooth-scroll.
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
        // Title rows and schedule rows each get their own binder, so items can mix both types.
        adapter.register(ScheduleTitleItem.class, new ScheduleTitleBinder());
        adapter.register(ScheduleItem.class, new ScheduleItemBinder());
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
            // Paging down asks for the day after the last loaded day: the date is parsed,
            // 86,400,000 ms is added, and it is formatted again. If parsing fails, the passed date
            // is sent unchanged.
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

        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("date", selectDate)
                .add("action", action)
                .build();

        //add filter params
        if (FilterManager.selectedType != null) {
            if (FilterManager.isVenueMode()) {
                if (FilterManager.selectedHall != null) {
                    entity.add("hall_id", FilterManager.selectedHall.id);
                }
            } else if (FilterManager.isCityOrService()) {
                entity.add("city", FilterManager.getItemId(FilterManager.selectedCity));
            }
        }

        // This fragment is the callback, so answers to scheduleOrderDayUrl come back to
        // onRequestResult under REQUEST_TAG as ScheduleBean.
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder().setCallback(this)
                .setMethod(2001).setUrl(AppConfig.scheduleOrderDayUrl)
                .setTag(REQUEST_TAG).setResponseClass(ScheduleBean.class)
                .setParams(entity);
        // Recorded before the request is sent, so the entry exists by the time the answer arrives.
        pendingModes.sent(entity, type);
        ScheduleRequestHelper.requestAppScheduleAlt(getContext(), builder);

    }

    /**
     * 处理日程数据
     *
     * @param getdata
     */
    private void handleScheduleData(ScheduleBean getdata) {
        if (getdata != null) {
            // Stays true until an item matching highlightId is found. If it is still true after a
            // highlighted replace, the first item of the first day is highlighted instead.
            boolean needInsert = true;
            if (getdata.data != null && !CollectionUtils.isEmpty(getdata.data.list)) {
                // -1 向上加载，0 当前日期，1 向下加载
                switch (loadMode) {
                    case -1:
                        // Walks the days backwards, putting each title at 0 and its items at 1, so
                        // the new days end up above the old rows in server order. Days with 2
                        // items and 1 item add 3 + 2 = 5 rows, and position 5 is the old first
                        // row.
                        int insertPosition = 0;
                        for (int i = getdata.data.list.size() - 1; i >= 0; i--) {
                            insertPosition++;
                            ScheduleTitleItem titleItem = getdata.data.list.get(i);
                            addItemAt(0, titleItem);
                            Iterator<ScheduleItem> it = titleItem.list.iterator();
                            while (it.hasNext()) {
                                ScheduleItem scheduleItem = it.next();
                                scheduleItem.date = titleItem.date;
                                insertPosition++;
                            }
                            titleItem.list.get(titleItem.list.size() - 1).isLast = "1";
                            addItemsAt(1, titleItem.list);
                            Logger.log("Title", "Title--date---" + titleItem.date + "position--" + insertPosition);
                        }
                        notifyAdapter();
                        final int finalInsertPosition = insertPosition;
                        // Waits 100 ms, then animates the list to the row that was first before
                        // the prepend.
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((ScrollSpeedLinearLayoutManger) layoutManager).smoothScrollToPosition(recyclerView, null, finalInsertPosition);
                            }
                        }, 100);
                        break;
                    case 0:
                        // Only items is cleared. titleItems is replaced with the returned list
                        // just below.
                        clearItems();

                        Logger.log("Title", "---0---");

                        Logger.log("isHight", "---id--" + highlightId);

                        titleItems = getdata.data.list;

                        // The list is known to be non-empty here, so get(0) is the first returned
                        // day, whose date fills the headers.
                        ScheduleTitleItem scheduleTitleItem = titleItems.get(0);
                        String[] dateArr = new String[0];
                        if (scheduleTitleItem.date.contains("-")) {
                            dateArr = scheduleTitleItem.date.split("-");
                        } else if (scheduleTitleItem.date.contains("/")) {
                            dateArr = scheduleTitleItem.date.split("/");
                        }

                        if (dateArr != null && dateArr.length == 3) {
                            String ymd = dateArr[0] + "年" + dateArr[1] + "月" + dateArr[2] + "日" + " ";
                            titleView.setText(ymd + scheduleTitleItem.week);
                            monthView.setText(dateArr[1] + "月");
                            dayView.setText(dateArr[2]);
                        }
                        for (ScheduleTitleItem titleItem : titleItems) {
                            addItem(titleItem);
                            for (ScheduleItem scheduleItem : titleItem.list) {
                                scheduleItem.date = titleItem.date;
                                // While highlighting with an id set, each item's flag is
                                // rewritten: true only for the id match, false for every other
                                // item.
                                if (highlighting && !TextUtils.isEmpty(highlightId)) {

                                    Logger.log("isHight", "---sch.id---" + scheduleItem.id + "--" + highlightId);

                                    if (TextUtils.equals(scheduleItem.id, highlightId)) {
                                        scheduleItem.isHight = true;
                                        // needInsert going false means the fallback below is
                                        // skipped.
                                        highlightItem = scheduleItem;
                                        needInsert = false;
                                    } else {
                                        scheduleItem.isHight = false;
                                    }
                                }
                            }
                            // Marks each day's last item. This needs each day to have at least one
                            // item, because get(size - 1) is called on its list.
                            titleItem.list.get(titleItem.list.size() - 1).isLast = "1";
                            addItems(titleItem.list);
                        }

                        // With no match, or with no id at all, the first item of the first day is
                        // highlighted.
                        if (highlighting && needInsert) {
                            titleItems.get(0).list.get(0).isHight = true;
                            highlightItem = titleItems.get(0).list.get(0);
                        }

                        recyclerView.scrollToPosition(0);
                        // The reset event is delivered back to onChangeEvent(HighlightResetEvent)
                        // below, which schedules the unhighlight.
                        if (highlighting) {
                            //高亮状态
                            EventBus.getDefault().post(new HighlightResetEvent());
                            Logger.log("EventBus", "-post-");
                        }
                        break;
                    case 1:
                        // Appends later days after the last row, with no highlight handling and no
                        // scroll.
                        for (ScheduleTitleItem titleItem : getdata.data.list) {
                            addItem(titleItem);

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
        // An empty answer leaves any existing rows in place, whatever the mode. The empty view
        // appears only if items already holds no rows.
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
                    // Any iRet other than "1" only shows the server's info text.
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), haloBaseBean.info);
                }
                break;
        }
    }

    @Override
    public void loadPreviousDay() {
        // The first row is taken as a title and paging up continues from its date. This expects at
        // least one row.
        ScheduleTitleItem titleItem = (ScheduleTitleItem) items.get(0);
        selectedDate = titleItem.date;
        loadScheduleByDate(-1, selectedDate);
    }

    @Override
    public void loadNextDay() {
        // The last row is taken as a schedule item whose date came from its title, and paging down
        // continues from that day.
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
            // A filter change ends any highlight, so the replace answer leaves the highlight flags
            // untouched.
            highlighting = false;
            //日期重置为今天后重新搜索
            selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            // The list is not cleared here. The replace answer clears and rebuilds it.
            loadScheduleByDate(0, selectedDate);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(SelectDateEvent event) {
        if (event != null) {
            // Highlighting starts before the request so the replace answer can mark the item with
            // event.scheduleId.
            highlighting = true;
            highlightId = event.scheduleId;
            loadScheduleByDate(0, selectedDate = event.date);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(HighlightResetEvent event) {
        if (event != null) {
            // Delivered on the main thread, so this Handler posts to the main looper. After 3000
            // ms it turns highlighting off, unmarks the stored item and redraws the list.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    highlighting = false;
                    if (highlightItem != null) {
                        highlightItem.isHight = false;
                    }
                    notifyAdapter();
                }
            }, 3000);
        }
    }


}
