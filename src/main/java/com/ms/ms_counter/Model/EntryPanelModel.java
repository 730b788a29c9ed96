/*
 * Stored only as JSON through Gson under the Sheet key. total is a decimal string that
 * Set_Grand_Total parses back to an int. lastModified and key2 both receive the save date in
 * yyyy-MM-dd form.
 */
package com.ms.ms_counter.Model;

import java.util.ArrayList;

/**
 * One saved entry: a client's amounts for a game. box holds 120 amounts: 0-98 jodi 01-99, 99 jodi
 * 00, 100-108 bahar 1-9, 109 bahar 0, 110-118 andar 1-9, 119 andar 0.
 */
public class EntryPanelModel {
    private String clientName, clientGame, total, lastModified, key2;
    private ArrayList<Integer> box;

    public EntryPanelModel(String clientName, String clientGame, String total, String lastModified, String key2, ArrayList<Integer> box) {
        this.clientName = clientName;
        this.clientGame = clientGame;
        this.total = total;
        this.lastModified = lastModified;
        this.key2 = key2;
        // The list is kept as given, not copied; EntryPanelActivity hands over its box and then
        // starts a new one.
        this.box = box;
    }

    public String getClientName() {
        return clientName;
    }

    public String getClientGame() {
        return clientGame;
    }

    public String getTotal() {
        return total;
    }

    public String getLastModified() {
        return lastModified;
    }

    public String getKey2() {
        return key2;
    }

    public ArrayList<Integer> getBox() {
        return box;
    }
}
