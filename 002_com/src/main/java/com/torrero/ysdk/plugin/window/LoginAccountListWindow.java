/*
 * Shows saved accounts as a list inside a dialog and leaves the choice to a subclass through
 * onAccountClick. initView finds the list views, and setAccountList then builds the adapter on its
 * first call and only swaps the data on later calls. Picking a row closes the dialog before
 * onAccountClick runs. Deleting a row removes it from the list, saves what remains through
 * Account.saveAccountList, and closes the dialog once nothing is left. Tapping the surrounding
 * ll_list layout, or pressing back, just dismisses.
 */
package com.torrero.ysdk.plugin.window;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.torrero.ysdk.plugin.model.Account;
import com.torrero.ysdk.plugin.utils.ResourceUtil;
import com.torrero.ysdk.plugin.widgets.PercentRelativeLayout;

import java.util.List;

public abstract class LoginAccountListWindow extends BaseDialog {

    private AccountAdapter adapter;
    private ListView lv_list;
    private PercentRelativeLayout ll_list;

    public LoginAccountListWindow(@NonNull Context context) {
        super(context);
    }


    @Override
    public int getLayout() {
        return ResourceUtil.getLayoutId(getContext(), "uhao_account_list");
    }

    @Override
    public void initView(View rooView) {
        ll_list = (PercentRelativeLayout) rooView.findViewById(getId("ll_list"));
        lv_list = (ListView) rooView.findViewById(getId("lv_list"));
        // Lets focus land on the buttons inside each row instead of the row as a whole, so the
        // account button and the delete button can be chosen separately.
        lv_list.setItemsCanFocus(true);
        ll_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }


    /**
     * 将账号列表显示到UI上
     */
    public void setAccountList(List<Account> list) {
        // The first call needs lv_list, which initView assigns. Later calls keep the same adapter
        // and only refresh it with the new list.
        if (this.adapter != null)
            adapter.setAccountList(list);
        else {
            this.adapter = new AccountAdapter(mContext, list);
            lv_list.setAdapter(adapter);
        }
    }

    public abstract void onAccountClick(Account info);

    private class AccountAdapter extends BaseAdapter {
        private Context mContext;
        /**
         * Holds the list object the caller passed in, not a copy, so deletions made in getView
         * change that same list.
         */
        private List<Account> accountList;

        private AccountAdapter(Context mContext, List<Account> accountList) {
            this.mContext = mContext;
            this.accountList = accountList;
        }

        private void setAccountList(List<Account> accountList) {
            this.accountList = accountList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list shows as empty instead of failing.
            return accountList == null ? 0 : accountList.size();
        }

        @Override
        public Object getItem(int position) {
            return accountList == null ? null : accountList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AccountHolder holder;
            // A row is inflated only when there is no recycled view, and its three child views are
            // cached in the tag so recycled rows skip the lookups.
            if (convertView == null) {
                holder = new AccountHolder();
                convertView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "uhao_account_list_item"), parent, false);
                holder.list_root=convertView.findViewById(ResourceUtil.getId(mContext, "list_root"));
                holder.list_account = (Button) convertView.findViewById(ResourceUtil.getId(mContext, "list_account"));
                holder.list_delete = (Button) convertView.findViewById(ResourceUtil.getId(mContext, "list_delete"));
                convertView.setTag(holder);
            } else {
                holder = (AccountHolder) convertView.getTag();
            }

            final Account account = accountList.get(position);
            // Listeners are set again on every bind because a recycled row still carries the ones
            // for its previous account. Each listener captures this row's account.
            holder.list_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means onAccountClick runs after the dialog is already
                    // closed.
                    dismiss();
                    onAccountClick(account);
                }
            });
            holder.list_account.setText(account.getAccount());
            holder.list_account.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    onAccountClick(account);
                }
            });
            holder.list_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the entry at the position this row was bound to, then writes the
                    // shortened list back through Account.saveAccountList. For example, deleting
                    // the only entry leaves size 0, so the dialog closes instead of redrawing an
                    // empty list.
                    accountList.remove(position);
                    Account.saveAccountList(mContext, accountList);
                    if (accountList.size() == 0) {
                        dismiss();
                    } else {
                        notifyDataSetChanged();
                    }

                }
            });
            return convertView;
        }

        public class AccountHolder {
            private View list_root;
            private Button list_account;
            private Button list_delete;
        }
    }

}
