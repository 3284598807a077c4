/*
 * Location helper holding an Android Context and an LELocationCallBack as private fields.
 */
package cn.valsavel.utils.util.map;

import android.content.Context;

/**
 * @Description:定位工具类
 */
public class LELocationUtil {

    private Context mContext;
    private  LELocationCallBack mCallback;
}
