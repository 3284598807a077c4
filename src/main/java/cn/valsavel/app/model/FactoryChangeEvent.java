/*
 * Immutable event carrying one success flag, fixed at construction and read through isSuccess.
 */
package cn.valsavel.app.model;

public class FactoryChangeEvent {

    private boolean success;

    public FactoryChangeEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
