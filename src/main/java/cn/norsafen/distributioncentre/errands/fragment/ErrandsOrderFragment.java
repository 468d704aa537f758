/*
 * Hosts four errand-order lists in a ViewPager, with a row of tab labels and count badges. Pages
 * sit in a fixed order: grab, take, finish, abnormal. That index 0 to 3 is shared by the enable
 * methods, onPageSelected and the tab clicks. Swiping or tapping a tab runs the matching enable
 * method, which moves the pager and highlights only that tab. Child fragments call the count
 * methods to update badges, and the refresh methods let other code reload the take and finish
 * lists.
 */
package cn.norsafen.distributioncentre.errands.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class ErrandsOrderFragment extends BaseFragment {
    @BindView(R.id.order_pager) ViewPager mOrderPager;
    @BindView(R.id.text_to_grab) TextView mTextToGrabView;
    @BindView(R.id.text_to_take) TextView mTextToTakeView;
    @BindView(R.id.text_to_finish) TextView mTextToFinishView;
    @BindView(R.id.text_to_abnormal) TextView mTextToAbnormalView;
    @BindView(R.id.text_grab_count) TextView mTextGrabCount;
    @BindView(R.id.text_take_count) TextView mTextTakeCount;
    @BindView(R.id.text_delivery_count) TextView mTextDeliveryCount;
    @BindView(R.id.text_abnormal_count) TextView mTextAbnormalCount;

    /**
     * Only the take and finish pages are kept, because refreshTakerOrder and refreshDeliveryOrder
     * reach them. Both stay null until initViewPager runs.
     */
    private ToTakeEaOrderFragment mTakeEaOrderFragment;
    private ToFinishEaOrderFragment mFinishEaOrderFragment;

    public ErrandsOrderFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_order_errands, container, false);
        ButterKnife.bind(this, rootView);

        initViewPager();
        return rootView;
    }

    private void initViewPager() {

        // The first tab is highlighted before the pages exist, so the screen opens on the grab
        // tab.
        enableToGrabView();

        List<Fragment> fragmentList = new ArrayList<>();
        ToGrabEaOrderFragment grabEaOrderFragment = ToGrabEaOrderFragment.getInstance();
        AbnormalEaOrderFragment abnormalEaOrderFragment = AbnormalEaOrderFragment.getInstance();
        mTakeEaOrderFragment = ToTakeEaOrderFragment.getInstance();
        mFinishEaOrderFragment = ToFinishEaOrderFragment.getInstance();
        // The order of these adds sets each page index, and it must match the switch in
        // onPageSelected and the index in each enable method.
        fragmentList.add(grabEaOrderFragment);
        fragmentList.add(mTakeEaOrderFragment);
        fragmentList.add(mFinishEaOrderFragment);
        fragmentList.add(abnormalEaOrderFragment);

        // The pages are nested through the child fragment manager, so getParentFragment() in each
        // page returns this fragment. That is how AbnormalEaOrderFragment reaches
        // iniAbnormalOrderCount.
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getChildFragmentManager(), fragmentList);
        mOrderPager.setAdapter(mainPagerAdapter);
        mOrderPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(
                    int position, float positionOffset, int positionOffsetPixels
            ) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps a page index back to its tab. For example, swiping to index 3 runs
                // enableToAbnormalView. Any index outside 0 to 3 is ignored.
                switch (position){
                    case 0:
                        enableToGrabView();
                        break;

                    case 1:
                        enableToTakeView();
                        break;

                    case 2:
                        enableToFinishView();
                        break;

                    case 3:
                        enableToAbnormalView();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Tab clicks use the same enable methods as swipes, so both paths leave the pager and tabs in
     * the same state.
     */
    @OnClick({R.id.text_to_abnormal, R.id.text_to_finish, R.id.text_to_grab, R.id.text_to_take})
    public void onViewClick(View view){
        int id = view.getId();
        switch (id){
            case R.id.text_to_grab:
                enableToGrabView();
                break;

            case R.id.text_to_finish:
                enableToFinishView();
                break;

            case R.id.text_to_abnormal:
                enableToAbnormalView();
                break;

            case R.id.text_to_take:
                enableToTakeView();
                break;
        }
    }

    /**
     * Each enable method follows one pattern: move the pager to the page's index, mark only its
     * tab selected, and color that tab colorPrimary and the other three mainTextColor. The colors
     * are read through mActivity, so it must be set.
     */
    private void enableToGrabView(){
        mOrderPager.setCurrentItem(0);
        mTextToGrabView.setSelected(true);
        mTextToTakeView.setSelected(false);
        mTextToFinishView.setSelected(false);
        mTextToAbnormalView.setSelected(false);

        mTextToGrabView.setTextColor(ContextCompat.getColor(mActivity,R.color.colorPrimary));
        mTextToTakeView.setTextColor(ContextCompat.getColor(mActivity, R.color.mainTextColor));
        mTextToFinishView.setTextColor(ContextCompat.getColor(mActivity, R.color.mainTextColor));
        mTextToAbnormalView.setTextColor(ContextCompat.getColor(mActivity, R.color.mainTextColor));
    }

    private void enableToTakeView(){
        mOrderPager.setCurrentItem(1);
        mTextToTakeView.setSelected(true);
        mTextToGrabView.setSelected(false);
        mTextToFinishView.setSelected(false);
        mTextToAbnormalView.setSelected(false);

        mTextToTakeView.setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        mTextToGrabView.setTextColor(ContextCompat.getColor(mActivity, R.color.mainTextColor));
        mTextToFinishView.setTextColor(ContextCompat.getColor(mActivity, R.color.mainTextColor));
        mTextToAbnormalView.setTextColor(ContextCompat.getColor(mActivity, R.color.mainTextColor));
    }

    private void enableToFinishView(){
        mOrderPager.setCurrentItem(2);
        mTextToFinishView.setSelected(true);
        mTextToGrabView.setSelected(false);
        mTextToTakeView.setSelected(false);
        mTextToAbnormalView.setSelected(false);

        mTextToFinishView.setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        mTextToGrabView.setTextColor(ContextCompat.getColor(mActivity, R.color.mainTextColor));
        mTextToTakeView.setTextColor(ContextCompat.getColor(mActivity, R.color.mainTextColor));
        mTextToAbnormalView.setTextColor(ContextCompat.getColor(mActivity, R.color.mainTextColor));
    }

    /**
     * The same pattern is applied for the abnormal page at index 3.
     */
    private void enableToAbnormalView(){
        mOrderPager.setCurrentItem(3);
        mTextToFinishView.setSelected(false);
        mTextToGrabView.setSelected(false);
        mTextToTakeView.setSelected(false);
        mTextToAbnormalView.setSelected(true);

        mTextToAbnormalView.setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        mTextToFinishView.setTextColor(ContextCompat.getColor(mActivity, R.color.mainTextColor));
        mTextToGrabView.setTextColor(ContextCompat.getColor(mActivity, R.color.mainTextColor));
        mTextToTakeView.setTextColor(ContextCompat.getColor(mActivity, R.color.mainTextColor));
    }

    /**
     * The null check covers calls made before initViewPager has created the page.
     */
    public void refreshTakerOrder(){
        if(mTakeEaOrderFragment != null){
            mTakeEaOrderFragment.refreshOrder();
        }
    }

    public void refreshDeliveryOrder(){
        if(mFinishEaOrderFragment != null){
            mFinishEaOrderFragment.refreshOrder();
        }
    }

    /**
     * A zero count hides the badge with INVISIBLE, which keeps its layout space, and the text is
     * still set. For example, 0 gives a hidden "0" and 5 gives a visible "5".
     */
    public void initGrabOrderCount(int count){
        if(count == 0){
            mTextGrabCount.setVisibility(View.INVISIBLE);
        }else {
            mTextGrabCount.setVisibility(View.VISIBLE);
        }
        mTextGrabCount.setText(String.valueOf(count));
    }

    /**
     * Beyond the badge, the take count is forwarded to MainActivity.initErrandsGrabCount. The cast
     * requires the host activity to be MainActivity, and the null check only covers a missing
     * activity.
     */
    public void iniTakeOrderCount(int count){
        if(count == 0){
            mTextTakeCount.setVisibility(View.INVISIBLE);
        }else {
            mTextTakeCount.setVisibility(View.VISIBLE);
        }
        mTextTakeCount.setText(String.valueOf(count));

        MainActivity mainActivity = (MainActivity) mActivity;
        if(mainActivity != null){
            mainActivity.initErrandsGrabCount(count);
        }
    }

    /**
     * This uses the same zero-hides-badge rule as initGrabOrderCount, with nothing forwarded.
     */
    public void iniDeliveryOrderCount(int count){
        if(count == 0){
            mTextDeliveryCount.setVisibility(View.INVISIBLE);
        }else {
            mTextDeliveryCount.setVisibility(View.VISIBLE);
        }
        mTextDeliveryCount.setText(String.valueOf(count));
    }

    /**
     * This has the same badge rule and is called from AbnormalEaOrderFragment.onOrderTotalCount on
     * the UI thread.
     */
    public void iniAbnormalOrderCount(int count){
        if(count == 0){
            mTextAbnormalCount.setVisibility(View.INVISIBLE);
        }else {
            mTextAbnormalCount.setVisibility(View.VISIBLE);
        }
        mTextAbnormalCount.setText(String.valueOf(count));
    }
}
