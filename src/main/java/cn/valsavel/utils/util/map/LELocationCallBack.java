package cn.valsavel.utils.util.map;

/**
 * @Description:定位回调接口
 */
public interface LELocationCallBack {
}
