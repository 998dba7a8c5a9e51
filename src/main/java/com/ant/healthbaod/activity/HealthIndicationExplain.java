package com.ant.healthbaod.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;

/**
 * 指标说明：按 int extra "type" 展示血压(0)、血糖(1)、体温(4)、体重(5)的分级说明，分级与各明细页的判断一致。
 */
public class HealthIndicationExplain extends BaseActivity {

    private CustomToolBar ctb;
    private TextView tv_title;
    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_indication_explain);
        ctb = (CustomToolBar) findViewById(R.id.ctb);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        setViewDatas(getIntent().getIntExtra("type", 0));
    }

    private void setViewDatas(int type) {
        switch (type) {
            case 0://血压
                ctb.setTitleText("血压说明");
                tv_title.setText("血压分级（mmHg）");
                tv_content.setText("低血压：收缩压≤90 或 舒张压≤60\n"
                        + "理想血压：收缩压91～119 或 舒张压61～79\n"
                        + "正常血压：收缩压120～129 或 舒张压80～84\n"
                        + "正常高值：收缩压130～139 或 舒张压85～89\n"
                        + "一级高血压：收缩压140～159 或 舒张压90～99\n"
                        + "二级高血压：收缩压160～179 或 舒张压100～109\n"
                        + "三级高血压：收缩压≥180 或 舒张压≥110");
                break;
            case 1://血糖
                ctb.setTitleText("血糖说明");
                tv_title.setText("血糖分级（mmol/L）");
                tv_content.setText("偏低：低于3.9\n"
                        + "正常：餐后2小时内3.9～6.1，餐后2小时及以上3.9～7.8\n"
                        + "偏高：餐后2小时内高于6.1，餐后2小时及以上高于7.8");
                break;
            case 4://体温
                ctb.setTitleText("体温说明");
                tv_title.setText("体温分级（℃）");
                tv_content.setText("低温：低于36\n"
                        + "正常：36～36.9\n"
                        + "低热：37～37.9\n"
                        + "中度发热：38～38.9\n"
                        + "高热：39～40.9\n"
                        + "严重高热：41及以上");
                break;
            case 5://体重
                ctb.setTitleText("体重说明");
                tv_title.setText("体重指数BMI分级（BMI=体重kg÷身高m²）");
                tv_content.setText("体重过低：低于18.5\n"
                        + "正常：18.5～24.9\n"
                        + "Ⅰ度肥胖：25～29.9\n"
                        + "Ⅱ度肥胖：30～39.9\n"
                        + "Ⅲ度肥胖：40及以上");
                break;
            default:
                break;
        }
    }
}
