package com.obdera.dlnet.doorman;

/**
 * The "params" object of a doorman request: the request time, epoch milliseconds as a decimal
 * string. Gson writes it as {"time":"..."}.
 */
public class Time {

    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
