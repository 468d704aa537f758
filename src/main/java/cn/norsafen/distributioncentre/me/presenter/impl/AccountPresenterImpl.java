/*
 * Fetches account data through ApiDataFactory and turns the result into an AccountInfo for an
 * IAccountView. getAccountData starts the request, and the outcome arrives in onSuccess or onFail,
 * both of which end the view's loading state. On success, resolveAccount turns the result back
 * into JSON and parses it as AccountInfo on an IO thread. It then hands the object to the view on
 * the Android main thread.
 */
package cn.norsafen.distributioncentre.me.presenter.impl;

import android.annotation.SuppressLint;
import android.content.Context;

import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.common.BasePresenter;
import cn.norsafen.distributioncentre.me.bean.AccountInfo;
import cn.norsafen.distributioncentre.me.presenter.AccountPresenter;
import cn.norsafen.distributioncentre.me.view.IAccountView;
import cn.norsafen.distributioncentre.network.ApiDataFactory;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

public class AccountPresenterImpl extends BasePresenter<IAccountView> implements AccountPresenter {

    private static final int ACCOUNT_REQUEST = 101;

    public AccountPresenterImpl(Context context, IAccountView view) {
        super(context, view);
    }

    @Override
    public void getAccountData() {
        // Passes this presenter along with the request code; the onSuccess and onFail overrides
        // below receive that code but do not branch on it.
        ApiDataFactory.getAccountData(ACCOUNT_REQUEST, this);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Loading ends before parsing starts, so the view leaves its loading state even when the
        // result is null and no account info follows.
        view.onLoadFinished();
        if (result != null) {
            // The result object is serialized with Gson and parsed again as AccountInfo,
            // converting whatever type the network layer produced into the bean.
            resolveAccount(ApiCache.gson.toJson(result));
        }
    }

    @Override
    public void onFail(int requestCode, int errorCode, String errorMsg) {
        super.onFail(requestCode, errorCode, errorMsg);
        // Base failure handling runs first, then the view is told loading is over.
        view.onLoadFinished();
    }

    @SuppressLint("CheckResult")
    private void resolveAccount(final String json) {
        // Parsing runs on the IO scheduler and delivery on the main thread, so setAccountInfo
        // always touches the view on the UI thread.
        Flowable.just(json)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<String, Publisher<AccountInfo>>() {
                    @Override
                    public Publisher<AccountInfo> apply(String s) throws Exception {
                        AccountInfo accountInfo = ApiCache.gson.fromJson(json, AccountInfo.class);
                        // Gson returns null for empty input, so an empty AccountInfo is used and
                        // the view never receives null.
                        if (accountInfo == null) accountInfo = new AccountInfo();
                        return Flowable.just(accountInfo);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AccountInfo>() {
                    @Override
                    public void accept(AccountInfo accountInfo) throws Exception {
                        view.setAccountInfo(accountInfo);
                    }
                });
    }
}
