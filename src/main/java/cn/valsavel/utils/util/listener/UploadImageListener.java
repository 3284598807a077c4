/*
 * Upload callback with three hooks: start of the request, the ResultBean on success, or the
 * Throwable on failure.
 */
package cn.valsavel.utils.util.listener;

import cn.valsavel.utils.http.entity.ResultBean;

/**
 * @Description:图片上传并获取URL接口
 */
public interface UploadImageListener {
    /**
     * 开始请求
     */
    void onStart();
    void onSuccess(ResultBean resultBean);
    void onError(Throwable throwable);
}
