/*
 * Plain holder that adds an int count to a ConsultingOrder; the count stays 0 until setCount is
 * called.
 */
package com.ant.healthbaod.entity;

/**
 * 接诊列表中的一条咨询单：ConsultingOrder 加上未读消息数
 */
public class VisitMsg extends ConsultingOrder {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
