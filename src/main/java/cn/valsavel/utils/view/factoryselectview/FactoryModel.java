/*
 * Holds one factory's display name and id, filled by JSON parsing.
 */
package cn.valsavel.utils.view.factoryselectview;

public class FactoryModel {
    public String name;
    public String id;
}
