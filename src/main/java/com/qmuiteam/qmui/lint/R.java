package com.qmuiteam.qmui.lint;

public final class R {
    private R() {
    }
}
