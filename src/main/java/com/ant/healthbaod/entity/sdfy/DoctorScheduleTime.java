/*
 * Holds four string bounds for a schedule, a start and an end for the morning and for the
 * afternoon, read and written through plain accessors. Nothing parses these times or checks that a
 * start comes before its end, so callers must do that.
 */
package com.ant.healthbaod.entity.sdfy;

/**
 * 新的排班实体类
 */
public class DoctorScheduleTime {

    //上午开始时间
    private String AM_START;
    //上午结束时间
    private String AM_END;
    //下午开始时间
    private String PM_START;
    //下午结束时间
    private String PM_END;

    public String getPM_START() {
        return PM_START;
    }

    public void setPM_START(String PM_START) {
        this.PM_START = PM_START;
    }

    public String getPM_END() {
        return PM_END;
    }

    public void setPM_END(String PM_END) {
        this.PM_END = PM_END;
    }

    public String getAM_END() {
        return AM_END;
    }

    public void setAM_END(String AM_END) {
        this.AM_END = AM_END;
    }

    public String getAM_START() {
        return AM_START;
    }

    public void setAM_START(String AM_START) {
        this.AM_START = AM_START;
    }
}
