package com.galmeren.jysdklib.callback;

/**
 * 账号下拉列表: pick a saved account, or delete it.
 */
public interface DropdownAdapterCallback {
    /**
     * name is the account name of the chosen row.
     */
    void clickItem(String name);

    void deleteItem(String name);
}
