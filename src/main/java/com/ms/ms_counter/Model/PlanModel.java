/*
 * No constructor or setters: Gson fills the private fields by reflection when parsing plans.php.
 */
package com.ms.ms_counter.Model;

/** A subscription plan from plans.php: its period in days and its amount. */
public class PlanModel {
    private String period, amount;

    public String getPeriod() {
        return period;
    }

    public String getAmount() {
        return amount;
    }
}
