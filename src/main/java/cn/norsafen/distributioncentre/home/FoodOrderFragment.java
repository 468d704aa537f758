/*
 * Hosts the four food-order lists (to receive, to take, in delivery, abnormal) as pages of a
 * ViewPager, with a row of four tab labels and four count badges above it. A tap on a label and a
 * swipe to a page both end in one of four enable methods, which move the pager and highlight only
 * the matching label. The child fragments are created in initViewPager during onCreateView, after
 * the views are bound. ToReceiveFragment reports its total through initFoodGrabCount, and
 * ToTakeFragment reaches the scan flow of MainActivity through the scanOrder callback implemented
 * here.
 */
package cn.norsafen.distributioncentre.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.base.BaseFragment;
import cn.norsafen.distributioncentre.base.MainPagerAdapter;
import cn.norsafen.distributioncentre.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖订单
 */

public class FoodOrderFragment extends BaseFragment implements ToTakeFragment.ScanOrderListener{

    /**
     * Tab labels, one per page; the enable methods keep exactly one of them selected and tinted
     * colorPrimary.
     */
    @BindView(R.id.text_take_view)
    TextView mTextTakeView;
    @BindView(R.id.text_process_view)
    TextView mTextProcessView;
    @BindView(R.id.text_receive_view)
    TextView mTextReceiveView;
    @BindView(R.id.text_abnormal_view)
    TextView mTextAbnormalView;
    @BindView(R.id.order_pager)
    ViewPager mOrderPager;

    /**
     * Count badges above the tabs, shown only while their count is positive.
     */
    @BindView(R.id.text_receive_count)
    TextView mTextReceiveCount;
    @BindView(R.id.text_take_count)
    TextView mTextTakeCount;
    /**
     * The delivery badge is bound to the text_process_count id, matching the in-delivery page that
     * uses the "process" label.
     */
    @BindView(R.id.text_process_count)
    TextView mTextDeliveryCount;
    @BindView(R.id.text_abnormal_count)
    TextView mTextAbnormalCount;

    /**
     * Child pages; they stay null until initViewPager runs, which is why refreshOrder checks each
     * one.
     */
    private ToReceiveFragment mReceiveFragment;
    private ToTakeFragment mToTakeFragment;
    private DeliveryOrderFragment mDeliveryOrderFragment;
    private AbnormalOrderFragment mAbnormalOrderFragment;

    protected boolean isLazyLoaded = false;
    private boolean isPrepared = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food_order, container, false);
        // Binding must happen before initViewPager, because that method and the enable methods it
        // calls use mOrderPager and the label views.
        ButterKnife.bind(this, view);
        initViewPager();
        return view;
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        List<Fragment> list = new ArrayList<>();
        mToTakeFragment = ToTakeFragment.getInstance();
        mReceiveFragment = ToReceiveFragment.getInstance();
        mAbnormalOrderFragment = AbnormalOrderFragment.getInstance();
        mToTakeFragment.setScanOrderListener(this);
        // Runs before the adapter is attached, so it mainly marks the receive label as selected,
        // which matches page 0, the page the pager shows first.
        enableReceiveView();
        mDeliveryOrderFragment = DeliveryOrderFragment.getInstance();
        // Insertion order fixes the page indexes: 0 receive, 1 take, 2 delivery, 3 abnormal. These
        // must stay in step with the onPageSelected switch and the setCurrentItem index in each
        // enable method.
        list.add(mReceiveFragment);
        list.add(mToTakeFragment);
        list.add(mDeliveryOrderFragment);
        list.add(mAbnormalOrderFragment);
        // The child fragment manager makes this fragment the parent of each page, and
        // ToReceiveFragment relies on that when it casts getParentFragment() to FoodOrderFragment.
        MainPagerAdapter adapter = new MainPagerAdapter(getChildFragmentManager(), list);
        mOrderPager.setAdapter(adapter);
        mOrderPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Syncs the label highlight after a swipe. The enable method also calls
                // setCurrentItem with the index that is already current, so swiping and tapping
                // share one path.
                switch (position) {
                    case 0:
                        enableReceiveView();
                        break;
                    case 1:
                        enableTakeView();
                        break;
                    case 2:
                        enableProcessView();
                        break;
                    case 3:
                        enableAbnormalView();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    /**
     * A tap moves the pager through the enable method, which can then fire onPageSelected and run
     * the same enable method again. That second pass only sets identical state.
     */
    @OnClick({R.id.text_take_view, R.id.text_process_view, R.id.text_receive_view, R.id.text_abnormal_view})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.text_abnormal_view:
                enableAbnormalView();
                break;
            case R.id.text_process_view:
                enableProcessView();
                break;
            case R.id.text_receive_view:
                enableReceiveView();
                break;
            case R.id.text_take_view:
                enableTakeView();
                break;
        }
    }

    /**
     * 刷新所有的订单
     */
    public void refreshOrder() {
        // Only three lists are reloaded here; the abnormal list is not asked to refresh.
        if (mReceiveFragment != null) {
            mReceiveFragment.refreshReceiveOrder();
        }
        if (mToTakeFragment != null) {
            mToTakeFragment.refreshTakeOrder();
        }
        if (mDeliveryOrderFragment != null) {
            mDeliveryOrderFragment.refreshDeliveryOrder();
        }
    }

    /**
     * 抢单大厅可见状态
     */
    private void enableReceiveView() {
        // Each enable method selects one page and sets a fixed state for all four labels: the
        // chosen one selected with colorPrimary, the rest unselected with mainTextColor.
        mOrderPager.setCurrentItem(0);
        mTextReceiveView.setSelected(true);
        mTextProcessView.setSelected(false);
        mTextTakeView.setSelected(false);
        mTextAbnormalView.setSelected(false);
        mTextReceiveView.setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        mTextProcessView.setTextColor(ContextCompat.getColor(mActivity, R.color.mainTextColor));
        mTextTakeView.setTextColor(ContextCompat.getColor(mActivity, R.color.mainTextColor));
        mTextAbnormalView.setTextColor(ContextCompat.getColor(mActivity, R.color.mainTextColor));
    }


    /**
     * 待取单可见状态
     */
    private void enableTakeView() {
        mOrderPager.setCurrentItem(1);
        mTextTakeView.setSelected(true);
        mTextProcessView.setSelected(false);
        mTextReceiveView.setSelected(false);
        mTextAbnormalView.setSelected(false);
        mTextTakeView.setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        mTextProcessView.setTextColor(ContextCompat.getColor(mActivity, R.color.mainTextColor));
        mTextReceiveView.setTextColor(ContextCompat.getColor(mActivity, R.color.mainTextColor));
        mTextAbnormalView.setTextColor(ContextCompat.getColor(mActivity, R.color.mainTextColor));
    }

    /**
     * 配送中的订单可见状态
     */
    private void enableProcessView() {
        mOrderPager.setCurrentItem(2);
        mTextTakeView.setSelected(false);
        mTextProcessView.setSelected(true);
        mTextReceiveView.setSelected(false);
        mTextAbnormalView.setSelected(false);
        mTextReceiveView.setTextColor(ContextCompat.getColor(mActivity, R.color.mainTextColor));
        mTextTakeView.setTextColor(ContextCompat.getColor(mActivity, R.color.mainTextColor));
        mTextProcessView.setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        mTextAbnormalView.setTextColor(ContextCompat.getColor(mActivity, R.color.mainTextColor));
    }


    /**
     * 异常订单可见状态
     */
    private void enableAbnormalView() {
        mOrderPager.setCurrentItem(3);
        mTextAbnormalView.setSelected(true);
        mTextTakeView.setSelected(false);
        mTextProcessView.setSelected(false);
        mTextReceiveView.setSelected(false);
        mTextReceiveView.setTextColor(ContextCompat.getColor(mActivity, R.color.mainTextColor));
        mTextTakeView.setTextColor(ContextCompat.getColor(mActivity, R.color.mainTextColor));
        mTextProcessView.setTextColor(ContextCompat.getColor(mActivity, R.color.mainTextColor));
        mTextAbnormalView.setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
    }

    /**
     * 扫码
     */
    @Override
    public void scanOrder() {
        // getActivity() is null once the fragment is detached, and then the scan request is
        // dropped.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.scanOrder();
        }
    }

    public ToTakeFragment getToTakeFragment() {
        return mToTakeFragment;
    }

    public DeliveryOrderFragment getDeliveryOrderFragment() {
        return mDeliveryOrderFragment;
    }

    /**
     * 初始化抢单大厅
     */
    public void initFoodGrabCount(int count) {
        // The grab count is also passed on to MainActivity before this fragment's own badge is
        // updated.
        MainActivity activity = (MainActivity) mActivity;
        if (activity != null) {
            activity.initFoodGrabCount(count);
        }
        // Example: count 3 shows the badge with "3". Zero or a negative count hides it with
        // INVISIBLE, which keeps its layout space so the tab row does not shift.
        if (count > 0) {
            mTextReceiveCount.setVisibility(View.VISIBLE);
            mTextReceiveCount.setText(String.valueOf(count));
        } else {
            mTextReceiveCount.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 初始化 待取单
     */
    public void initFoodTakeCount(int count) {
        // Same badge rule as the grab count, but the count is not passed on to the activity.
        if (count > 0) {
            mTextTakeCount.setVisibility(View.VISIBLE);
            mTextTakeCount.setText(String.valueOf(count));
        } else {
            mTextTakeCount.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 初始化 配送中的订单
     */
    public void initFoodDeliveryCount(int count) {
        // Positive counts show the number; zero or below hides the delivery badge without
        // collapsing it.
        if (count > 0) {
            mTextDeliveryCount.setVisibility(View.VISIBLE);
            mTextDeliveryCount.setText(String.valueOf(count));
        } else {
            mTextDeliveryCount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化 异常订单
     */
    public void initFoodAbnormalCount(int count) {
        // Same show or hide rule, applied to the abnormal-order badge.
        if (count > 0) {
            mTextAbnormalCount.setVisibility(View.VISIBLE);
            mTextAbnormalCount.setText(String.valueOf(count));
        } else {
            mTextAbnormalCount.setVisibility(View.INVISIBLE);
        }
    }

}
