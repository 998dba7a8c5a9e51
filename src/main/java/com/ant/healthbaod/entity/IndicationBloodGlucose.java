/*
 * Carries one blood glucose reading: the value, the check time and unique id as text, a status
 * string and the time after a meal. It implements Serializable with no custom methods, so default
 * Java serialization writes all six fields.
 */
package com.ant.healthbaod.entity;

import java.io.Serializable;

public class IndicationBloodGlucose implements Serializable{
    /**
     * {
     "checkTime":"2019/2/13 15:02:05",
     "glu":7.6,
     "uniqueId":"2019021315000001455",
     "status":"error",
     "timeAfterMeal": "2",
     "itimeAfterMeal": "2"
     }
     */
    private   double glu;
    /**
     * Kept as text in the "2019/2/13 15:02:05" form and never parsed here.
     */
    private   String checkTime;
    private   String uniqueId;
    private   String status;
    private   String timeAfterMeal;
    /**
     * Holds the same meal-time value as timeAfterMeal, but as an int. The two are independent
     * fields, so setting one does not update the other.
     */
    private  int itimeAfterMeal;


    public double getGlu() {
        return glu;
    }

    public void setGlu(double glu) {
        this.glu = glu;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getTimeAfterMeal() {
        return timeAfterMeal;
    }

    public void setTimeAfterMeal(String timeAfterMeal) {
        this.timeAfterMeal = timeAfterMeal;
    }

    public int getItimeAfterMeal() {
        return itimeAfterMeal;
    }

    public void setItimeAfterMeal(int itimeAfterMeal) {
        this.itimeAfterMeal = itimeAfterMeal;
    }
}
