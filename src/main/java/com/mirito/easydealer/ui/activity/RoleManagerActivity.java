/*
 * Shows the signed-in user's role and organisation entries from the user-info API and highlights
 * the entry matching the current role and current organisation. As the user types, it filters the
 * list by role name and returns the tapped entry's id to the caller. The full server list, the
 * displayed adapter list mData and the last typed key are shared, so the text watcher and a server
 * reload both rebuild mData with the same filter.
 */
package com.mirito.easydealer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mirito.core.basic.adapter.CommonAdapter;
import com.mirito.core.basic.base.BaseListActivity;
import com.mirito.core.basic.bean.result.RSBase;
import com.mirito.core.basic.delegate.BaseActivityDelegate;
import com.mirito.core.basic.util.RecyclerDividerUtils;
import com.mirito.easydealer.R;
import com.mirito.easydealer.base.bean.param.RequestBaseDTO;
import com.mirito.easydealer.base.constant.ApiConstants;
import com.mirito.easydealer.bean.result.RSUserInfo;
import com.mirito.easydealer.ui.vh.RoleManagerVH;
import com.mirito.network.AbstractResponse;
import com.mirito.network.model.ResponseModel;
import com.mirito.network.request.IRequest;

import java.util.ArrayList;
import java.util.List;

public class RoleManagerActivity extends BaseListActivity<RoleManagerVH, RSUserInfo.AuthList> {
    /**
     * Latest user info from the server; convert binds nothing while this is null.
     */
    private RSUserInfo mRSUserInfo;
    /**
     * The filtered result of the last response, copied into mData.
     */
    private List<RSUserInfo.AuthList> mAuthLists = new ArrayList<>();
    /**
     * Unfiltered list from the last response; typing filters from this, not from mData.
     */
    private List<RSUserInfo.AuthList> mAllAuthLists = new ArrayList<>();
    private RSUserInfo.AuthList selectedItem;
    /**
     * Last typed search text; null or empty means reloads skip filtering.
     */
    private String mSearchKey;

    @Override
    protected int initLayoutId() {
        return R.layout.role_manager_list;
    }

    @Override
    protected BaseActivityDelegate initDelegate() {
        return null;
    }

    @Override
    protected void initDatas() {
        // The first load goes through onReload while mData is empty, so it requests with loading
        // mode 1.
        onReload();
    }

    @Override
    protected void initEvents() {
        mVH.ll_back.setOnClickListener(v -> finish());
        mVH.ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action reloads from the server; other actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onReload();
                    return true;
                }
                return false;
            }
        });
        mVH.ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //模糊搜索
                mSearchKey = editable.toString();
                List<RSUserInfo.AuthList> mSearchAuthLists = new ArrayList<>();
                for (RSUserInfo.AuthList item : mAllAuthLists){
                    if(item.getRoleName().contains(editable.toString())){
                        mSearchAuthLists.add(item);
                    }
                }
                // Contents are replaced in place because the adapter was built over this same
                // mData list.
                mData.clear();
                mData.addAll(mSearchAuthLists);
                // mAdapter is assigned only in initAdapter.
                if(mAdapter != null){
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        mVH.swipe_target.setLayoutManager(new LinearLayoutManager(mContext));
        mVH.swipe_target.addItemDecoration(RecyclerDividerUtils.getDivider1px(mContext));
        mAdapter = new CommonAdapter<RSUserInfo.AuthList>(R.layout.role_manager_list_item, mData) {

            @Override
            protected void convert(BaseViewHolder holder, RSUserInfo.AuthList item) {
                if (mRSUserInfo == null) return;
                TextView tv_popup_shop = holder.getView(R.id.tv_popup_shop);
                ImageView tv_popup_shop_selecter = holder.getView(R.id.tv_popup_shop_selecter);
                tv_popup_shop.setText(item.getRoleName() + "(" + item.getOrgName() + ")");
                // The same check drives the text colour, the selected state and the check icon, so
                // a current entry shows all three together.
                tv_popup_shop.setTextColor(ContextCompat.getColor(RoleManagerActivity.this,
                        isCurrentSelect(mRSUserInfo, item.getRoleId(), item.getOrgId()) ? R.color.blue2 : R.color.color666666));
                tv_popup_shop.setSelected(isCurrentSelect(mRSUserInfo, item.getRoleId(), item.getOrgId()));
                if (isCurrentSelect(mRSUserInfo, item.getRoleId(), item.getOrgId())) {
                    tv_popup_shop_selecter.setVisibility(View.VISIBLE);
                } else {
                    tv_popup_shop_selecter.setVisibility(View.GONE);
                }
                holder.itemView.setOnClickListener(view -> {
                    // The toggle sets or clears selectedItem, but the screen finishes in both
                    // cases and returns this item's id.
                    view.setSelected(!view.isSelected());
                    if (view.isSelected()) {
                        selectedItem = item;
                    } else {
                        selectedItem = null;
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The returned value is the entry's getId(), stored under the key "roleId".
                    bundle.putString("roleId", item.getId());
                    intent.putExtras(bundle);
                    // Result code 1 together with the roleId extra.
                    setResult(1, intent);
                    finish();
                });
            }
        };
        mVH.swipe_target.setAdapter(mAdapter);
    }

    /**
     * Returns false if the user info, its role id, its org id or its current org id is null.
     * Otherwise it returns true only when the role id and current org id both equal the entry's
     * ids.
     */
    private boolean isCurrentSelect(RSUserInfo rs, String selectRoleId, String selectOrgId) {
        if (rs == null) return false;
        if (rs.getRoleId() == null) return false;
        if (rs.getOrgId() == null) return false;
        if (rs.getCurrentOrgId() == null) return false;
        return rs.getRoleId().equals(selectRoleId) && rs.getCurrentOrgId().equals(selectOrgId);
    }

    /**
     * loading is 1 when the list was empty before the request and 3 otherwise; only mode 1 lets
     * the response state drive the state layout.
     */
    private void getRoleList(int loading) {
        IRequest.post(mContext, ApiConstants.MMS.用户信息.getUrl(), new RequestBaseDTO(null))
                .execute(new AbstractResponse<RSBase<RSUserInfo>>() {
                    @Override
                    public void onSuccess(RSBase<RSUserInfo> Data) {
                        if (Data.isSuccess()) {
                            mRSUserInfo = Data.getData();
                            if (mRSUserInfo != null) {
                                mVH.tv_title.setText(mRSUserInfo.getCurrentOrgName());
                            }
                            if (Data.getData() != null) {
                                // The stored search key is applied again to the fresh list, so a
                                // reload keeps the filter the user typed.
                                mAllAuthLists = Data.getData().getAuthList();
                                if(TextUtils.isEmpty(mSearchKey)){
                                    mAuthLists = Data.getData().getAuthList();
                                }else {
                                    List<RSUserInfo.AuthList> mSearchAuthLists = new ArrayList<>();
                                    for (RSUserInfo.AuthList item : mAllAuthLists){
                                        if(item.getRoleName().contains(mSearchKey)){
                                            mSearchAuthLists.add(item);
                                        }
                                    }
                                    mAuthLists = mSearchAuthLists;
                                }
                                mData.clear();
                                mData.addAll(mAuthLists);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // The empty view shows both when the request failed and when it
                                // returned no user info.
                                mStateLayoutManager.showEmpty();
                            }
                        } else {
                            mStateLayoutManager.showEmpty();
                        }
                    }

                    @Override
                    public void onResponseState(ResponseModel model) {
                        super.onResponseState(model);
                        // Reloads that already have rows skip setStateLayout, so existing rows
                        // keep showing during the refresh.
                        if (1 == loading) setStateLayout(model);
                    }
                });
    }

    @Override
    public void onReload() {
        super.onReload();
        // Example: the first call sees 0 rows and passes 1; a search reload with 5 rows shown
        // passes 3.
        getRoleList(mData.size() == 0 ? 1 : 3);
    }
}
