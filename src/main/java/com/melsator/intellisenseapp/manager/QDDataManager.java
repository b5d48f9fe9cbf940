/*
 * Keeps one shared registry that maps each page fragment class to a QDItemDescription built from
 * the class and its display name, and separately records which of those classes appear on the home
 * grid. The private constructor fills both collections through put, so the registry is complete as
 * soon as getInstance first returns. getDescription looks up a single page by its class, while
 * getComponentsDescriptions walks the home-grid list and resolves each class through the map. Both
 * follow registration order, because the map is a LinkedHashMap and the list is an ArrayList.
 */
package com.melsator.intellisenseapp.manager;

import com.melsator.intellisenseapp.base.BaseFragment;
import com.melsator.intellisenseapp.fragment.components.DCChargeFragment;
import com.melsator.intellisenseapp.fragment.components.DCElecVehicleMonDetailFragment;
import com.melsator.intellisenseapp.fragment.components.DCElecVehicleMonFragment;
import com.melsator.intellisenseapp.fragment.components.DCElevatorManageFragment;
import com.melsator.intellisenseapp.fragment.components.DCEnvironmentalFragment;
import com.melsator.intellisenseapp.fragment.components.DCFireFightManageFragment;
import com.melsator.intellisenseapp.fragment.components.DCGreenWaterFragment;
import com.melsator.intellisenseapp.fragment.components.DCGuardManageFragment;
import com.melsator.intellisenseapp.fragment.components.DCGuardManageFragment2;
import com.melsator.intellisenseapp.fragment.components.DCHighParabolaDetailFragment;
import com.melsator.intellisenseapp.fragment.components.DCHighParabolaFragment;
import com.melsator.intellisenseapp.fragment.components.DCMinWeatherStationFragment;
import com.melsator.intellisenseapp.fragment.components.DCParkManageFragment;
import com.melsator.intellisenseapp.fragment.components.DCPeopleLocationFragment;
import com.melsator.intellisenseapp.fragment.components.DCPersonOnlineManagerFragment;
import com.melsator.intellisenseapp.fragment.components.DCVideoMonitorFragment;
import com.melsator.intellisenseapp.fragment.components.DCVideoMonitorFragment2;
import com.melsator.intellisenseapp.fragment.components.DCWorkOrderFragment;
import com.melsator.intellisenseapp.fragment.components.EMotorCarManageFragment;
import com.melsator.intellisenseapp.fragment.components.QDLayoutFragment;
import com.melsator.intellisenseapp.fragment.components.QDPopupFragment;
import com.melsator.intellisenseapp.fragment.components.QDPriorityLinearLayoutFragment;
import com.melsator.intellisenseapp.fragment.components.QDProgressBarFragment;
import com.melsator.intellisenseapp.fragment.components.QDPullRefreshFragment;
import com.melsator.intellisenseapp.fragment.components.QDRecyclerViewDraggableScrollBarFragment;
import com.melsator.intellisenseapp.fragment.components.QDSpanTouchFixTextViewFragment;
import com.melsator.intellisenseapp.fragment.components.pullLayout.QDPullHorizontalTestFragment;
import com.melsator.intellisenseapp.fragment.components.pullLayout.QDPullRefreshAndLoadMoreTestFragment;
import com.melsator.intellisenseapp.fragment.components.pullLayout.QDPullVerticalTestFragment;
import com.melsator.intellisenseapp.fragment.components.swipeAction.QDRVSwipeMutiActionFragment;
import com.melsator.intellisenseapp.fragment.components.viewpager.DCTaskCategoryFragment;
import com.melsator.intellisenseapp.model.QDItemDescription;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// 首页模块登记表：页面类 -> 名称(也是页面标题)
public class QDDataManager {
    /**
     * Created lazily on the first getInstance call and reused by every later call.
     */
    private static QDDataManager sInstance;
    /**
     * Holds every registered page, including those kept off the home grid; putting a class again
     * replaces its description without moving its position.
     */
    private final Map<Class<? extends BaseFragment>, QDItemDescription> mWidgetsNameMap = new LinkedHashMap<>();
    /**
     * Subset of the map's keys, in put order, that the home grid shows.
     */
    private final List<Class<? extends BaseFragment>> mComponentsNames = new ArrayList<>();

    /**
     * The order of the put calls below is the home-grid order. Entries with onHome false, such as
     * the two detail pages, still get a description that getDescription can return, but
     * getComponentsDescriptions leaves them out.
     */
    private QDDataManager() {
        put(DCTaskCategoryFragment.class, "报事工单", true);
        put(QDPriorityLinearLayoutFragment.class, "QMUIPriorityLinearLayout", true);
        put(DCParkManageFragment.class, "道闸管理", true);
        put(EMotorCarManageFragment.class, "电摩管理", true);
        put(DCChargeFragment.class, "物业缴费", true);
        put(DCPeopleLocationFragment.class, "人员定位", true);
        put(DCPersonOnlineManagerFragment.class, "在线人员", true);
        put(DCWorkOrderFragment.class, "工单信息查询", true);
        put(DCGuardManageFragment.class, "巡更记录", true);
        put(DCGuardManageFragment2.class, "巡更管理", true);
        put(QDLayoutFragment.class, "QMUILayout", true);
        put(QDPopupFragment.class, "QMUIPopup", true);
        put(QDProgressBarFragment.class, "QMUIProgressBar", true);
        put(QDPullRefreshFragment.class, "QMUIPullRefreshLayout", true);
        put(QDRecyclerViewDraggableScrollBarFragment.class, "QMUIRVDraggableScrollBar", true);
        put(QDSpanTouchFixTextViewFragment.class, "QMUISpanTouchFixTextView", true);
        put(QDPullVerticalTestFragment.class, "QMUIPullLayout 纵向", true);
        put(QDPullHorizontalTestFragment.class, "QMUIPullLayout 横向", true);
        put(QDPullRefreshAndLoadMoreTestFragment.class, "QMUIPullLayout 刷新与加载", true);
        put(QDRVSwipeMutiActionFragment.class, "QMUIRVItemSwipeAction", true);
        put(DCHighParabolaFragment.class, "高空抛物", true);
        put(DCHighParabolaDetailFragment.class, "高空抛物详情", false);
        put(DCElecVehicleMonFragment.class, "电动车监控", true);
        put(DCElecVehicleMonDetailFragment.class, "电动车监控详情", false);
        put(DCVideoMonitorFragment.class, "视频监控", true);
        put(DCVideoMonitorFragment2.class, "视频监控状态", true);
        put(DCGreenWaterFragment.class, "绿化浇灌", true);
        put(DCEnvironmentalFragment.class, "环境监测", true);
        put(DCMinWeatherStationFragment.class, "微型气象站", true);
        put(DCElevatorManageFragment.class, "电梯管理", true);
        put(DCFireFightManageFragment.class, "消防综合管理", true);
    }

    /**
     * The first call runs the constructor, which registers all pages; later calls return that same
     * instance.
     */
    public static QDDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new QDDataManager();
        }
        return sInstance;
    }

    /**
     * Always records the description, but only onHome true adds the class to the grid list.
     * Example: put(A, "x", true) then put(A, "y", false) leaves A in the list once, with the name
     * "y".
     */
    private void put(Class<? extends BaseFragment> cls, String name, boolean onHome) {
        mWidgetsNameMap.put(cls, new QDItemDescription(cls, name));
        if (onHome) {
            mComponentsNames.add(cls);
        }
    }

    /**
     * Accepts any Class, not only fragments; a class that was never put yields null, so callers
     * must handle a missing entry.
     */
    public QDItemDescription getDescription(Class<?> cls) {
        return mWidgetsNameMap.get(cls);
    }

    /** 首页宫格中的模块 */
    public List<QDItemDescription> getComponentsDescriptions() {
        // A fresh list on each call, so changes made by the caller do not touch the registry.
        List<QDItemDescription> list = new ArrayList<>();
        for (Class<? extends BaseFragment> cls : mComponentsNames) {
            // Every class in mComponentsNames was also put into the map, and nothing removes map
            // entries, so this lookup does not yield null.
            list.add(mWidgetsNameMap.get(cls));
        }
        return list;
    }
}
