/*
 * Serializable so a game can be passed as the "gameModel" intent extra; Gson also stores lists of
 * these under Declare and writes every int field, unset ones as 0.
 */
package com.ms.ms_counter.Model;

import java.io.Serializable;

/** A game (name, date added, key) with its declared result, or a client with its rates. */
public class ClientModel implements Serializable {
    private String name, addDate, key;
    /**
     * declare receives a number from 0 to 99 from MasterPanelActivity; in code the four rates
     * change only through setRates.
     */
    private int declare, pair_comissio, pair_rate, in_out_rate, patti;

    public ClientModel(String name, String addDate, String key) {
        this.name = name;
        this.addDate = addDate;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public String getAddDate() {
        return addDate;
    }

    public String getKey() {
        return key;
    }

    public int getDeclare() {
        return declare;
    }

    public void setDeclare(int declare) {
        this.declare = declare;
    }

    public int getPair_comissio() {
        return pair_comissio;
    }

    public int getPair_rate() {
        return pair_rate;
    }

    public int getIn_out_rate() {
        return in_out_rate;
    }

    public int getPatti() {
        return patti;
    }

    /**
     * Arguments in the order OneClientData_Activity reads its four rate fields.
     */
    public void setRates(int pair_comissio, int pair_rate, int in_out_rate, int patti) {
        this.pair_comissio = pair_comissio;
        this.pair_rate = pair_rate;
        this.in_out_rate = in_out_rate;
        this.patti = patti;
    }
}
