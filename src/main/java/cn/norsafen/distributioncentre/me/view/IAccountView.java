/*
 * Callbacks a screen implements to show account info and end loading.
 */
package cn.norsafen.distributioncentre.me.view;

import cn.norsafen.distributioncentre.me.bean.AccountInfo;

public interface IAccountView {

    void setAccountInfo(AccountInfo accountInfo);

    void onLoadFinished();
}
