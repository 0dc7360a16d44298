/*
 * Shows one tab of payment orders as a paged list, with the tab picked by the type passed to the
 * constructor. Pages of PAGESET rows come from Api.userPayOrder. A page-1 reply replaces the
 * orderPayEntities list, later pages append to it, and the adapter displays that list. refresh()
 * and pull-down reload page 1, while push-up and focus landing on the adapter's last row each
 * request the next page. Each reply ends the indicator matching its page and shows the empty text
 * when no rows remain.
 */
package com.torrero.ysdk.plugin.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrero.ysdk.plugin.adapter.RechargeAdapter;
import com.torrero.ysdk.plugin.model.BaseListResult;
import com.torrero.ysdk.plugin.model.OrderPayEntity;
import com.torrero.ysdk.plugin.net.Api;
import com.torrero.ysdk.plugin.net.ValriToCallback;
import com.torrero.ysdk.plugin.utils.DisplayHelper;
import com.torrero.ysdk.plugin.utils.LOG;
import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.plugin.widgets.refresh.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: RechargeView
 * @Description: 支付订单view
 */
public class RechargeView extends PercentRelativeLayout {

    private static final String TAG = "RechargeView";

    private Context mContext;
    /**
     * Tab type, read by setEmptyView to choose the empty text and by getPayOrder to choose the
     * order flag sent with each request.
     */
    private int mType;

    private TextView textView;
    private TextView footerTextView;
    private TextView emptyView;
    private ImageView imageView;
    private ImageView footerImageView;
    private ProgressBar progressBar;
    private ProgressBar footerProgressBar;
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    private RechargeAdapter adapter;
    private ListView lv_recharge_list;

    /**
     * Passed to the adapter at construction; replies change this list in place and then call
     * notifyDataSetChanged, so the field is never reassigned.
     */
    private List<OrderPayEntity> orderPayEntities = new ArrayList<>();

    /**
     * Page size, sent as the size argument of every request.
     */
    public static final int PAGESET = 5;
    private static final int FIRST_PAGE = 1;

    /**
     * Page most recently requested; getFirstPage resets it to FIRST_PAGE and only getNextPage
     * increases it.
     */
    private int startPage = FIRST_PAGE;

    public RechargeView(Context context, int type) {
        super(context);
        mContext = context;
        mType = type;
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootV = inflater.inflate(ResourceUtil.getLayoutId(context, "uhao_recharge_view"), this, false);
        // Must come before init: setEmptyView and setupRefresh look up views through this layout's
        // findViewById, which only finds rootV's children once rootV is added.
        addView(rootV);
        init(rootV);
    }

    private void init(View rootV) {
        lv_recharge_list = rootV.findViewById(ResourceUtil.getId(mContext, "lv_recharge_list"));
        LinearLayout footerLayout = new LinearLayout(mContext);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, 10);
        footerLayout.setLayoutParams(params);
        // Lets focus move into views inside rows rather than stopping at the rows themselves.
        lv_recharge_list.setItemsCanFocus(true);
        adapter = new RechargeAdapter(mContext, orderPayEntities);
        lv_recharge_list.setAdapter(adapter);
        adapter.setType(mType);
        // Focus on the last row fetches the next page directly, without the footer's loading text
        // that push-up sets.
        adapter.setOnLastFocusedListener(new RechargeAdapter.OnLastFocusedListener() {
            @Override
            public void onLastFocused() {
                LOG.i(TAG, "focus end  ------------------------");
                getNextPage();
            }
        });
        int diver = DisplayHelper.getScaleSize(getContext(), 24);
        lv_recharge_list.setDividerHeight(diver);
        setEmptyView();
        // Creates the header and footer views whose fields the pull and push listeners, endRefresh
        // and endLoadMore all use, so it must run before any reply arrives.
        setupRefresh();
    }

    private void setEmptyView() {
        emptyView = (TextView) findViewById(ResourceUtil.getId(getContext(), "tv_empty"));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(Color.parseColor("#e1e1e1"));
        String tabStr = null;
        // Every type other than 0 and 1 gets the third text, while getPayOrder sends flag 0 for
        // types beyond 2.
        if (mType == 0) {
            tabStr = "支付成功";
        } else if (mType == 1) {
            tabStr = "未支付";
        } else {
            tabStr = "支付失败";
        }
        emptyView.setText("您还没有" + tabStr + "的相关订单信息");
    }

    public void refresh() {
        getFirstPage();
    }

    private void getFirstPage() {
        // Resetting to FIRST_PAGE makes the reply replace the list instead of appending to it.
        startPage = FIRST_PAGE;
        getPayOrder();
    }

    /**
     * startPage is advanced before the request, which takes the page it then holds.
     */
    private void getNextPage() {
        // For example, after a refresh startPage is 1, so the first load-more requests page 2.
        startPage++;
        getPayOrder();
    }

    private void getPayOrder() {
        int orderFlag = 0;
        // Maps the tab type to the request flag: 0 gives 2, 1 gives 1, 2 gives 3, and any other
        // type sends 0.
        switch (mType) {
            case 0:
                /*
                 * string orderFlag	订单查询 1.未支付 2.已支付 3.支付失败
                 */
                orderFlag = 2;
                break;
            case 1:
                orderFlag = 1;
                break;
            case 2:
                orderFlag = 3;
                break;
            default:
                break;
        }

        // The reply is for the page asked for here, whatever startPage holds when it comes.
        final int page = startPage;
        Api.userPayOrder(orderFlag, page, PAGESET, new ValriToCallback<BaseListResult<OrderPayEntity>>() {

            @Override
            public void onResponse(BaseListResult<OrderPayEntity> result) {
                // Only a first-page reply clears the list. With 5 rows per reply, a refresh
                // followed by two load-mores leaves 15 rows.
                if (page == FIRST_PAGE) {
                    orderPayEntities.clear();
                }
                List<OrderPayEntity> list = result.getList();
                // A null page adds no rows; the adapter is told of a first page's clearing too.
                if (list != null) {
                    orderPayEntities.addAll(list);
                }
                adapter.notifyDataSetChanged();

                // The indicator ended depends on the reply's page, not on what started the
                // request, so a load triggered by last-row focus also resets the footer.
                if (page == FIRST_PAGE) {
                    endRefresh();
                } else {
                    endLoadMore();
                }
                // Checks the whole list after this reply, so an empty later page leaves the text
                // hidden; INVISIBLE keeps the view's space in the layout.
                if (orderPayEntities.size() == 0) {
                    emptyView.setVisibility(VISIBLE);
                } else {
                    emptyView.setVisibility(View.INVISIBLE);
                }

            }
        });
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // Returns the default focus target unchanged; the override only logs the move.
        View view = super.focusSearch(focused, direction);
        LOG.i("focusSearch", "view home tab:" + focused + " direction:"
                + direction);
        return view;
    }

    /**
     * 设置刷新框架
     */
    private void setupRefresh() {
        // Must be assigned before createHeaderView and createFooterView run, since both inflate
        // with this layout's context.
        swipeRefreshLayout = (SuperSwipeRefreshLayout) findViewById(ResourceUtil.getId(getContext(), "swipe_refresh"));

        // 设置头部view
        swipeRefreshLayout.setHeaderView(createHeaderView());

        // 设置尾部view
        swipeRefreshLayout.setFooterView(createFooterView());

        // 设置刷新监听
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {

            @Override
            public void onRefresh() {
                // Swaps the arrow for the spinner; endRefresh later hides the spinner, and the
                // arrow only returns on the next onPullEnable.
                textView.setText("正在刷新");
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                getFirstPage();
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
                // The arrow is turned 180 degrees while enable is true and back to 0 otherwise.
                textView.setText(enable ? "松开刷新" : "下拉刷新");
                imageView.setVisibility(View.VISIBLE);
                imageView.setRotation(enable ? 180 : 0);
            }
        });

        // 设置加载监听
        swipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {

            @Override
            public void onLoadMore() {
                footerTextView.setText("正在加载...");
                footerImageView.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                getNextPage();
            }

            @Override
            public void onPushEnable(boolean enable) {
                footerTextView.setText(enable ? "松开加载" : "上拉加载");
                footerImageView.setVisibility(View.VISIBLE);
                // Footer rotations are the reverse of the header's, 0 while enable is true and 180
                // otherwise, even though both use the same drawable.
                footerImageView.setRotation(enable ? 0 : 180);
            }

            @Override
            public void onPushDistance(int distance) {
            }
        });
    }

    private void endRefresh() {
        // Stops the header's refreshing state and hides the spinner but leaves the arrow hidden.
        swipeRefreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
    }

    private void endLoadMore() {
        // Unlike endRefresh, this shows the footer arrow again right away.
        footerImageView.setVisibility(View.VISIBLE);
        footerProgressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setLoadMore(false);
    }

    private View createHeaderView() {
        // Inflated with a null parent, so the layout root's own params are not applied here. The
        // fields it stores start with the arrow shown and the spinner hidden.
        View headerView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "uhao_refresh_layout_head"), null);
        imageView = (ImageView) headerView.findViewById(ResourceUtil.getId(getContext(), "image_view"));
        textView = (TextView) headerView.findViewById(ResourceUtil.getId(getContext(), "text_view"));
        textView.setText("下拉刷新");
        progressBar = (ProgressBar) headerView.findViewById(ResourceUtil.getId(getContext(), "pb_view"));
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(ResourceUtil.getDrableId(getContext(), "uhao_down_arrow"));
        progressBar.setVisibility(GONE);
        return headerView;
    }

    private View createFooterView() {
        // Follows the header's pattern: stores the fields used by the push listener and
        // endLoadMore, with the spinner hidden and the arrow shown at the start.
        View footerView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "uhao_layout_footer"), null);
        footerProgressBar = (ProgressBar) footerView.findViewById(ResourceUtil.getId(getContext(), "footer_pb_view"));
        footerImageView = (ImageView) footerView.findViewById(ResourceUtil.getId(getContext(), "footer_image_view"));
        footerTextView = (TextView) footerView.findViewById(ResourceUtil.getId(getContext(), "footer_text_view"));
        footerProgressBar.setVisibility(View.GONE);
        footerImageView.setVisibility(View.VISIBLE);
        footerImageView.setImageResource(ResourceUtil.getDrableId(getContext(), "uhao_down_arrow"));
        footerTextView.setText("上拉加载更多...");
        return footerView;
    }
}
