package com.melsator.intellisenseapp.common.constant;

/**
 * 服务端的类型编号。
 * 代码里能看出的值：应用类型 1 视频、2 电摩/门禁、3 消防、4 电梯、6 绿化用水、7 环境、8 停车道闸(appType 查询参数与 setAppType)；
 * 设备类型 29 水质、36 微气象站(DCEnvironmentalFragment、DCWaterQualityStatusFragment)，消防设备用 0、1、6、41、44~47。
 * 这些已占用的编号只有被代码引用的才在下面定义；其余的值代码里没有出现，这里取与上面都不重复的编号，
 * 服务端(及其替身)须与此一致。
 */
public final class Constants {

    private Constants() {
    }

    // ---- 资产类型 (/asset/stat/list?type=) ----
    /** 园区/小区(院)，地址选择的第一级 */
    public static final int ASSET_TYPE_YARD = 1;
    /** 楼栋，地址选择的第二级(parentId = 园区 id) */
    public static final int ASSET_TYPE_BUILD = 2;
    /** 电梯(电梯管理列表) */
    public static final int ASSET_TYPE_ELEVATOR = 3;

    // ---- 设备(传感器)类型 (/iot/sensor/list?type=, /iot/logs/list?sensorType=, /iot/logs/sensor/{sn}/type/{t}/latest) ----
    /** 视频监控摄像头 */
    public static final int DEVICE_TYPE_CAMERA = 20;
    /** 电梯内电动车识别摄像头(名字的拼写是原有的) */
    public static final int DEVICE_TYPE_ELEC_CEHICLE = 21;
    /** 电梯运行传感器 */
    public static final int DEVICE_TYPE_ELEVATOR = 22;
    /** 高空抛物摄像头 */
    public static final int DEVICE_TYPE_HIGH_PARABOLA = 23;
    /** 停车场车牌识别摄像头 */
    public static final int DEVICE_TYPE_PARK_CAR = 24;
    /** 微型气象站(DCEnvironmentalFragment 以 type==36 打开气象站详情) */
    public static final int DEVICE_TYPE_MIN_WEATHER_STATION = 36;

    // ---- 应用类型 (appType，BaseFragment.getAppType()) ----
    /** 视频监控(setAppType(1)) */
    public static final int APP_TYPE_VIDEO = 1;
    /** 消防管理(appType=3) */
    public static final int APP_TYPE_FireFightManage = 3;
    /** 电梯管理(setAppType(4)) */
    public static final int APP_TYPE_ElevatorManage = 4;
    /** 电动车监控 */
    public static final int APP_TYPE_ElecVehicleMon = 9;
    /** 高空抛物 */
    public static final int APP_TYPE_HIGH_Parabola = 10;
    /** 工单(任务分类) */
    public static final int APP_TYPE_TaskCategory = 11;
}
