/*
 * Loads three independent pieces of the reconciliation screen and pushes each into the view as it
 * arrives. Each fetch is tagged with its own request code, and onSuccess routes the untyped reply.
 * Today's statistics and history orders are serialised back to JSON and reparsed into beans on an
 * IO thread, then delivered on the main thread. The account balance is parsed inline. Failures
 * reach only the base class, so the view is not told about them here.
 */
package cn.norsafen.distributioncentre.reconciliation.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.common.BasePresenter;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.reconciliation.adapter.MonthOrderAdapter;
import cn.norsafen.distributioncentre.reconciliation.bean.HistoryOrder;
import cn.norsafen.distributioncentre.reconciliation.bean.HomeOrderStatisticsInfo;
import cn.norsafen.distributioncentre.reconciliation.presenter.ReconciliationPresenter;
import cn.norsafen.distributioncentre.reconciliation.view.IReconciliationView;

import com.google.gson.reflect.TypeToken;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Publisher;

public class ReconciliationPresenterImpl extends BasePresenter<IReconciliationView>
        implements ReconciliationPresenter {

    /**
     * Distinct tags let the one onSuccess tell the three replies apart; the numbers carry no other
     * meaning in this class.
     */
    private static final int TODAY_MONEY_CODE = 101;
    private static final int ACCOUNT_MONEY_CODE = 102;
    private static final int HISTORY_ORDER_CODE = 103;

    public ReconciliationPresenterImpl(Context context, IReconciliationView view) {
        super(context, view);
    }

    @Override
    public void getTodayMoneyById() {
        ApiDataFactory.getTodayMoneyById(TODAY_MONEY_CODE, this);
    }

    @Override
    public void getAcountMoney() {
        ApiDataFactory.getAcountMoney(ACCOUNT_MONEY_CODE, this);
    }

    @Override
    public void getHistoryOrder() {
        ApiDataFactory.getHistoryOrder(HISTORY_ORDER_CODE, this);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        if (requestCode == TODAY_MONEY_CODE) {
            // A null statistics reply is ignored, leaving whatever the view last showed.
            if (result != null) {
                resolveReconciliation(ApiCache.gson.toJson(result));
            }
        } else if (requestCode == ACCOUNT_MONEY_CODE) {
            try {
                if (result != null) {
                    // The balance must read as a whole number: "250" sets 250. Text such as "12.5"
                    // makes parseInt throw, which the catch below prints, leaving the view
                    // unchanged.
                    String money = String.valueOf(result);
                    if (!TextUtils.isEmpty(money)) {
                        view.setAccountMoney(Integer.parseInt(money));
                    }else {
                        // Empty text and a null reply both show a zero balance.
                        view.setAccountMoney(0);
                    }
                }else {
                    view.setAccountMoney(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == HISTORY_ORDER_CODE) {
            // No null check here: Gson writes a null reply as "null", which parses back to null
            // and becomes an empty list, so the view still receives an adapter.
            resolveHistoryOrder(ApiCache.gson.toJson(result));
        }
    }

    @Override
    public void onFail(int requestCode, int errorCode, String message) {
        super.onFail(requestCode, errorCode, message);
    }

    /**
     * Round-trips through JSON because the reply arrives as an untyped object; parsing runs on the
     * IO scheduler and the view call on the main thread.
     */
    private void resolveReconciliation(String json) {
        Flowable.just(json)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<String, Publisher<HomeOrderStatisticsInfo>>() {
                    @Override
                    public Publisher<HomeOrderStatisticsInfo> apply(String s) throws Exception {
                        return Flowable.just(ApiCache.gson.fromJson(s, HomeOrderStatisticsInfo.class));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HomeOrderStatisticsInfo>() {
                    @Override
                    public void accept(HomeOrderStatisticsInfo homeOrderStatisticsInfo) throws Exception {
                        view.setReconciliationInfo(homeOrderStatisticsInfo);
                    }
                });
    }

    private void resolveHistoryOrder(String json) {
        Flowable.just(json)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<String, Publisher<List<HistoryOrder>>>() {
                    @Override
                    public Publisher<List<HistoryOrder>> apply(String s) throws Exception {
                        List<HistoryOrder> list = ApiCache.gson.fromJson(s, new TypeToken<List<HistoryOrder>>() {}.getType());
                        return Flowable.just(list == null ? new ArrayList<HistoryOrder>() : list);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<HistoryOrder>>() {
                    @Override
                    public void accept(List<HistoryOrder> list) throws Exception {
                        List<HistoryOrder> orderList = list;
                        // Keeps at most five orders: seven entries become the first five, while
                        // four or five entries pass through unchanged.
                        if (list.size() > 4) {
                            orderList = list.subList(0, 5);
                        }
                        // A new adapter is built on every reply and handed to the view, rather
                        // than updating an existing one.
                        MonthOrderAdapter adapter = new MonthOrderAdapter(orderList, context);
                        view.setMonthOrderAdapter(adapter);
                    }
                });
    }

}
