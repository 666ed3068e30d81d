package com.yc.pedometer.column;

import com.yc.pedometer.utils.SPUtil;

/**
 * Whether a bit is set in the function lists the band reported (stored by SPUtil).
 */
public class GetFunctionList {
    public static boolean isSupportFunction_Second(int bit) {
        return (SPUtil.getInstance().getFunctionList2() & bit) != 0;
    }

    public static boolean isSupportFunction_Third(int bit) {
        return (SPUtil.getInstance().getFunctionList3() & bit) != 0;
    }

    public static boolean isSupportFunction_Fourth(int bit) {
        return (SPUtil.getInstance().getFunctionList4() & bit) != 0;
    }

    public static boolean isSupportFunction_Fifth(int bit) {
        return (SPUtil.getInstance().getFunctionList5() & bit) != 0;
    }
}
