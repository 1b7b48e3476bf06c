package com.galmeren.jysdklib.mvp.model;

/**
 * 悬浮菜单项: its type (FloatItemType), the drawable that shows it, and the page it opens.
 */
public class FloatMenuItem {
    private final String type;
    private final String menuItemRes;
    private final String url;

    /**
     * menuItemRes is a drawable name, not an id. It is resolved by name, for example with
     * ResourcesUtil.getDrawableId.
     */
    public FloatMenuItem(String type, String menuItemRes, String url) {
        this.type = type;
        this.menuItemRes = menuItemRes;
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public String getMenuItemRes() {
        return menuItemRes;
    }

    public String getUrl() {
        return url;
    }
}
