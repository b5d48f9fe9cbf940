package com.melsator.intellisenseapp.model;

// 工单统计项 (调用方未读取任何字段)
public class WorkorderStatItem {
}
