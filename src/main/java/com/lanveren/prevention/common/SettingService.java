/*
 * Exposes one process-wide settings object with getters and setters for part, height, speed,
 * pressure, temperature and mode, plus start and end actions. In the code shown, every getter
 * returns an empty string. Every setter, start and end has an empty body, and the setters take no
 * arguments.
 */
package com.lanveren.prevention.common;

public class SettingService {

    private SettingService() {
        //单例模式，构造方法私有化
    }

    /**
     * The holder class is loaded, and INSTANCE built, on the first call here; JVM class
     * initialisation makes that creation happen once, even across threads.
     */
    public static final SettingService getInstance() {
        return SettingService.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final SettingService INSTANCE = new SettingService();
    }


    /*获取静态脉冲运行部位**/
    public final String getPart() {
        return "";
    }

    //设置静态脉冲运行部位
    public final void setPart() {
    }

    /*获取当前工作状态**/
    public final String getRunState() {
        return "";
    }


    /*获取时间**/
    public final String getTime() {
        return "";
    }

    public final void setTime() {
    }

    /*获取抬腿高度**/
    public final String getHeigh() {
        return "";
    }

    /*设置抬腿高度**/
    public final void setHeigh() {
    }

    /*获取抬腿速度**/
    public final String getSpeed() {
        return "";
    }

    /*设置抬腿速度**/
    public final void setSpeed() {
    }

    /*获取气压大小**/
    public final String getPressure() {
        return "";
    }

    /*设置气压大小**/
    public final void setPressure() {
    }

    /*获取水温设置**/
    public final String getTemp() {
        return "";
    }

    /*设置水温设置**/
    public final void setTemp() {
    }

    /*获取模式选择**/
    public final String getMode() {
        return "";
    }

    /*设置模式选择**/
    public final void setMode() {
    }

    /*开始治疗**/
    public final void start() {
    }

    /*结束治疗**/
    public final void end() {
    }

}
