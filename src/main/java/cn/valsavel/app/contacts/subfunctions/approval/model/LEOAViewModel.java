/*
 * Pairs a view group with a type code string, both passed in at construction.
 */
package cn.valsavel.app.contacts.subfunctions.approval.model;

import android.view.ViewGroup;

public class LEOAViewModel {

    public String code;//类型
    public ViewGroup v;

    public LEOAViewModel(ViewGroup v, String code) {
        this.v = v;
        this.code = code;
    }

}
