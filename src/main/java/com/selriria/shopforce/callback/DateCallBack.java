package com.selriria.shopforce.callback;

import java.util.Date;

/**
 * Date Time callback
 */
 public interface DateCallBack {
     /**
      * set date when select a date
      * 设置选中的日期
      * @param date selected Date
      */
     void setOnSelectListener(Date date);
}
