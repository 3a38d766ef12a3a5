package com.garvavia.any.shaoyang.view.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * Contract for an activity that hosts a SlidingMenu. It covers setting the behind view, showing
 * and hiding the main and secondary menus, and whether the ActionBar slides along.
 */
public interface SlidingActivityBase {

    /**
     * 设置layout内容视图.
     *
     * @param layoutResID the layout resource ID
     */
    void setBehindContentView(int layoutResID);

    /**
     * Set the view to display when the {@link SlidingMenu} is shown.
     * 设置SlidingMenu 显示时的视图.
     *
     * @param view the new view
     */
    void setBehindContentView(View view);

    /**
     * Sets the behind content view.
     * 设置SlidingMenu 显示时的视图及布局参数.
     *
     * @param view   视图
     * @param layoutParams 布局参数
     */
    void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

    /**
     * Gets the sliding menu.
     *
     * @return the sliding menu
     */
    SlidingMenu getSlidingMenu();

    /**
     * Toggle the SlidingMenu. If it is open, it will be closed, and vice versa.
     * slidingMenu的菜单显示和隐藏切换.
     */
    void toggle();

    /**
     * 显示菜单.
     */
    void showMenu();

    /** 显示第二个菜单. */
    void showSecondaryMenu();

    /**
     * 显示内容.
     */
    void showContent();

    /**
     * 设置ActionBar是否随SlidingMenu一起启用.
     *
     * @param b true ActionBar才会与 SlidingMenu同时启用
     */
    void setSlidingActionBarEnabled(boolean b);
}
