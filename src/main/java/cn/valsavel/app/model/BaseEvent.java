/*
 * Immutable event carrying one string, set once by the constructor and read through getMessgae.
 */
package cn.valsavel.app.model;

public class BaseEvent {

    private String messgae;

    public BaseEvent(String messgae) {
        this.messgae = messgae;
    }

    public String getMessgae() {
        return messgae;
    }

}
