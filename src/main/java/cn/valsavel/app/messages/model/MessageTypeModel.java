/*
 * Plain mutable holder pairing an int value with name and type strings.
 */
package cn.valsavel.app.messages.model;

public class MessageTypeModel {

    public int    value;
    public String name;
    public String type;

}
