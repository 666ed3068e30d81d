package com.yc.pedometer.info;

/**
 * A row of the home health list: id is the row's view type (0-9), status 1 shows it.
 */
public class HomeItemInfo {
    private int id;
    private int status;

    public HomeItemInfo(int id, int status) {
        this.id = id;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }
}
