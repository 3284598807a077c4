/*
 * Recursive menu node: id and name, with subMenu and inputs lists of nodes.
 */
package cn.valsavel.app.model;

import java.util.List;

public class LEMenuModel {

    public String          menuId;
    public String          menuName;
    public List<LEMenuModel> subMenu;
    public List<LEMenuModel> inputs;

}
