/*
 * Maps each failure reason to a fixed code from 101 to 111, which getCode hands to a platform's
 * error listener as a plain int.
 */
package cn.jiguang.share.android.api;

/**
 * Why an action failed, each with its own code.
 */
public enum ErrorCodeEnum {
    SHARE_FAIL(101),
    COMMON_ERROR(102),
    MISS_APPID(103),
    MISS_SHARE_PARAMS(104),
    URL_EMPTY(105),
    TITLE_EMPTY(106),
    FILE_NOT_EXIST(107),
    TITLE_SIZE_OUT_LIMIT(108),
    TEXT_SIZE_OUT_LIMIT(109),
    ILLEGAL_URL(110),
    INVALID_MEDIATYPE(111);

    private final int code;

    ErrorCodeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
