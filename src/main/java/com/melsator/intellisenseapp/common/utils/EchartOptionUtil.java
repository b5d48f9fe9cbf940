/*
 * Builds ECharts option JSON strings with Gson. Each public method turns its raw arrays into
 * series objects through toValues and series. option then wraps them with a title, an axis
 * tooltip, an optional legend, a grid, a category x axis and a value y axis, and serializes the
 * whole tree. Line and bar charts differ only in series type and the x-axis boundaryGap.
 */
package com.melsator.intellisenseapp.common.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;

/**
 * 生成 ECharts 的 option(JSON 字符串)，交给 EchartView.refreshEchartsWithOption 显示。
 * 图表：标题/副标题、图例、类目 x 轴、数值 y 轴、折线或柱状的数据系列。
 */
public class EchartOptionUtil {

    /** 单条折线，系列名取副标题 */
    public static String getLineChartOptions(String title, String subTitle, String[] xAxis, String[] yData) {
        JsonArray series = new JsonArray();
        // No legend is passed, so option leaves out the legend block; the single series takes the
        // subtitle as its name.
        series.add(series(subTitle, "line", toValues(yData)));
        return option(title, subTitle, null, xAxis, series, false);
    }

    /** 多条折线，legend[i] 是第 i 条的名字 */
    public static String getLineChartOptions(String title, String subTitle, String[] legend, String[] xAxis,
                                             List<String[]> series) {
        JsonArray array = new JsonArray();
        // One series per list entry; names are taken from legend by index, and a missing name
        // becomes an empty string.
        for (int i = 0; i < series.size(); i++) {
            array.add(series(nameAt(legend, i), "line", toValues(series.get(i))));
        }
        return option(title, subTitle, legend, xAxis, array, false);
    }

    /** 多条折线，整数数据 */
    public static String getLineChartOptionsWithIntegerValue(String title, String subTitle, String[] legend,
                                                             String[] xAxis, List<Integer[]> series) {
        JsonArray array = new JsonArray();
        for (int i = 0; i < series.size(); i++) {
            array.add(series(nameAt(legend, i), "line", toValues(series.get(i))));
        }
        return option(title, subTitle, legend, xAxis, array, false);
    }

    /** 多组柱状图，整数数据 */
    public static String getBarChartOptions(String title, String subTitle, String[] legend, String[] xAxis,
                                            List<Integer[]> series) {
        JsonArray array = new JsonArray();
        for (int i = 0; i < series.size(); i++) {
            // Same assembly as the line builders, but with type bar and boundaryGap true.
            array.add(series(nameAt(legend, i), "bar", toValues(series.get(i))));
        }
        return option(title, subTitle, legend, xAxis, array, true);
    }

    private static String option(String title, String subTitle, String[] legend, String[] xAxis, JsonArray series,
                                 boolean bar) {
        JsonObject option = new JsonObject();

        JsonObject titleObj = new JsonObject();
        // A null title or subtitle becomes an empty string, so both keys are always present.
        titleObj.addProperty("text", title == null ? "" : title);
        titleObj.addProperty("subtext", subTitle == null ? "" : subTitle);
        titleObj.addProperty("left", "left");
        option.add("title", titleObj);

        JsonObject tooltip = new JsonObject();
        // An axis trigger shows the values of all series for the hovered category in one tooltip.
        tooltip.addProperty("trigger", "axis");
        option.add("tooltip", tooltip);

        // Only the multi-series builders pass a legend; a null legend leaves the key out instead
        // of writing an empty one.
        if (legend != null) {
            JsonObject legendObj = new JsonObject();
            legendObj.add("data", toStrings(legend));
            legendObj.addProperty("right", 10);
            legendObj.addProperty("top", 5);
            option.add("legend", legendObj);
        }

        JsonObject grid = new JsonObject();
        grid.addProperty("left", "3%");
        grid.addProperty("right", "4%");
        grid.addProperty("bottom", "3%");
        // A fixed 60 px top margin leaves room above the plot for the title and the legend at top
        // 5; containLabel keeps axis labels inside the percentage margins.
        grid.addProperty("top", 60);
        grid.addProperty("containLabel", true);
        option.add("grid", grid);

        JsonObject x = new JsonObject();
        x.addProperty("type", "category");
        // 柱状图柱子放在刻度之间，折线图从 y 轴开始
        x.addProperty("boundaryGap", bar);
        x.add("data", toStrings(xAxis));
        option.add("xAxis", x);

        JsonObject y = new JsonObject();
        y.addProperty("type", "value");
        option.add("yAxis", y);

        option.add("series", series);
        return option.toString();
    }

    private static JsonObject series(String name, String type, JsonArray data) {
        JsonObject s = new JsonObject();
        s.addProperty("name", name == null ? "" : name);
        s.addProperty("type", type);
        s.add("data", data);
        return s;
    }

    private static String nameAt(String[] legend, int i) {
        // Example: with a legend of length 2 and three series, the third series is named with an
        // empty string.
        return legend != null && i < legend.length ? legend[i] : "";
    }

    private static JsonArray toStrings(String[] items) {
        JsonArray array = new JsonArray();
        if (items != null) {
            for (String item : items) {
                // Null categories become empty strings so the axis stays aligned with the data
                // points.
                array.add(item == null ? "" : item);
            }
        }
        return array;
    }

    // 数字串写成 JSON 数字；空值写 "-"(ECharts 的缺值)；其它原样
    private static JsonArray toValues(String[] values) {
        JsonArray array = new JsonArray();
        if (values != null) {
            for (String v : values) {
                // Example: {"12.5", " ", "n/a"} becomes [12.5, "-", "n/a"]. BigDecimal keeps the
                // digits as written, so "1.10" is serialized as 1.10.
                if (v == null || v.trim().isEmpty()) {
                    array.add("-");
                    continue;
                }
                try {
                    array.add(new BigDecimal(v.trim()));
                } catch (NumberFormatException e) {
                    // The untrimmed original string is kept.
                    array.add(v);
                }
            }
        }
        return array;
    }

    private static JsonArray toValues(Integer[] values) {
        JsonArray array = new JsonArray();
        if (values != null) {
            for (Integer v : values) {
                // A null entry becomes "-" so the point is drawn as missing rather than as zero.
                if (v == null) {
                    array.add("-");
                } else {
                    array.add(v);
                }
            }
        }
        return array;
    }
}
