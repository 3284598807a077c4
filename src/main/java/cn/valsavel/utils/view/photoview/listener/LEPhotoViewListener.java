/*
 * One-method callback that receives the LEPhotoView it reports about.
 */
package cn.valsavel.utils.view.photoview.listener;

import cn.valsavel.utils.view.photoview.LEPhotoView;

public interface LEPhotoViewListener {

    void photoViewDidAddPhoto(LEPhotoView photoView);


}
