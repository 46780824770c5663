package com.obvadex.union.api;

/**
 * 退出监听，由游戏传给 exit
 */
public interface OnExitListener {
}
