/*
 * Single-method callback that receives a success flag and a message when an operation finishes.
 */
package cn.valsavel.utils.util.listener;

/**
 * 类的介绍：注册回调
 */
public interface RegInterface {
    void onFinish(boolean flag, String msg);
}
